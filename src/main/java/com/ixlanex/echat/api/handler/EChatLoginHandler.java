/*
 * Turns the online-status notice into success or failure callbacks on one registered
 * EChatCallBack. The status arrives as a long extra and is cast to int. State 3 posts onSuccess,
 * state 1 posts an error runnable with the extra argument 100, and states 0, 2 or any other value
 * do nothing. The failure path reports the code and message last stored by EChatErrorHandler.
 */
package com.ixlanex.echat.api.handler;

import android.content.Intent;
import android.text.TextUtils;

import com.ixlanex.echat.api.listener.EChatCallBack;
import com.ixlanex.echat.core.HandlerHelper;

import java.lang.ref.WeakReference;

/**
 * 登陆模块监听类
 */
public final class EChatLoginHandler implements EChatHandler {

    private static final EChatLoginHandler instance = new EChatLoginHandler();

    private EChatCallBack onlineStatusCallBack = null;

    public static EChatLoginHandler get() {
        return instance;
    }

    public void register(EChatCallBack callBack) {
        onlineStatusCallBack = callBack;
    }

    @Override
    public void handleEvent(String action, Intent intent) {
        if (onlineStatusCallBack != null
                && !TextUtils.isEmpty(action)
                && intent != null) {
            if ("com.ixlanex.echat.notice.ONLINE_STATUS".equals(action)) {
                // getExtras() must be non-null here; a missing ONLINE_STATUS key reads as 0, which
                // is ignored.
                int state = (int) intent.getExtras().getLong("ONLINE_STATUS");
                switch (state) {
                    case 0:
                        break;
                    case 1:  //login failure
                        HandlerHelper.UI(new MyErrorRunnable(onlineStatusCallBack), 100);
                        break;
                    case 2:
                        break;
                    case 3:  //login online
                        // The method reference binds the callback registered now, so a later
                        // register call does not affect this queued success callback.
                        HandlerHelper.UI(onlineStatusCallBack::onSuccess);
                        break;
                }
            }

        }
    }

    private class MyErrorRunnable implements Runnable {
        /**
         * Held weakly, so if the callback has been garbage collected before run, nothing is
         * reported.
         */
        private WeakReference<EChatCallBack> callBack;

        public MyErrorRunnable(EChatCallBack callBack) {
            this.callBack = new WeakReference<>(callBack);
        }

        @Override
        public void run() {
            if (callBack != null && callBack.get() != null) {
                // Reads the static error fields when the task runs, not when it was posted, so it
                // reports whatever EChatErrorHandler holds at that time.
                callBack.get().onError(EChatErrorHandler.lastCode, EChatErrorHandler.lastMsg);
            }
        }
    }
}
