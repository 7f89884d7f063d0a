/*
 * Static helpers reporting device, SIM and app details, plus wake-lock and alarm scheduling, all
 * working from the Context stored by Hal. Each getter that needs the Context returns null when Hal
 * has not been initialized. The telephony getters also return null when the call throws, for
 * example without the phone-state permission. scheduleAlarm caches its AlarmManager and
 * PendingIntent across calls.
 */
package com.ixlanex.echat.hal;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.ixlanex.echat.core.EChatService;
import com.ixlanex.echat.utils.EChatLog;

import java.io.File;

public class Device {
    private final static String TAG = Device.class.getSimpleName();
    /**
     * Created lazily on the first scheduleAlarm call and reused, so every later call cancels or
     * reschedules the same PendingIntent.
     */
    private static AlarmManager am;
    private static PendingIntent pi;

    /**
     * 取得应用程序目录中某种类型配置文件的名称
     *
     * @param type 文件类型
     * @return 返回配置文件名称
     */
    public static String getConfigPathName(int type) {
        String retValue = null;

        if (Hal.getContext() != null) {
            String fileName = "pinyin";

            // Type 1 selects "pinyin" and every other value selects "echat.ini"; for example, type
            // 0 gives <filesDir>/echat.ini.
            if (type != 1) {
                fileName = "echat.ini";
            }

            fileName = Hal.getContext().getFilesDir().toString() + File.separator + fileName;
            retValue = fileName;
            log("配置文件地址:" + type + "/" + fileName);
        }
        return retValue;
    }

    public static String getConfigPathName() {
        String retValue = null;

        if (Hal.getContext() != null) {
            // Ends with the separator so callers can append a file name directly.
            String fileName = Hal.getContext().getFilesDir().toString() + File.separator;
            retValue = fileName;
            log("配置文件地址:" + fileName);
        }
        return retValue;
    }

    private static TelephonyManager geTelephonyManager() {
        // Has no Context check of its own; callers check Hal.getContext() first.
        return (TelephonyManager) Hal.getContext().getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getIMEI() {
        String retValue = null;
        if (Hal.getContext() != null) {
            try {
                retValue = geTelephonyManager().getDeviceId();
                log("IMEI:" + retValue);
            } catch (Exception e) {
            }
        }

        return retValue;
    }


    public static String getIMSI() {
        String retValue = null;
        if (Hal.getContext() != null) {
            try {
                retValue = geTelephonyManager().getSubscriberId();
                log("IMSI:" + retValue);
            } catch (Exception e) {
            }
        }

        return retValue;
    }

    public static String getICCID() {
        String retValue = null;
        if (Hal.getContext() != null) {
            try {
                retValue = geTelephonyManager().getSimSerialNumber();
                log("ICCID:" + retValue);
            } catch (Exception e) {
            }
        }

        return retValue;
    }

    public static String getPhonenum() {
        String retValue = null;
        if (Hal.getContext() != null) {
            try {
                retValue = geTelephonyManager().getLine1Number();
                log("电话号码：" + retValue);
            } catch (Exception e) {
            }
        }

        return retValue;
    }

    public static String getDeviceId() {
        String retValue = null;
        if (Hal.getContext() != null) {
            try {
                // Same telephony call as getIMEI, so both methods return the same value.
                retValue = geTelephonyManager().getDeviceId();
                log("设备唯一ID：" + retValue);
            } catch (Exception e) {
            }
        }

        return retValue;
    }

    public static String getOperatorName() {
        String retValue = null;

        if (Hal.getContext() != null) {
            try {
                TelephonyManager manager = (TelephonyManager) Hal.getContext().getSystemService(Context.TELEPHONY_SERVICE);
                retValue = manager.getNetworkOperatorName();
                log("IMSI:" + retValue);
            } catch (Exception e) {
            }
        }
        return retValue;
    }

    public static String getSystemVersion() {
        // Yields "Android " followed by the release string from Build.VERSION.RELEASE.
        String retValue = String.format("Android %s", Build.VERSION.RELEASE);
        log("系统版本:" + Build.VERSION.RELEASE);
        return retValue;
    }

    public static String getEchatVersion() {
        String retValue = null;
        if (Hal.getContext() != null) {
            try {
                PackageInfo packageInfo = Hal.getContext().getPackageManager().
                        getPackageInfo(Hal.getContext().getPackageName(), 0);
                String versionName = packageInfo.versionName; //版本名
                String versionCode = String.valueOf(packageInfo.versionCode); //版本号

                // Returns the numeric versionCode as a string; versionName is only logged. A
                // missing package returns null.
                retValue = versionCode;
                log("易洽版本信息：" + versionCode + "/" + versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return retValue;
    }

    public static String getDeviceModel() {
        String retValue = Build.MODEL;
        log("型号:" + retValue);
        return retValue;
    }

    public static synchronized void requestWakeLockOnTimeout(long timeout) {
        // The timeout is in seconds and values below 1 do nothing; 5 becomes a 5000 ms acquire.
        // Each call makes a new partial wake lock that releases itself when the timeout ends.
        if (timeout < 1) {
            return;
        }
        try {
            PowerManager powerManager = (PowerManager) (PowerManager) Hal.getContext().getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "eChat");
            mWakeLock.acquire(timeout * 1000); //要的是毫秒
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void scheduleAlarm(long ms) {
        log("scheduleAlarm: ping:" + ms);
        if (am == null) {
            am = (AlarmManager) Hal.getContext().getSystemService(Context.ALARM_SERVICE);
            // The intent's action is the EChatService class name; FLAG_UPDATE_CURRENT makes later
            // lookups reuse the same PendingIntent.
            Intent intent = new Intent(EChatService.class.getName());
            pi = PendingIntent.getService(Hal.getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // Zero or a negative value cancels the alarm. Otherwise, for example 60000, the first
        // wake-up comes 60 s from now and then every 60 s, on the elapsed-realtime clock even
        // while asleep.
        if (ms <= 0) {
            am.cancel(pi);
        } else {
            am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + ms, ms, pi);
        }
    }

    private static void log(String msg) {
        EChatLog.i(TAG, msg);
    }
}
