/*
 * Typed get and put wrappers over one SharedPreferences file named by FILE_NAME. The file is
 * opened lazily the first time get() is called, using the context held by ContextHelper. Each put
 * builds its own editor, commits synchronously and returns this, so writes can be chained. Reads
 * fall back to 0, false or VALUE_STRING_DEFAULT when the key is absent. The public String
 * constants are key names that callers pass to these methods.
 */
package com.ixlanex.ptt.helper;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public final class StoreHelper {
    public static final String KEY_UPGRADE_APPCODE = "";
    public static final String KEY_UPGRADE_APPKEY = "";
    public static final String KEY_UPGRADE_APPVERSION = "";
    public static final String KEY_UPGRADE_URL = "";


    public static final String KEY_ENABLE_LOGIN_SAVE_ACCOUNT = "saveaccount";
    public static final String KEY_ENABLE_LOGIN_SAVE_PWD = "";
    public static final String KEY_ENABLE_LOGIN_AUDO_LOGIN = "autologin";

    public static final String KEY_ENABLE_LOGIN_AUDO_RUN = "autorun";
    public static final String KEY_ENABLE_ACCOUNT_SHOWHIDE = "show.hide";
    public static final String KEY_ENABLE_SPEAKBTN = "speakbutton";
    public static final String UID = "uid";


    public static final String KEY_LOGIN_ACCOUNT = "loginname";
    public static final String KEY_LOGIN_PWD = "password";

    public static final String KEY_MEMEDIEA_ENABLE = "is_memediea_enable";



    /**
     * The instance exists from class load, but the preferences are opened only in get(). Callers
     * must go through get(), and ContextHelper must already hold a context by then.
     */
    private static final StoreHelper instance = new StoreHelper();


    private StoreHelper() {
    }

    /**
     * Double-checked locking on instance: the first null test skips the lock once the file is
     * open, and the second test stops two racing threads from each opening it. The outer read
     * relies on sharedPreferences being volatile.
     */
    public static StoreHelper get() {
        if (sharedPreferences == null) {
            synchronized (instance) {
                if (sharedPreferences == null) {
                    sharedPreferences = ContextHelper.get().context().getSharedPreferences(FILE_NAME, Context.MODE_MULTI_PROCESS);
                }
            }
        }
        return instance;
    }



    /**
     * The constructor is private, so the instance is reached only through get(), which has already
     * set this field.
     */
    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }


    /**
     * A missing key yields VALUE_STRING_DEFAULT.
     */
    public String getString(String key) {
        return getString(key, VALUE_STRING_DEFAULT);
    }


    public String getString(String key, String defValue) {
        return sharedPreferences.getString(key, defValue);
    }


    /**
     * commit() writes on the calling thread before returning, and its boolean result is not passed
     * on. Returning this allows chaining such as putString(a, x).putInt(b, 1).
     */
    public StoreHelper putString(String key, String value) {
        sharedPreferences.edit().putString(key, value).commit();
        return this;
    }


    /**
     * Boxed result with default 0, so a stored 0 and an absent key look the same to the caller.
     */
    public Integer getInt(String key) {
        return getInt(key, 0);
    }


    public Integer getInt(String key, int defValue) {
        return sharedPreferences.getInt(key, defValue);
    }


    public StoreHelper putInt(String key, int value) {
        sharedPreferences.edit().putInt(key, value).commit();
        return this;
    }


    public Long getLong(String key) {
        return getLong(key, 0);
    }


    public Long getLong(String key, long defValue) {
        return sharedPreferences.getLong(key, defValue);
    }


    public StoreHelper putLong(String key, long value) {
        sharedPreferences.edit().putLong(key, value).commit();
        return this;
    }


    public Float getFloat(String key) {
        // The int literal 0 widens to the float default 0.0f.
        return getFloat(key, 0);
    }


    public Float getFloat(String key, float defValue) {
        return sharedPreferences.getFloat(key, defValue);
    }


    public StoreHelper putFloat(String key, float value) {
        sharedPreferences.edit().putFloat(key, value).commit();
        return this;
    }


    public Boolean getBoolean(String key) {
        // An absent key reads as false, the same as a stored false.
        return getBoolean(key, false);
    }


    public Boolean getBoolean(String key, boolean defValue) {
        return sharedPreferences.getBoolean(key, defValue);
    }


    public StoreHelper putBoolean(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).commit();
        return this;
    }


    public StoreHelper putStringSet(String key, Set<String> value) {
        sharedPreferences.edit().putStringSet(key, value).commit();
        return this;
    }


    /**
     * All keys are removed through one editor and a single commit, so they disappear together.
     * With no keys, the commit carries no changes.
     */
    public StoreHelper remove(String... keys) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.commit();
        return this;
    }



    /**
     * volatile makes the assignment in get() visible to threads that read the field without taking
     * the lock.
     */
    private static volatile SharedPreferences sharedPreferences;
    private static volatile SharedPreferences sharedPreferencesUser;


    /**
     * Name of the preferences file opened in get(); changing it points every read and write at a
     * different file.
     */
    private static final String FILE_NAME = "etdroid";

    public static final String  IS_SELECT_PALY = "isSelectPaly" ;
    public static final String  KEY_POWER_TYPE = "power_type" ;
    public static final String  KEY_SOS_SWITCH = "sos_witch" ;
    public static final String  KEY_SOS_BEEP = "sos_beep" ;
    public static final String  KEY_RECEIVE_CACHE = "receive_cache" ;

    /**
     * Fallback that getString(key) returns for absent keys.
     */
    private static final String VALUE_STRING_DEFAULT = "";

    public static final String IP_PORT_POCSTAR = "service-one.example";

    public static final String IP_PORT_POCSTAR_BROKEO = "service-two.example";
    public static final String IP_PORT_SJ = "service-three.example";

    public static final String IP_PORT_POCSTARLITE = "service-four.example";
    public static final String IP_PORT_POCSTAR_HEXACOMM = "service-five.example";

    public static final String TEST_IP_PORT = "203.0.113.10:7878/AppWeb";

    public static final String IS_TEST = "is_test";

    public static final String KEY_SERVER_AUDIO_DNS = "SERVER_DNS";
    public static final String KEY_SERVER_AUDIO_CONTEXT = "SERVER_CONTEXT";

    public static final String LANGUAGE = "language";

}
