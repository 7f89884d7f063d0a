/*
 * Gives callers contact, user and friend-request operations by forwarding each call to the service
 * obtained from mEChatConnection, and relays change events from the contact handler to client
 * listeners. init must run first: it fetches the handler and registers this object for list and
 * request events, plus an inner relay for user events. Each query returns null, and each command
 * returns EChatStatusCode.ERROR, when the connection or service is absent or the call throws.
 * Three listener lists, each guarded by its own monitor, hold the clients, and callbacks are
 * fanned out to them while that monitor is held.
 */
package com.ixlanex.echat.api;

import com.ixlanex.echat.EChatStatusCode;
import com.ixlanex.echat.api.handler.EChatContactHandler;
import com.ixlanex.echat.api.listener.EChatContactRequestListener;
import com.ixlanex.echat.api.listener.EChatListChangeListener;
import com.ixlanex.echat.api.listener.EChatUserChangedListener;
import com.ixlanex.echat.model.ContactshipRequest;
import com.ixlanex.echat.model.User;
import com.ixlanex.echat.utils.MyLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements the list and request listener interfaces itself so it can be registered with the
 * handler and pass each event on.
 */
public class EChatContactManager extends EChatManager implements EChatListChangeListener, EChatContactRequestListener {

    /**
     * Each list also serves as the lock for its own add, remove and dispatch code.
     */
    private List<EChatContactRequestListener> mContactRequestListenerClients = new ArrayList<EChatContactRequestListener>();
    private List<EChatListChangeListener> mContactChangeListenerClients = new ArrayList<EChatListChangeListener>();
    private List<EChatUserChangedListener> mUserChangedListenerClients = new ArrayList<EChatUserChangedListener>();
    /**
     * Relay built in init that forwards user changes to mUserChangedListenerClients; it stays null
     * if init finds no handler.
     */
    private EChatUserChangedListener mUserChangedListener;

    private EChatContactHandler mContactHandler = null;

    /**
     * Package-private, so only code in this package can create the manager; the session manager
     * goes to the base constructor.
     */
    EChatContactManager(EChatSessionManager sessionManager) {
        super(sessionManager);
    }

    @Override
    public void init() {
        // If get returns null nothing is registered, so no list, request or user events ever reach
        // the client lists, though the init log below still runs.
        mContactHandler = EChatContactHandler.get();
        if (mContactHandler != null) {
            mContactHandler.registerContactListListener(this);
            mContactHandler.registerContactRequestListener(this);
            mUserChangedListener = new EChatUserChangedListener() {

                @Override
                public void onUserChanged(User[] users) {
                    if (mUserChangedListenerClients != null) {
                        // Holding the lock makes addUserChangeListener and
                        // removeUserChangedListener calls on other threads wait until every client
                        // has been told.
                        synchronized (mUserChangedListenerClients) {
                            for (EChatUserChangedListener listener : mUserChangedListenerClients) {
                                if (listener != null) {
                                    listener.onUserChanged(users);
                                }
                            }
                        }
                    }

                }
            };


            mContactHandler.registerUserChangedListener(mUserChangedListener);
        }


        MyLog.i("EchatContactManager>init", "init()");

    }

    public User[] getContacts() {
        // Null stands both for a missing service and for a call that threw, so callers cannot tell
        // these apart from the return value.
        if (mEChatConnection == null || mEChatConnection.getEChatService() == null) {
            return null;
        }

        try {
            return mEChatConnection.getEChatService().getContactList();
        } catch (Exception re) {
            re.printStackTrace();
        }

        return null;
    }

    public List<User> getContactList() {
        List<User> list = new ArrayList<User>();
        User[] tempList = getContacts();

        // Null and empty results both give the fresh, mutable ArrayList; a non-empty array is
        // wrapped by Arrays.asList, a fixed-size view, so three contacts give a list whose add or
        // remove throws UnsupportedOperationException.
        if (tempList != null && tempList.length > 0) {
            return Arrays.asList(tempList);
        }

        return list;
    }

