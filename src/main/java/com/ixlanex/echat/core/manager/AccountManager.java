/*
 * Holds the login credentials, role, online status and current user in one instance, and links the
 * native EchatJNI layer to EventBus subscribers. Outgoing calls such as login, logout, speech,
 * settings and name or password changes go straight to EchatJNI. Callbacks such as onLineStatus,
 * onAudioEnable, onResult, onMessage and onError update local state and post events, many of them
 * sticky. A status of 3 counts as online; reaching it reloads the current user and, for role 3,
 * starts DepartmentManager. After logout, the next status that is not online releases cached data
 * and resets the native layer.
 */
package com.ixlanex.echat.core.manager;

import com.ixlanex.echat.EChatStatusCode;
import com.ixlanex.echat.EchatJNI;
import com.ixlanex.echat.model.Account;
import com.ixlanex.echat.model.User;
import com.ixlanex.echat.model.event.AudioEnableEvent;
import com.ixlanex.echat.model.event.MessageEvent;
import com.ixlanex.echat.model.event.OnlineStatusEvent;
import com.ixlanex.echat.model.event.ResultEvent;
import com.ixlanex.echat.utils.EChatLog;
import com.ixlanex.echat.utils.PermissionUtil;

import org.greenrobot.eventbus.EventBus;

public class AccountManager {
    private static final String TAG = "SL";
    /**
     * Created eagerly when the class loads, and handed out only through instance(key).
     */
    private static AccountManager inst = new AccountManager();

    /**
     * Set by logout and cleared by onLineStatus when a status that is not online arrives, which is
     * the only path that calls release there.
     */
    public boolean userLogout = false;
    /**
     * tmpPwd keeps the password given to modifyPwd until onResult reports success, and only then
     * moves it into mPwd.
     */
    private String mAccount, mPwd, mName, tmpPwd;
    /**
     * Last value from onLineStatus; it starts at 0, so isOnline is false until the native layer
     * reports status 3.
     */
    private long status = 0;
    private int mRole;
    private User mySelf;

    private AccountManager() {
    }

    /**
     * Returns the shared instance only when PermissionUtil accepts the key, and null otherwise, so
     * callers must check the result.
     */
    public static AccountManager instance(String key) {
        if (PermissionUtil.isRightKey(key)) {
            return inst;
        } else {
            return null;
        }
    }

    public User ME() {
        return mySelf;
    }

    /**
     * Account and pwd must be non-null because equals is called on them. When offline it always
     * logs in. When online it logs out and logs in again only if a value changed; for example,
     * online as role 2, then login(same, same, 3) sets mRole to 3 and relogs. An identical call
     * while online does nothing.
     */
    public void login(String account, String pwd, int role) {
        boolean isRelogin = false;
        if (!account.equals(mAccount)) {
            mAccount = account;
            isRelogin = true;
        }
        if (!pwd.equals(mPwd)) {
            mPwd = pwd;
            isRelogin = true;
        }
        if (mRole != role) {
            mRole = role;
            isRelogin = true;
        }

        if (!isOnline()) {
            log("login:" + mAccount + "/******/" + mRole);
            EchatJNI.login(mAccount, mPwd, mRole);
        } else {
            if (isRelogin) {  // 之前的连接还没有断开，重新登录了，则退出先
                log("relogin:" + mAccount + "/******/" + mRole);
                // Going through logout sets userLogout, so the coming offline status releases the
                // cache before the new session fills it.
                logout();
                EchatJNI.login(mAccount, mPwd, mRole);
            }
        }
    }

    public void logout() {
        userLogout = true;
        log("release: logout");
        EchatJNI.logout();
    }

    /**
     * Returns 0 until the current user has been loaded from the native layer.
     */
    public long UID() {
        return mySelf != null ? mySelf.uid : 0;
    }

    public String NAME() {
        return mySelf != null ? mySelf.name : "";
    }

    public String PWD() {
        return mPwd;
    }

    /**
     * Any exception from the native call is swallowed, so the caller gets no sign of failure;
     * stopSpeak behaves the same way.
     */
    public void startSpeak() {
        try {
            EchatJNI.startSpeak();
        } catch (Exception ignore) {
        }
    }

    public void stopSpeak() {
        try {
            EchatJNI.stopSpeak();
        } catch (Exception ignore) {
        }
    }

    public boolean isOnline() {
        log("isOnline:" + status);
        // Logs on every call, because onLineStatus also calls this.
        return status == 3;
    }

    public boolean writeSettings(String appname, String key, String value) {
        return EchatJNI.writePrivateProfileString(appname, key, value) == EChatStatusCode.SUCCESS;
    }

    public String readSettings(String appname, String value) {
        return EchatJNI.getPrivateProfileString(appname, value);
    }

    public long getOnlineStatus() {
        return status;
    }

    public boolean isAudioEnable() {
        return EchatJNI.isAudioEnabled();
    }

    public User getUser(long uid) {
        return CacheManager.instance().getUser(uid);
    }

    public User[] getUsers(long... uids) {
        return CacheManager.instance().getUsers(uids);
    }

