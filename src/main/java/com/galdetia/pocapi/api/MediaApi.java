/*
 * Wraps the HTTP calls to a media server. Receipt and unread-message requests are simple GETs
 * tagged with this instance, and their results are forwarded to a StringHttpListener. The two send
 * methods build form parameters, pick a string converter for text or for file sends, and hand the
 * PostRequest to the OkUpload queue under the caller's tag; upload lifecycle events then go to a
 * MessageUpLoadListener. The two download methods save the response body as path plus fileName
 * plus fileStype and report to a FileHttpListener. Every listener is optional: with null, the
 * request still runs and its result is dropped.
 */
package com.galdetia.pocapi.api;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okserver.OkUpload;
import com.lzy.okserver.upload.UploadListener;
import com.galdetia.pocapi.api.listener.FileHttpListener;
import com.galdetia.pocapi.api.listener.MessageUpLoadListener;
import com.galdetia.pocapi.api.listener.StringHttpListener;
import com.galdetia.pocapi.log.RLog;

import java.io.File;

public class MediaApi {
    private static final String TAG = MediaApi.class.getSimpleName();

    /**
     * Sends one GET with the user id and forwards only successful responses, and unlike
     * getIpDispatch it logs nothing.
     */
    public void sendReceiptMsg(final long user, String mediaServerUrl, final StringHttpListener httpListener) {

        // Tagging with this instance lets OkGo cancel all pending receipt and unread requests of
        // this MediaApi together.
        OkGo.<String>get(HttpUrl.getMediaReceiptUrl(mediaServerUrl)).tag(this)
                .params("user", user)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.isSuccessful()) {
                            if (httpListener != null) {
                                httpListener.onSuccess(response);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The default handling runs first, then the failure goes to the listener
                        // if one was given.
                        super.onError(response);
                        if (httpListener!=null){
                            httpListener.onFailure(response);
                        }
                    }
                });

    }

    /**
     * 发送普通消息
     */
    public <T> void sendNormalMsg(boolean isTxt, String mediaServerUrl, String tag, long src_user, String src_name, long to, String to_name, String string_and_ms, int type, String descriptor, String file, final MessageUpLoadListener<T> msgUploadListener) {
        // Assigned in both branches below, so it is always set before it is logged and queued.
        PostRequest<String> postRequest;
        String url = HttpUrl.getSendNormalMsgUrl(mediaServerUrl);
        HttpParams params = new HttpParams();
        params.put("from", src_user);
        params.put("from_name", src_name);
        params.put("to", to);
        params.put("to_name", to_name);
        // The source fields repeat the recipient id and name, and source_flag is always sent as 1.
        params.put("source", to);
        params.put("source_flag", 1);
        params.put("source_name", to_name);
        params.put("msg", string_and_ms);
        params.put("msg_type", type);
        params.put("msg_descriptor", descriptor);
        // For text, the file field is still sent, with an empty string, and the response body is
        // read with StringConvert.
        if (isTxt) {
            params.put("file", "");

            postRequest = OkGo.<String>post(url)//
                    .tag(tag)//
                    .params(params)
                    .converter(new StringConvert());
        } else {
            // The path must be non-null, because new File(null) throws NullPointerException, and
            // whether the file exists is not checked here.
            params.put("file", new File(file));

            postRequest = OkGo.<String>post(url)//
                    .tag(tag)//
                    .params(params)
                    .converter(new AbsCallback<String>() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            RLog.d(TAG, "成功:" + response.getRawResponse().toString());
                        }

                        @Override
                        public String convertResponse(okhttp3.Response response) throws Throwable {
                            String s = response.body().string();
                            return s;
                        }
                    });
        }

        // Logged after the request is built, so the log shows exactly the parameters that will be
        // posted.
        HttpParams params1 = postRequest.getParams();
        RLog.d(TAG, "send_url:" + postRequest.getUrl(), "params:" + params1.toString());
        // OkUpload keys tasks by this tag, so each message needs its own tag to become a separate
        // upload task.
        OkUpload.request(tag, postRequest)//
                .priority(100) // 设置上传优先级，//小于0数值越大越优先，大于0数值越小越优先，请注意如果先添加的优先级低，后面添加优先级高，则高优先级也老老实实排在后面
                .save()//     保存上传状态，使用这个属性接口okgo会将上传过的文件保存在数据库中，再次添加上传时如果文件已经上传过了，就不会重复上传文件
                .register(new UploadListener<String>(tag) {
                    @Override
                    public void onStart(Progress progress) {
                        if (msgUploadListener != null) {
                            msgUploadListener.onStart(progress);
                        }

                    }

                    @Override
                    public void onProgress(Progress progress) {
                        if (msgUploadListener != null) {
                            msgUploadListener.onProgress(progress);
                        }
                    }

                    @Override
                    public void onError(Progress progress) {
                        if (msgUploadListener != null) {
                            msgUploadListener.onError(progress);
                        }

                    }

                    @Override
                    public void onFinish(String s, Progress progress) {
                        if (msgUploadListener != null) {
                            msgUploadListener.onFinish(s, progress);
                        }
                    }

                    @Override
                    public void onRemove(Progress progress) {
                        if (msgUploadListener != null) {
                            msgUploadListener.onRemove(progress);
                        }

                    }
                })//
                .start();
    }

    /**
     * 发送报告消息
     */
    public <T> void  sendDispatchMsg(boolean isTxt, String mediaServerUrl, String tag, long src_user, String src_name, String string_and_ms, int type, String descriptor, String file, final MessageUpLoadListener<T> msgUploadListener) {
        // Same flow as sendNormalMsg, but the posted form carries only msg, msg_type,
        // msg_descriptor, from and from_name, with no recipient or source fields.
        PostRequest<String> postRequest;
        String url = HttpUrl.getSendDispatchMsgUrl(mediaServerUrl);

        HttpParams params = new HttpParams();
        params.put("msg", string_and_ms);
        params.put("msg_type", type);
        params.put("msg_descriptor", descriptor);
        params.put("from", src_user);
        params.put("from_name", src_name);

        if (isTxt) {
            params.put("file", "");
            postRequest = OkGo.<String>post(url)//
                    .tag(tag)//
                    .params(params)
                    .converter(new StringConvert());
        } else {
            // As in sendNormalMsg, file must be a non-null path here.
            params.put("file", new File(file));
            postRequest = OkGo.<String>post(url)//
                    .tag(tag)//
                    .params(params)
                    .converter(new AbsCallback<String>() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            RLog.d(TAG, "成功:" + response.getRawResponse().toString());
                        }
                        @Override
                        public String convertResponse(okhttp3.Response response) throws Throwable {
                            String s = response.body().string();
                            return s;
                        }
                    });
        }

        HttpParams params1 = postRequest.getParams();
        RLog.d(TAG, "send_url:" + postRequest.getUrl(), "params:" + params1.toString());
        // Queued in the same way as sendNormalMsg, so the tag must also be distinct per message
        // here.
        OkUpload.request(tag, postRequest)//
                .priority(100) // 设置上传优先级，//小于0数值越大越优先，大于0数值越小越优先，请注意如果先添加的优先级低，后面添加优先级高，则高优先级也老老实实排在后面
                .save()//     保存上传状态，使用这个属性接口okgo会将上传过的文件保存在数据库中，再次添加上传时如果文件已经上传过了，就不会重复上传文件
                .register(new UploadListener<String>(tag) {
                    @Override
                    public void onStart(Progress progress) {
                        if (msgUploadListener!=null){
                            msgUploadListener.onStart(progress);
                        }

                    }
                    @Override
                    public void onProgress(Progress progress) {
                        if (msgUploadListener!=null){
                            msgUploadListener.onProgress(progress);
                        }
                    }

                    @Override
                    public void onError(Progress progress) {
                        if (msgUploadListener!=null){
                            msgUploadListener.onError(progress);
                        }

                    }

                    @Override
                    public void onFinish(String s, Progress progress) {
                        if (msgUploadListener!=null){
                            msgUploadListener.onFinish(s,progress);
                        }
                    }

                    @Override
                    public void onRemove(Progress progress) {
                        if (msgUploadListener!=null){

                            msgUploadListener.onRemove(progress);
                        }

                    }
                })//
                .start();
    }


    /**
     * 下载多媒体文件，保存为 path 下的 fileName + fileStype
     */
    public void downMediaFile(String mediaServerUrl, String tag, long src_user, String uuid, String path, String fileName, String fileStype, final FileHttpListener fileHttpListener) {
        // logUrl only feeds the log line, and the real query comes from params below with the same
        // fixed values, so a change to one must be made to the other.
        String url = HttpUrl.getMediaDownUrl(mediaServerUrl);
        String logUrl = url + "?" + "user=" + src_user + "&uuid=" + uuid + "&thumbnail_flag=" + 0 + "&token=" + 2;
        RLog.d(TAG, "多媒体下载", logUrl);
        HttpParams params = new HttpParams();
        params.put("user", src_user);
        params.put("uuid", uuid);
        params.put("thumbnail_flag", 0);
        params.put("token", 2);
        OkGo.<File>get(url)
                .tag(tag)
                .params(params)
                .execute(new FileCallback(path, fileName + fileStype) {
                    @Override
                    public void onSuccess(Response<File> response) {
                        // A response that is not successful is not forwarded to either listener
                        // method.
                        if (response.isSuccessful()) {
                            if (fileHttpListener!=null){
                                fileHttpListener.onSuccess(response);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<File> response) {
                        // No super.onError call here, so only the listener sees the failure.
                        if (fileHttpListener!=null){
                            fileHttpListener.onFailure(response);
                        }
                    }
                });

    }

    /**
     * Overload for a ready-made URL: it adds no query parameters and saves the file under the same
     * name rule as above.
     */
    public void downMediaFile(String url, String tag, String path, String fileName, String fileStype, final FileHttpListener fileHttpListener) {
        RLog.d(TAG, "ptt下载url", url);
        OkGo.<File>get(url)
                .tag(tag)
                .execute(new FileCallback(path, fileName + fileStype) {
                    @Override
                    public void onSuccess(Response<File> response) {
                        if (response.isSuccessful()) {
                            if (fileHttpListener!=null){
                                fileHttpListener.onSuccess(response);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<File> response) {
                        if (fileHttpListener!=null){
                            fileHttpListener.onFailure(response);
                        }
                    }
                });

    }


    /**
     * Same pattern as sendReceiptMsg: a GET with the user id, tagged with this instance, with
     * successes and errors forwarded to the listener.
     */
    public void requestUnreadMsg(String ip,long user,final StringHttpListener stringHttpListener){
        OkGo.<String>get(HttpUrl.getUnReadMsgUrl(ip)).tag(this)
                .params("user", user)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.isSuccessful()) {
                            if (stringHttpListener!=null){
                                stringHttpListener.onSuccess(response);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (stringHttpListener!=null){
                            stringHttpListener.onFailure(response);
                        }
                    }
                });
    }
}
