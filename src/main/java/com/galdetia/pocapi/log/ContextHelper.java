/*
 * A single instance holds the application context for code that has no context of its own.
 * context() returns null until init has run.
 */
package com.galdetia.pocapi.log;

import android.content.Context;

/**
 * Holds the application context for the SDK; PocApi.init sets it.
 */
public class ContextHelper {

    /**
     * Created when the class loads, so get() never returns null.
     */
    private final static ContextHelper instance = new ContextHelper();

    private Context context;

    private ContextHelper() {

    }

    public static ContextHelper get() {
        return instance;
    }

    public ContextHelper init(Context context) {
        // Keeps only the application context, so no activity is held here, whatever context the
        // caller passes.
        this.context = context.getApplicationContext();
        return this;
    }

    public Context context() {
        return context;
    }
}
