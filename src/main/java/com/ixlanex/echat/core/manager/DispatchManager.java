/*
 * Sends dispatcher commands that switch users on or off, and set their audio and location, through
 * EchatJNI.configUser. Each public method first checks that the current account is a dispatcher
 * and that uids is not null. It then sets one slot of configUser and passes -1 in the others, and
 * reports whether the native call returned SUCCESS.
 */
package com.ixlanex.echat.core.manager;

import com.ixlanex.echat.EChatStatusCode;
import com.ixlanex.echat.EchatJNI;
import com.ixlanex.echat.utils.EChatLog;
import com.ixlanex.echat.utils.PermissionUtil;

import java.util.Arrays;

public class DispatchManager {
    private static final String TAG = DispatchManager.class.getSimpleName();
    private static DispatchManager inst;

    static {
        // The instance is created eagerly when the class loads, so instance never returns null.
        inst = new DispatchManager();
    }

    private DispatchManager() {
    }

    public static DispatchManager instance() {
        return inst;
    }

    /**
     * 设备遥开设定
     *
     * @return true 操作成功 false 操作失败
     */
    public boolean setAudioEnable(boolean audioEnable, long... uids) {
        boolean result = true;
        if (!AccountManager.instance(PermissionUtil.getCheckKey()).isDispatcher() || uids == null) {
            log("遥开/遥闭操作失败了,uids=" + Arrays.toString(uids));
            result = false;
        } else {
            log("遥开：" + audioEnable + "/" + Arrays.toString(uids));
            // -1 表示该项不修改
            if (EchatJNI.configUser(uids, -1,
                    audioEnable ? 1 : 0, -1,
                    -1) != EChatStatusCode.SUCCESS) {
                result = false;
            }
        }
        return result;
    }

    /**
     * The location flag goes in the fourth slot, and gps_cycle is sent only when enabling.
     * Example: setLocateOn(true, 30, 5) calls configUser([5], -1, -1, 1, 30), while
     * setLocateOn(false, 30, 5) calls configUser([5], -1, -1, 0, -1).
     */
    public boolean setLocateOn(boolean locOn, int gps_cycle, long... uids) {
        if (!AccountManager.instance(PermissionUtil.getCheckKey()).isDispatcher() || uids == null)
            return false;
        return EChatStatusCode.SUCCESS == EchatJNI.configUser(uids, -1,
                -1, locOn ? 1 : 0, !locOn ? -1 : gps_cycle);
    }

    /**
     * The enable flag goes in the second slot, and the other three are left at -1.
     */
    public boolean setUserEnable(boolean enable, long... uids) {
        boolean result = true;
        if (!AccountManager.instance(PermissionUtil.getCheckKey()).isDispatcher() || uids == null) {
            result = false;
        } else {
            if (EchatJNI.configUser(uids, enable ? 1 : 0
                    , -1, -1, -1)
                    != EChatStatusCode.SUCCESS) {
                result = false;
            }
        }
        return result;
    }

    private void log(String msg) {
        EChatLog.i(TAG, msg);
    }
}
