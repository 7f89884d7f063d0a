/*
 * Stores and reads settings in the private pocapi_sp preferences file, opened on each call with
 * ContextHelper's context. put chooses the editor method by the runtime type of the value and
 * saves with apply. get chooses the getter by the type of the default, so the default must have
 * the type the key was stored with; a mismatch makes SharedPreferences throw ClassCastException.
 */
package com.galdetia.pocapi.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.galdetia.pocapi.log.ContextHelper;

/**
 * SDK settings in one SharedPreferences file; get() answers with the type of its default value.
 */
public class SPUtils {

    private static final String FILE_NAME = "pocapi_sp";

    private static SharedPreferences sp() {
        return ContextHelper.get().context().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object object) {
        SharedPreferences.Editor editor = sp().edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other type, such as a Double, is stored as String.valueOf text, so 2.5 becomes
            // "2.5" and must be read back with a String default; a null value lands here too and
            // is stored as "null".
            editor.putString(key, String.valueOf(object));
        }
        // apply returns at once and writes to disk in the background; a get right after still sees
        // the new value.
        editor.apply();
    }

    public static Object get(String key, Object defaultObject) {
        SharedPreferences sp = sp();
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // A null or unlisted default reads the key as a String, with null when it is absent.
        return sp.getString(key, null);
    }
}
