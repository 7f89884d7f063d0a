/*
 * Wraps the chat-session HTTP endpoints with OkGo. Each method builds its URL through HttpUrl from
 * the caller's tag, attaches form or query parameters, sends the request asynchronously and
 * forwards the outcome to a StringHttpListener, which may be null. Most calls are tagged with this
 * SessionApi instance, so OkGo can cancel them as a group. Message sending works differently:
 * sendNormalMsg hands a POST request to the OkUpload task queue and relays upload progress to a
 * MessageUpLoadListener instead.
 */
package com.galdetia.pocapi.api;

import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okserver.OkUpload;
import com.lzy.okserver.upload.UploadListener;
import com.galdetia.pocapi.PocApi;
import com.galdetia.pocapi.api.listener.MessageUpLoadListener;
import com.galdetia.pocapi.api.listener.StringHttpListener;
import com.galdetia.pocapi.log.RLog;

import java.io.File;

public class SessionApi {
    private static final String TAG = "SessionApi";


    public void addSession(String tag,long creatorId,String memberIds,final StringHttpListener stringHttpListener){
        // Creates a session by POSTing the creator id and the memberIds string as form parameters;
        // memberIds is sent exactly as given, with no parsing or validation here.
        OkGo.<String>post(HttpUrl.getAddSessionUrl(tag))
                .tag(this)
                .params("creatorId",creatorId)
                .params("memberIds",memberIds)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The listener's onSuccess is invoked only when the response reports
                        // isSuccessful; each of the other request methods applies the same check.
                        if(response.isSuccessful()){
                            if(stringHttpListener!=null){
                                stringHttpListener.onSuccess(response);
                            }
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        // StringCallback's default error handling runs first, and then the failure
                        // response is forwarded to the listener if one was supplied.
                        super.onError(response);
                        if(stringHttpListener!=null){
                            stringHttpListener.onFailure(response);
                        }
                    }
                });
    }

    public void addSessionMember(String tag,long creatorId,int sessionId,String memberIds,final StringHttpListener stringHttpListener){
        // The creatorId argument is sent under the key "userId" here, while addSession sends it as
        // "creatorId".
        OkGo.<String>post(HttpUrl.getAddSessionMemberUrl(tag))
                .tag(this)
                .params("userId",creatorId)
                .params("sessionId",sessionId)
                .params("memberIds",memberIds)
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

    public void sessionList(String tag,long userId,final StringHttpListener stringHttpListener){
        // The user id goes into the URL built by HttpUrl, so this GET request carries no extra
        // parameters.
        OkGo.<String>get(HttpUrl.getSessionListUrl(tag,userId))
                .tag(this)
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


    public void sessionMsgList(String tag,long userId,int sessionId,int page,int pageSize,final StringHttpListener stringHttpListener){
        // The session manager supplies the last-seen timestamp for this session before the request
        // is built, and it is sent as "lastTime" alongside the paging values.
        long lastTime= PocApi.getSessionManager().getLastTime(sessionId);
        OkGo.<String>get(HttpUrl.getSessionMsgListUrl(tag))
                .tag(this)
                .params("userId",userId)
                .params("sessionId",sessionId)
                .params("page",page)
                .params("pageSize",pageSize)
                .params("lastTime",lastTime)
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

    public void deleteSession(String tag,long userId,long sessionId,final StringHttpListener stringHttpListener){
        // Sends a DELETE request with userId and sessionId attached through OkGo's params, and no
        // separate body is built.
        OkGo.<String>delete(HttpUrl.getDeleteSessionUrl(tag))
                .tag(this)
                .params("userId",userId)
                .params("sessionId",sessionId)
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


    public void deleteSessionMember(String tag,long userId,long sessionId,String memberIds,final StringHttpListener stringHttpListener){
        // Removes the members listed in memberIds from the session, using the same DELETE style as
        // deleteSession.
        OkGo.<String>delete(HttpUrl.getDeleteSessionMemberUrl(tag))
                .tag(this)
                .params("userId",userId)
                .params("sessionId",sessionId)
                .params("memberIds",memberIds)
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

    public void updateSession(String tag,long userId,int sessionId,String name,final StringHttpListener stringHttpListener){
        // Renames a session by POSTing the new name together with the user and session ids.
        OkGo.<String>post(HttpUrl.getUpdateSessionUrl(tag))
                .tag(this)
                .params("userId",userId)
                .params("sessionId",sessionId)
                .params("name",name)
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
     * Sends a chat message through OkUpload, which differs from the other methods here. httpTag
     * selects the URL, while tag names both the request and the upload task. The type parameter T
     * only types the listener and is not used to convert the result. When isText is false, inPath
     * must point to the file to upload.
     */
    public <T> void sendNormalMsg(boolean isText,String httpTag,String tag,long userId, String userName, int sessionId, int msgType, String msg, String inPath, final MessageUpLoadListener<T> msgUploadListener) {
        String url;
        PostRequest<String> request;
            // The text URL and the shared parameters are built first, so that both branches start
            // from the same userId, userName, sessionId, msgType and msg values.
            url=HttpUrl.getSendSessionMsgTxtUrl(httpTag);
            HttpParams params=new HttpParams();
            params.put("userId",userId);
            params.put("userName",userName);
            params.put("sessionId",sessionId);
            params.put("msgType",msgType);
            params.put("msg",msg);

        // Text messages use a plain StringConvert, so the result is the response body as a string.
        if(isText){
            request= OkGo.<String>post(url).tag(tag)
                    .params(params).converter(new StringConvert());
        }else{
            // For file messages the text URL is replaced by the file URL, and the file at inPath
            // is added to the same params as a multipart part.
            url=HttpUrl.getSendSessionMsgFileUrl(httpTag);
            params.put("file",new File(inPath));
            request= OkGo.<String>post(url).tag(tag)
                    .params(params).converter(new AbsCallback<String>() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            Log.d(TAG,"成功:"+response.getRawResponse().toString());
                        }

                        @Override
                        public String convertResponse(okhttp3.Response response) throws Throwable {
                            Log.d(TAG,"convertResponse:"+response.toString());
                            return response.body().string();
                        }
                    });

        }
        // Logs the final URL and parameter set after the branch has chosen them, which covers both
        // the text and the file case.
        HttpParams mParams = request.getParams();
        RLog.d(TAG,"send_url:"+request.getUrl(),"params:" + mParams.toString());

        // Creates an OkUpload task keyed by tag, gives it priority 100, saves it through OkUpload
        // and registers a listener under the same tag before start() begins the upload. Reusing a
        // tag refers to the same task key in OkUpload.
        OkUpload.request(tag,request).priority(100).save().register(new UploadListener<String>(tag) {
            @Override
            public void onStart(Progress progress) {
                // Each upload event is relayed to msgUploadListener only if it is non-null, with
                // the same Progress object passed through.
                if(msgUploadListener!=null){
                    msgUploadListener.onStart(progress);
                }
            }

            @Override
            public void onProgress(Progress progress) {
                if(msgUploadListener!=null){
                    msgUploadListener.onProgress(progress);
                }
            }

            @Override
            public void onError(Progress progress) {
                if(msgUploadListener!=null){
                    msgUploadListener.onError(progress);
                }
            }

            @Override
            public void onFinish(String result, Progress progress) {
                // the upload result is always a String, passed through the raw listener type
                MessageUpLoadListener listener = msgUploadListener;
                if(listener!=null){
                    listener.onFinish(result,progress);
                }
            }

            @Override
            public void onRemove(Progress progress) {
                if(msgUploadListener!=null){
                    msgUploadListener.onRemove(progress);
                }
            }
        }).start();
    }

}
