/*
 * Creates fragments from class names at run time using the application's class loader. init must
 * run first; getFragment then loads and instantiates the named class and logs the time taken.
 */
package com.ixlanex.ptt.utils;

import android.content.Context;
import android.support.v4.app.Fragment;

public class Loader {

    private static ClassLoader classLoader = null;

    public static void init(Context context) {
        if (context != null) {
            classLoader = context.getApplicationContext().getClassLoader();
        }
    }

    public static Fragment getFragment(String classname) {

        if (classLoader == null) {
            throw new RuntimeException("init frist!");
        }

        long st = System.currentTimeMillis();

        Fragment fragment = null;

        try {
            Class<?> tmp = classLoader.loadClass(classname);
            // Needs a public no-argument constructor. A class that is not a Fragment throws
            // ClassCastException, which is not caught here.
            fragment = (Fragment) tmp.newInstance();
        } catch (ClassNotFoundException e) {
            Log.e("SL", String.format("no %s model...", classname));
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } finally {
            Log.i("SL", String.format("加载%s模块用时：%d", classname, System.currentTimeMillis() - st));
        }

        // Null when the class is missing or cannot be instantiated.
        return fragment;
    }
}
