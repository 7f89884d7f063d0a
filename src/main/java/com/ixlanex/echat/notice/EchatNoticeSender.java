/*
 * Relays events to two places: each notify method logs the event, updates the matching manager
 * singleton, then puts the same values into an Intent with an EchatNotice action and extras and
 * passes it to UIThreadEventHandler. The manager call always comes before the Intent is built, so
 * the manager has seen the change before handleEvent is called. notifyMessage updates
 * AccountManager only and sends no Intent. notifyConfigureUserAck and notifyRecordStatus skip both
 * steps and go to EChatDispatchHandler when one exists. The rest of the class keeps a heartbeat
 * alive through static timer fields that are shared across calls. Above API 19 it uses a
 * one-thread scheduled executor that calls EchatJNI.pingTimer while holding a CPU lock, and on
 * older APIs it uses a repeating wake-up alarm that starts TaskIntentService.
 */
package com.ixlanex.echat.notice;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.ixlanex.echat.EchatJNI;
import com.ixlanex.echat.api.handler.EChatDispatchHandler;
import com.ixlanex.echat.core.TaskIntentService;
import com.ixlanex.echat.core.manager.AccountManager;
import com.ixlanex.echat.core.manager.BroadcastManager;
import com.ixlanex.echat.core.manager.CacheManager;
import com.ixlanex.echat.core.manager.ContactManager;
import com.ixlanex.echat.core.manager.GroupManager;
import com.ixlanex.echat.core.manager.LocateManager;
import com.ixlanex.echat.core.manager.PTTManager;
import com.ixlanex.echat.hal.Hal;
import com.ixlanex.echat.model.Account;
import com.ixlanex.echat.model.ContactshipRequest;
import com.ixlanex.echat.model.NewWorksheet;
import com.ixlanex.echat.model.User;
import com.ixlanex.echat.notice.EchatNotice.Action;
import com.ixlanex.echat.notice.EchatNotice.Key;
import com.ixlanex.echat.model.event.ResultEvent;
import com.ixlanex.echat.utils.EChatLog;
import com.ixlanex.echat.utils.PermissionUtil;
import com.ixlanex.echat.utils.PowerUtils;

