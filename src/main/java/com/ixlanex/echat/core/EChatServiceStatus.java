/*
 * Publishes service status changes as an Android broadcast and through UIThreadEventHandler, and
 * records the latest value in SERVICE_STATUS. STATUS holds the integer codes.
 */
package com.ixlanex.echat.core;

import android.content.Context;
import android.content.Intent;

import com.ixlanex.echat.notice.UIThreadEventHandler;
import com.ixlanex.echat.utils.MyLog;

public class EChatServiceStatus {

    private static final String TAG = "EChatServiceStatus";

    public static int SERVICE_STATUS = STATUS.UNKNOWN;

    public static final String ECHATSERVICE_STATUS_ACTION = "COM.IXLANEX.ECHAT.SERVICE.ACTION";

    public static final String ECHATSERVICE_STATUS_KEY = "COM.IXLANEX.ECHAT.SERVICE.STATUS.KEY";

    public class STATUS {
        public static final int UNKNOWN = 0;
        public static final int LOADING = 1;
        public static final int STARTED = 2;
        public static final int CONNECTED = 3;
        public static final int STOPPED = 4;
    }

    public static void senderNtice(Context context, int value) {
        Intent intent = new Intent(ECHATSERVICE_STATUS_ACTION).putExtra(ECHATSERVICE_STATUS_KEY, value);
        context.sendBroadcast(intent);
        UIThreadEventHandler.get().handleEvent(intent);
        // Once the stored status is CONNECTED, only STOPPED replaces it, though every value is
        // still sent. For example, CONNECTED followed by STARTED leaves SERVICE_STATUS at 3 while
        // receivers get 2.
        if (SERVICE_STATUS != STATUS.CONNECTED || value == STATUS.STOPPED) {
            SERVICE_STATUS = value;
            MyLog.d(TAG, "状态：" + SERVICE_STATUS);
        }
    }
}
