/*
 * Base broadcast receiver that registers itself on the application context with the subclass
 * filter the first time start is called, and unregisters in stop. The stored context also serves
 * as the registered flag, so repeated start or stop calls have no effect.
 */
package com.ixlanex.ptt.base;

import android.content.Context;
import android.content.IntentFilter;

import com.blankj.utilcode.util.ToastUtils;

public abstract class BaseLazyReceiver extends BasePocReceiver {
    protected Context context;

    public BaseLazyReceiver start(Context context) {
        if (this.context == null) {
            // Registration uses the application context so the receiver keeps no reference to the
            // caller's activity.
            this.context = context.getApplicationContext();
            this.context.registerReceiver(this, intentFilter());
            ToastUtils.showShort("注册成功了");
        }
        return this;
    }

    //结束Receiver
    public BaseLazyReceiver stop() {
        if (context != null) {
            context.unregisterReceiver(this);
            context = null;
        }
        return this;
    }

    protected abstract IntentFilter intentFilter();
}