    public User getCurrentUser() {
        if (mEChatConnection == null || mEChatConnection.getEChatService() == null) {
            return null;
        }

        // Unlike the other getters this call has no try block, so an exception from the service
        // reaches the caller.
        return mEChatConnection.getEChatService().getCurrentUser();
    }

    public User getUser(long uid) {
        if (mEChatConnection == null || mEChatConnection.getEChatService() == null) {
            return null;
        }

        try {
            return mEChatConnection.getEChatService().getUser(uid);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public User[] getUsers(long[] uids) {
        if (mEChatConnection == null || mEChatConnection.getEChatService() == null) {
            return null;
        }

        try {
            return mEChatConnection.getEChatService().getUsers(uids);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public List<User> getUserList(long[] uids) {
        List<User> users = new ArrayList<User>();
        User[] t = getUsers(uids);

        // Same conversion as getContactList: null or empty gives a mutable empty list, otherwise a
        // fixed-size view of the array.
        if (t != null && t.length > 0) {
            return Arrays.asList(t);
        }

        return users;
    }

    public int makeContactsByAccount(String[] accounts, String hello) {
        // The service's status code is returned unchanged; ERROR covers both a missing service and
        // an exception.
        if (mEChatConnection != null && mEChatConnection.getEChatService() != null) {
            try {
                return mEChatConnection.getEChatService().makeContactsByAccount(accounts, hello);
            } catch (Exception re) {
                re.printStackTrace();
            }
        }
        return EChatStatusCode.ERROR;
    }

    public int responseContacts(long[] agreeShipUser, long[] refuseShipUser) {


        // Counts are logged only for non-null arrays; null arrays are still passed to the service
        // unchanged.
        if (agreeShipUser != null)
            MyLog.d("echat-api", "responseContacts>同意个数：" + agreeShipUser.length);

        if (refuseShipUser != null)
            MyLog.d("echat-api", "responseContacts>拒绝个数：" + refuseShipUser.length);

        if (mEChatConnection != null && mEChatConnection.getEChatService() != null) {
            try {
                return mEChatConnection.getEChatService().responseContacts(agreeShipUser, refuseShipUser);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return EChatStatusCode.ERROR;
    }

    public int removeContacts(long[] uids) {
        if (mEChatConnection != null && mEChatConnection.getEChatService() != null) {
            try {
                return mEChatConnection.getEChatService().removeContacts(uids);
            } catch (Exception re) {
                re.printStackTrace();
            }
        }
        return EChatStatusCode.ERROR;
    }

    public int makeContactsByUid(long[] uids, String reason) {
        if (mEChatConnection != null && mEChatConnection.getEChatService() != null) {
            try {
                // Reading uids.length inside the try means null uids raise a NullPointerException
                // that the catch turns into ERROR before the service is called.
                MyLog.i("EChatContactManager>makeContactsByUid", uids.length + "");
                return mEChatConnection.getEChatService().makeContactsByUid(uids, reason);
            } catch (Exception re) {
                re.printStackTrace();
            }
        }

        return EChatStatusCode.ERROR;
    }

    public void addContactChangeListener(EChatListChangeListener listener) {
        if (listener == null || mContactChangeListenerClients == null) return;
        synchronized (mContactChangeListenerClients) {
            // contains compares with equals, so a listener equal to one already held is not added
            // twice.
            if (!mContactChangeListenerClients.contains(listener)) {
                mContactChangeListenerClients.add(listener);
            }
        }
    }

    public void removeContactChangedListener(EChatListChangeListener listener) {
        if (listener == null || mContactChangeListenerClients == null) return;
        synchronized (mContactChangeListenerClients) {
            if (mContactChangeListenerClients.contains(listener)) {
                mContactChangeListenerClients.remove(listener);
            }
        }
    }

    public void addUserChangeListener(EChatUserChangedListener listener) {
        if (listener != null && mUserChangedListenerClients != null) {
            synchronized (mUserChangedListenerClients) {
                if (!mUserChangedListenerClients.contains(listener)) {
                    mUserChangedListenerClients.add(listener);
                }
            }
        }
    }

    public void removeUserChangedListener(EChatUserChangedListener listener) {
        if (listener != null && mUserChangedListenerClients != null) {
            synchronized (mUserChangedListenerClients) {
                if (mUserChangedListenerClients.contains(listener)) {
                    mUserChangedListenerClients.remove(listener);
                }
            }
        }
    }

    public void addContactRequestListener(EChatContactRequestListener listener) {
        if (listener == null || mContactRequestListenerClients == null) return;
        synchronized (mContactRequestListenerClients) {
            if (!mContactRequestListenerClients.contains(listener)) {
                mContactRequestListenerClients.add(listener);
                // Logs the added listener and the new count through EChatLog, and only when the
                // listener was actually added.
                EChatLog(new String[]{"加入 好友请求监听：", listener.toString(),"\n当前监听个数：",String.valueOf(mContactRequestListenerClients.size())});
            }
        }
    }

    public void removeContactRequestListener(EChatContactRequestListener listener) {
        if (listener == null || mContactRequestListenerClients == null) return;
        synchronized (mContactRequestListenerClients) {
            if (mContactRequestListenerClients.contains(listener)) {
                mContactRequestListenerClients.remove(listener);

                EChatLog(new String[]{"移出 好友请求监听：", listener.toString(),"\n当前监听个数：",String.valueOf(mContactRequestListenerClients.size())});
            }
        }
    }

    @Override
    public void onChanged() {

        //联系人列表变化的回调通知
        if (mContactChangeListenerClients != null) {
            synchronized (mContactChangeListenerClients) {
                // Listeners run while the lock is held, so a slow listener delays registration
                // calls from other threads.
                if (!mContactChangeListenerClients.isEmpty()) {
                    for (EChatListChangeListener listener : mContactChangeListenerClients) {
                        if (listener != null)
                            listener.onChanged();
                    }
                }

            }
        }
    }

    @Override
    public void onContactShip(ContactshipRequest[] shipAskList) {


        if (mContactRequestListenerClients != null) {
            synchronized (mContactRequestListenerClients) {
                // The same request array is handed to every listener in registration order.
                for (EChatContactRequestListener listener : mContactRequestListenerClients) {
                    if (listener != null)
                        listener.onContactShip(shipAskList);
                }

            }
        }
    }

    @Override
    public void onContactShipListChange() {
        // This event carries no data; the current requests can be read with getContactShipAsks.
        if (mContactRequestListenerClients != null) {
            synchronized (mContactRequestListenerClients) {
                for (EChatContactRequestListener listener : mContactRequestListenerClients) {
                    if (listener != null)
                        listener.onContactShipListChange();
                }

            }
        }
    }

    /**
     * Null when the service is absent or the call throws; getContactShipAskList turns that null
     * into an empty list.
     */
    public ContactshipRequest[] getContactShipAsks() {
        if (mEChatConnection == null || mEChatConnection.getEChatService() == null) {
            return null;
        }

        try {
            return mEChatConnection.getEChatService().getContactshipAskList();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public List<ContactshipRequest> getContactShipAskList() {
        List<ContactshipRequest> list = new ArrayList<ContactshipRequest>();
        ContactshipRequest[] tmp = getContactShipAsks();
        if (tmp != null && tmp.length > 0) {
            return Arrays.asList(tmp);
        }
        return list;
    }

    @Override
    void removeAll() {
        // Empties the client lists only; this manager stays registered with the contact handler,
        // so later events still arrive but reach no clients until new listeners are added.
        if (mContactRequestListenerClients != null) mContactRequestListenerClients.clear();
        if (mContactChangeListenerClients != null) mContactChangeListenerClients.clear();
        if (mUserChangedListenerClients != null) mUserChangedListenerClients.clear();
    }

    public List<String> getRosterUserNames() {

        // Always returns null, so callers must check for it before use.
        return null;
    }

}
