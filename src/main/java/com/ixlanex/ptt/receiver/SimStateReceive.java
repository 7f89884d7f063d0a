/*
 * Tracks whether the SIM is usable by handling SIM_STATE_CHANGED broadcasts. On each one it reads
 * the current state from TelephonyManager, logs it, and keeps a valid/invalid flag that
 * getSimState returns. An absent or unknown SIM also logs the PTT session out. getImsi is a
 * separate static lookup of the subscriber id that returns "未知" when none is available.
 */
package com.ixlanex.ptt.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.ixlanex.ptt.helper.PocHelper;

public class SimStateReceive extends BroadcastReceiver {
    private final static String TAG = SimStateReceive.class.getName();
    private final static String ACTION_SIM_STATE_CHANGED = "android.intent.action.SIM_STATE_CHANGED";
    private final static int SIM_VALID = 0;
    private final static int SIM_INVALID = 1;

    /**
     * Starts as SIM_INVALID (1) and becomes SIM_VALID (0) only after a READY state is seen by this
     * receiver instance.
     */
    private int simState = SIM_INVALID;

    public int getSimState() {
        return simState;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(ACTION_SIM_STATE_CHANGED)) {
            int state = ((TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE)).getSimState();
            Log.i(TAG, "simChange: state=" + state);
            switch (state) {
                // ABSENT and UNKNOWN log out and mark the SIM invalid. READY marks it valid but
                // does not log back in. Any other state, such as PIN required, marks it invalid
                // without logging out.
                case TelephonyManager.SIM_STATE_ABSENT:
                case TelephonyManager.SIM_STATE_UNKNOWN:
                    PocHelper.get().logout();
                    simState = SIM_INVALID;
                    break;
                case TelephonyManager.SIM_STATE_READY:
                    simState = SIM_VALID;
                    break;
                default:
                    simState = SIM_INVALID;

            }
        }
    }

    //获取手机IMSI（国际移动用户识别码）
    public static String getImsi(Context context) {
        String imsi = "未知";
        //获取手机电话管理器
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
        //唯一的设备ID
        String deviceid = telephonyManager.getDeviceId();
        //获取手机电话号码
        String teleNum = telephonyManager.getLine1Number();
        //获取Sim卡序列号
        telephonyManager.getSimSerialNumber();
        //获取SIM卡的IMSIimsi
        String UserId = telephonyManager.getSubscriberId();
        // The fallback text is replaced only when the subscriber id is non-null and non-empty.
        if ((UserId != null) && !(UserId.equals(""))) {
            imsi = UserId;
            Log.i("test", "获取手机信息====Deviceid" + deviceid + "teleNum" + teleNum
                    + "SimNUM" + UserId + "UserId" + UserId);
        }
        return imsi;
    }
}