    /**
     * Loads the current user from the native layer on first use, then answers true only for role
     * 3.
     */
    public boolean isDispatcher() {
        if (mySelf == null) {
            mySelf = EchatJNI.getCurrentUser();
        }
        return mySelf != null && mySelf.role == 3;
    }

    public void onLineStatus(long stat) {
        // The status is stored before anything else, so isOnline in the log line and later callers
        // already see the new value.
        status = stat;
        log("在线状态:" + status + "/" + isOnline());
        if (status == 3) {
            mySelf = EchatJNI.getCurrentUser();

            // Drops any sticky message or error left from before the connection, so new
            // subscribers do not see it.
            EventBus.getDefault().removeStickyEvent(MessageEvent.class);
            if (mRole == 3) { // 如果当前是调度员，需要第一时间更新数据
                DepartmentManager.instance().init(mAccount, mPwd, mRole);
            }
        } else {
            // A connection drop without a user logout keeps the caches; only a logout followed by
            // a status that is not online runs release.
            if (userLogout) {
                userLogout = false;
                release();
            }
        }
// 拿出上次在线状态，跟最新的对比下，一样的话，不走事件要更新了；不一样，要事件改变了
        OnlineStatusEvent oev = EventBus.getDefault().getStickyEvent(OnlineStatusEvent.class);
        if (oev != null && oev.getOnlinestatus() == stat) {
            log("在线跟上次事件一样，不用再发了");
        } else {
            // 如果老的在线状态发生了改变，清除一下缓存
            log("在线状态改变了，需要清除缓存");
            // Clears every sticky event on the bus, not only the online ones. For example, if the
            // last sticky event held 3 and stat is 0, the cached audio and contact-request events
            // are dropped too.
            EventBus.getDefault().removeAllStickyEvents();
        }

        // Posted on every status callback, whether or not the status changed.
        EventBus.getDefault().postSticky(Account.account());
    }

    public void onAudioEnable(boolean enable) {
        AudioEnableEvent aev = EventBus.getDefault().getStickyEvent(AudioEnableEvent.class);
        // Posts only when the value differs from the last sticky event; for example, last true
        // with enable true posts nothing.
        if (aev != null && aev.isAudioEnable() == enable) {
            log("摇开/摇闭状态跟上次事件一样，不用再发了");
        } else {
            EventBus.getDefault().postSticky(new AudioEnableEvent(enable));
        }
    }

    /**
     * Any type other than NAME is taken as a password result, and a pending tmpPwd is copied only
     * when the result is successful.
     */
    public void onResult(ResultEvent.TYPE type, boolean result) {
        if (type == ResultEvent.TYPE.NAME) {
            mySelf = EchatJNI.getCurrentUser();
        } else if (result && tmpPwd != null) {
            mPwd = tmpPwd;
            tmpPwd = null;
        }
        // Posted non-sticky, so only subscribers registered at this moment receive it.
        EventBus.getDefault().post(new ResultEvent(type, result));
    }

    public void onMessage(String message) {
        // Sticky, so a subscriber that registers later still gets the latest message until
        // onLineStatus removes it on going online.
        EventBus.getDefault().postSticky(new MessageEvent(message));
    }

    public void onError(int err, String message) {
        EventBus.getDefault().postSticky(new MessageEvent(err, message));
    }

    public boolean setMute(boolean mute) {
        return EchatJNI.setMute(mute);
    }

    public boolean modifyName(String newName) {
        return EchatJNI.changeName(newName) == EChatStatusCode.SUCCESS;
    }

    public boolean modifyPwd(String oldPwd, String newPwd) {
        // tmpPwd is set before the native call and whatever it returns, so PWD() keeps the old
        // password until onResult confirms the change.
        tmpPwd = newPwd;
        return EchatJNI.changePassword(oldPwd, newPwd) == EChatStatusCode.SUCCESS;
    }

    public boolean isAudioPrompt() {
        return EchatJNI.isAudioPrompt();
    }

    public boolean setAudioPrompt(boolean audioPrompt) {
        return EchatJNI.setAudioPrompt(audioPrompt);
    }

    public boolean setJoinDefaultGroup(boolean joinDefaultGroup) {
        EchatJNI.setJoinDefaultGroup(joinDefaultGroup);
        // Returns the value read back from the native layer, not a result of the set call.
        return isJoinDefaultGroup();
    }

    public boolean isJoinDefaultGroup() {
        return EchatJNI.isJoinDefaultGroup();
    }

    public boolean setPowerModeEnable(boolean enable) {
        // Enabling maps to mode 0 and disabling to mode 1, and inPowerMode reads the same mapping
        // back. The method returns true in both cases.
        if (enable)
            EchatJNI.setPowerMode(0);
        else
            EchatJNI.setPowerMode(1);
        return true;
    }

    public boolean inPowerMode() {
        return EchatJNI.getPowerMode() == 0;
    }

    public boolean release() {
        log("release: 释放资源了");
        // Clears the in-memory cache before resetting the native layer. The return value reports
        // only whether the reset succeeded.
        CacheManager.instance().release();
        return EchatJNI.echatReset() == EChatStatusCode.SUCCESS;
    }

    private void log(String msg) {
        EChatLog.i(TAG, msg);
    }
}
