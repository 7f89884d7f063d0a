/*
 * Turns key broadcasts into push-to-talk, SOS, group and member actions. start registers the
 * shared singleton once on the application context, and stop unregisters it. onReceive drops a
 * broadcast unless the login check passes, the user is online and a current group exists, and then
 * dispatches by action. Global button events carry a KeyEvent, which handleGlobalKey routes by key
 * code to PTT, SOS or audio playback. The SOS key is timed: sos() starts a worker thread that
 * waits three seconds and sends the SOS only if the press was not released earlier; the two
 * threads coordinate through the volatile sosTime and isSOS_time fields.
 */
package com.ixlanex.ptt.rom.jjcc;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;

import com.galdetia.pocapi.log.RLog;
import com.ixlanex.ptt.R;
import com.ixlanex.ptt.base.BaseReceiver;
import com.ixlanex.ptt.helper.PlayFeiAudioHelper;
import com.ixlanex.ptt.helper.PocHelper;
import com.ixlanex.ptt.helper.PocStatusHelper;
import com.ixlanex.ptt.helper.StoreHelper;
import com.ixlanex.ptt.utils.AppUtil;
import com.ixlanex.ptt.utils.SOSUtil;

public class JJCCReceiver extends BaseReceiver {

    private final static String ACTION_ONKEY_138 = "com.ixlanex.138";

    private final static String ACTION_SHOW_GROUPS = "com.ixlanex.135";

    private final static String ACTION_SHOW_GROUPS_LONG = "com.ixlanex.135.long";

    private final static String ACTION_SHOW_MEMBERS = "com.ixlanex.136";

    private final static String ACTION_SHOW_MEMBERS_LONG = "com.ixlanex.136.long";

    private final static String ACTION_GLOBAL_BUTTON = "android.intent.action.GLOBAL_BUTTON";
    private final static String ACTION_ONKEY_286_LONG="com.ixlanex.286.long";

    public final static String ACTION_ONKEY_DIALER = "com.ixlanex.dialer";

    /**
     * One shared instance, so start and stop always register and unregister the same receiver
     * object.
     */
    private final static JJCCReceiver instance = new JJCCReceiver();

    public static final JJCCReceiver get() {
        return instance;
    }

    private Context context;
    /**
     * Time of the latest SOS key-down. Each worker in sos() compares it with the time it captured
     * to tell whether a newer press has replaced it. It is volatile because that worker thread
     * reads it.
     */
    private volatile long sosTime = 0;
    /**
     * Cleared when the SOS key is released within three seconds. The worker sends the SOS only if
     * this is still true when it wakes; otherwise it resets it to true.
     */
    public volatile boolean isSOS_time = true;

