/*
 * Maps YuYou hotkey broadcasts to push-to-talk and navigation actions through one shared, eagerly
 * created instance. start registers it once on the application context, stop undoes that, and
 * onReceive dispatches each action in a single switch. PTT, the sos key and the dpad down long
 * press check login, network and a current group, while P2, P3 and dpad up open members or groups
 * directly. The vb key is the only timed one: its down stamps time and opens settings, and its up,
 * through setLeftDownByQ168, shows members for a press under one second or settings otherwise.
 */
package com.ixlanex.ptt.rom.yuyou;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.ixlanex.ptt.R;
import com.ixlanex.ptt.base.BaseReceiver;
import com.ixlanex.ptt.helper.PlayFeiAudioHelper;
import com.ixlanex.ptt.helper.PocHelper;
import com.ixlanex.ptt.helper.PocStatusHelper;
import com.ixlanex.ptt.helper.StoreHelper;
import com.ixlanex.ptt.utils.AppUtil;

public class YuYouReceiver extends BaseReceiver {

    /**
     * Eager singleton: start and stop must be called on this same object so that the unregister
     * matches the register.
     */
    private static final YuYouReceiver instance = new YuYouReceiver();

    public static final YuYouReceiver get() {
        return instance;
    }

    /**
     * Application context held while registered; null means not registered.
     */
    private Context context;

    public static final String ACTION_GROUPS_DOWN = "unipro.hotkey.sos.down";
    public static final String ACTION_GROUPS_LONG = "unipro.hotkey.sos.long";
    public static final String ACTION_GROUPS_UP = "unipro.hotkey.sos.up";
    public static final String ACTION_MEMBERS_DOWN = "unipro.hotkey.vb.down";
    public static final String ACTION_MEMBERS_LONG = "unipro.hotkey.vb.long";
    public static final String ACTION_MEMBERS_UP = "unipro.hotkey.vb.up";
    private static final String ACTION_PTT_UP = "unipro.hotkey.ptt.up";
    private static final String ACTION_PTT_DOWN = "unipro.hotkey.ptt.down";
    private static final String ACTION_MENU_UP = "unipro.hotkey.menu.up";
    /**
     * Despite its name this holds the call-key down action.
     */
    private static final String ACTION_MENU_DOWN = "unipro.hotkey.call.down";
    private static final String ACTION_P2_DOWN = "unipro.hotkey.p2.down";
    private static final String ACTION_P3_DOWN = "unipro.hotkey.p3.down";
    /**
     * The dpad constants carry the long-press actions of the up and down pad keys.
     */
    private static final String ACTION_DPAD_UP = "unipro.hotkey.up.dpad.long";
    private static final String ACTION_DPAD_DOWN = "unipro.hotkey.down.dpad.long";

    // time of the last key-down, used to tell a short press from a long one
    private long time = 0;

