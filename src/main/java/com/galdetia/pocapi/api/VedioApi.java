/*
 * Sends call-signalling and call-record requests over HTTP through OkGo. Every method builds an
 * HttpParams set, sends a POST or GET request to a URL taken from HttpUrl using the caller's tag,
 * and tags the request with this instance. When a StringHttpListener is given, it receives
 * successful responses through onSuccess and errors through onFailure. Numeric arguments are
 * turned into strings before they are put into the parameters.
 */
package com.galdetia.pocapi.api;

import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.galdetia.pocapi.api.listener.StringHttpListener;

public class VedioApi {

    /***
     * Vedio send
     * @param tag
     * @param fromUid
     * @param toUids
     * @param type
     * @param recordId
     * @param stringHttpListener
     */
    public void rtcSend(String tag,String fromUid,String toUids,String type,String recordId,
                        final StringHttpListener stringHttpListener
    ){
        // fromUid and type are always sent, while the other two fields are added only when they
        // carry a value.
        HttpParams params=new HttpParams();
        params.put("fromUid",fromUid);
        // TextUtils.isEmpty is true for both null and "", so toUids is left out of the request in
        // either case; recordId is handled the same way below.
        if(!TextUtils.isEmpty(toUids)){
            params.put("toUids",toUids);
        }
        if(!TextUtils.isEmpty(recordId)){
            params.put("recordId",recordId);
        }
        params.put("type",type);
        // The parameters go out as a POST form, and only responses that report isSuccessful reach
        // the listener's onSuccess.
        OkGo.<String>post(HttpUrl.getRTCSend(tag)).tag(this).params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if(response.isSuccessful()){
                            if(stringHttpListener!=null){
                                stringHttpListener.onSuccess(response);
                            }
                        }


                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if(stringHttpListener!=null){
                            stringHttpListener.onFailure(response);
                        }
                    }

                });
    }

    /**
     * 获取未领取聊天记录
     * @param tag
     * @param pageNum
     * @param pageSize
     * @param uid
     * @param stringHttpListener
     */
    public void recordMissPd(String tag,int pageNum,int pageSize,String uid,
                             final StringHttpListener stringHttpListener
    ){
        HttpParams params=new HttpParams();
        // Paging values are sent as strings; for example, pageNum 2 and pageSize 20 become "2" and
        // "20".
        params.put("pageNum",""+pageNum);
        params.put("pageSize",""+pageSize);
        params.put("uid",uid);
        // On a GET request OkGo adds these params to the query string of the missed-record URL.
        OkGo.<String>get(HttpUrl.getRtcRecordMissedPd(tag)).tag(this).params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if(response.isSuccessful()){
                            if(stringHttpListener!=null){
                                stringHttpListener.onSuccess(response);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if(stringHttpListener!=null){
                            stringHttpListener.onFailure(response);
                        }
                    }

                });
    }


    /***
     * 领取记录
     * @param tag
     * @param uid
     * @param time
     * @param ukey
     * @param stringHttpListener
     */
    public void recordToken(String tag,long uid, long time, String ukey,
                            final StringHttpListener stringHttpListener
    ){
        HttpParams params=new HttpParams();
        // The long uid and time values are converted to decimal strings, for example 1700 becomes
        // "1700", and ukey is sent unchanged.
        params.put("uid",""+uid);
        params.put("time",""+time);
        params.put("ukey",ukey);
        // Posts the uid, time and ukey form to the token URL, with the same success and error
        // forwarding as the other methods.
        OkGo.<String>post(HttpUrl.getRTCToken(tag)).tag(this).params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if(response.isSuccessful()){
                            if(stringHttpListener!=null){
                                stringHttpListener.onSuccess(response);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if(stringHttpListener!=null){
                            stringHttpListener.onFailure(response);
                        }
                    }

                });
    }

    /**
     * 创建会议的未领会议记录
     * @param tag
     * @param pageNum
     * @param pageSize
     * @param uid
     * @param stringHttpListener
     */
    public void recordMissMeet(String tag,int pageNum,int pageSize,String uid,
                               final StringHttpListener stringHttpListener
    ){
        HttpParams params=new HttpParams();
        params.put("pageNum",""+pageNum);
        params.put("pageSize",""+pageSize);
        params.put("uid",uid);
        // This call mirrors recordMissPd, with the same paging and uid parameters, but sends them
        // to the missed-meeting record URL.
        OkGo.<String>get(HttpUrl.getRtcRecordMissedMetting(tag)).tag(this).params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if(response.isSuccessful()){
                            if(stringHttpListener!=null){
                                stringHttpListener.onSuccess(response);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if(stringHttpListener!=null){
                            stringHttpListener.onFailure(response);
                        }
                    }

                });
    }



}
