/*
 * Starts and stops a service through an implicit intent whose action is pinned to this app's
 * package. start passes the interval in seconds as the time extra, stop ends the service, and both
 * always return true.
 */
package com.ixlanex.ptt.offer;

import android.content.Context;
import android.content.Intent;

public class LocateUpload {
    private static boolean ENABLE = true;

    public static final void init(Context context){
        if(ENABLE) {

        }
    }

    public static final boolean start(Context context,int second){
        context.startService(new Intent("com.ixlanex.ptt.locate")
                .setPackage("com.ixlanex.ptt")
                .putExtra("time",second));
        return true;
    }

    public static final boolean stop(Context context){
        context.stopService(new Intent("com.ixlanex.ptt.locate")
                .setPackage("com.ixlanex.ptt")
        );
        return true;
    }
}
