/*
 * start asks the media API for this user's held messages. The OkGo callback parses the body with
 * Gson and, when a data list is present, hands each message to the message manager on a
 * ThreadPoolUtil worker thread. mediaIpAndPort, currentUid and logTag are passed through unchanged
 * to every handleNewMsg call, and a failed request is only logged.
 */
package com.galdetia.pocapi.media.service;

import com.galdetia.pocapi.PocApi;
import com.galdetia.pocapi.api.listener.StringHttpListener;
import com.galdetia.pocapi.event.AudioMsgMissNotifBean;
import com.galdetia.pocapi.log.RLog;
import com.galdetia.pocapi.media.bean.MediaMsgBean;
import com.galdetia.pocapi.utils.ThreadPoolUtil;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;

/**
 * Fetches the media messages that the server kept for this user while it was offline
 * (query/unfetch, the same {"data":[...]} list as the missed-message push) and stores each as an
 * offline message.
 */
public class UnReadMsgService {
    private static final String TAG = "UnReadMsgService";

    public static void start(final String mediaIpAndPort, final long currentUid, final String logTag) {
        RLog.d(TAG, "请求离线消息", logTag);
        PocApi.getMediaApi().requestUnreadMsg(mediaIpAndPort, currentUid, new StringHttpListener() {
            @Override
            public void onSuccess(Response<String> response) {
                // An empty body makes Gson return null, which the next check treats like a missing
                // list.
                final AudioMsgMissNotifBean bean = new Gson().fromJson(response.body(), AudioMsgMissNotifBean.class);
                if (bean == null || bean.getData() == null) {
                    return;
                }
                // The list is handled off the callback thread, one message after another in list
                // order, so a long list does not hold up the callback.
                ThreadPoolUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        for (MediaMsgBean msg : bean.getData()) {
                            PocApi.getMessageManager().handleNewMsg(msg, mediaIpAndPort, currentUid, true, 0, logTag);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Response<String> response) {
                // Only logged; nothing here retries, so held messages wait until start is called
                // again.
                RLog.e(TAG, "请求离线消息失败", response.getException());
            }
        });
    }
}
