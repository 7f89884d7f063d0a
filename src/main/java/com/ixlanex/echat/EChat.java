/*
 * Exposes a single process-wide entry point that forwards push-to-talk, group, contact, broadcast,
 * location and configuration requests to a remote service reached through an EChatConnection.
 * getInstance creates the object together with its connection. init stores the Context once,
 * connect starts the service and then binds it, and stop unbinds, stops the service and clears
 * both the connection and the singleton, so the next getInstance returns a fresh object. Most
 * forwarding methods check for a connection and a service, make one remote call, and turn a
 * missing service or a RemoteException into a fallback such as EChatStatusCode.ERROR, null, false
 * or 0.
 */
package com.ixlanex.echat;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.ixlanex.echat.api.EChatApi;
import com.ixlanex.echat.core.EChatConnection;
import com.ixlanex.echat.hal.EChatAudioRecord;
import com.ixlanex.echat.hal.EChatAudioTone;
import com.ixlanex.echat.hal.EChatAudioTrack;
import com.ixlanex.echat.hal.EChatHal;
import com.ixlanex.echat.model.ContactshipRequest;
import com.ixlanex.echat.model.Group;
import com.ixlanex.echat.model.Member;
import com.ixlanex.echat.model.NewWorksheet;
import com.ixlanex.echat.model.OnlineStatusStringRes;
import com.ixlanex.echat.model.User;
import com.ixlanex.echat.utils.PocSDKStore;

public class EChat {

    /**
     * Fully qualified class name, used as the log tag by check and setMute; the broadcast and
     * recording methods log under a separate fixed tag instead.
     */
    private static final String TAG = EChat.class.getName();
    /**
     * Shared instance, created lazily by getInstance and set back to null by stop, so a later
     * getInstance builds a new object with a new connection.
     */
    private static EChat mInstance = null;
    /**
     * Set only by init and read by getContext; a new instance created after stop starts with no
     * context, so init has to be called again.
     */
    private Context mContext;
    /**
     * Created in the constructor and set to null by stop; the methods that test it for null return
     * their fallback value once it has been cleared.
     */
    private EChatConnection mConnection;
    /**
     * Held here only so callers can store and read it through the getter and setter; nothing else
     * in this class reads it.
     */
    private OnlineStatusStringRes mOnlineStatusStringRes;
    /**
     * Notification settings start with an empty Intent, a platform speak-now icon and a platform
     * string resource, and stay that way until setNotification is called with a non-null Intent.
     */
    private Intent noticIntent = new Intent();
    private int noticIcon = android.R.drawable.ic_btn_speak_now;
    private int noticTitle = android.R.string.unknownName;
    /**
     * Stays -1 unless the four-argument setNotification is called with a non-null Intent.
     */
    private int noticDefault = -1;

    public OnlineStatusStringRes getOnlineStatusStringRes() {
        return mOnlineStatusStringRes;
    }

    public void setOnlineStatusStringRes(
            OnlineStatusStringRes mOnlineStatusStringRes) {
        this.mOnlineStatusStringRes = mOnlineStatusStringRes;
    }

    public int getNoticDefault() {
        return noticDefault;
    }

    public int getNoticIcon() {
        return noticIcon;
    }

    public int getNoticTitle() {
        return noticTitle;
    }

    public Intent getNoticIntent() {
        return noticIntent;
    }

    /**
     * A null intent makes the whole call a no-op, so the icon and title keep their earlier values
     * instead of being updated without a matching Intent.
     */
    public void setNotification(int icon, int title, Intent intent) {
        if (intent == null) {
            return;
        }
        this.noticIcon = icon;
        this.noticTitle = title;
        this.noticIntent = intent;
    }

    /**
     * The null check is repeated here so that a null intent leaves noticDefault unchanged as well;
     * without it the delegated call would return early and only noticDefault would be written.
     */
    public void setNotification(int icon, int title, Intent intent, int default_voice) {
        if (intent == null) {
            return;
        }
        setNotification(icon, title, intent);
        this.noticDefault = default_voice;
    }

    /**
     * Private, so getInstance is the only way to create an instance; the connection exists from
     * the start, but nothing is started or bound until start or connect is called.
     */
    private EChat() {
        mConnection = new EChatConnection();
    }