import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class EchatNoticeSender {

    /**
     * Tag for every event message written through log(); the heartbeat code logs under "SL"
     * instead.
     */
    private final static String TAG = "NoticeSender";


    /**
     * AccountManager and GroupManager are fetched with PermissionUtil.getCheckKey(), while
     * LocateManager, ContactManager, PTTManager, BroadcastManager and CacheManager are fetched
     * without it.
     */
    public static void notifyOnlineStatus(long status) {
        log("在线状态变化：" + status);
        AccountManager.instance(PermissionUtil.getCheckKey()).onLineStatus(status);
        notice(new Intent(Action.ONLINE_STATUS).putExtra(Key.ONLINE_STATUS, status));
        log("在线状态变化 over");
    }

    /**
     * The manager and the Intent receive the same two values, so LOCATE_ENABLE and LOCATE_PERIOD
     * always match what LocateManager was given.
     */
    public static void notifyLocate(boolean locate_enable, int period) {
        log("定位状态发生变化：" + locate_enable + "/" + period);
        LocateManager.instance().onLocateStatus(locate_enable, period);
        notice(new Intent(Action.LOCATED).putExtra(Key.LOCATE_ENABLE, locate_enable).putExtra(Key.LOCATE_PERIOD, period));
        log("定位状态发生变化 over");
    }

    public static void notifyAudioEnable(boolean audio_enable) {
        log("摇开/摇闭状态=" + audio_enable);
        AccountManager.instance(PermissionUtil.getCheckKey()).onAudioEnable(audio_enable);
        notice(new Intent(Action.AUDIO_ENABLED).putExtra(Key.AUDIO_ENABLE, audio_enable));
        log("摇开/摇闭状态 over");
    }

    /**
     * The result goes to AccountManager tagged ResultEvent.TYPE.NAME; notifyChangePassword uses
     * the same path with TYPE.PWD.
     */
    public static void notifyChangeName(boolean success) {
        log("修改名称结果：" + success);
        AccountManager.instance(PermissionUtil.getCheckKey()).onResult(ResultEvent.TYPE.NAME, success);
        notice(new Intent(Action.CHANGE_NAME).putExtra(Key.CHANGE_NAME, success));
        log("修改名称结果通知 over");

    }

    public static void notifyChangePassword(boolean success) {
        log("修改密码结果：" + success);
        AccountManager.instance(PermissionUtil.getCheckKey()).onResult(ResultEvent.TYPE.PWD, success);
        notice(new Intent(Action.CHANGE_PASSWORD).putExtra(Key.CHANGE_PASSWORD, success));
        log("修改密码结果通知 over");
    }

    /**
     * AccountManager is updated, but no Intent is sent, so UIThreadEventHandler never sees plain
     * messages.
     */
    public static void notifyMessage(String msg) {
        log("消息通知：" + msg);
        AccountManager.instance(PermissionUtil.getCheckKey()).onMessage(msg);
        log("消息通知 over");
    }

    /**
     * This method takes (msg, error), but AccountManager.onError takes them in the order (error,
     * msg).
     */
    public static void notifyError(String msg, int error) {
        log("错误消息通知：" + error + "/" + msg);
        AccountManager.instance(PermissionUtil.getCheckKey()).onError(error, msg);
        notice(new Intent(Action.ERROR).putExtra(Key.MSG, msg).putExtra(Key.ERROR, error));
        log("错误消息通知 over");
    }

    public static void notifyGrouplist() {
        log("群组列表发生变化");
        GroupManager.instance(PermissionUtil.getCheckKey()).onGroupListChanged();
        notice(new Intent(Action.GROUP_LIST));
        log("群组列表发生变化 over");
    }

    public static void notifyWatchGrouplist() {
        log("监听群组列表发生变化");
        GroupManager.instance(PermissionUtil.getCheckKey()).onWatchGroupListChanged();
        notice(new Intent(Action.WATCHGROUP_LIST));
        log("监听群组列表发生变化 over");
    }

    /**
     * GroupManager only receives the gid; the group name goes into the Intent alone.
     */
    public static void notifyCurrentGroupChanged(long gid, String gname) {
        log("当前群组变化通知：" + gid + "/" + gname);
        GroupManager.instance(PermissionUtil.getCheckKey()).onCurrentGroup(gid);
        notice(new Intent(Action.CURRENT_GROUP).putExtra(Key.GID, gid).putExtra(Key.GROUP_NAME, gname));
        log("当前群组变化通知 over");
    }

    public static void notifyMemberlist(long gid) {
        log("成员列表发生变化，群组id：" + gid);
        GroupManager.instance(PermissionUtil.getCheckKey()).onMemberListChanged(gid);
        notice(new Intent(Action.MEMBER_LIST).putExtra(Key.GID, gid));
        log("成员列表发生变化 over");
    }

    /**
     * All four uid arrays are passed unchanged to GroupManager and, under their own keys, into a
     * single MEMBERS_CHANGED Intent.
     */
    public static void notifyMembersChanged(long gid, long[] add_uids, long[] remove_uids, long[] joind_uids, long[] left_uids) {
        log("成员列表发生变化，群组id：" + gid);
        GroupManager.instance(PermissionUtil.getCheckKey()).onMembersChanged(gid, add_uids, remove_uids, joind_uids, left_uids);
        notice(new Intent(Action.MEMBERS_CHANGED).putExtra(Key.GID, gid).putExtra(Key.MEMBER_ADD_UIDARRAY, add_uids)
                .putExtra(Key.MEMBER_REMOVE_UIDARRAY, remove_uids).putExtra(Key.MEMBER_JOIN_UIDARRAY, joind_uids).putExtra(Key.MEMBER_LEFT_UIDARRAY, left_uids));
        log("成员列表发生变化 over");
    }

    public static void notifyRequestContactlist() {
        log("好友申请列表发生变化");
        ContactManager.instance().onContactshipRequestList();
        notice(new Intent(Action.CACHEREQUESTCONTACT_LIST));
        log("好友申请列表发生变化 over");
    }

    public static void notifyContactlist() {
        log("好友/常用联系人列表发生变化");
        ContactManager.instance().onContactList();
        notice(new Intent(Action.CONTACT_LIST));
        log("好友/常用联系人列表发生变化 over");
    }

    /**
     * A null array is allowed here: the log counts it as 0, and null is passed on to the manager
     * and the extra as it is.
     */
    public static void notifyContactShipAsk(ContactshipRequest[] contactsReqList) {
        log("好友申请列表发生变化,个数>" + (contactsReqList != null ? contactsReqList.length : 0));
        ContactManager.instance().onContactshipRequsts(contactsReqList);
        notice(new Intent(Action.CONTACT_SHIP_ASK).putExtra(Key.CONTACT_REQUEST, contactsReqList));
        log("好友申请列表发生变化 over");
    }

    /**
     * The manager takes (gid, gname, uid, name), but this method takes uid first; talk() builds
     * the Intent with the same four values.
     */
    public static void notifyUserStartSpeak(long uid, String name, long gid, String gname) {
        log("用户开始讲话：" + gid + "/" + gname + "|" + uid + "/" + name);
        PTTManager.instance().onUserStartSpeak(gid, gname, uid, name);
        notice(talk(Action.USER_START_SPEAK, uid, name, gid, gname));
        log("用户开始讲话 通知 over");
    }

    public static void notifyUserStopSpeak(long uid, String name, long gid, String gname) {
        log("用户停止讲话：" + gid + "/" + gname + "|" + uid + "/" + name);
        PTTManager.instance().onUserStopSpeak(gid, gname, uid, name);

        notice(talk(Action.USER_STOP_SPEAK, uid, name, gid, gname));
        log("用户停止讲话 通知 over");
    }

    /**
     * Own speech start maps to PTTManager.onGetMic; notifyStopSpeak maps own speech end to
     * onLastMic.
     */
    public static void notifyStartSpeak(long gid, String gname) {
        log("开始讲话，在群组：" + gid + "/" + gname);
        PTTManager.instance().onGetMic(gid, gname);
        notice(new Intent(Action.START_SPEAK).putExtra(Key.GID, gid).putExtra(Key.GROUP_NAME, gname));
        log("开始讲话通知 over");
    }

    public static void notifyStopSpeak(long gid, String gname) {
        log("结束讲话，在群组：" + gid + "/" + gname);
        PTTManager.instance().onLastMic(gid, gname);
        notice(new Intent(Action.STOP_SPEAK).putExtra(Key.GID, gid).putExtra(Key.GROUP_NAME, gname));
        log("结束讲话通知 over");
    }

    public static void notifyUsersChanged(User[] user) {
        // user.length is read first, so a null array throws NullPointerException here, before the
        // cache or any notice is reached.
        log("人员状态发生变化，个数:" + user.length);
        CacheManager.instance().updateUser(user);
        notice(new Intent(Action.USERS_CHANGED).putExtra(Key.USERS_ARRAY, user));
        log("人员状态发生变化 over");
    }

    public static void notifyStartPlayingSound(long uid, String name, long gid, String gname) {
        log("开始播放他人讲话：" + gid + "/" + gname + "|" + uid + "/" + name);
        PTTManager.instance().onStartListen(gid, gname, uid, name);
        notice(talk(Action.START_PLAYING_SOUND, uid, name, gid, gname));
        log("开始播放他人讲话 通知 over");
    }

    public static void notifyStopPlayingSound(long uid, String name, long gid, String gname) {
        log("停止播放他人讲话：" + gid + "/" + gname + "|" + uid + "/" + name);
        PTTManager.instance().onStopListen(gid, gname, uid, name);
        notice(talk(Action.STOP_PLAYING_SOUND, uid, name, gid, gname));
        log("停止播放他人讲话 通知 over");
    }

    public static void notifyHaveBroadcast(NewWorksheet newsheet) {
        log("收到广播了");
        BroadcastManager.instance().onNew(newsheet);
        // newsheet.id is read only after BroadcastManager.onNew has run, so a null worksheet fails
        // after the manager was already told.
        notice(new Intent(Action.BROADCAST_COMING).putExtra(Key.BROADCAST_ID, newsheet.id).putExtra(Key.BROADCAST_NEW_WORKSHEET, newsheet));
        log("收到广播了通知 over");
    }

    public static void notifyStartBroadcast(long idx) {
        log("开始播放广播：" + idx);
        BroadcastManager.instance().onStart(idx);
        // The index is sent under BROADCAST_ID, the same key that notifyHaveBroadcast fills from
        // newsheet.id.
        notice(new Intent(Action.START_BROADCAST).putExtra(Key.BROADCAST_ID, idx));
        log("开始播放广播通知 over");
    }
    public static void notifyStopBroadcast(long idx) {
        log("停止播放广播：" + idx);
        BroadcastManager.instance().onStop(idx);
        notice(new Intent(Action.STOP_BROADCAST).putExtra(Key.BROADCAST_ID, idx));
        log("停止播放广播通知 over");
    }
    /**
     * 遥开/遥闭结果：交给 EChatDispatchHandler（EChat 接口的禁麦监听）
     */
    public static void notifyConfigureUserAck(boolean result, boolean audio_enable, long[] configure_uids) {
        // For example, result true, audio_enable false and uids {5, 7} log the values as
        // "true,false,[5, 7]".
        log(String.format("遥开/遥闭结果:%b,%b,%s", result, audio_enable, Arrays.toString(configure_uids)));
        EChatDispatchHandler handler = EChatDispatchHandler.get();
        // With no handler registered, the ack is dropped: no manager is updated and no Intent is
        // sent.
        if (handler != null) {
            handler.handleAudioEnableAck(result, audio_enable, configure_uids);
        }
    }

    /**
     * 录音状态（status 1 开始，0 结束）：交给 EChatDispatchHandler（EChat 接口的录音状态监听）
     */
    public static void notifyRecordStatus(long recordId, int status, long gid, long uid, String fileName) {
        // Unlike the other notify methods, nothing is logged here; the record status reaches only
        // the dispatch handler, if one exists.
        EChatDispatchHandler handler = EChatDispatchHandler.get();
        if (handler != null) {
            handler.handleRecordStatusFile(recordId, status, gid, uid, fileName);
        }
    }

    /**
     * EChat 接口（api.handler 与其监听器）同样收到每个通知：以 EchatNotice 的 action 与 extra 交给 UIThreadEventHandler
     */
    private static void notice(Intent intent) {
        UIThreadEventHandler.get().handleEvent(intent);
    }

    private static Intent talk(String action, long uid, String name, long gid, String gname) {
        // Shared by the four speaker notifications; it fills UID, USER_NAME, GID and GROUP_NAME
        // from the arguments.
        return new Intent(action).putExtra(Key.UID, uid).putExtra(Key.USER_NAME, name)
                .putExtra(Key.GID, gid).putExtra(Key.GROUP_NAME, gname);
    }

    private static void log(String msg) {
        EChatLog.i(TAG, msg);
    }


    /**
     * Heartbeat state kept across calls: the executor and cpuLock serve API levels above 19, and
     * the alarm fields serve older ones.
     */
    private static ScheduledExecutorService executorService;
    private static PowerUtils cpuLock;
    private static AlarmManager mAlarmManager = null;
    private static PendingIntent mTimerSender = null;
    /**
     * Created once and reused, so each PendingIntent.getService call with request code 0 and
     * FLAG_UPDATE_CURRENT refers to the same service intent.
     */
    private static Intent taskIntent;

    public static void notifyPingTimer(int time) {
        // Without a context from Hal, the call does nothing and the running heartbeat, if any, is
        // left as it is.
        if (Hal.getContext() != null) {
            // Every non-zero value becomes a 3-second period, so only 0 stops the heartbeat; for
            // example 30 becomes 3 and -1 also becomes 3.
            if (time != 0) time = 3;
            EChatLog.i("SL", "开启心跳1：" + time);
            Log.e("SL", "notifyPingTimer: " + time);
            if (Build.VERSION.SDK_INT > 19) {
                controlPingSchedule(time);
            } else {
                if (mAlarmManager == null) {
                    mAlarmManager = (AlarmManager) Hal.getContext().getSystemService(Context.ALARM_SERVICE);
                }
                // Any earlier alarm is cancelled first, so a call with 0 just stops it and a call
                // with 3 replaces it rather than adding a second one.
                if (mTimerSender != null) {
                    mAlarmManager.cancel(mTimerSender);
                    mTimerSender = null;
                }
                // After the normalization above, time is either 0 or 3 here.
                if (time > 0) {
                    if (mTimerSender == null) {

                        if (taskIntent == null) {
                            taskIntent = new Intent(Hal.getContext(), TaskIntentService.class);
                        }
                        mTimerSender = PendingIntent.getService(Hal.getContext(), 0, taskIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    }
                    // The first trigger is now, then every time * 1000 ms (3 gives 3000 ms);
                    // RTC_WAKEUP fires even while the device sleeps.
                    mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), time * 1000, mTimerSender);
                    EChatLog.i("SL", "开启心跳ok：" + time);
                    Log.e("SL", "开启心跳ok：" + time);
                }
            }
        }
    }

    private static void controlPingSchedule(int time) {
        // A value of zero or less stops the heartbeat; a positive value restarts it with that
        // period in seconds.
        if (time <= 0) {
            if (executorService != null) {
                Log.e("SL", "abc:ppp stop ");
                // shutdownNow cancels the pending periodic run and interrupts a ping that is still
                // in progress.
                executorService.shutdownNow();
                executorService = null;
                if (cpuLock != null && cpuLock.isHeld()) {
                    cpuLock.release();
                }
            }
        } else {

            if (executorService != null) {
                // The old executor is shut down before the field is replaced, so its periodic task
                // stops too.
                executorService.shutdownNow();
            }
            executorService = Executors.newScheduledThreadPool(1);
            if (cpuLock == null) {
                // One lock tagged "pingLock" is created on the first start and reused by later
                // starts.
                cpuLock = PowerUtils.makeCPULock(Hal.getContext(), "pingLock").setReferenceCounted(false);
            }
            // Acquired on every start call; it is not reference counted, so a single release
            // frees it.
            if (cpuLock != null) cpuLock.acquire();

            // Each call replaces any running executor, so starting twice without stopping still
            // runs one ping per period.
            executorService.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    // The ping only runs while the account is online; once offline the task shuts
                    // its own executor down, and a later positive call creates a new one. The wake
                    // lock is released here as well.
                    if (Account.account().isOnline()) {
                        EchatJNI.pingTimer();
                        Log.e("SL", "run: PPP");
                    } else {
                        executorService.shutdownNow();
                        executorService = null;
                        if (cpuLock != null && cpuLock.isHeld()) {
                            cpuLock.release();
                        }
                    }
                }
            }, 0, time, TimeUnit.SECONDS);
            Log.e("SL", "PPPP ok：" + time);

        }
    }
}
