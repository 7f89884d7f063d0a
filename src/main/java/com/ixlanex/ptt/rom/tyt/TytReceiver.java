/*
 * Singleton broadcast receiver that maps "unipro.hotkey" key broadcasts to PTT actions. start
 * registers it once on the application context, and stop unregisters it and clears the context.
 * Each physical key sends separate down, long and up actions. A short press is found by stamping
 * startDownTime on down and comparing it on up, while a long press acts directly on the long
 * action. PTT down and up drive talking, SOS long sends the SOS request, P2 and P3 open groups and
 * members on a short press and speak the current group or battery on a long press, and the menu
 * key opens the main screen or settings unless the device is locked.
 */
package com.ixlanex.ptt.rom.tyt;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.util.Log;

import com.ixlanex.ptt.R;
import com.ixlanex.ptt.base.BaseReceiver;
import com.ixlanex.ptt.helper.PlayFeiAudioHelper;
import com.ixlanex.ptt.helper.PocHelper;
import com.ixlanex.ptt.helper.PocStatusHelper;
import com.ixlanex.ptt.helper.StoreHelper;
import com.ixlanex.ptt.utils.SOSUtil;

public class TytReceiver extends BaseReceiver {

    private static final String ACTION_PTT_DOWN = "unipro.hotkey.ptt.down";
    private static final String ACTION_PTT_LONG = "unipro.hotkey.ptt.long";
    private static final String ACTION_PTT_UP = "unipro.hotkey.ptt.up";

    private static final String ACTION_SOS_DOWN = "unipro.hotkey.sos.down";
    private static final String ACTION_SOS_LONG = "unipro.hotkey.sos.long";
    private static final String ACTION_SOS_UP = "unipro.hotkey.sos.up";

    private static final String ACTION_VB_DOWN = "unipro.hotkey.vb.down";
    private static final String ACTION_VB_LONG = "unipro.hotkey.vb.long";
    private static final String ACTION_VB_UP = "unipro.hotkey.vb.up";

    private static final String ACTION_P1_DOWN = "unipro.hotkey.p1.down";
    private static final String ACTION_P1_LONG = "unipro.hotkey.p1.long";
    private static final String ACTION_P1_UP = "unipro.hotkey.p1.up";

    private static final String ACTION_P2_DOWN = "unipro.hotkey.p2.down";
    private static final String ACTION_P2_LONG = "unipro.hotkey.p2.long";
    private static final String ACTION_P2_UP = "unipro.hotkey.p2.up";

    private static final String ACTION_P3_DOWN = "unipro.hotkey.p3.down";
    private static final String ACTION_P3_LONG = "unipro.hotkey.p3.long";
    private static final String ACTION_P3_UP = "unipro.hotkey.p3.up";

    private static final String ACTION_MENU_DOWN = "unipro.hotkey.menu.down";
    private static final String ACTION_MENU_LONG = "unipro.hotkey.menu.long";
    private static final String ACTION_MENU_UP = "unipro.hotkey.menu.up";

    private static final String VOLUME_UP_UP = "unipro.hotkey.volumeup.up";
    private static final String VOLUME_DOWN_UP = "unipro.hotkey.volumedown.up";
    private static final String VOLUME_UP_DOWN = "unipro.hotkey.volumeup.down";
    private static final String VOLUME_DOWN_DOWN = "unipro.hotkey.volumedown.down";

    private static final String VOLUME_UP = "unipro.hotkey.volume.up";


    private static final String ListenKeyAction_Down = "down";
    private static final String ListenKeyAction_Up = "up";
    private static final String ListenKeyAction_Long = "long";


    private int dpad_number = 0;
    /**
     * One field is shared by the SOS, P2, P3 and menu keys, so an up is measured against the most
     * recent down of any of them.
     */
    private long startDownTime;
    private long startUpTime;
    private long time1, time2;

    private static final TytReceiver instance = new TytReceiver();
    private Context context;

    public static final TytReceiver get() {
        return instance;
    }

    public void start(Context context) {
        // A non-null context marks the receiver as registered, so repeated start calls do nothing.
        if (this.context != null) {
            return;
        }

        this.context = context.getApplicationContext();

        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_PTT_DOWN);
        filter.addAction(ACTION_PTT_LONG);
        filter.addAction(ACTION_PTT_UP);
        filter.addAction(ACTION_SOS_DOWN);
        filter.addAction(ACTION_SOS_LONG);
        filter.addAction(ACTION_SOS_UP);
        filter.addAction(ACTION_VB_DOWN);
        filter.addAction(ACTION_VB_LONG);
        filter.addAction(ACTION_VB_UP);
        filter.addAction(ACTION_P1_DOWN);
        filter.addAction(ACTION_P1_LONG);
        filter.addAction(ACTION_P1_UP);
        filter.addAction(ACTION_P2_LONG);
        filter.addAction(ACTION_P2_DOWN);
        filter.addAction(ACTION_P2_UP);
        filter.addAction(ACTION_P3_DOWN);
        filter.addAction(ACTION_P3_LONG);
        filter.addAction(ACTION_P3_UP);
        filter.addAction(ACTION_MENU_DOWN);
        filter.addAction(ACTION_MENU_LONG);
        filter.addAction(ACTION_MENU_UP);
        filter.addAction(VOLUME_UP_UP);
        filter.addAction(VOLUME_DOWN_UP);
        filter.addAction(VOLUME_UP_DOWN);
        filter.addAction(VOLUME_DOWN_DOWN);


