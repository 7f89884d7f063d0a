/*
 * Turns the device's key broadcasts into PTT presses, group switching and SOS requests. The
 * singleton registers once through start and unregisters in stop. Turning the rotary button while
 * the keyguard restricts input moves dpad_number through the group list, wrapping at both ends. A
 * one-second debounce then joins the selected group only once the button has been still that long
 * and nobody is speaking. A long press of the menu key requests SOS at once.
 */
package com.ixlanex.ptt.rom.shijitianyuan;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.ixlanex.echat.EchatJNI;
import com.ixlanex.echat.model.Group;
import com.ixlanex.ptt.base.BaseReceiver;
import com.ixlanex.ptt.helper.PocHelper;
import com.ixlanex.ptt.helper.PocStatusHelper;
import com.ixlanex.ptt.rom.ConfigType;
import com.ixlanex.ptt.utils.SOSUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ShiJiTianYuanReceiver extends BaseReceiver {

    /**
     * Index in the group list of the group the rotary button points at. It persists between
     * broadcasts.
     */
    private int dpad_number = 0;
    /**
     * time1 holds the moment of the latest turn, and time2 the moment a pending check runs.
     */
    private long time1;
    private long time2;


    private final static String ACTION_TIANYUAN_PTT_DOWN = "com.android.ctyon.PTT.KEY_DOWN";

    private final static String ACTION_TIANYUAN_PTT_UP = "com.android.ctyon.PTT.KEY_UP";
    //旋转按钮操作
    private final static String DPAD_ACTION_DOWN = "com.ctyon.getunlock.by.dpad";
    private final static String ACTION_TIANYUAN_MENU_LONG = "com.android.ctyon.menu.LONG_DOWN";

    private final static ShiJiTianYuanReceiver instance = new ShiJiTianYuanReceiver();

    public static final ShiJiTianYuanReceiver get() {
        return instance;
    }

    private Context context;

    /**
     * Only the first call registers; later calls return until stop clears the context.
     */
    public void start(Context context) {
        if (this.context != null) {
            return;
        }
        this.context = context.getApplicationContext();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_TIANYUAN_PTT_DOWN);
        intentFilter.addAction(ACTION_TIANYUAN_PTT_UP);
        intentFilter.addAction(DPAD_ACTION_DOWN);
        intentFilter.addAction(ACTION_TIANYUAN_MENU_LONG);
        context.getApplicationContext().registerReceiver(this, intentFilter);
    }

    public void stop() {
        if (context != null) {
            context.unregisterReceiver(this);
            context = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.d("SL_Receiver", "action : " + action);
        switch (action) {
            // PTT broadcasts are forwarded with no login or group check.
            case ACTION_TIANYUAN_PTT_DOWN:
                onPTTKeyDown();
                break;
            case ACTION_TIANYUAN_PTT_UP:
                onPTTKeyUp();
                break;
            case DPAD_ACTION_DOWN:
                KeyguardManager kgm = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                // Turns are handled only while the keyguard restricts input; otherwise the
                // broadcast is ignored.
                if (!kgm.inKeyguardRestrictedInputMode()) {
                    return;
                }
                String key = intent.getStringExtra("keyCode");
                Log.e("SL_Receiver", "天元旋转按钮" + key);
                Log.e("SL_Receiver", "天元旋转按钮dpad_number：" + dpad_number);
                final List<Group> groupList = PocHelper.get().groupManager().getGroupList();
                // Resets the index when the group list has shrunk to or below it.
                if (dpad_number >= groupList.size()) {
                    dpad_number = 0;
                }
                if (ConfigType.getType().equals("shijitianyuan")) {
                    // Key "20" steps forward and "19" steps back, wrapping at both ends. Example
                    // with 3 groups: index 2 plus "20" becomes 3 and wraps to 0, while index 0
                    // plus "19" becomes -1 and wraps to 2.
                    if ("20".equals(key) && dpad_number <= groupList.size() - 1) {
                        dpad_number++;
                        if (dpad_number == groupList.size()) {
                            dpad_number = 0;
                        }

                    } else if ("19".equals(key) && dpad_number >= 0) {
                        dpad_number--;
                        if (dpad_number == -1) {
                            dpad_number = groupList.size() - 1;
                        }

                    }

                }
                Log.d("SL_Receiver", "dpad_number=" + dpad_number);
                Log.e("SL_Receiver", "天元旋转按钮：" + dpad_number);
                // Debounce: each turn records time1 and schedules a check in 1000 ms, and only the
                // check for the latest turn sees at least 1000 ms elapsed. Example: for turns at 0
                // and 400 ms, the check at 1000 sees 600 ms and does nothing, and the check at
                // 1400 sees 1000 ms and joins.
                time1 = System.currentTimeMillis();
                Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (!PocStatusHelper.get().isSpeaking()) {
                                time2 = System.currentTimeMillis();
                                if ((time2 - time1) >= 1000) {
                                    if (!PocStatusHelper.get().isSpeaking()) {
                                        if (groupList.size() != 0) {
                                            // dpad_number is read when the task runs, so the join
                                            // uses the latest selection. The size check keeps an
                                            // empty list from being indexed.
                                            EchatJNI.joinGroup(groupList.get(dpad_number).getGid());
                                        }
                                    }
                                }
                            }

                        }
                    }, 1000);


                break;//旋转
            case ACTION_TIANYUAN_MENU_LONG:
                // SOS is requested at once, with no hold delay.
                SOSUtil.get().getSosUrl();
                break;
        }
    }
}
