/*
 * Handles contacts and contact requests, created lazily as one instance. Add, remove and response
 * requests go straight to EchatJNI. Contacts and requests are read from CacheManager first and
 * fetched from the native layer only when the cache is null. A fetched contact list stores each
 * User in CacheManager and keeps only uids in ContactList.
 */
package com.ixlanex.echat.core.manager;

import com.ixlanex.echat.EChatStatusCode;
import com.ixlanex.echat.EchatJNI;
import com.ixlanex.echat.model.ContactList;
import com.ixlanex.echat.model.ContactshipRequest;
import com.ixlanex.echat.model.ContactshipRequestList;
import com.ixlanex.echat.model.User;
import com.ixlanex.echat.utils.EChatLog;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

public class ContactManager {
    private static final String TAG = ContactManager.class.getSimpleName();
    private static ContactManager mInstance;

    private ContactManager() {
    }

    public static ContactManager instance() {
        if (mInstance == null) {
            synchronized (ContactManager.class) {
                if (mInstance == null) {
                    mInstance = new ContactManager();
                }
            }
        }
        return mInstance;
    }

    public boolean addContact(String reason, long... uids) {
        // A null uid array returns false without calling the native layer; the account overload
        // below does the same.
        return uids != null && EchatJNI.makeContactsByUid(uids, reason) == EChatStatusCode.SUCCESS;
    }

    public boolean addContact(String reason, String... accounts) {
        return accounts != null && EchatJNI.makeContactsByAccount(accounts, reason) == EChatStatusCode.SUCCESS;
    }

    public boolean delContacts(long... uids) {
        return EchatJNI.removeContacts(uids) == EChatStatusCode.SUCCESS;
    }

    // 判断某个UID是否是联系人
    public boolean isContact(long uid) {
        ContactList list = CacheManager.instance().getContactList();
        return list != null ? list.contains(uid) : false;
    }

    // 判断某用户uid是否有好友请求
    public boolean hasContactshipRequest(Long uid) {
        // Reads only the cached requests and never fetches, so this is false until the request
        // list has been loaded.
        ContactshipRequest csr = getContactshipRequest(uid);
        return csr != null;
    }

    /**
     * Scans the cached requests in order and returns the first one with a matching uid. It returns
     * null when nothing matches or no list is cached.
     */
    public ContactshipRequest getContactshipRequest(long uid) {
        ContactshipRequestList list = CacheManager.instance().getContactshipRequestList();
        if (list != null) {
            for (ContactshipRequest request : list) {
                if (request.uid == uid) {
                    return request;
                }
            }
        }
        return null;
    }

    public ContactList getContactList() {
// 这里首先从内存读取联系人列表的数据，没有结果从web去拉取
        ContactList list = CacheManager.instance().getContactList();
        if (list == null) {
            onContactList();
            list = CacheManager.instance().getContactList();
        }
        return list;
    }

    private ContactList getContactListFromWeb() {
        ContactList list = new ContactList();
        User[] users = EchatJNI.getContactList();
        if (users != null) {
            for (User user : users) {
                list.add(user.uid);
                CacheManager.instance().updateUser(user);
            }
        }
        return list;
    }

    public void onContactList() {
        ContactList list = getContactListFromWeb();
        CacheManager.instance().updateContactList(list);
        // The cache is non-null by now, even when the fetched list is empty. This call returns the
        // stored list without fetching again, and an empty result stops later automatic refetches.
        EventBus.getDefault().post(getContactList());
    }

    public ContactshipRequestList getContactshipRequestList() {
// 这里首先从内存读取好友请求列表的数据，没有结果从web去拉取
        ContactshipRequestList list = CacheManager.instance().getContactshipRequestList();
        if (list == null) {
            // getContactshipRequestListFromWeb already stores the list, so the store on the next
            // line writes the same object again.
            list = getContactshipRequestListFromWeb();
            CacheManager.instance().updateContactshipRequestList(list);
        }
        return list;
    }

    public ContactshipRequestList getContactshipRequestListFromWeb() {
        ContactshipRequestList list = new ContactshipRequestList();
        ContactshipRequest[] tmps = EchatJNI.getContactshipAskList();
        if (tmps != null) {
            list.addAll(Arrays.asList(tmps));
        }
        CacheManager.instance().updateContactshipRequestList(list);
        EChatLog.i(TAG, "getContactshipRequestListFromWeb: " + list);
        return list;
    }

    public void onContactshipRequestList() {
        // Sticky, so a subscriber that registers later still receives the latest request list.
        EventBus.getDefault().postSticky(getContactshipRequestListFromWeb());
    }

    public void onContactshipRequsts(ContactshipRequest[] tmps) {
        // Incremental requests are ignored; the cache changes only through full refreshes.
        EChatLog.i(TAG, "onContactshipRequsts: 增量更新，不处理");
    }

    public boolean refuse(long... uids) {
        // Refusing passes the uids as the second argument with null first, and accept below does
        // the reverse.
        return EchatJNI.responseContacts(null, uids) == EChatStatusCode.SUCCESS;
    }

    public boolean accept(long... uids) {
        return EchatJNI.responseContacts(uids, null) == EChatStatusCode.SUCCESS;
    }
}
