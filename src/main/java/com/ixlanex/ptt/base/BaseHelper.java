/*
 * Static helpers for helper classes: logging through LogUtils under the single tag "Helper",
 * EventBus registration on the default bus that can safely be repeated, and string lookup through
 * ContextHelper.
 */
package com.ixlanex.ptt.base;

import android.support.annotation.StringRes;

import com.blankj.utilcode.util.LogUtils;
import com.ixlanex.ptt.helper.ContextHelper;

import org.greenrobot.eventbus.EventBus;

public class BaseHelper {

    private static final String TAG = "Helper";

    protected static void logd(Object... objects) {
        LogUtils.dTag(TAG, objects);
    }

    protected static void logw(Object... objects) {
        LogUtils.wTag(TAG, objects);
    }

    protected static void logi(Object... objects) {
        LogUtils.iTag(TAG, objects);
    }

    protected static void loge(Object... objects) {
        LogUtils.eTag(TAG, objects);
    }

    /**
     * Registration is checked first, so a second call does not make EventBus throw for a
     * subscriber that is already registered.
     */
    protected static void registerEvent(Object any) {
        if (!EventBus.getDefault().isRegistered(any)) {
            EventBus.getDefault().register(any);
        }
    }

    /**
     * Only registered objects are unregistered, so calling this for an object that was never
     * registered does nothing.
     */
    protected static void unregisterEvent(Object any) {
        if (EventBus.getDefault().isRegistered(any)) {
            EventBus.getDefault().unregister(any);
        }
    }

    protected static String getString(@StringRes int resId) {
        return ContextHelper.get().get(resId);
    }
}
