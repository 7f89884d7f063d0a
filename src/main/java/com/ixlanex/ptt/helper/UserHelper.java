/*
 * Static accessors for device and app identity: package name, build properties, device ID, version
 * name, login account and the upgrade endpoint. It also checks whether the foreground activity is
 * one of a fixed set of system screens. Calls that read the IMEI or device ID first check
 * READ_PHONE_STATE and return null without it. The stored values are read through StoreHelper, and
 * the app context comes from PocCenter.getContext().
 */
package com.ixlanex.ptt.helper;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.ixlanex.ptt.PocCenter;
import com.ixlanex.ptt.devices.DevicesManager;

import java.util.List;

// 用户工具
public final class UserHelper {

    private static final UserHelper instane;
    private static final String TAG = UserHelper.class.getName();

    static {
        instane = new UserHelper();
    }

    private UserHelper(){

    }

    public static UserHelper get() {
        return instane;
    }
//获取包名
    public String getPackageName(){
        return PocCenter.getContext().getPackageName();
    }

    //获取检测版本接口
    public String getActionUrl() {
        String actionUrl = "";
        // A non-empty stored Upgrade_IP takes precedence; otherwise the device module's upgrade
        // URL is used.
        if (!TextUtils.isEmpty(StoreHelper.get().getString("Upgrade_IP"))) {
            actionUrl = StoreHelper.get().getString("Upgrade_IP");
        } else {
            actionUrl = DevicesManager.get().getModule().getUpgroudUrl();

        }

        return actionUrl;

    }
 //获取手机型号
    public String getModel() {
        return Build.MODEL;
    }
//获取主板
    public String getBoard() {
        return Build.BOARD;
    }

    public String getBrand() {
        return Build.BRAND;

    }
//获取设备ID
    public String getDeviceId() {
        TelephonyManager telephonyManager = (TelephonyManager) PocCenter.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // The permission is checked after the service is looked up. Without READ_PHONE_STATE the
        // result is null, not an empty string.
        if (ActivityCompat.checkSelfPermission(PocCenter.getContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        String deviceId = telephonyManager.getDeviceId();
        return deviceId;
    } public String getHardware() {
        return Build.HARDWARE;

    }
//获取版本号
    public String getVersionName(){
        String pkName = PocCenter.getContext().getPackageName();
        String versionName = "1.0.0.1";
        try {
            versionName = PocCenter.getContext().getPackageManager().getPackageInfo(
                    pkName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
//获取账号：优先登录名，否则IMEI
    public String getAccount() {
        Log.e(TAG,"国外");
        String imei = null;
        // A stored loginname is returned as-is. Otherwise the IMEI is read only if
        // READ_PHONE_STATE is granted, and null is returned when it is not.
        if (TextUtils.isEmpty(StoreHelper.get().getString("loginname"))) {
            TelephonyManager telephonyManager = (TelephonyManager) PocCenter.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (ActivityCompat.checkSelfPermission(PocCenter.getContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                Log.e(TAG,"国外imei"+imei);
                imei=telephonyManager.getImei();
            }
        } else {
            imei = StoreHelper.get().getString("loginname");
            Log.e(TAG,"国外号码段"+imei);
        }
        return imei;
    }

//    检测当前界面是否为指定的系统界面
    public boolean getTOPAvtivity() {
        ActivityManager activityManager = (ActivityManager) PocCenter.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Assumes getRunningTasks returns at least one task; an empty list would make get(0) throw
        // IndexOutOfBoundsException. The match is a substring test on the top activity's class
        // name against five fixed names, and any one match returns true.
        List<ActivityManager.RunningTaskInfo> appProcesses = activityManager.getRunningTasks(1);
        final ComponentName activity = appProcesses.get(0).topActivity; // 包名加上类名
        String packageName = activity.getPackageName();
        Log.e(TAG,"当前界面类名:"+activity.getClassName());
        Log.e(TAG,"当前界面包名:"+packageName);
        if (activity.getClassName().contains("cc.unipro.nasim")){
            return true;
        }else if (activity.getClassName().contains("com.android.factorytest")){
            return true;
        }
        else if (activity.getClassName().contains("com.android.phone.MobileNetworkSettings")){
            return true;
        }else if (activity.getClassName().contains("cc.unipro.usettings.WlanList")){
            return true;
        }else if (activity.getClassName().contains("com.android.settings.ApnEditor")){
            return true;
        }
        return false;
    }

//    获取解决方案
    public String getSolution(){
       // Always returns an empty string.
       return "";
    }
}
