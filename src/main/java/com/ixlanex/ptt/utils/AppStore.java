/*
 * Static wrapper over the shared preferences from StoreHelper, storing the login account,
 * password, auto-run, auto-login and PTT button flags plus generic boolean, int and string values.
 * init must run before any other method, since all of them read sp, which stays null until then;
 * later init calls keep the first preferences. Every write uses commit, so it is synchronous and
 * returns whether it succeeded.
 */
package com.ixlanex.ptt.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixlanex.echat.model.Account;
import com.ixlanex.ptt.helper.ContextHelper;
import com.ixlanex.ptt.helper.StoreHelper;

/**
 * 应用设置（账号、自动登录、自动运行、PTT按钮等），与 StoreHelper 共用同一个偏好文件，
 * 所以账号取 StoreHelper 的 loginname/password，battery_percent 两边都能读到。
 */
public final class AppStore {

    /**
     * Set once by init and never cleared.
     */
    private static SharedPreferences sp;

    private AppStore() {
    }

    public static void init(Context context) {
        if (sp == null) {
            // ContextHelper is initialised with the given context only when it has none yet, and
            // this happens before the preferences are fetched from StoreHelper.
            if (ContextHelper.get().context() == null) {
                ContextHelper.get().init(context);
            }
            sp = StoreHelper.get().getSharedPreferences();
        }
    }

    public static String getUserName() {
        return getString(StoreHelper.KEY_LOGIN_ACCOUNT, "");
    }

    public static String getPassword() {
        return getString(StoreHelper.KEY_LOGIN_PWD, "");
    }

    /**
     * 保存当前登录的密码，账号是登录时写入的登录名（Account.name() 是显示名，不能用来登录）；save 为 false 时清除两者。
     */
    public static boolean saveUser(boolean save) {
        // With save true, the current Account's password is stored and the account already in the
        // store is kept; with save false, both password and account become empty strings in the
        // same commit.
        SharedPreferences.Editor editor = sp.edit().putString(StoreHelper.KEY_LOGIN_PWD, save ? Account.account().pwd() : "");
        if (!save) {
            editor.putString(StoreHelper.KEY_LOGIN_ACCOUNT, "");
        }
        return editor.commit();
    }

    public static boolean isAutomaticRun() {
        // Defaults to false when never set, unlike the PTT button flag, which defaults to true.
        return isTrue(StoreHelper.KEY_ENABLE_LOGIN_AUDO_RUN, false);
    }

    public static boolean automaticRun(boolean open) {
        return setTrue(StoreHelper.KEY_ENABLE_LOGIN_AUDO_RUN, open);
    }

    public static boolean isAutomaticLogin() {
        return isTrue(StoreHelper.KEY_ENABLE_LOGIN_AUDO_LOGIN, false);
    }

    public static boolean automaticLogin(boolean open) {
        return setTrue(StoreHelper.KEY_ENABLE_LOGIN_AUDO_LOGIN, open);
    }

    public static boolean isShowPTTBtn() {
        return isTrue(StoreHelper.KEY_ENABLE_SPEAKBTN, true);
    }

    public static boolean showPTTBtn(boolean open) {
        return setTrue(StoreHelper.KEY_ENABLE_SPEAKBTN, open);
    }

    public static boolean isTrue(String key) {
        return isTrue(key, false);
    }

    public static boolean isTrue(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    /**
     * Stores the value as given despite the name, so setTrue(key, false) writes false.
     */
    public static boolean setTrue(String key, boolean value) {
        return sp.edit().putBoolean(key, value).commit();
    }

    public static int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public static boolean setInt(String key, int value) {
        return sp.edit().putInt(key, value).commit();
    }

    public static String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public static boolean setString(String key, String value) {
        return sp.edit().putString(key, value).commit();
    }
}
