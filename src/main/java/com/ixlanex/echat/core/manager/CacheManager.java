/*
 * Keeps groups, member lists per group, users by uid, the contact list and contact requests in
 * memory, as one lazily created instance. getUser falls back to EchatJNI and stores what it finds,
 * so later lookups come from memory. release empties the collections. It runs from
 * AccountManager.release, from unInit, and when updateAccount sees a different account.
 * updateUser(User...) posts each user, then the contact list when a cached contact changed, then
 * the current group's members.
 */
package com.ixlanex.echat.core.manager;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.util.LongSparseArray;

import com.ixlanex.echat.EchatJNI;
import com.ixlanex.echat.core.ManagerInterface;
import com.ixlanex.echat.model.ContactList;
import com.ixlanex.echat.model.ContactshipRequestList;
import com.ixlanex.echat.model.Group;
import com.ixlanex.echat.model.GroupList;
import com.ixlanex.echat.model.Member;
import com.ixlanex.echat.model.MemberList;
import com.ixlanex.echat.model.User;
import com.ixlanex.echat.utils.EChatLog;
import com.ixlanex.echat.utils.PermissionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CacheManager implements ManagerInterface, CacheInterface {
    private static final boolean useCache = false;
    private static final String TAG = CacheManager.class.getSimpleName();
    private static CacheManager mInstance;
    protected String cachePath = "";
    private Context mContext;
    private GroupList mGroups;
    private User mySelf;
    private String mAccount, mPwd;
    private int mRole = 0;
    /**
     * Member lists keyed by group id, filled through updateMemberlist.
     */
    private LongSparseArray<MemberList> members = new LongSparseArray<>();
    /**
     * Users keyed by uid, filled by the getUser fallback and by updateUser.
     */
    private LongSparseArray<User> users = new LongSparseArray<>();
    private LongSparseArray<Long> speakUIDs = new LongSparseArray<>();
    private ContactList contactList;
    private ContactshipRequestList contactshipRequestList;
    private static Handler mHandler = null;
    private static HandlerThread handlerThread = new HandlerThread("cacheHandler");

    private CacheManager() {
    }

    public static CacheManager instance() {
        if (mInstance == null) {
            synchronized (CacheManager.class) {
                if (mInstance == null) {
                    mInstance = new CacheManager();
                }
            }
        }

        return mInstance;
    }

    @Override
    public void init(Context context) {
        mContext = context;
    }

    @Override
    public void unInit() {
        // Drops the context and then empties the cached collections.
        mContext = null;
        release();
    }

    @Override
    public void updateAccount(String account, String pwd, int role) {
        // The account must be non-null. The first call, with mAccount still null, also runs
        // release.
        if (!account.equals(mAccount)) {  // 对于不同的account，需要删除已有缓存
            release();
        }
        mAccount = account;
        mPwd = pwd;
        mRole = role;
    }

    /**
     * Empties the collections but keeps the objects themselves; mGroups, mySelf and the
     * credentials are left as they are.
     */
    public void release() {
        if (contactList != null) contactList.clear();
        if (contactshipRequestList != null) contactshipRequestList.clear();
        if (users != null) users.clear();
        if (members != null) members.clear();
        if (speakUIDs != null) speakUIDs.clear();
    }

    @Override
    public String getAccount() {
        return mAccount;
    }

    @Override
    public int getRole() {
        return mRole;
    }

    @Override
    public void updateAccount(User user) {
        mySelf = user;
    }

    @Override
    public String getName() {
        return mySelf == null ? "" : mySelf.name;
    }

    @Override
    public String getPwd() {
        return mPwd;
    }

    @Override
    public Group getGroup(long gid) {
        return mGroups.getGroup(gid);
    }

    @Override
    public GroupList getGroupList() {
        return mGroups;
    }

    @Override
    public void updateGroupList(GroupList list) {
        mGroups = list;
    }

    @Override
    public void updateMemberlist(MemberList list) {
        members.put(list.getGid(), list);
    }

    @Override
    public MemberList getMemberList(long gid) {
        return members.get(gid);
    }

    @Override
    public User getUser(long uid) {
        // Uid 0 is what getUID and AccountManager.UID return when no user is known, so it returns
        // null without asking the native layer.
        if (uid == 0) return null;

        User user = users.get(uid);
        if (user == null) {
            log("没查到：" + uid + "/" + users.size());
            user = EchatJNI.getUser(uid);
            if (user != null) {
                log("jni没查到：" + uid + "/" + users.size());
                users.put(user.uid, user);
            }
        }
        return user;
    }

    /**
     * Keeps the order of uids and skips any that resolve to null. A null or empty argument gives
     * an empty array.
     */
    public User[] getUsers(long... uids) {
        List<User> users = new ArrayList<>();
        if (uids != null && uids.length > 0) {
            for (long uid : uids) {
                User user = getUser(uid);
                if (user != null) {
                    users.add(user);
                }
            }
        }
        return users.toArray(new User[0]);
    }

    public void updateUser(User user) {
        users.put(user.uid, user);
    }

    @Override
    public void updateUser(User... user) {
        // Once a changed user is found in the contact list, the flag stays true. For example, with
        // users 5 and 9 where only 9 is a contact, the contact list is posted once after the loop.
        // Nothing is posted while contactList is null.
        boolean isNeedSendContactList = false;
        if (user != null) {
            for (User u : user) {
                log("updateUser: " + u);
                updateUser(u);
                EventBus.getDefault().post(u);
                if (contactList != null) {
                    if (isNeedSendContactList || contactList.contains(u.uid))
                        isNeedSendContactList = true;
                }
            }
            log("更新了" + user.length + "个User信息");
        }
        if (isNeedSendContactList) {
            EventBus.getDefault().post(contactList);
        }
        // This runs even when user is null, so the current group's members are posted on every
        // call.
        Group group = GroupManager.instance(PermissionUtil.getCheckKey()).getCurrentGroup();
        if (group != null) {
            EventBus.getDefault().post(group.getMembers()); // 同步更新成员
        }
    }

    @Override
    public int getGroupCount() {
        return 0;
    }

    /**
     * A new list takes the current uid, which is 0 if mySelf is unset. In an existing list a group
     * with the same gid is removed and the new one added, so replaced groups move to the end.
     */
    @Override
    public void updateGroups(Group... group) {
        if (mGroups == null) {
            mGroups = new GroupList(getUID());
            mGroups.addAll(Arrays.asList(group));
        } else {
            for (Group g : group) {
                Group gt = mGroups.getGroup(g.gid);
                if (gt != null)
                    mGroups.remove(gt);
                mGroups.add(g);
            }
        }
    }

    @Override
    public int getMemberCount(long gid) {
        MemberList list = getMemberList(gid);
        return list != null ? list.size() : 0;
    }

    @Override
    public void updateMember(long gid, Member... member) {
        MemberList list = members.get(gid);
        if (list == null) {
            list = new MemberList(gid);
        }
    }

    @Override
    public Member getMember(long uid) {
        return null;
    }

    @Override
    public long getUID() {
        return mySelf == null ? 0 : mySelf.uid;
    }

    @Override
    public void updateContactList(ContactList cList) {
        contactList = cList;
        log("好友个数：" + contactList.size());
    }

    @Override
    public ContactList getContactList() {
        return contactList;
    }

    @Override
    public void updateContactshipRequestList(ContactshipRequestList csrList) {
        contactshipRequestList = csrList;
        // Null-safe here, so a null list logs a count of 0.
        log("好友请求个数：" + (contactshipRequestList == null ? 0 : contactshipRequestList.size()));
    }

    @Override
    public ContactshipRequestList getContactshipRequestList() {
        return contactshipRequestList;
    }

    private static void log(String msg) {
        EChatLog.i(TAG, "log: " + msg);
    }
}
