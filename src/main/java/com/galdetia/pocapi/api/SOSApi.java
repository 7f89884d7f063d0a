/*
 * Sends one SOS request to an SOS server given as ip:port and reports the outcome to an optional
 * listener. The call is an asynchronous OkGo POST, and both outcomes are logged before the
 * listener is called.
 */
package com.galdetia.pocapi.api;

import com.galdetia.pocapi.api.listener.StringHttpListener;
import com.galdetia.pocapi.log.RLog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

public class SOSApi {
    private static final String TAG = SOSApi.class.getSimpleName();

    /**
     * 发送sos
     *
     * @param suid 发起人
     * @param tuid 当前群组
     * @param uids 接收人,逗号分隔
     * @param ip   sos服务 ip:port
     */
    public void SendSOS(long suid, long tuid, String uids, String ip, final StringHttpListener httpListener) {
        // The URL comes from HttpUrl.getSendSOSUrl(ip); tag(this) marks the request with this
        // SOSApi instance, so OkGo can cancel it by that tag.
        OkGo.<String>post(HttpUrl.getSendSOSUrl(ip)).tag(this)
                .params("sponsorId", suid)
                .params("cgId", tuid)
                .params("ats", uids)
                .execute(new StringCallback() {
                    // OkGo runs these callbacks when the request finishes; a null listener means
                    // the result is only logged.
                    @Override
                    public void onSuccess(Response<String> response) {
                        RLog.d(TAG, "SendSOS:onSuccess", response.body());
                        if (httpListener != null) {
                            httpListener.onSuccess(response);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The base class error handling runs first, then the exception is logged
                        // and passed on to the listener.
                        super.onError(response);
                        RLog.d(TAG, "SendSOS:onError", response.getException());
                        if (httpListener != null) {
                            httpListener.onFailure(response);
                        }
                    }
                });
    }
}
