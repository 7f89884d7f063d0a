/*
 * Handles each queued intent on the IntentService worker thread as one heartbeat tick, ignoring
 * the intent's contents. If the account is online it calls the native pingTimer; otherwise it
 * sends a ping-timer notice with 0.
 */
package com.ixlanex.echat.core;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.ixlanex.echat.EchatJNI;
import com.ixlanex.echat.model.Account;
import com.ixlanex.echat.notice.EchatNoticeSender;
import com.ixlanex.echat.utils.EChatLog;

/**
 * 后台定时任务处理
 */
public class TaskIntentService extends IntentService {

    public TaskIntentService(String name) {
        super(name);
    }

    public TaskIntentService() {
        super(TaskIntentService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        EChatLog.i("SL","ping了一次");
        Log.e("SL","PING 了一次");
        //发送心跳
        if (Account.account().isOnline()) {
            EchatJNI.pingTimer();
        } else {
            EchatNoticeSender.notifyPingTimer(0);
        }

    }
}
