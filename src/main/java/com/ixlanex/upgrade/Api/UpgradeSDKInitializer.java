/*
 * Keeps one static Context set by initialize and returned by getContext; RequestManager reads it
 * while constructing, so initialize must run first.
 */
package com.ixlanex.upgrade.Api;

import android.content.Context;

/**
 * 初始化SDK
 */

public class UpgradeSDKInitializer {
    private static Context mContext;

    public static void initialize(Context context) {
        mContext = context;
    }


    private UpgradeSDKInitializer() {
    }

    public static Context getContext() {
        return mContext;
    }


}