    /**
     * Only the first non-null context is kept and later calls are ignored. A null ctx leaves the
     * field null, so a later call can still set it.
     */
    public void init(Context ctx) {
        if (mContext == null) {
            mContext = ctx;
        }
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances. After stop has
     * cleared mInstance, this builds a new EChat with a new connection and no context.
     */
    public synchronized static EChat getInstance() {
        if (mInstance == null) {
            mInstance = new EChat();
        }
        return mInstance;
    }

    private void notifyNetworkStatusToCore() {

    }

    /**
     * Passes null start time, null server name and port 0 through to the connection, leaving any
     * defaults to doStartService.
     */
    public void start() {
        start(null, null, 0);
    }

    /**
     * Arguments are forwarded unchanged to the connection. Call this only on an instance that stop
     * has not cleared, because mConnection is used here without a null check.
     */
    public void start(String startTime, String servername, int serverport) {
        mConnection.doStartService(startTime, servername, serverport);
    }

    /**
     * Starts the service with default arguments before binding to it; the ctx argument is not
     * passed on, so the Context given to init is the one this object keeps.
     */
    public void connect(Context ctx) {
        start();
        mConnection.bindService();
    }

    /**
     * Keeps calling unbindService for as long as isBind reports true, so the method returns only
     * after the connection reports that it is unbound.
     */
    public void disconnect() {
        while (mConnection.isBind() == true) {
            mConnection.unbindService();
        }
    }

    @Deprecated
    public void close() {
        stop();
    }

    /**
     * Unbinds first, then stops the service, then drops the connection and the singleton. Code
     * that still holds this object gets fallback values from the null-checked methods, while
     * getInstance hands out a new object.
     */
    public void stop() {
        disconnect();
        mConnection.doStopService();
        mConnection = null;
        mInstance = null;
    }

    /**
     * No-op after stop() or while no service is available.
     */
    public void check() {
        if (mConnection == null)
            return;

        try {
            Log.i(TAG, "PingTimer");
            // Both the connection and the service must be present; either check failing returns
            // without pinging.
            if (mConnection.getPttService() == null) return;
            mConnection.getPttService().pingTimer();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns EChatStatusCode.ERROR when no service is available or on a RemoteException; any
     * other code comes from the service.
     */
    public int login(String account, String pwd, int online) {
        try {
            if (mConnection == null || mConnection.getPttService() == null) return EChatStatusCode.ERROR;
            // The online flag is passed through unchanged; its values are interpreted by the
            // service.
            return mConnection.getPttService().login(account, pwd, online);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return EChatStatusCode.ERROR;
    }

    @Deprecated
    public void saveAccount(String account, String pwd, int online) {
        // Uses the service directly without the null checks of the newer methods, so it needs a
        // bound service; a RemoteException is only printed.
        try {
            mConnection.getPttService().saveAccount(account, pwd, online);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    public String getSavedAccount() {
        // Returns whatever the service holds, or null when the remote call throws a
        // RemoteException.
        try {
            return mConnection.getPttService().getSavedAccount();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Deprecated
    public String getSavedPassword() {
        try {
            return mConnection.getPttService().getSavedPassword();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Comes from a constant in EChatApi, so it works without a connection or a bound service.
     */
    public String getVersion() {
        return EChatApi.VERSION_NAME;
    }

    public String getNativeVersion() {
        // Placeholder kept when the remote call throws, so callers get a printable string instead
        // of null.
        String ret = "----";
        try {
            ret = mConnection.getPttService().getSoVersion();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Read from PocSDKStore rather than from the service, so it does not depend on the connection
     * state.
     */
    public String getMMSIpPort() {
        return PocSDKStore.getStoreLocalMMSIpPort();
    }

    public String getServerName() {
        return PocSDKStore.getStoreLocalServerName();
    }

    @Deprecated
    public int loginWithSaved() {
        // The result comes from the service; only a RemoteException produces
        // EChatStatusCode.ERROR.
        try {
            return mConnection.getPttService().loginWithSaved();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return EChatStatusCode.ERROR;
    }

    public int logout() {
        // An unbound connection is treated as already logged out and reports SUCCESS without any
        // remote call; a bound one returns the service's code, or ERROR on a RemoteException.
        if (mConnection.isBind() == false) {
            return EChatStatusCode.SUCCESS;
        }
        try {
            return mConnection.getPttService().logout();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return EChatStatusCode.ERROR;
    }

    @Deprecated
    public boolean hasAccount() {
        boolean ret = false;
        try {
            ret = mConnection.getPttService().hasAccount();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Deprecated
    public void clearAccount() {
        try {
            mConnection.getPttService().clearAccount();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    public int getSavedRole() {
        // The role defaults to 0 when the remote call throws.
        int ret = 0;
        try {
            ret = mConnection.getPttService().getSavedRole();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * A missing connection, a missing service and a RemoteException all give 0, so a caller cannot
     * tell them apart from a service that itself reports 0.
     */
    public int getOnlineStatus() {
        if (mConnection == null) {
            return 0;
        }
        try {
            if (mConnection.getPttService() == null) {
                return 0;
            }
            return mConnection.getPttService().getOnlineStatus();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Looks up one group by id through the service; null means no connection, no service, a
     * RemoteException, or null from the service.
     */
    public Group getGroup(long gid) {
        if (mConnection == null) {
            return null;
        }

        try {
            if (mConnection.getPttService() == null) {
                return null;
            }
            return mConnection.getPttService().getGroupByGid(gid);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return null;
    }

    public Group[] getGroupList() {
        if (mConnection == null) {
            return null;
        }

        try {
            if (mConnection.getPttService() == null) {
                return null;
            }
            // Passing false returns the list to the caller, while requestGroupList passes true and
            // discards the result.
            return mConnection.getPttService().getGroupList(false);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns true once the call with true has been sent without a RemoteException; a missing
     * connection or service gives false. The returned array is ignored.
     */
    public boolean requestGroupList() {
        try {
            if (mConnection != null && mConnection.getPttService() != null) {
                mConnection.getPttService().getGroupList(true);
                return true;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns 0 when no connection, no service or a RemoteException, the same value a group with
     * no members would give.
     */
    public int getMemberCount(long gid) {
        try {
            if (mConnection != null && mConnection.getPttService() != null) {
                return mConnection.getPttService().getMemberCount(gid);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public Member[] getMemberList(long gid, int off, int num) {
        try {
            if (mConnection != null && mConnection.getPttService() != null) {
                // off and num are passed through unchanged with false, unlike requestMemberList,
                // which passes offset 0, count -1 and true.
                return mConnection.getPttService().getMemberList2(gid, off, num, false);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns true unless a RemoteException is thrown, including when there is no connection or
     * service and nothing is sent.
     */
    public boolean requestMemberList(long gid) {
        try {
            if (mConnection != null && mConnection.getPttService() != null) {
                mConnection.getPttService().getMemberList2(gid, 0, -1, true);
            }
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public User[] getContactList() {
        try {
            if (mConnection != null && mConnection.getPttService() != null) {
                return mConnection.getPttService().getContactList();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Group and call actions from here down to responseContacts return the service's status code,
     * or EChatStatusCode.ERROR when there is no connection, no service, or a RemoteException.
     */
    public int joinGroup(long gid) {
        try {
            if (mConnection != null && mConnection.getPttService() != null) {
                return mConnection.getPttService().joinGroup(gid);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return EChatStatusCode.ERROR;
    }

    public int leaveCurrentGroup() {
        try {
            if (mConnection != null && mConnection.getPttService() != null) {
                return mConnection.getPttService().leaveCurrentGroup();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return EChatStatusCode.ERROR;
    }

    /**
     * The whole uid array is forwarded to the service in one call; singlecall below takes a single
     * uid instead.
     */
    public int call(long[] uids) {
        try {
            if (mConnection != null && mConnection.getPttService() != null) {
                return mConnection.getPttService().call(uids);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return EChatStatusCode.ERROR;
    }

    public int singlecall(long uid) {
        try {
            if (mConnection != null && mConnection.getPttService() != null) {
                return mConnection.getPttService().singlecall(uid);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return EChatStatusCode.ERROR;
    }

    public int startSpeak() {
        try {
            if (mConnection != null && mConnection.getPttService() != null) {
                return mConnection.getPttService().startSpeak();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return EChatStatusCode.ERROR;
    }

    public int stopSpeak() {
        try {
            if (mConnection != null && mConnection.getPttService() != null) {
                return mConnection.getPttService().stopSpeak();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return EChatStatusCode.ERROR;
    }

    /**
     * Reports false both when nobody is speaking and when there is no connection or service.
     */
    public boolean isSpeaking() {
        if (mConnection != null) {
            try {
                if (mConnection.getPttService() != null) {
                    return mConnection.getPttService().isSpeaking();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean isListening() {
        if (mConnection != null) {
            try {
                if (mConnection.getPttService() != null) {
                    return mConnection.getPttService().isListening();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public int changeName(String name) {
        if (mConnection != null) {
            try {
                if (mConnection.getPttService() != null) {
                    return mConnection.getPttService().changeName(name);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return EChatStatusCode.ERROR;
    }

    public int changePassword(String oldpwd, String newpwd) {
        if (mConnection != null) {
            try {
                if (mConnection.getPttService() != null) {
                    return mConnection.getPttService().changePassword(oldpwd, newpwd);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return EChatStatusCode.ERROR;
    }

    public int makeContactsByUid(long[] uids, String msg) {
        if (mConnection != null) {
            try {
                if (mConnection.getPttService() != null) {
                    return mConnection.getPttService().makeContactsByUid(uids, msg);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return EChatStatusCode.ERROR;
    }

    public int makeContactsByAccount(String[] accounts, String msg) {
        if (mConnection != null) {
            try {
                if (mConnection.getPttService() != null) {
                    return mConnection.getPttService().makeContactsByAccount(accounts, msg);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return EChatStatusCode.ERROR;
    }

    /**
     * The two arrays are forwarded side by side unchanged; no check is made here that their
     * lengths match.
     */
    public int responseContacts(long[] aid, long[] uid) {
        if (mConnection != null) {
            try {
                if (mConnection.getPttService() != null) {
                    return mConnection.getPttService().responseContacts(aid, uid);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return EChatStatusCode.ERROR;
    }

    /**
     * This method and the ones below it up to setMute return their fallback value when there is no
     * connection or service.
     */
    public int removeContacts(long[] uids) {
        try {
            if (mConnection == null || mConnection.getPttService() == null) return EChatStatusCode.ERROR;
            return mConnection.getPttService().removeContacts(uids);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return EChatStatusCode.ERROR;
    }

    public User getUser(long uid) {
        try {
            if (mConnection == null || mConnection.getPttService() == null) return null;
            return mConnection.getPttService().getUser(uid);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public User[] getUsers(long[] uids) {
        try {
            if (mConnection == null || mConnection.getPttService() == null) return null;
            return mConnection.getPttService().getUsers(uids);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 0 is returned when no service is available, so a caller cannot tell that case apart from a
     * service that itself reports uid 0.
     */
    public long getUid() {
        try {
            if (mConnection == null || mConnection.getPttService() == null) return 0;
            return mConnection.getPttService().getUid();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public boolean isLocateOn() {
        try {
            if (mConnection == null || mConnection.getPttService() == null) return false;
            return mConnection.getPttService().isLocateOn();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isAudioEnabled() {
        try {
            if (mConnection == null || mConnection.getPttService() == null) return false;
            return mConnection.getPttService().isAudioEnabled();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public User getCurrentUser() {
        try {
            if (mConnection == null || mConnection.getPttService() == null) return null;
            return mConnection.getPttService().getCurrentUser();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public Group getCurrentGroup() {
        try {
            if (mConnection == null || mConnection.getPttService() == null) return null;
            return mConnection.getPttService().getCurrentGroup();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public ContactshipRequest[] getContactshipAskList() {
        try {
            if (mConnection == null || mConnection.getPttService() == null) return null;
            return mConnection.getPttService().getContactshipAskList();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public int watchGroup(long gid) {
        try {
            if (mConnection == null || mConnection.getPttService() == null) return EChatStatusCode.ERROR;
            return mConnection.getPttService().watchGroup(gid);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return EChatStatusCode.ERROR;
    }

    public int stopWatchGroup(long gid) {
        try {
            if (mConnection == null || mConnection.getPttService() == null) return EChatStatusCode.ERROR;
            return mConnection.getPttService().stopWatchGroup(gid);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return EChatStatusCode.ERROR;
    }

    /**
     * The fallback EChatStatusCode.ERROR shares the int return with the count itself, so callers
     * should compare against that constant before treating the value as a count.
     */
    public int getWatchGroupCount() {
        try {
            if (mConnection == null || mConnection.getPttService() == null) return EChatStatusCode.ERROR;
            return mConnection.getPttService().getWatchGroupCount();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return EChatStatusCode.ERROR;
    }

    /**
     * Separate from getWatchGroup further down, which calls a different service method and returns
     * an int.
     */
    public Group[] getWatchGroups() {
        try {
            if (mConnection == null || mConnection.getPttService() == null) return null;
            return mConnection.getPttService().getWatchGroups();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public int echatReset() {
        try {
            if (mConnection == null || mConnection.getPttService() == null) return EChatStatusCode.ERROR;
            return mConnection.getPttService().echatReset();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return EChatStatusCode.ERROR;
    }

    public User getPlayingSoundUser() {
        try {
            if (mConnection == null || mConnection.getPttService() == null) return null;
            return mConnection.getPttService().getPlayingSoundUser();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public User[] getSpeakingUsers() {
        try {
            if (mConnection == null || mConnection.getPttService() == null) return null;
            return mConnection.getPttService().getSpeakingUsers();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Fire-and-forget: a missing service or a RemoteException is swallowed, so the caller gets no
     * sign that the location was not delivered.
     */
    public void notityLocationsInfo(double lon, double lat, double speed,
                                    int time) {
        try {
            if (mConnection == null || mConnection.getPttService() == null) return;
            mConnection.getPttService().notityLocationsInfo(lon, lat, speed,
                    time);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The six values are forwarded in the order given; nothing is converted or range-checked here.
     */
    public void notityLocationsInfo_extend(double lon, double lat,
                                           double orientation, int accracy, double lat_extra, int speed) {
        try {
            if (mConnection == null || mConnection.getPttService() == null) return;
            mConnection.getPttService().notityLocationsInfo_extend(lon, lat,
                    orientation, accracy, lat_extra, speed);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public boolean setMute(boolean mute) {
        try {
            // Logged before the availability checks, so the log line appears even when the call
            // falls back to false.
            Log.i(TAG, "setMute");
            if (mConnection == null || mConnection.getPttService() == null) return false;
            return mConnection.getPttService().setMute(mute);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Throws a plain Exception with the message "not init" when init has not stored a context on
     * this instance, including on a new instance built after stop.
     */
    public Context getContext() throws Exception {
        if (mContext == null) {
            throw new Exception("not init");
        }

        return mContext;
    }

    /**
     * Writes mccMnc under account/context and prefix under network/dns. The && short-circuits, so
     * a failed first write skips the second, and a successful first write stays stored even if the
     * second fails; true requires both.
     */
    public boolean saveConfig(String mccMnc, String prefix) {
        if (writePrivateProfileString("account", "context", mccMnc) &&
                writePrivateProfileString("network", "dns", prefix)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads back the value that saveConfig stored under account/context; an empty string means no
     * connection or service, or a RemoteException.
     */
    public String getAudioContext() {
        return getPrivateProfileString("account", "context");
    }

    /**
     * Reads back the value that saveConfig stored under network/dns, with the same empty-string
     * fallback as getPrivateProfileString.
     */
    public String getAudioDNS() {
        return getPrivateProfileString("network", "dns");
    }

    public String getPrivateProfileString(String section, String key) {
        // Empty-string fallback, returned when there is no connection, no service, or a
        // RemoteException; a value from the service is returned as it comes.
        String ret = "";

        try {
            if (mConnection != null && mConnection.getPttService() != null) {
                return mConnection.getPttService().getPrivateProfileString(section, key);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    public boolean writePrivateProfileString(String section,
                                             String key, String val) {
        try {
            if (mConnection != null && mConnection.getPttService() != null) {
                // Only an exact EChatStatusCode.SUCCESS from the service maps to true; any other
                // code, a missing service or a RemoteException gives false.
                return mConnection.getPttService().writePrivateProfileString(
                        section, key, val) == EChatStatusCode.SUCCESS ?
                        true : false;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Does not touch the connection, so it works before start and after stop; all three components
     * are set on EChatHal before changeAudioHal runs, so that call sees the new record, track and
     * tone together.
     */
    public void setEChatAudio(EChatAudioRecord recAudio,
                              EChatAudioTrack outplayAudio, EChatAudioTone tone) {
        EChatHal.setAudioRecord(recAudio);
        EChatHal.setAudioTrack(outplayAudio);
        EChatHal.setTone(tone);
        EChatHal.changeAudioHal();
    }

    /**
     * Silently does nothing when no service is available, so the setting is lost rather than
     * queued.
     */
    public void setJoinDefaultGroup(boolean isJoin) {
        try {
            if (mConnection != null && mConnection.getPttService() != null) {
                mConnection.getPttService().setJoinDefaultGroup(isJoin);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public boolean isJoinDefaultGroup() {
        try {
            if (mConnection != null && mConnection.getPttService() != null) {
                return mConnection.getPttService().isJoinDefaultGroup();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return false;
    }

    @Deprecated
    public void setPowerMode(int mode) {
        try {
            if (mConnection != null && mConnection.getPttService() != null) {
                mConnection.getPttService().setPowerMode(mode);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    public int getPowerMode() {
        try {
            if (mConnection != null && mConnection.getPttService() != null) {
                return mConnection.getPttService().getPowerMode();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // -1 marks that no service was available or the call threw a RemoteException.
        return -1;
    }

    public boolean setAudioPrompt(boolean prompt) {
        try {
            if (mConnection != null && mConnection.getPttService() != null) {
                return mConnection.getPttService().setAudioPrompt(prompt);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Methods from here on log a RemoteException with Log.e under a fixed tag, with the exception
     * attached, instead of printing the stack trace.
     */
    public NewWorksheet[] getBroadcastList() {
        try {
            if (mConnection != null && mConnection.getPttService() != null) {
                return mConnection.getPttService().getBroadcastList();
            }
        } catch (RemoteException e) {
            Log.e("SL-ERROR", e.getMessage(), e);
        }
        return null;
    }

    public void clearBroadcastList() {
        try {
            if (mConnection != null && mConnection.getPttService() != null) {
                mConnection.getPttService().clearBroadcastList();
            }
        } catch (RemoteException e) {
            Log.e("SL-ERROR", e.getMessage(), e);
        }
    }

    public void removeBroadcastList(long[] ids) {
        try {
            if (mConnection != null && mConnection.getPttService() != null) {
                mConnection.getPttService().removeBroadcastList(ids);
            }
        } catch (RemoteException e) {
            Log.e("SL-ERROR", e.getMessage(), e);
        }
    }

    /**
     * Starts playback of one broadcast by its id and returns the service's code, or ERROR on any
     * failure.
     */
    public int startPlayBroadcast(long workSheetId) {
        try {
            if (mConnection != null && mConnection.getPttService() != null) {
                return mConnection.getPttService().startPlayBroadcast(
                        workSheetId);
            }
        } catch (RemoteException e) {
            Log.e("SL-ERROR", e.getMessage(), e);
        }
        return EChatStatusCode.ERROR;
    }

    public int stopPlayBroadcast(long workSheetId) {
        try {
            if (mConnection != null && mConnection.getPttService() != null) {
                return mConnection.getPttService().stopPlayBroadcast(
                        workSheetId);
            }
        } catch (RemoteException e) {
            Log.e("SL-ERROR", e.getMessage(), e);
        }
        return EChatStatusCode.ERROR;
    }

    public void setLogLevel(int logLevel) {
        try {
            if (mConnection != null && mConnection.getPttService() != null) {
                mConnection.getPttService().setLogLevel(logLevel);
            }
        } catch (RemoteException e) {
            Log.e("SL-ERROR", e.getMessage(), e);
        }
    }

    /**
     * uids and the four settings are passed through as given; a value applies to every uid in the
     * array in the one call.
     */
    public int configUser(long[] uids, int priority, int audioMute,
                          int audioDownMute, int videoDownMute) {
        try {
            if (mConnection != null && mConnection.getPttService() != null) {
                return mConnection.getPttService().configUser(uids, priority, audioMute, audioDownMute, videoDownMute);
            }
        } catch (RemoteException e) {
            Log.e("SL-ERROR", e.getMessage(), e);
        }
        return EChatStatusCode.ERROR;
    }

    /**
     * Stored as the string "1" or "0" under account/join_last_group; returns false when no service
     * is available, because writePrivateProfileString does.
     */
    public boolean setJoinLastGroup(boolean isJoinLast) {
        return writePrivateProfileString("account", "join_last_group",
                isJoinLast ? "1" : "0");
    }

    /**
     * A missing or empty value, or one with non-digit characters, gives false; any other digit
     * string except exactly "0" gives true. For example "1" and "00" both give true, because "00"
     * does not equal "0".
     */
    public boolean isJoinLastGroup() {
        String flag = getPrivateProfileString("account", "join_last_group");
        if (TextUtils.isEmpty(flag) || !TextUtils.isDigitsOnly(flag)) {
            return false;
        }

        return flag.equals("0") ? false : true;
    }

    /**
     * Varargs, so calling with no uids forwards an empty array rather than null.
     */
    public int takeMic(long... uids) {
        try {
            if (mConnection != null && mConnection.getPttService() != null) {
                return mConnection.getPttService().takeMic(uids);
            }
        } catch (RemoteException e) {
            Log.e("SL-ERROR", e.getMessage(), e);
        }

        return EChatStatusCode.ERROR;
    }

    public int tempJoinGroup(long gid, long... uids) {
        try {
            if (mConnection != null && mConnection.getPttService() != null) {
                // The Java signature takes gid first so the uids can be varargs, but the service
                // method receives the uid array first and the gid second.
                return mConnection.getPttService().tempJoinGroup(uids, gid);
            }
        } catch (RemoteException e) {
            Log.e("SL-ERROR", e.getMessage(), e);
        }

        return EChatStatusCode.ERROR;
    }

    public int broadcastStartRecord() {
        try {
            if (mConnection != null && mConnection.getPttService() != null) {
                return mConnection.getPttService().broadcastStartRecord();
            }
        } catch (RemoteException e) {
            Log.e("SL-ERROR", e.getMessage(), e);
        }

        return EChatStatusCode.ERROR;
    }

    public int broadcastStopRecord() {
        try {
            if (mConnection != null && mConnection.getPttService() != null) {
                return mConnection.getPttService().broadcastStopRecord();
            }
        } catch (RemoteException e) {
            Log.e("SL-ERROR", e.getMessage(), e);
        }

        return EChatStatusCode.ERROR;
    }

    /**
     * The boolean is turned into 1 for true and 0 for false, because the service method takes an
     * int flag.
     */
    public int broadcastRecordPlayBack(boolean playing) {
        try {
            if (mConnection != null && mConnection.getPttService() != null) {
                return mConnection.getPttService().broadcastPlayRecord(playing ? 1 : 0);
            }
        } catch (RemoteException e) {
            Log.e("SL-ERROR", e.getMessage(), e);
        }

        return EChatStatusCode.ERROR;
    }

    public int broadcastSendRecord(long... gids) {
        try {
            if (mConnection != null && mConnection.getPttService() != null) {
                return mConnection.getPttService().broadcastSendRecord(gids);
            }
        } catch (RemoteException e) {
            Log.e("SL-ERROR", e.getMessage(), e);
        }

        return EChatStatusCode.ERROR;
    }

    /**
     * The text comes first because the target group ids are varargs; with no gids an empty array
     * is sent.
     */
    public int broadcastSendText(String text, long... gids) {
        try {
            if (mConnection != null && mConnection.getPttService() != null) {
                return mConnection.getPttService().broadcastSendText(text, gids);
            }
        } catch (RemoteException e) {
            Log.e("SL-ERROR", e.getMessage(), e);
        }

        return EChatStatusCode.ERROR;
    }

    /**
     * Start and stop share one service method: this passes 1 with the file name, and
     * stopPlayAudioFile passes 0 with an empty name.
     */
    public int startPlayAudioFile(String fileName) {
        try {
            if (mConnection != null && mConnection.getPttService() != null) {
                return mConnection.getPttService().playAudioFile(1,
                        fileName);
            }
        } catch (RemoteException e) {
            Log.e("SL-ERROR", e.getMessage(), e);
        }

        return EChatStatusCode.ERROR;
    }

    public int stopPlayAudioFile() {
        try {
            if (mConnection != null && mConnection.getPttService() != null) {
                return mConnection.getPttService().playAudioFile(0, "");
            }
        } catch (RemoteException e) {
            Log.e("SL-ERROR", e.getMessage(), e);
        }

        return EChatStatusCode.ERROR;
    }

    public int enableRecord(boolean rec, String path) {
        try {
            if (mConnection != null && mConnection.getPttService() != null) {
                return mConnection.getPttService().enableRecord(rec, path);
            }
        } catch (RemoteException e) {
            Log.e("SL-ERROR", e.getMessage(), e);
        }

        return EChatStatusCode.ERROR;
    }

    /**
     * data_len is forwarded apart from the array and is not checked against data.length here.
     */
    public int sendmms(byte[] data, int data_len, String number) {
        try {
            if (mConnection != null && mConnection.getPttService() != null) {
                return mConnection.getPttService().sendmms(data, data_len, number);
            }
        } catch (RemoteException e) {
            Log.e("SL-ERROR", e.getMessage(), e);
        }

        return EChatStatusCode.ERROR;
    }

    /**
     * A failure returns EChatStatusCode.ERROR through the same int as the score, so compare
     * against that constant before using the value.
     */
    public int getmos() {
        try {
            if (mConnection != null && mConnection.getPttService() != null) {
                return mConnection.getPttService().getmos();
            }
        } catch (RemoteException e) {
            Log.e("SL-ERROR", e.getMessage(), e);
        }

        return EChatStatusCode.ERROR;
    }

    /**
     * opt and filename go to the service unchanged; their values are interpreted only there.
     */
    public int recordExRun(int opt, String filename) {
        try {
            if (mConnection != null && mConnection.getPttService() != null) {
                return mConnection.getPttService().recordExRun(opt, filename);
            }
        } catch (RemoteException e) {
            Log.e("SL-ERROR", e.getMessage(), e);
        }

        return EChatStatusCode.ERROR;
    }

    /**
     * A separate service call from getWatchGroupCount and getWatchGroups, returning an int code,
     * or ERROR on failure.
     */
    public int getWatchGroup() {
        try {
            if (mConnection != null && mConnection.getPttService() != null) {
                return mConnection.getPttService().getWatchGroup();
            }
        } catch (RemoteException e) {
            Log.e("SL-ERROR", e.getMessage(), e);
        }

        return EChatStatusCode.ERROR;
    }

    public int addWatchGroup(long[] gid_array) {
        try {
            if (mConnection != null && mConnection.getPttService() != null) {
                return mConnection.getPttService().addWatchGroup(gid_array);
            }
        } catch (RemoteException e) {
            Log.e("SL-ERROR", e.getMessage(), e);
        }

        return EChatStatusCode.ERROR;
    }

    /**
     * The service method name, capital letter included, is called as it stands, with the gid array
     * forwarded unchanged.
     */
    public int RemoveWatchGroup(long[] gid_array) {
        try {
            if (mConnection != null && mConnection.getPttService() != null) {
                return mConnection.getPttService().RemoveWatchGroup(gid_array);
            }
        } catch (RemoteException e) {
            Log.e("SL-ERROR", e.getMessage(), e);
        }

        return EChatStatusCode.ERROR;
    }

    public int WatchGroupEx(long[] gid_array) {
        try {
            if (mConnection != null && mConnection.getPttService() != null) {
                return mConnection.getPttService().WatchGroupEx(gid_array);
            }
        } catch (RemoteException e) {
            Log.e("SL-ERROR", e.getMessage(), e);
        }

        return EChatStatusCode.ERROR;
    }

    /**
     * Calls the service method iswatchGroup and returns its int rather than a boolean, so ERROR
     * from a failure must be told apart from the service's own answer values.
     */
    public int isWatchGroup(long gid) {
        try {
            if (mConnection != null && mConnection.getPttService() != null) {
                return mConnection.getPttService().iswatchGroup(gid);
            }
        } catch (RemoteException e) {
            Log.e("SL-ERROR", e.getMessage(), e);
        }

        return EChatStatusCode.ERROR;
    }
}
