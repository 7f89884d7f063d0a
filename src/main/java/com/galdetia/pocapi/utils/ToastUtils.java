/*
 * Shows a short toast from a string resource, from any thread, by posting the Toast call to the
 * main thread through HandlerUtils.
 */
package com.galdetia.pocapi.utils;

import android.widget.Toast;

import com.galdetia.pocapi.log.ContextHelper;

public class ToastUtils {

    public static void showShort(final int resId) {
        HandlerUtils.UI(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ContextHelper.get().context(), resId, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
