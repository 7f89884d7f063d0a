/*
 * Push-to-talk facade. Status queries and outgoing calls go straight to native EchatJNI. Native
 * callbacks are turned into sticky PTTSpeakEvent posts on the default EventBus. onStartListen and
 * onStopListen also keep a per-group map of who is talking, guarded by locking on the map itself.
 * getSpeakingUser(gid), hasSpeakingUser and iSpeaking(uid) read that map, so their answers depend
 * on those callbacks having arrived.
 */
package com.ixlanex.echat.core.manager;

import android.support.v4.util.LongSparseArray;

import com.ixlanex.echat.EchatJNI;
import com.ixlanex.echat.model.User;
import com.ixlanex.echat.model.event.PTTSpeakEvent;
import com.ixlanex.echat.utils.EChatLog;
import com.ixlanex.echat.utils.PermissionUtil;

import org.greenrobot.eventbus.EventBus;

public class PTTManager {

    private final static String TAG = PTTManager.class.getSimpleName();
    /**
     * Maps group ID to the UID currently heard in that group, one speaker per group; 0 stands for
     * no entry, so a UID of 0 cannot be told apart from an empty group.
     */
    private LongSparseArray<Long> speakingUIDs = new LongSparseArray<>();

    private PTTManager() {
    }

    private static PTTManager instance;

    public static PTTManager instance() {
        if (instance == null) {
            synchronized (PTTManager.class) {
                if (instance == null) {
                    instance = new PTTManager();
                }
            }
        }
        return instance;
    }

    public boolean iSpeaking() {
        return EchatJNI.isSpeaking();
    }

    public boolean isListening() {
        return EchatJNI.isListening();
    }

    /**
     * 以PTT方式与一个或多个用户对讲，自己不在线时不发起
     *
     * @param uid 要对讲用户列表
     * @return 成功true，否则false
     */
    public boolean call(long... uid) {
        boolean ret;
        // Offline callers get false and no native call is made. When online, the call is issued
        // even with an empty argument list, and the log then shows a count of 0.
        if (AccountManager.instance(PermissionUtil.getCheckKey()).isOnline()) {
            EchatJNI.call(uid);
            log("call成功,call个数：" + uid.length);
            ret = true;
        } else {
            ret = false;
            log("call失败，自己不在线");
        }
        return ret;
    }

    /**
     * 用户拿到麦
     */
    public void onGetMic(long gid, String gname) {
        // The event names the local account's UID and name, since it is this device that holds the
        // mic.
        EventBus.getDefault().postSticky(new PTTSpeakEvent(PTTSpeakEvent.SpeakType.STARTED,
                AccountManager.instance(PermissionUtil.getCheckKey()).UID(), AccountManager.instance(PermissionUtil.getCheckKey()).NAME(), gid, gname));
    }

    /**
     * 用户交麦
     */
    public void onLastMic(long gid, String gname) {

        EventBus.getDefault().postSticky(new PTTSpeakEvent(PTTSpeakEvent.SpeakType.STOPED,
                AccountManager.instance(PermissionUtil.getCheckKey()).UID(), AccountManager.instance(PermissionUtil.getCheckKey()).NAME(), gid, gname));
    }

    /**
     * 开始听对讲，也就是有人在说话了
     *
     * @param gid   对讲的组ID
     * @param gName 对讲的组名
     * @param uid   发言者ID
     * @param uName 发言者姓名
     */
    public void onStartListen(long gid, String gName, long uid, String uName) {
        synchronized (speakingUIDs) {
            // A new speaker in the same group replaces the previous entry rather than adding to
            // it.
            speakingUIDs.put(gid, uid);
        }
        EventBus.getDefault().postSticky(new PTTSpeakEvent(PTTSpeakEvent.SpeakType.START_PLAYING, uid, uName, gid, gName));

    }

    /**
     * 停止听对讲，也就是原先说话的人不说了
     */
    public void onStopListen(long gid, String gName, long uid, String uName) {
        synchronized (speakingUIDs) {
            // Removal is by group only, so the entry is cleared even if uid differs from the
            // speaker that was stored.
            speakingUIDs.remove(gid);
        }
        EventBus.getDefault().postSticky(new PTTSpeakEvent(PTTSpeakEvent.SpeakType.STOP_PLAYING, uid, uName, gid, gName));

    }

    /**
     * Empty: these callbacks are accepted and ignored, posting no event and leaving the map
     * untouched.
     */
    public void onUserStartSpeak(long gid, String gName, long uid, String uName) {

    }


    public void onUserStopSpeak(long gid, String gName, long uid, String uName) {

    }

    //=================================只查询的东西======================================
    /**
     * 取得组内正在说话的用户，以方便显示谁在说话
     */
    public User getSpeakingUser(long gid) {
        User user = null;

        if (hasSpeakingUser(gid)) {
            long uid;
            synchronized (speakingUIDs) {
                // The map may have changed since hasSpeakingUser released the lock, so the value
                // is read and checked again under the lock before looking up the user.
                uid = speakingUIDs.get(gid, 0L);
                if (uid != 0) {
                    user = AccountManager.instance(PermissionUtil.getCheckKey()).getUser(uid);
                }
            }
        }
        return user;
    }

    /**
     * Asks native code directly and does not consult speakingUIDs, so its answer can differ from
     * getSpeakingUser(gid).
     */
    public User getSpeakingUser() {
        return EchatJNI.getPlayingSoundUser();
    }

    public User[] getSpeakingUsers() {
        return EchatJNI.getSpeakingUsers();
    }

    /**
     * 组内是否有人正在发言
     *
     * @param gid 组ID
     */
    public boolean hasSpeakingUser(long gid) {
        synchronized (speakingUIDs) {
            long uid = speakingUIDs.get(gid, 0L);
            return uid != 0;
        }
    }

    /**
     * Scans every group, so it returns true if uid is being heard in any group. The no-argument
     * overload instead asks native code about the local user.
     */
    public boolean iSpeaking(long uid) {
        synchronized (speakingUIDs) {
            for (int i = 0; i < speakingUIDs.size(); i++) {
                if (speakingUIDs.valueAt(i) == uid) {
                    return true;
                }
            }
        }
        return false;
    }

    private void log(String msg) {
        EChatLog.i(TAG, msg);
    }

}
