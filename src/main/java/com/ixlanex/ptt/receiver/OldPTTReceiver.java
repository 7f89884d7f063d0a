/*
 * Turns the talk-key broadcasts of many handsets into start and stop speaking on the account.
 * onReceive matches the action against known strings, and each device family signals press or
 * release in its own way: by action, by an int or boolean extra, or by a KeyEvent. startSpeak and
 * stopSpeak act only while the account is online. Bluetooth headset vendor events are handled too:
 * TALK becomes press or release, and BATT posts a sticky battery event. The static isPressed flag
 * debounces the "zzx_action_ppt" path and is cleared by every stopSpeak.
 */
package com.ixlanex.ptt.receiver;

import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ixlanex.echat.model.Account;
import com.ixlanex.ptt.R;
import com.ixlanex.ptt.audio.EChatAudioManager;
import com.ixlanex.ptt.event.BluetoothElectricity;
import com.ixlanex.ptt.ui.WelcomeActivity;
import com.ixlanex.ptt.utils.Log;

import org.greenrobot.eventbus.EventBus;

/**
 * 老ptt按钮广播接收器
 */
public class OldPTTReceiver extends BroadcastReceiver {

    /**
     * 支持的终端型号
     */
    public enum DEVICE_PTT {
        GH700C,
        GH800,
        Q980,
        BD001,
        HD508,
    }

    // 紧急对机
    public static final int KEYCODE_SOS = 260;
    // 对机
    public static final int KEYCODE_PTT = 261;
    /**
     * Second key code accepted in the GLOBAL_BUTTON branch alongside KEYCODE_PTT; other codes
     * there are ignored.
     */
    public static final int KEYCODE_HS_PTT = 262;
    /**
     * Each action string below is compared against the intent action in onReceive; press and
     * release come from the action itself or from extras that differ per action.
     */
    private static final String GAODA700_PTT_KEY = "com.ztegota.action.gotakey203";
    private static final String GAODA_PTT_KEY_261 = "com.ztegota.action.gotakey261";
    private static final String JX_PTT_KEY_HS = "com.android.qchat.PTTKEY_SHORTPRESS_EVENT";
    private static final String JX_PTT_KEY = "com.ixlanex.pttkey";

    public static final String ACT_GLOBAL_BUTTON = "android.intent.action.GLOBAL_BUTTON";
    private static final String HD508_DOWN = "android.intent.ACTION_PTT_KEY";
    private static final String HD508_UP = "android.intent.ACTION_PTT_KEY_RELEASE";
    public static final String ACTION_ZHIGAO_PTT_KEY = "android.intent.action.OPEN_PTT_BUTTON";
    public static final String ACTION_ZHIGAO_HANDSET_PTT_KEY = "android.intent.action.PTT_BUTTON";
    public static final String ACTION_ZHIGAO_PTT = "PttKeyDispatch";
    public static final String ACTION_E701_PTT = "com.android.action.ptt";
    private static final String PTT_ACTION_UP = "com.gosomo.qchat.key.up";
    private static final String PTT_ACTION_DOWN = "com.gosomo.qchat.key.down";
    private static final String PPTEVEVT_ACTION_DOWN = "android.intent.action.PPTEVEVT_ACTION_DOWN";
    private static final String PPTEVEVT_ACTION_UP = "android.intent.action.PPTEVEVT_ACTION_UP";

    public static final String ACTION_G01A_PTT_DOWN = "intent.action.PPT_KEY_DOWN";
    public static final String ACTION_G01A_PTT_UP = "intent.action.PPT_KEY_UP";
    public static final String ACTION_F100_PTT_DOWN = "com.ntdj.ptt_down";
    public static final String ACTION_F100_PTT_UP = "com.ntdj.ptt_up";
    public static final String ACTION_ZHIGAO_PTT_DOWN = "com.tdc.ptt.down";
    public static final String ACTION_ZHIGAO_PTT_DOWN1 = "com.tdc.action.MEDIA_PTT_DOWN";
    public static final String ACTION_ZHIGAO_PTT_UP = "com.tdc.ptt.up";
    public static final String ACTION_ZHIGAO_PTT_UP1 = "com.tdc.action.MEDIA_PTT_UP";
    /**
     * Extra read for ACTION_NEWDEVICE; only the two values below have an effect.
     */
    public static final String ACTION_NEWDEVICE_EXTRA = "keycode";
    private static final String SCREEN_KEY = "com.ixlanex.ptt.SCREEN_KEY";
    private static final String Q980_HEADSET_KEY = "com.android.qchat.headset_ptt";
    private static final String Q980_PTT_KEY = "com.android.qchat.ptt";
    public static final String BD001_DOWN = "android.intent.action.F12_BUTTON_DOWN";
    public static final String BD001_UP = "android.intent.action.F12_BUTTON_UP";
    private static final String SURE_DOWN = "android.intent.action.PTT.down";
    private static final String SURE_UP = "android.intent.action.PTT.up";
    public static final String ACTION_NEWDEVICE = "android.intent.action.PTT";
    public static final int ACTION_NEWDEVICE_KEYDOWN = 1;
    public static final int ACTION_NEWDEVICE_KEYUP = 3;

