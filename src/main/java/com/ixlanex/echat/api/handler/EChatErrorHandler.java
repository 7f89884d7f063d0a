/*
 * Stores the code and message of the latest error notice in static fields and passes them to one
 * registered listener through the UI helper. EChatLoginHandler reads these same fields when it
 * reports a login failure.
 */
package com.ixlanex.echat.api.handler;

import android.content.Intent;
import android.text.TextUtils;

import com.ixlanex.echat.api.listener.EChatErrorListener;
import com.ixlanex.echat.core.HandlerHelper;

/**
 * 错误信息监听类
 */
public final class EChatErrorHandler implements EChatHandler {

    private static final EChatErrorHandler instance = new EChatErrorHandler();

    private EChatErrorListener mErrorListener = null;
    /**
     * Static and shared across handlers; updated only while a listener is registered, and reset by
     * clean().
     */
    public static int lastCode = 0;
    public static String lastMsg = "";

    public static EChatErrorHandler get() {
        return instance;
    }

    public void clean() {
        lastCode = 0;
        lastMsg = "";
    }

    @Override
    public void handleEvent(String action, Intent intent) {
        // Without a listener the event is dropped whole, so lastCode and lastMsg keep their old
        // values.
        if (mErrorListener != null
                && !TextUtils.isEmpty(action)
                && intent != null) {
            HandlerHelper.UI(() -> {
                if (action.equals("com.ixlanex.echat.notice.ERROR")) {
                    lastMsg = intent.getStringExtra("MSG");
                    // Reads 0 when the ERROR extra is absent, and lastMsg becomes null when MSG is
                    // absent.
                    lastCode = intent.getIntExtra("ERROR", 0);
                    mErrorListener.onError(lastCode, lastMsg);
                }
            });

        }
    }

    /**
     * 注册监听器
     */
    public void setListener(EChatErrorListener listener) {
        mErrorListener = listener;
    }
}
