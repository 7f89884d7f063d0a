/*
 * Sends HTTP form POSTs through one OkHttpClient to a server given as host:port, and downloads the
 * files those replies point to. requestVersionUpdate and requestConfigUpgrade parse each reply
 * with Gson and cache it in newUpgradeData or configVersionInfo; download and downConfigFile read
 * those caches and return early when they are null, so each must follow a successful matching
 * request. downConfigFile checks the downloaded zip's hash and passes it to unZipConfigFile.
 * Results reach callers through the nested listener interfaces, called on OkHttp's worker threads,
 * and through broadcasts sent with mContext.
 */
package com.ixlanex.upgrade.okhttp;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.ixlanex.upgrade.Api.Api;
import com.ixlanex.upgrade.Api.UpgradeListener;
import com.ixlanex.upgrade.Api.UpgradeSDKInitializer;
import com.ixlanex.upgrade.model.ConfigVersionInfo;
import com.ixlanex.upgrade.model.ReqCallBack;
import com.ixlanex.upgrade.model.SendSoSBean;
import com.ixlanex.upgrade.model.VersionUpgradeInfo;
import com.ixlanex.upgrade.receiver.PocUpgradeSDKReceiver;
import com.ixlanex.upgrade.utils.AppUtils;
import com.ixlanex.upgrade.utils.Md5Utils;
import com.ixlanex.upgrade.utils.ZipUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp请求管理类
 */

public class RequestManager {
    /***
     * 版本更新的广播
     */
    public static final String ACTION_APK_DOWNLOAD_BROADCAST = "com.ixlanex.upgrade.apk.download";
    /**
     * Actions for broadcasts sent from unZipConfigFile, from the requestConfigUpgrade reply
     * handler and from download, each paired with one of the extra keys below.
     */
    public static final String ACTION_CONFIG_UNZIP_BROADCAST = "com.ixlanex.upgrade.config.unzip";
    public static final String ACTION_CONFIG_VERSION_BROADCAST = "com.ixlanex.upgrade.config.version";
    public static final String ACTION_CONFIG_DOWNLOAD_BROADCAST = "com.ixlanex.upgrade.config.download";

    /**
     * Extra keys for those broadcasts: the APK one carries a fixed string, and the config ones
     * carry a version number.
     */
    public static final String RESULT_APK_DOWNLOAD = "result_apk_download";
    public static final String RESULT_CONFIG_VRESION = "result_config_version";
    public static final String RESULT_CONFIG_DOWNLOAD = "result_config_download";
    public static final String RESULT_CONFIG_UPZIP = "result_config_unzip";

    private static final String TAG = RequestManager.class.getSimpleName();
    /**
     * Despite its name, this holds the form-urlencoded type, not JSON.
     */
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    private static final MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("text/x-markdown; charset=utf-8");

    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built object.
     */
    private static volatile RequestManager mInstance;
    /**
     * These three fields are set in the instance initializer block, which runs before the
     * constructor body.
     */
    private Context mContext;
    private OkHttpClient mOkHttpClient;
    private Handler okHttpHandler;

    private static final String BASE_URL = "";

    public static final int TYPE_GET = 0;
    public static final int TYPE_POST_JSON = 1;
    public static final int TYPE_POST_FORM = 2;

    /**
     * Set by a successful requestVersionUpdate reply and read by download for the file id and
     * expected hash; it keeps the last reply until another one replaces it.
     */
    private VersionUpgradeInfo newUpgradeData;//更新数据
    /**
     * Set by a successful requestConfigUpgrade reply; downConfigFile returns early while it is
     * null.
     */
    private ConfigVersionInfo configVersionInfo;

    /**
     * Last ipPort passed to requestVersionUpdate or requestConfigUpgrade; downConfigFile builds
     * its URL from it, so the latest of those two calls picks the host.
     */
    private String upgradeIpPort = "";


    /**
     * The parameter of requestVersionUpdate has the same name and shadows this field, so that
     * method reports to its parameter, not to this field.
     */
    UpgradeListener upgradeListener;

    public void setUpgradeListener(UpgradeListener upgradeListener) {
        this.upgradeListener = upgradeListener;
    }


    /**
     * The first call runs the constructor, which calls getMainLooper on the Context from
     * UpgradeSDKInitializer; if initialize was not called first, that Context is null and
     * construction throws a NullPointerException.
     */
    public static RequestManager getInstance() {
        if (mInstance == null) {
            synchronized (RequestManager.class) {
                if (mInstance == null) {
                    mInstance = new RequestManager();
                }
            }
        }
        return mInstance;
    }

    PocUpgradeSDKReceiver sdkReceiver;