    public void start(Context context) {
        // The guard makes repeated start calls register only once.
        if (this.context == null) {
            this.context = context.getApplicationContext();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_PTT_DOWN);
            filter.addAction(ACTION_PTT_UP);
            filter.addAction(ACTION_GROUPS_DOWN);
            filter.addAction(ACTION_GROUPS_LONG);
            filter.addAction(ACTION_GROUPS_UP);
            filter.addAction(ACTION_MEMBERS_DOWN);
            filter.addAction(ACTION_MEMBERS_LONG);
            filter.addAction(ACTION_MEMBERS_UP);
            filter.addAction(ACTION_MENU_UP);
            filter.addAction(ACTION_P2_DOWN);
            filter.addAction(ACTION_P3_DOWN);
            filter.addAction(ACTION_MENU_DOWN);
            filter.addAction(ACTION_DPAD_UP);
            filter.addAction(ACTION_DPAD_DOWN);
            this.context.getApplicationContext().registerReceiver(this, filter);
        }
    }


    @Override
    public void onReceive(Context context, final Intent intent) {
        String action = intent.getAction();
        Log.d("SL_Receiver", "action : " + action);

        switch (action) {
            case ACTION_PTT_DOWN:
                if (isLoginstatus(context, action)) {
                    if (isOnline() && PocStatusHelper.get().currentGroup() != null) {
                        this.onPTTKeyDown();
                    }
                }

                break;
            case ACTION_DPAD_DOWN:
                // Shows members when logged in, online and in a group, and opens settings when any
                // check fails, so either branch opens a screen.
                if (isLoginstatus(context, action) && isOnline() && PocStatusHelper.get().currentGroup() != null) {
                    showMembers(true);
                }else{
                    showSettings();
                }
                break;
            case ACTION_PTT_UP:
                if (isLoginstatus(context, action)) {
                    if (isOnline() && PocStatusHelper.get().currentGroup() != null) {
                        this.onPTTKeyUp();
                    }
                }

                break;

            case ACTION_GROUPS_UP:

                break;
            case ACTION_GROUPS_DOWN:

                // Speaks the current group name and then the battery level; the two tts calls pass
                // different second arguments.
                if (isLoginstatus(context, action)) {
                    if (isOnline() && PocStatusHelper.get().currentGroup() != null) {
                        tts(context.getString(R.string.status_group_current) + PocStatusHelper.get().currentGroup().name, 0);
                        tts(context.getString(R.string.battery_current, AppUtil.get(context).getBatteryLevel() + ""), 1);
                    }
                }

                break;

            case ACTION_GROUPS_LONG:
                break;
            case ACTION_MEMBERS_UP:
                setLeftDownByQ168();
                break;
            case ACTION_MEMBERS_LONG:
                break;
            case ACTION_MEMBERS_DOWN:
                // The stamp is taken before showSettings, and there is no login check, so vb down
                // opens settings in any state.
                time = System.currentTimeMillis();
                showSettings();
                break;

            case ACTION_MENU_DOWN:
            // Menu and call keys are received but trigger nothing.
            case ACTION_MENU_UP:
                break;

            case ACTION_P2_DOWN:
                showMembers(true);
                break;

            // P3 down and the dpad up long press share one branch that shows groups.
            case ACTION_P3_DOWN:
            case ACTION_DPAD_UP:
                showGroups();
                break;
        }
    }


    /**
     * A press under 1000 ms since time shows groups and speaks the current group name; a longer
     * one speaks the battery level.
     */
    private void setLeftUp() {
        Log.e("SL_Receiver", "语音播报群组=");

        Long pressed = System.currentTimeMillis() - time;
        Log.e("SL_Receiver", "sssssss=" + pressed);
        if (pressed < 1000) {
            Log.d("SL_Receiver", "up");
            showGroups();
            tts(context.getString(R.string.status_group_current) + PocStatusHelper.get().currentGroup().name, 0);
        }else{
            tts(context.getString(R.string.battery_current, AppUtil.get(context).getBatteryLevel() + ""), 1);
        }
    }

    /**
     * A press under 1000 ms shows members and speaks the current user's name; a longer one plays
     * audio only when isSelectPaly is false and no talk is active.
     */
    private void setLeftDown() {
        Log.e("SL_Receiver", "语音播报群组=");

        Long pressed = System.currentTimeMillis() - time;
        Log.e("SL_Receiver", "sssssss=" + pressed);
        if (pressed < 1000) {
            Log.d("SL_Receiver", "up");
            showMembers(true);
            tts(context.getString(R.string.status_user_current) + PocHelper.get().accountManager().getCurrentUser().getName(), 0);
        }else{
            boolean isSpeak = StoreHelper.get().getBoolean("isSelectPaly", true);
            if (isSpeak) {
                return;
            }
            if (!PocStatusHelper.get().isSpeaking() && !PocStatusHelper.get().isListening()) {
                PlayFeiAudioHelper.getInstance().play();
            }
        }
    }


    /**
     * Handler for vb release. A down at 2000 ms and an up at 2400 ms give 400, so members are
     * shown. An up at 3500 ms gives 1500, so settings open again on top of those already opened by
     * the down.
     */
    private void setLeftDownByQ168() {
        Log.e("SL_Receiver", "语音播报群组=");

        Long pressed = System.currentTimeMillis() - time;
        Log.e("SL_Receiver", "sssssss=" + pressed);
        if (pressed < 1000) {
            Log.d("SL_Receiver", "up");
            showMembers(true);
        }else{
            showSettings();
        }
    }

    /**
     * Unregisters from the stored application context and clears it, so a later start registers
     * again; calling stop when not started does nothing.
     */
    public void stop() {
        if (this.context != null) {
            this.context.unregisterReceiver(this);
            this.context = null;
        }
    }

}
