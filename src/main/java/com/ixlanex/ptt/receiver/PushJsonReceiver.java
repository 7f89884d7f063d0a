/*
 * Forwards multimedia message pushes to the messaging layer. When a broadcast carries this class's
 * action constant, its "json" extra is logged, then passed to handleMediaPush along with the media
 * server address from EChat and the signed-in user's uid.
 */
package com.ixlanex.ptt.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.galdetia.pocapi.PocApi;
import com.ixlanex.echat.EChat;
import com.ixlanex.echat.model.User;
import com.ixlanex.ptt.helper.PocHelper;

public class PushJsonReceiver extends BroadcastReceiver {
    public static final String action = "com.ixlanex.poc.multimediamessage";
    private final static String TAG = PushJsonReceiver.class.getName();
    private long currentUid;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (!TextUtils.isEmpty(action) && action.equals(PushJsonReceiver.action)) {
            //推送
            String jsonStrin = intent.getStringExtra("json");
            LogUtils.i(TAG, "json= " + jsonStrin);

            User currentUser = PocHelper.get().accountManager().getCurrentUser();
            // With no current user there is no uid to pass to handleMediaPush, so the push is
            // dropped after being logged.
            if (currentUser == null) return;
            final String mms = EChat.getInstance().getMMSIpPort();
            PocApi.getMessageManager().handleMediaPush(jsonStrin, mms, currentUser.uid);
        }
    }
}
