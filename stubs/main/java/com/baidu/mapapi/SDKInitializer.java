// Stand-in for the Baidu map SDK's com.baidu.mapapi.SDKInitializer (not served by any registry reachable here).
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