    /**
     * Registers only while unregistered, so repeated calls add no duplicate registration. The
     * application context is kept so that stop unregisters from the same context.
     */
    public void start(Context context) {
        if (this.context == null) {
            this.context = context.getApplicationContext();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_GLOBAL_BUTTON);
            intentFilter.addAction(ACTION_SHOW_GROUPS);
            intentFilter.addAction(ACTION_SHOW_GROUPS_LONG);
            intentFilter.addAction(ACTION_SHOW_MEMBERS);
            intentFilter.addAction(ACTION_SHOW_MEMBERS_LONG);
            intentFilter.addAction(ACTION_ONKEY_286_LONG);
            intentFilter.addAction(ACTION_ONKEY_DIALER);
            context.getApplicationContext().registerReceiver(this, intentFilter);
        }
    }

    /**
     * Clearing the context lets a later start register again.
     */
    public void stop() {
        if (this.context != null) {
            this.context.unregisterReceiver(this);
            this.context = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        RLog.i("SL_Receiver", "action : " + action);
        // Each of these guards drops the broadcast silently, so no key action runs while logged
        // out, offline or without a current group.
        if (!isLoginstatus(context, action)) {
            return;
        }
        if (!isOnline()) {
            return;
        }
        if (PocStatusHelper.get().currentGroup() == null) {
            return;
        }
        if (!isOnline()) {
            showToast(getString(R.string.please_login));
        } else if (PocStatusHelper.get().currentGroup() == null) {
            showToast(getString(R.string.status_group_current_none));
        } else {
            switch (action) {
                case ACTION_GLOBAL_BUTTON:
                    // handleGlobalKey reads the event without a null check, so this action needs
                    // an EXTRA_KEY_EVENT extra.
                    KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                    handleGlobalKey(event);
                    break;
                case ACTION_SHOW_GROUPS:
                    /* 显示小组界面 */
                    showGroups();
                    break;
                case ACTION_SHOW_GROUPS_LONG:
                    /* 播报当前小组名 */
                    tts(context.getString(R.string.status_group_current) + PocStatusHelper.get().currentGroup().name, 0);
                    break;
                case ACTION_SHOW_MEMBERS:
                    /* 显示成员界面 */
                    showMembers(true);
                    break;
                case ACTION_SHOW_MEMBERS_LONG:
                    /* 播报当前成员名和电量 */
                    tts(context.getString(R.string.status_user_current) + PocHelper.get().accountManager().getCurrentUser().getName(), 0);
                    // The battery level is turned into text before it is passed as the format
                    // argument of the resource string.
                    tts(context.getString(R.string.battery_current, AppUtil.get(context).getBatteryLevel() + ""), 1);
                    break;
                case ACTION_ONKEY_286_LONG:
                    break;
                case ACTION_ONKEY_DIALER:
                    break;
            }
        }
    }

    private void handleGlobalKey(KeyEvent evt) {
        RLog.i("SL_Receiver", "evt.getAction:  " + evt.getAction());
        RLog.i("SL_Receiver", "evt.getKeyCode:  " + evt.getKeyCode());
		/* 判断取消偶机状态 */
        boolean is_phone = StoreHelper.get().getBoolean("IS_PHONE", false);
        if (is_phone) {
            return;
        }
        switch (evt.getKeyCode()) {
            case 265:
            case 266:
                // Any action other than ACTION_UP calls onPTTKeyDown, and that includes repeated
                // down events.
                if (evt.getAction() == KeyEvent.ACTION_UP) {
                    onPTTKeyUp();
                } else {
                    onPTTKeyDown();
                }
                break;
            case 286:
                // Example: down at t=0 and up at t=1200 gives pressed=1200 < 3000, so isSOS_time
                // becomes false and the worker started here resets it without sending. Holding
                // past 3000 ms leaves the flag true, and the worker sends the SOS.
                if (evt.getAction() == KeyEvent.ACTION_DOWN) {
                    sosTime = System.currentTimeMillis();
                    isSOS_time = true;
                    sos();

                } else {
                    Long pressed = System.currentTimeMillis() - sosTime;
                    RLog.i("SL_Receiver", "sssssss=" + pressed);
                    if (pressed < 3000) {
                        isSOS_time = false;
                    }

                }
                break;
            case 138:
                // Defaults to true when nothing is stored, in which case this key does nothing.
                boolean is_select_paly = StoreHelper.get().getBoolean("isSelectPaly", true);
                RLog.i("SL_Receiver", "is_select_paly: " + is_select_paly);
                if (is_select_paly) {
                    return;
                } else {
                    // Playback starts only while the device is neither transmitting nor receiving.
                    if (!PocStatusHelper.get().isSpeaking() && !PocStatusHelper.get().isListening()) {
                        PlayFeiAudioHelper.getInstance().play();
                    }
                    break;
                }
        }
    }

    private void sos() {
        // Captures this press's time. If another press comes during the sleep, sosTime changes and
        // this worker returns, so only the latest press decides. Example: for presses at 0 and
        // 1000 ms, the first worker returns at 3000 and the second one decides at 4000.
        final long pressTime = sosTime;
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(3000);
                    if (sosTime != pressTime) {
                        return;
                    }
                    RLog.i("SL_Receiver", "isSOS_time : "+!isSOS_time);
                    if (isSOS_time) {
                        SOSUtil.get().getSosUrl();
                    } else {
                        isSOS_time = true;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

}
