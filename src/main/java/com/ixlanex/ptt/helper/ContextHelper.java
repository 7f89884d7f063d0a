/*
 * Keeps one shared application context so helpers can read resources and the locale without
 * passing a Context around. init() must run before the other methods, since the context field
 * starts null.
 */
package com.ixlanex.ptt.helper;

import android.content.Context;
import android.support.annotation.StringRes;

import java.util.Locale;

public class ContextHelper {

    private final static ContextHelper instance = new ContextHelper();

    private Context context;

    private ContextHelper() {

    }

    public static ContextHelper get() {
        return instance;
    }

    public ContextHelper init(Context context) {
        // Storing the application context instead of the one passed in avoids holding an Activity.
        this.context = context.getApplicationContext();
        return this;
    }

    public Context context() {
        return context;
    }

    public String get(@StringRes int res) {
        return context.getString(res);
    }

    public String get(@StringRes int res, Object... parameters) {
        return context.getString(res, parameters);
    }

    public boolean isChinese() {
        Locale locale = context.getResources().getConfiguration().locale;
        // Matches only Locale.CHINA, meaning Chinese as used in mainland China, so other Chinese
        // locales return false.
        return locale.equals(Locale.CHINA);
    }
}
