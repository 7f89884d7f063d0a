/*
 * Provides static key-value storage over a single SharedPreferences file. init() keeps the
 * application context, and every accessor goes through getPreferences(), which opens the file
 * lazily on first use. The named accessors wrap the generic string helpers for stream type, server
 * name, MMS address, config version and config MD5, each returning an empty string when unset.
 * Setters use commit(), so they block until the write finishes and return whether it succeeded.
 */
package com.ixlanex.echat.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PocSDKStore {

    /**
     * 播放流
     */
    public static final String STORE_STREAM_TYPE = "playStreamType";
    public static final String STORE_LOCAL_SERVER_NAME = "serverName";
    public static final String STORE_LOCAL_MMS_IPPORT = "mmsIpPort";
    public static final String STORE_LOCAL_CONFIG_VERSION = "ConfigVersion";
    public static final String STORE_LOCAL_CONFIG_MD5 = "configMD5";


    private static final String STORE_PREFERENCES = "shanlipocsdk";

    private static Context mContext;
    private static SharedPreferences mPreferences;


    public static void init(Context context) {
        // Only the first context is kept; later init calls are ignored.
        if (mContext == null) {
            mContext = context.getApplicationContext();
        }
    }

    private static SharedPreferences getPreferences() {
        // The preferences object is cached after the first access, so later accessors reuse the
        // same instance.
        if (mPreferences == null) {
            if (mContext != null) {
                // MODE_MULTI_PROCESS asks the platform to reload the file from disk when another
                // process of the app fetches it.
                mPreferences = mContext.getSharedPreferences(STORE_PREFERENCES, Context.MODE_MULTI_PROCESS);
            } else {
                // Any accessor called before init() fails here with this exception instead of
                // returning its default.
                throw new NullPointerException("init PocSDKStore frist!");
            }
        }
        return mPreferences;
    }


    /**
     * 流模式
     *
     * @return
     */
    public static String getPlayStreamType() {
        return getString(STORE_STREAM_TYPE, "");
    }

    public static boolean setPlayStreamType(String callId) {
        return setString(STORE_STREAM_TYPE, callId);
    }


    public static String getStoreLocalConfigVersion() {
        return getString(STORE_LOCAL_CONFIG_VERSION, "");
    }

    public static boolean setStoreLocalConfigVersion(String version) {
        return setString(STORE_LOCAL_CONFIG_VERSION, version);
    }

    public static String getStoreLocalConfigMd5() {
        return getString(STORE_LOCAL_CONFIG_MD5, "");
    }

    public static boolean setStoreLocalConfigMd5(String md5) {
        return setString(STORE_LOCAL_CONFIG_MD5, md5);
    }


    public static String getStoreLocalMMSIpPort() {
        return getString(STORE_LOCAL_MMS_IPPORT, "");
    }


    public static boolean setStoreLocalMMSIpPort(String mmsIpPort) {
        return setString(STORE_LOCAL_MMS_IPPORT, mmsIpPort);
    }

    public static String getStoreLocalServerName() {
        return getString(STORE_LOCAL_SERVER_NAME, "");
    }


    public static boolean setStoreLocalServerName(String serverName) {
        return setString(STORE_LOCAL_SERVER_NAME, serverName);
    }


    public static boolean setTrue(String name, boolean _value) {
        return getPreferences().edit().putBoolean(name, _value).commit();
    }

    public static boolean isTrue(String name) {
        // A key that was never set reads as false.
        return getPreferences().getBoolean(name, false);
    }


    /********************** 基本类型 ****************************/

    public static String getString(String name, String defvalue) {
        return getPreferences().getString(name, defvalue);
    }

    public static boolean setString(String name, String _value) {
        // commit() writes synchronously, and a false return means the write failed.
        return getPreferences().edit().putString(name, _value).commit();
    }

    public static long getLong(String name, long defvalue) {
        return getPreferences().getLong(name, defvalue);
    }

    public static boolean setLong(String name, long _value) {
        return getPreferences().edit().putLong(name, _value).commit();
    }

    public static int getInt(String name, int defvalue) {
        return getPreferences().getInt(name, defvalue);
    }

    public static boolean setInt(String name, int _value) {
        return getPreferences().edit().putInt(name, _value).commit();
    }
}