        context.getApplicationContext().registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        Log.d("SL_Receiver", "action : " + action);
        switch (action) {
            // A long SOS press sends at once. SOS down only stamps the time, and no up branch acts
            // on SOS.
            case ACTION_SOS_LONG:
                Log.d("SL_Receiver", "SEND SOS SUCCESFUL");
                SOSUtil.get().getSosUrl();
                break;
            case ACTION_SOS_DOWN:
                startDownTime = System.currentTimeMillis();
                break;
            case ACTION_VB_DOWN:
                // The stored "isSelectPaly" flag defaults to true, which skips playback. It plays
                // only when the flag is stored false and the device is neither speaking nor
                // listening, so it never overlaps a call.
                boolean is_select_paly = StoreHelper.get().getBoolean("isSelectPaly", true);
                Log.i("SL_Receiver", "is_select_paly: " + is_select_paly);
                if (is_select_paly) {
                    return;
                }
                if (!PocStatusHelper.get().isSpeaking() && !PocStatusHelper.get().isListening()) {
                    PlayFeiAudioHelper.getInstance().play();
                }
                break;
            case ACTION_PTT_DOWN:
                onPTTKeyDown();
                break;
            case ACTION_PTT_UP:
                onPTTKeyUp();
                break;
            case ACTION_P2_DOWN:
                startDownTime = System.currentTimeMillis();
                break;
            case ACTION_P2_UP:
                // A hold of 1000 ms or less counts as short. Down at 5000 and up at 5800 gives
                // 800, so groups are shown; up at 6200 gives 1200 and nothing happens here.
                startUpTime = System.currentTimeMillis();
                if (startUpTime - startDownTime <= 1000) {
                    showGroups();
                }
                break;
            case ACTION_P2_LONG:
                // Checking for a group first keeps the .name access from running on a null group.
                // The spoken text is the "current group" string followed by the group's name.
                if (PocStatusHelper.get().currentGroup() != null) {
                    tts(context.getString(R.string.status_group_current)+ PocStatusHelper.get().currentGroup().name,0);
                }
                break;
            case ACTION_P3_LONG:
                ttsBattery(intent);
                break;
            case ACTION_P3_DOWN:
                startDownTime = System.currentTimeMillis();
                break;
            case ACTION_P3_UP:
                startUpTime = System.currentTimeMillis();
                // The same 1000 ms short-press rule as P2 applies, but the result opens the member
                // list.
                if (startUpTime - startDownTime <= 1000) {
                    showMembers(true);
                }
                break;
            case ACTION_MENU_DOWN:
                startDownTime = System.currentTimeMillis();
                break;
            case ACTION_MENU_UP:
                startUpTime = System.currentTimeMillis();
                // The main screen opens only when the device is unlocked, the user is online, and
                // the hold took 500 ms or less. For example, 450 ms opens it and 600 ms does not.
                if (!isLocked()) {
                    if (isOnline()) {
                        if (startUpTime - startDownTime <= 500
                        ) {
                            showMain();
                        }
                    }
                }
                break;
            case ACTION_MENU_LONG:
                // A long menu press opens settings unless the device is locked.
                if (!isLocked()) {
                    Log.d("SL_Receiver", "MENULONG");
                    showSettings();
                } else {
                    Log.d("SL_Receiver", "RETURN");
                    return;
                }
                break;
            default:
                break;
        }
    }

    public void stop() {
        // If start never ran, context is null and there is nothing to unregister.
        if (context == null) {
            return;
        }

        context.unregisterReceiver(this);
        context = null;
    }


    /**
     * The level spoken comes from the stored "battery_percent" preference, defaulting to 0, and
     * not from the broadcast. Only EXTRA_SCALE is read from the intent, with a default of 100, and
     * it merely decides whether the account name and level are spoken.
     */
    private void ttsBattery(Intent intent) {
        int level = StoreHelper.get().getSharedPreferences().getInt("battery_percent", 0);
        String name = PocHelper.get().accountManager().getCurrentUser().getName();
        int battery = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        if (battery == 0) {
        } else {
            tts("当前账户"+name, 0);
            tts(context.getString(R.string.battery_current, level), 1);
        }

        // The low-battery warning is spoken whatever the scale is. A stored level of 8, or no
        // stored value at all, gives level below 10 and so triggers it.
        if (level < 10) {
            tts(context.getString(R.string.battery_current_police), 1);
        }
    }
}
