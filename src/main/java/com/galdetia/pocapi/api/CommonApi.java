/*
 * Asks a dispatch host for the service address list of one user name. It sends a GET to
 * HttpUrl.getIpdispatchUrl(ipDispatch) with the user as the "name" parameter, and passes the
 * outcome to a StringHttpListener. The result arrives only through that listener, never as a
 * return value.
 */
package com.galdetia.pocapi.api;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.galdetia.pocapi.api.listener.StringHttpListener;
import com.galdetia.pocapi.log.RLog;

public class CommonApi {
    private static final String TAG = CommonApi.class.getSimpleName();
    /**
     * 获取服务地址列表
     *
     * @param user 用户名
     */
    public void getIpDispatch(final String user, String ipDispatch, final StringHttpListener httpListener) {

        HttpParams params = new HttpParams();
        params.put("name", user);
        // The request is tagged with this CommonApi instance, so OkGo can cancel it by cancelling
        // that tag.
        OkGo.<String>get(HttpUrl.getIpdispatchUrl(ipDispatch)).tag(this)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Only a successful response is logged and forwarded, and any other
                        // response that lands here reaches neither listener method.
                        if (response.isSuccessful()){
                            RLog.d(TAG,"getIpDispatch:onSuccess",response.body());
                            if (httpListener!=null){
                                httpListener.onSuccess(response);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The library's default error handling runs first, then the exception is
                        // logged and passed to onFailure if a listener was given.
                        super.onError(response);
                        RLog.d(TAG,"getIpDispatch:onError",response.getException());
                        if (httpListener!=null){
                            httpListener.onFailure(response);
                        }
                    }
                });
    }
}
