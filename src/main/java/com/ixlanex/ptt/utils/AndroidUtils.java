/*
 * Reads this app's version name and code from its own package info, opens the system app-details
 * settings screen for this app, and logs whether the device has four hardware features. Both
 * version getters go through packageInfo, which turns a missing package into null, so they return
 * an empty string or 0.
 */
package com.ixlanex.ptt.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

/**
 * 应用版本、设置页、硬件支持检测。
 */
public class AndroidUtils {

    private static final String TAG = "CHECK_FEATURE";

    /**
     * Looks up this app's own package with flags 0; a NameNotFoundException becomes null, which
     * the callers map to defaults.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getEchatVersion(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getEchatVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 打开本应用的系统详情页（权限设置）。
     */
    public static void startAppDetailSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI names this app, so the settings screen opens on its details.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK lets this start from a context that is not an activity, such as a service or
        // the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 记录对讲用到的硬件是否支持。
     */
    public static void checkFeature(Context context) {
        PackageManager pm = context.getPackageManager();
        String[] features = {PackageManager.FEATURE_MICROPHONE, PackageManager.FEATURE_TELEPHONY,
                PackageManager.FEATURE_BLUETOOTH, PackageManager.FEATURE_LOCATION_GPS};
        for (String feature : features) {
            // Logs at error level, one line per feature, as the feature name followed by :true or
            // :false.
            Log.e(TAG, feature + ":" + pm.hasSystemFeature(feature));
        }
    }
}
