/*
 * Reads a public static String field by name from the app's BuildConfig class through reflection.
 * If the class or field is missing, the caught exception falls through to returning defaultValue;
 * for example, asking for an absent field returns the given default.
 */
package com.ixlanex.echat.api.util;

import java.lang.reflect.Field;

public class Utils {

    public static String getStringValues(String name, String defaultValue) {
        try {
            String sAppClassPath = "com.ixlanex.echat.BuildConfig";
            String sfield = null;
            Class<?> clsApp = Class.forName(sAppClassPath);
            Field f = clsApp.getField(name);
            if (f != null) {
                f.setAccessible(true);
                sfield = (String) f.get(clsApp);
                return sfield;
            }
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException | ClassNotFoundException e) {
        }
        return defaultValue;
    }


}