    /**
     * Public, so callers can also build instances outside getInstance. The initializer block runs
     * first, so mContext is already set here; sdkReceiver is always null on a new object, so every
     * construction registers a new receiver.
     */
    public RequestManager() {
        /**
         * 注册SDK广播接收器
         */
        if (sdkReceiver == null) {
            sdkReceiver = new PocUpgradeSDKReceiver(mContext).register();
        }
    }

    {
        // The Handler is tied to the main looper, so Runnables posted by successCallBack and
        // failedCallBack run on the UI thread.
        mContext = UpgradeSDKInitializer.getContext();
        // Connect, read and write each time out after 10 seconds; OkHttp reports such a timeout
        // through a Callback's onFailure.
        mOkHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS).build();
        //初始化Handler
        okHttpHandler = new Handler(mContext.getMainLooper());
    }

    /**
     * 判断版本更新接口
     */
    public Call requestVersionUpdate(String ipPort, String account, String productInfo, String module,
                                     String solution, String manufacturer, String brand,OnVersionUpgradeListener upgradeListener) {
        // Package and version name of the running app, taken from mContext rather than from the
        // arguments.
        String packName = AppUtils.getPackageName(mContext);
        String curVerson = AppUtils.getVersionName(mContext);
        // Stored before the request is sent, so downConfigFile uses this host even if the request
        // then fails.
        upgradeIpPort = ipPort;
        try {
            FormBody.Builder builder = new FormBody.Builder();
            // Only three fields are signed: for packName "a", curVersion "1" and account "u", the
            // uppercased result of Md5Utils.hash over "packNameacurVersion1accountu" is sent. The
            // timestamp is the current time in milliseconds as text and is not part of the sign.
            builder.add("packName", packName)
                    .add("curVersion", curVerson)
                    .add("account", account)
                    .add("sign", Md5Utils.hash("packName" + packName + "curVersion" + curVerson + "account" + account).toUpperCase())
                    .add("productInfo", productInfo)
                    .add("module", module)
                    .add("solution",solution)
                    .add("manufacturer",manufacturer)
                    .add("brand",brand)
                    .add("timestamp", System.currentTimeMillis() + "");


            FormBody body = builder.build();
            String requestUrl = "http://" + ipPort + "/appCenter/api/update/getSelfUpdateVersion";
            Request request = addHeaders().url(requestUrl)
                    .post(body)
                    .build();

            // enqueue returns at once and runs the call on OkHttp's dispatcher; the returned Call
            // lets the caller cancel it.
            final Call call = mOkHttpClient.newCall(request);
            Log.i(TAG, "requestUrl= " + requestUrl + "\n" +
                    "actionUrl= " + ipPort + " \n" +
                    "builder= " + builder.toString());

            // Both callbacks run on an OkHttp worker thread, not on the main thread, so listener
            // code must switch threads itself before touching views.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    if (upgradeListener != null) {
                        upgradeListener.onVersionRequestFail(e.toString());
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // isSuccessful means a status from 200 to 299; the body can be read with
                    // string() only once.
                    if (response.isSuccessful()) {
                        //获取返回数据
                        String result = response.body().string();
                        Log.e(TAG, "response ----->" + result);
                        final VersionUpgradeInfo versionUpgradeInfo = new Gson().fromJson(result, VersionUpgradeInfo.class);
                        // Cached before the listener runs, so a listener may call download at
                        // once.
                        newUpgradeData = versionUpgradeInfo;
                        if (upgradeListener != null) {
                            upgradeListener.onVersionRequestSuccess(versionUpgradeInfo);
                        }
                    } else {
                        if (upgradeListener != null){
                            // Any non-2xx status is reported as a fixed server-error message, with
                            // no status code.
                            upgradeListener.onVersionRequestFail("服务器错误");
                        }
                    }
                }
            });

            return call;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return null;
    }

    /**
     * 云配更新接口
     */
    public Call requestConfigUpgrade(String ipPort,String packageName,String version,String account,onConfigVersionListener configVersionListener) {

        // Also overwrites upgradeIpPort, which is the host downConfigFile will use.
        upgradeIpPort = ipPort;
        try {
            FormBody.Builder builder = new FormBody.Builder();
            // Same sign scheme as requestVersionUpdate, but it uses the packageName and version
            // arguments instead of this app's own values.
            builder.add("packName", packageName)
                    .add("curVersion", version)
                    .add("account", account)
                    .add("sign", Md5Utils.hash("packName" + packageName + "curVersion" + version + "account" + account).toUpperCase())
                    .add("timestamp", System.currentTimeMillis() + "");


            FormBody body = builder.build();
            String requestUrl = "http://" + ipPort + "/appCenter/api/config/getConfigUpdateFile";
            Request request = addHeaders().url(requestUrl)
                    .post(body)
                    .build();

            final Call call = mOkHttpClient.newCall(request);
            Log.i(TAG, "requestUrl= " + requestUrl + "\n" +
                    "actionUrl= " + ipPort + " \n" +
                    "builder= " + builder);

            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    if (configVersionListener != null) {
                        configVersionListener.onConfigVersionFail(e.toString());
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        //获取返回数据
                        String result = response.body().string();
                        Log.e(TAG, "response ----->" + result);
                        final ConfigVersionInfo configVersionInfo = new Gson().fromJson(result, ConfigVersionInfo.class);
                        // Qualified with RequestManager.this because the local of the same name
                        // hides the field.
                        RequestManager.this.configVersionInfo = configVersionInfo;
                        if (configVersionListener != null) {
                            configVersionListener.onConfigVersionSuccess(configVersionInfo);
                        }
                        // Sent after the listener returns; the extra is the versionNum from the
                        // reply's data.
                        mContext.sendBroadcast(new Intent(ACTION_CONFIG_VERSION_BROADCAST)
                                .putExtra(RESULT_CONFIG_VRESION, configVersionInfo.getData().getVersionNum()));
                    } else {
                        if (configVersionListener != null){
                            configVersionListener.onConfigVersionFail("服务器错误");
                        }
                    }
                }
            });

            return call;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return null;
    }


    /***
     *
     * @param upgradeIpPort
     * @param sponsorId
     * @param cgId
     * @param ats
     * @param onSosSendListener
     */
    public Call sendSOS(String upgradeIpPort, Long sponsorId, Long cgId, String ats, onSosSendListener onSosSendListener) {
        // The upgradeIpPort parameter hides the field of the same name, and this method leaves
        // that field unchanged.
        try {
            FormBody.Builder builder = new FormBody.Builder();
            // String concatenation turns a null Long or ats into the text "null", so nulls are
            // sent as that word rather than left out.
            builder.add("sponsorId", sponsorId + "")
                    .add("cgId", cgId + "")
                    .add("ats", ats + "");

            FormBody body = builder.build();
            // Unlike the other two POSTs, this path is outside /appCenter and carries no sign or
            // timestamp.
            String requestUrl = "http://" + upgradeIpPort + "/sos/mg/launch";
            Request request = addHeaders().url(requestUrl)
                    .post(body)
                    .build();

            final Call call = mOkHttpClient.newCall(request);
            Log.i(TAG, "requestUrl= " + requestUrl + "\n" +
                    "actionUrl= " + upgradeIpPort + " \n" +
                    "builder= " + builder);

            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    if (onSosSendListener != null) {
                        onSosSendListener.onSosSendFial(e.toString());
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        //获取返回数据
                        String result = response.body().string();
                        Log.e(TAG, "response ----->" + result);
                        // The parsed reply goes only to the listener and is not cached.
                        SendSoSBean sendSoSBean = new Gson().fromJson(result, SendSoSBean.class);
                        if (onSosSendListener != null) {
                            onSosSendListener.onSosSendSuccess(sendSoSBean);
                        }
                    } else {
                        if (onSosSendListener != null){
                            onSosSendListener.onSosSendFial("服务器错误");
                        }
                    }
                }
            });

            return call;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return null;
    }

    /**
     * 统一为请求添加头信息
     *
     * @return
     */
    private Request.Builder addHeaders() {
        // Returns a new builder with no headers; the three POST methods start from it, so a header
        // added here would apply to all of them.
        return new Request.Builder();
    }


    /**
     * 统一处理成功信息
     *
     * @param result
     * @param callBack
     * @param <T>
     */
    private <T> void successCallBack(final T result, final ReqCallBack<T> callBack) {
        // Posts to the main-thread Handler, so onReqSuccess runs on the UI thread; callBack is
        // checked for null when the Runnable runs.
        okHttpHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onReqSuccess(result);
                }
            }
        });

    }

    /**
     * 统一处理失败信息
     *
     * @param errorMsg
     * @param callBack
     * @param <T>
     */
    private <T> void failedCallBack(final String errorMsg, final ReqCallBack<T> callBack) {
        // Same as successCallBack, but for the failure message.
        okHttpHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onReqFailed(errorMsg);
                }
            }
        });
    }

    /**
     * 下载文件方案
     */

    public void download(String upgradeIpPort, final OnDownloadListener listener) {
        // listener is called without a null check, so it must not be null. This early failure runs
        // on the caller's thread, while all later calls come from an OkHttp worker thread.
        if (newUpgradeData == null) {
            listener.onDownloadFailed(new Exception("NoNewVersion"));
            return;
        }
        final VersionUpgradeInfo.Data data = newUpgradeData.getData();
        // Only the file id is signed: for fileId "7", the uppercased result of Md5Utils.hash over
        // "fileId7" is sent. The timestamp is appended to the query unsigned.
        long timestamp = System.currentTimeMillis();
        String appFileId = data.getFileId();
        // upgradeIpPort here is the parameter, not the field that requestVersionUpdate set.
        String sign = Md5Utils.hash("fileId" + appFileId).toUpperCase();
        String url = "http://" + upgradeIpPort + "/appCenter/api/update/downLoadFile?fileId=" + appFileId + "&sign=" + sign + "&timestamp=" + timestamp;
        Request request = new Request.Builder()
                .url(url.trim())
                .build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "onFailure： " + e.toString());
                listener.onDownloadFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                // The body is copied in 2048-byte reads, each written to the file before the next
                // read.
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;

                try {
                    is = response.body().byteStream();
                    // contentLength is -1 when the server sends no length; only 0 is treated as
                    // having no new version. The finally block still closes the stream after that
                    // return.
                    long total = response.body().contentLength();
                    if (total == 0) {
                        listener.onDownloadFailed(new Exception("NoNewVersion"));
                        Log.i(TAG, "total=0");
                        return;
                    }

                    // Fixed file name in Api.downLoadFilePath, so each download overwrites the
                    // last one.
                    File file = new File(Api.downLoadFilePath, "galdetia.apk");
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    Log.i(TAG, "total= " + total);
                    int progress = 0;
                    while ((len = is.read(buf)) != -1) {
                        Log.i(TAG, "len= " + len);
                        fos.write(buf, 0, len);
                        sum += len;
                        // Integer percent of bytes received: with a total of 10000 and a sum of
                        // 2048, 20.48 is cut to 20. The listener is called only when this value
                        // changes, not once for each buffer.
                        int progress2 = (int) (sum * 1.0f / total * 100);
                        // 下载中
                        if (progress == progress2) {
                            continue;
                        }
                        progress = progress2;
                        listener.onDownloading(progress2);
                    }
                    // Flushed while the stream is still open, before the file is read again by
                    // name for its hash.
                    fos.flush();

                    String fileMd5 = Md5Utils.getFileMd5(Api.downLoadFilePath, "galdetia.apk");
                    // Exact, case-sensitive comparison with the hash from the version reply; on
                    // mismatch the file is kept on disk and only the failure is reported.
                    if (!fileMd5.equals(data.getMd5Hex())) {
                        listener.onDownloadFailed(new Exception("安装包下载有损!"));
                    } else {
                        // 下载完成
                        listener.onDownloadSuccess(file.getAbsolutePath());
                        mContext.sendBroadcast(new Intent(ACTION_APK_DOWNLOAD_BROADCAST)
                                .putExtra(RESULT_APK_DOWNLOAD, "2.0.0.1"));
                    }

                } catch (Exception e) {
                    // Read, write and hash errors end here, possibly after some onDownloading
                    // calls.
                    listener.onDownloadFailed(e);
                } finally {
                    // Each stream is closed in its own try, so a failed input close does not stop
                    // the file from closing.
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });


    }

    /**
     * Takes its host from the upgradeIpPort field and has no listener; results appear only in the
     * log and in the unzip broadcast from unZipConfigFile.
     */
    public void downConfigFile() {
        if (configVersionInfo == null) {
            Log.i(TAG, "无云配置文件");
            return;
        }

        final ConfigVersionInfo.Data data = configVersionInfo.getData();


        StringBuilder url =  new StringBuilder();
        url.append("http://");
        url.append(upgradeIpPort);
        // Same download endpoint and signing as download, with the config reply's file id.
        url.append("/appCenter/api/update/downLoadFile");
        url.append("?fileId=");
        url.append(data.getFileId());
        url.append("&sign=");
        url.append(Md5Utils.hash("fileId" + data.getFileId()).toUpperCase());
        url.append("&timestamp=");
        url.append(System.currentTimeMillis());
        Log.i(TAG, "downConfigFile downUrl= " + url.toString());

        Request request = new Request.Builder()
                .url(url.toString().trim())
                .build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i(TAG, "downConfigFile onFailure: " + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;

                try {
                    is = response.body().byteStream();
                    // The length is only logged here, so an empty or unsized body is still written
                    // and hashed.
                    long total = response.body().contentLength();

                    File file = new File(Api.downLoadFilePath, "Ixlanex.zip");
                    fos = new FileOutputStream(file);
                    Log.i(TAG, "total= " + total);
                    while ((len = is.read(buf)) != -1) {
                        Log.i(TAG, "len= " + len);
                        fos.write(buf, 0, len);
                    }
                    fos.flush();

                    String fileMd5 = Md5Utils.getFileMd5(Api.downLoadFilePath, "Ixlanex.zip");
                    // A hash mismatch is only logged, nothing is unzipped, and the zip stays on
                    // disk.
                    if (!data.getMd5Hex().equals(fileMd5)) {
                        Log.i(TAG, "云配Md5: "+data.getMd5Hex()+" 本地Md5: "+fileMd5);
                    } else {
                        Log.i(TAG, "压缩云配Md5: "+data.getMd5Hex());
                        // 下载完成
                        unZipConfigFile(data.getVersionNum());
                    }

                } catch (Exception e) {
                    Log.e(TAG, "downConfigFile Exception= "+e.toString());
                } finally {
                    // One try covers both closes, so an IOException from is.close skips fos.close.
                    try {
                        if (is != null)
                            is.close();
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                        Log.e(TAG, "downConfigFile IOException= "+e.toString());
                    }
                }
            }
        });


    }

    /**
     * 解压zip文件
     */
    public void unZipConfigFile(String versionNum) {
        // Public, so it can also be called directly; versionNum is passed on to the broadcast
        // unchecked.
        Log.i(TAG, "unZipConfigFile");
        File zipFile = new File(Api.downLoadFilePath, "Ixlanex.zip");
        if (!zipFile.exists()) {
            Log.i(TAG, "解压前的压缩包不存在");
            return;
        }
        try {
            // Unzip errors are only printed and the method continues, so the check below can still
            // find a folder left by an earlier unzip and send the broadcast.
            ZipUtils.UnZipFolder(Api.downLoadFilePath + File.separator + "Ixlanex.zip",
                    Api.downLoadFilePath);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The broadcast is sent only if Api.configUnZipFolderPath exists afterwards.
        File configDir= new File(Api.configUnZipFolderPath);
        if (!configDir.exists()){
            Log.i(TAG, "解压后的文件夹不存在");
            return;
        }
        mContext.sendBroadcast(new Intent(ACTION_CONFIG_UNZIP_BROADCAST)
                .putExtra(RESULT_CONFIG_UPZIP, versionNum));

        Log.i(TAG, "下载解压完成，versionNum= "+versionNum);

    }

    /***
     *创建文件目录
     * @param dirName
     * @return
     * @throws IOException
     */
    private String isExistDir(String dirName) throws IOException {
        // mkdirs returns false when the directory already exists or cannot be made; createNewFile
        // then returns false for an existing directory. The absolute path is returned either way,
        // for example the external storage root plus "/x" for dirName "x".
        File fileDir = new File(Environment.getExternalStorageDirectory(), dirName);
        if (!fileDir.mkdirs()) {
            fileDir.createNewFile();
        }
        String absolutePath = fileDir.getAbsolutePath();
        return absolutePath;
    }

    /***
     * 下载APK回调
     */
    public interface OnDownloadListener {
        /**
         * Progress is a whole percent, and onDownloadSuccess gets the absolute path of the saved
         * APK; download calls these from an OkHttp worker thread, except for the early
         * "NoNewVersion" failure.
         */
        void onDownloading(int progress);
        void onDownloadSuccess(String filePath);
        void onDownloadFailed(Exception e);
    }

    /**
     * 检测版本更新结果回调
     */
    public interface OnVersionUpgradeListener {
        /**
         * @param data 请求返回数据
         */
        void onVersionRequestSuccess(VersionUpgradeInfo data);

        /**
         * Gets the IOException text on network failure, or a fixed server-error message for a
         * non-2xx status.
         */
        void onVersionRequestFail(String error);
    }

    /**
     * 云配更新结果回调
     */
    public interface onConfigVersionListener {
        /**
         * @param data 请求返回数据
         */
        void onConfigVersionSuccess(ConfigVersionInfo data);

        /**
         * Gets the IOException text on network failure, or a fixed server-error message for a
         * non-2xx status.
         */
        void onConfigVersionFail(String error);
    }

    /***
     * sos回调
     */
    public interface onSosSendListener {
        /**
         * Called from an OkHttp worker thread with the reply parsed by Gson.
         */
        void onSosSendSuccess(SendSoSBean sos);

        /**
         * Gets the IOException text or a fixed server-error message.
         */
        void onSosSendFial(String error);
    }


}
