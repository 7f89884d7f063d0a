/*
 * Static helpers for SIM card state and process identity. The SIM checks read
 * TelephonyManager.getSimState through the context kept by ContextHelper. getProcessName looks up
 * the current pid among the running processes, and isMainProgress uses it so that PocCenter runs
 * startup in one process only.
 */
package com.ixlanex.ptt;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.telephony.TelephonyManager;

import com.ixlanex.ptt.helper.ContextHelper;

import java.util.List;

/**
 * 终端工具类集合，提供获取或设置终端信息的工具方法
 *
 */
@SuppressWarnings("all")
public  final class SLUtils {
    /**
     * 判断手机卡是否处于锁定（PUK或PIN）状态
     *
     * return true-处于锁定状态
     */
    public static final boolean isSimCardLocked() {
        // A card counts as locked when it needs a PIN, a PUK or a network unlock. The -1 returned
        // when there is no TelephonyManager matches none of these, so the result is false.
        int simStatus = getSIMCardStatus();
        return simStatus == TelephonyManager.SIM_STATE_PIN_REQUIRED
               || simStatus == TelephonyManager.SIM_STATE_PUK_REQUIRED
               || simStatus == TelephonyManager.SIM_STATE_NETWORK_LOCKED;
    }

    /**
     * 判断终端是否插入手机卡
     *
     * Note: 判断可用状态，如下：
     *
     * TelephonyManager.SIM_STATE_UNKNOWN
     * TelephonyManager.SIM_STATE_PIN_REQUIRED
     * TelephonyManager.SIM_STATE_PUK_REQUIRED
     * TelephonyManager.SIM_STATE_NETWORK_LOCKED
     * TelephonyManager.SIM_STATE_READY
     *
     * return false-未插入手机卡或sim卡不可用
     */
    public static final boolean hasSIMCard() {
        // True only for the unknown, PIN, PUK, network-locked and ready states. Absent, -1 and any
        // other state give false.
        int simStatus = getSIMCardStatus();
        return simStatus == TelephonyManager.SIM_STATE_UNKNOWN
               || simStatus == TelephonyManager.SIM_STATE_PIN_REQUIRED
               || simStatus == TelephonyManager.SIM_STATE_PUK_REQUIRED
               || simStatus == TelephonyManager.SIM_STATE_NETWORK_LOCKED
               || simStatus == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * 判断终端是否插入手机卡
     *
     * return false-未插入手机卡
     */
    public static boolean ishasSimCard() {
        TelephonyManager tm = (TelephonyManager)ContextHelper.get().context().getSystemService(Context.TELEPHONY_SERVICE);
        int simState = tm.getSimState();
        // Starts as true, so unlike hasSIMCard, any state not listed below counts as a card
        // present, while unknown counts as no card.
        boolean result = true;
        switch (simState) {
        case TelephonyManager.SIM_STATE_ABSENT:
            result = false;
            break;
        case TelephonyManager.SIM_STATE_READY:
            break;
        case TelephonyManager.SIM_STATE_UNKNOWN:
            result = false;
            break;
        case TelephonyManager.SIM_STATE_PIN_REQUIRED: // SIM卡被PIN加密
            break;
        case TelephonyManager.SIM_STATE_PUK_REQUIRED:  // 需要PUK
            break;
        case TelephonyManager.SIM_STATE_NETWORK_LOCKED: // 网络被锁定
            break;
        }
        return result;
    }

    /**
     * 获取SIM卡状态
     *
     * operation-卡状态取值参见{@link TelephonyManager}
     *
     */
    public static final int getSIMCardStatus() {
        TelephonyManager tm =
            (TelephonyManager)ContextHelper.get().context().getSystemService(Context.TELEPHONY_SERVICE);
        // Returns -1 when the telephony service is unavailable.
        return tm != null ? tm.getSimState() : -1;
    }

    public static boolean isMainProgress(Context context) {
        String processName = SLUtils.getProcessName(context, Process.myPid());
        // The comparison is exact: a null name, or a name with a suffix such as
        // "com.ixlanex.ptt:push", gives false.
        return "com.ixlanex.ptt".equals(processName);
    }

    @SuppressWarnings("all")
    public static String getProcessName(Context context, int pid) {
        ActivityManager amProcess = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = amProcess.getRunningAppProcesses();
        // Returns null when the running-process list is null or empty, or when no entry has the
        // given pid.
        if (runningAppProcesses != null && !runningAppProcesses.isEmpty()) {
            for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