    /**
     * Static, so the last reported headset battery level outlives the receiver instance that
     * handled it.
     */
    public static int DellKing_Energy = -1; // 蓝牙耳机电量提示文字资源id，-1为未知
    /**
     * Values of the first argument of a vendor-specific headset event.
     */
    private static final String DellKing_TALK = "TALK";
    private static final String DellKing_BATT = "BATT";

    /**
     * Set only by a "zzx" press and cleared by stopSpeak, so repeated press states start speaking
     * once.
     */
    public static boolean isPressed = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        String act = intent.getAction();
        Log.i("SL", act);
        // A broadcast with no action is ignored.
        if (act != null) {
            if (act.equals(ACTION_NEWDEVICE)) {
                // getInt returns 0 when the key is missing, which matches neither value and so is
                // ignored.
                int keycode = intent.getExtras().getInt(
                        ACTION_NEWDEVICE_EXTRA);
                if (keycode == ACTION_NEWDEVICE_KEYUP) {
                    stopSpeak();
                } else if (keycode == ACTION_NEWDEVICE_KEYDOWN) {
                    startSpeak();
                }

            } else if (act.equals(ACTION_E701_PTT)) {
                // 0, including a missing extra, means press; any other value means release.
                int ptt_action = intent.getIntExtra("ptt_action",0);
                if(ptt_action == 0){
                    startSpeak();
                }else{
                    stopSpeak();
                }
            } else if (act.equals(ACTION_ZHIGAO_PTT_DOWN) || act.equals(ACTION_ZHIGAO_PTT_DOWN1)) {
                startSpeak();

            } else if (ACTION_ZHIGAO_PTT_UP.equals(act) || act.equals(ACTION_ZHIGAO_PTT_UP1)) {
                stopSpeak();
            } else if (act.equals(ACTION_F100_PTT_DOWN)) {
                startSpeak();
            } else if (ACTION_F100_PTT_UP.equals(act)) {
                stopSpeak();
            } else if (act.equals(ACTION_G01A_PTT_DOWN)) {
                startSpeak();
            } else if (act.equals(ACTION_G01A_PTT_UP)) {
                stopSpeak();
            } else if (act.equals(PTT_ACTION_DOWN) || act.equals(PPTEVEVT_ACTION_DOWN)) {
                startSpeak();
            } else if (act.equals(PTT_ACTION_UP) || act.equals(PPTEVEVT_ACTION_UP)) {
                stopSpeak();
            } else if (ACTION_ZHIGAO_PTT_KEY.equals(act) ||
                    ACTION_ZHIGAO_HANDSET_PTT_KEY.equals(act)) {
                // The default of 1 makes a missing extra count as a release.
                int keyaction = intent.getIntExtra("android.intent.extra.KEY_EVENT", 1);
                Log.i("SL", "EXTRA:" + keyaction + " " + intent.toString());
                if (keyaction == 0) {
                    startSpeak();
                } else {
                    stopSpeak();
                }
            } else if (ACTION_ZHIGAO_PTT.equals(act)) {
                // The extra is turned into a string; values other than "down" and "up" do nothing.
                Object obj = intent.getExtras().get("PttKey");
                String PttKey = obj.toString();
                if (PttKey.equals("down")) {
                    startSpeak();
                } else if (PttKey.equals("up")) {
                    stopSpeak();
                }
            } else if (act.equals(ACT_GLOBAL_BUTTON)) {
                Log.i("PttKeyReceiver", "it's 930");
                KeyEvent evt = intent.getParcelableExtra("android.intent.extra.KEY_EVENT");
                switch (evt.getKeyCode()) {
                    case KEYCODE_PTT:
                    case KEYCODE_HS_PTT:
                        // ACTION_DOWN starts speaking; any other key action, such as ACTION_UP,
                        // stops.
                        boolean press = evt.getAction() == KeyEvent.ACTION_DOWN;
                        if (press) {
                            startSpeak();
                        } else {
                            stopSpeak();
                        }
                        break;
                }
            } else if (act.equals("com.ixlanex.ptt.record")) {
                // 读取后未使用
                intent.getBooleanExtra("canSpeak", true);
            } else if (act.equals(GAODA700_PTT_KEY)) {
                Log.i("PttKeyReceiver", "it's 700c");
                // True means pressed; a missing extra reads false and stops speaking.
                Boolean bool = intent.getBooleanExtra("KeyAction", false);
                if (bool) {
                    startSpeak();
                } else {
                    stopSpeak();
                }
            } else if (act.equals(GAODA_PTT_KEY_261)) {
                Boolean bool = intent.getBooleanExtra("KeyAction", false);
                if (bool) {
                    startSpeak();
                } else {
                    stopSpeak();
                }

            } else if (act.equals("zzx_action_ppt")) {
                int s = intent.getIntExtra("zzx_state", 0);
                // States 0 and 3 release, 1 and 2 press. Example: states 1, 2, 2 start speaking
                // once because isPressed is already set; a following 3 stops and clears the flag.
                // A release with no recorded press is ignored.
                if (3 == s || 0 == s) {
                    Log.i("PttBroadcastReceiver", "PTT-UP");
                    if (isPressed) {
                        stopSpeak();
                    }
                } else if (2 == s || 1 == s) {
                    if (!isPressed) {
                        isPressed = true;
                        Log.i("PttBroadcastReceiver", "PTT-DOWN");
                        startSpeak();
                    }
                }
            } else if (SURE_DOWN.equals(act)) {
                // 未登录时先拉起应用
                if (!startApp(context)) {
                    startSpeak();
                }
            } else if (SURE_UP.equals(act)) {
                stopSpeak();
            } else if (BD001_DOWN.equals(act)) {
                startSpeak();
            } else if (BD001_UP.equals(act)) {
                stopSpeak();
                // Q980
            }  else if (act.equals(Q980_PTT_KEY) || act.equals(Q980_HEADSET_KEY) || act.equals(SCREEN_KEY)) {
                // 0, including a missing extra, starts and 1 stops; other values do nothing.
                int nAction = intent.getIntExtra("PTT",0);
                if(nAction == 0){
                    startSpeak();
                }else if(nAction == 1){
                    stopSpeak();
                }
            } else if (act.equals(JX_PTT_KEY_HS)) {
                // A missing extra reads false, so it is treated as a release.
                boolean isdown = intent.getBooleanExtra("keydown", false);
                if (isdown) {
                    startSpeak();
                } else {
                    stopSpeak();
                }
            } else if (JX_PTT_KEY.equals(act)) {
                // 0 starts and any other value stops; a missing extra counts as a press.
                int keyevent = intent.getIntExtra("KeyEvent", 0);
                if (keyevent == 0) {
                    startSpeak();
                } else {
                    stopSpeak();
                }
            } else if (HD508_DOWN.equals(act)) {
                startSpeak();
            } else if (HD508_UP.equals(act)) {
                stopSpeak();
            } else if (BluetoothHeadset.ACTION_VENDOR_SPECIFIC_HEADSET_EVENT.equals(act)) {
                Bundle bundle = intent.getExtras();
                Object[] args = (Object[]) bundle.get(BluetoothHeadset.EXTRA_VENDOR_SPECIFIC_HEADSET_EVENT_ARGS);
                // Events with fewer than two arguments are dropped before anything is cast.
                if (args != null && args.length >= 2) {
                    Log.i("blue", "blurtooth>1、" + args[0] + ",2、" + args[1]);
                    String eventName = (String) args[0];
                    if (DellKing_TALK.equals(eventName)) {
                        // TALK events are acted on only when EChatAudioManager.isScoInput()
                        // returns true; otherwise they are dropped.
                        if (EChatAudioManager.getInstance(context.getApplicationContext()).isScoInput()) {
                            Integer pressed = (Integer) args[1];
                            // 1 is a press; any other value stops speaking.
                            if (pressed == 1) {
                                startSpeak();
                            } else {
                                stopSpeak();
                            }
                        }
                    } else if (DellKing_BATT.equals(eventName)) {
                        // Each known level text maps to a string resource id; unknown text resets
                        // the level to -1 and posts no event.
                        if ("FULL".equals(args[1])) {
                            DellKing_Energy = R.string.bluetooth_electricity_high;
                        } else if ("HALF".equals(args[1])) {
                            DellKing_Energy = R.string.bluetooth_electricity_half;
                        } else if ("LOW".equals(args[1])) {
                            DellKing_Energy = R.string.bluetooth_electricity_low;
                        } else if ("ZERO".equals(args[1])) {
                            DellKing_Energy = R.string.bluetooth_electricity_vlow;
                        } else {
                            DellKing_Energy = -1;
                        }
                        // The event always carries connected as true, since a headset just sent
                        // it.
                        if (DellKing_Energy != -1) {
                            // 粘性事件（注意:这种事件不会取消，一直存在的~~）
                            EventBus.getDefault().postSticky(new BluetoothElectricity(
                                    true, DellKing_Energy));
                        }
                    }
                }
            }
        }
    }

    private void startSpeak() {
        // A press while offline is dropped.
        if (Account.account().isOnline()){
            Account.account().startSpeak();
        }

    }

    private void stopSpeak() {
        // The debounce flag is cleared even when offline, so the next "zzx" press always gets
        // through.
        isPressed = false;

        if (Account.account().isOnline()){
            Account.account().stopSpeak();
        }

    }

    /**
     * Returns true when the account is offline and WelcomeActivity was started, false when online
     * and nothing was launched.
     */
    public boolean startApp(Context context) {
        Boolean isRun = false;
        boolean serviceRunning = Account.account().isOnline();
        if (!serviceRunning) {
            isRun = true;
            Intent goToCustomer = new Intent(context, WelcomeActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-activity context;
            // both addFlags calls OR together, giving NEW_TASK, CLEAR_TOP and
            // RESET_TASK_IF_NEEDED.
            goToCustomer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            goToCustomer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

            context.getApplicationContext().startActivity(goToCustomer);
        }
        return isRun;
    }
}
