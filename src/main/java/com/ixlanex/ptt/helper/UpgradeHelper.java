/*
 * Checks for app upgrades and downloads the update package over HTTP using one HttpNetClient held
 * by a singleton. check builds a query URL from the IMEI, the module's app key, a version code and
 * the device model, then passes the raw response body or the error message to
 * CheckListener.onResult as a plain string. download writes a successful response to a file and
 * reports through DownloadListener.onStatus: 100 on success, -1 on any failure. The upgrade URL
 * and version code can be overridden through StoreHelper keys. Each override is removed on first
 * read, so it applies only once.
 */
package com.ixlanex.ptt.helper;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.haibin.httpnet.HttpNetClient;
import com.haibin.httpnet.builder.Request;
import com.haibin.httpnet.core.Response;
import com.haibin.httpnet.core.call.Callback;
import com.galdetia.pocapi.log.RLog;
import com.ixlanex.ptt.PocCenter;
import com.ixlanex.ptt.base.BaseHelper;
import com.ixlanex.ptt.devices.DevicesManager;
import com.ixlanex.upgrade.model.VersionUpgradeInfo;

import java.io.File;

public class UpgradeHelper extends BaseHelper {

    private static final String TAG = UpgradeHelper.class.getName();
    private static final UpgradeHelper instance = new UpgradeHelper();

    private String downLoadUrl = null;
    private HttpNetClient client = null;

    private UpgradeHelper() {
        client = new HttpNetClient();
    }

    public static UpgradeHelper get() {
        return instance;
    }

    //检查版本信息
    private VersionUpgradeInfo isCheckVersion() {

        UserHelper userHelper = UserHelper.get();
        String packageName = userHelper.getPackageName();
        String versionName = userHelper.getVersionName();
        String letter =userHelper.getAccount();
        return null;
    }

    private String checkUrl() {
        UpgradeHelper me = this;
        String imei = PhoneUtils.getIMEI();
        Log.e(TAG,"imei:"+imei);
        // upgradeUrl consumes the stored override. The log line below calls it again after the key
        // is removed, so it prints the module default. Spaces are stripped from the model, so "Foo
        // Bar 2" becomes "FooBar2".
        StringBuffer url = new StringBuffer(me.upgradeUrl());
        Log.i(TAG, "版本检测URL : " +upgradeUrl());
         url.append("?MSIS=").append(me.msis())
                .append("&AppID=").append(me.upgradeAPPKey())
                .append("&Version=").append(me.upgradeVersion())
                .append("&ProductInfo=").append(Build.MODEL.replace(" ", ""));
        logi("checkUrl", url.toString());
        return url.toString();
    }
    private String checkStandardUrl() {
        UpgradeHelper me = this;
        StringBuffer url = new StringBuffer("http://203.0.113.10:9595/AppWeb/appCenter/getSelfUpdateVersion");

        url.append("?packName=").append(me.packageName())
                .append("&curVersion=").append(me.upgradeVersion())
                .append("&MSIS=").append(me.msis())
                .append("&MSIS=");
        logi("checkUrl", url.toString());
        return url.toString();
    }
    public String packageName() {
        return PocCenter.getContext().getPackageName();
    }

    private String msis() {
        String msis = PhoneUtils.getIMEI();
        // An empty or null IMEI is sent as the literal text "null", so the query parameter is
        // never left blank.
        return TextUtils.isEmpty(msis) ? "null" : msis;
    }

    public int upgradeVersion() {
        // The default code is "108". A stored value that is not numeric makes parseInt throw
        // NumberFormatException before the key is removed.
        String text = StoreHelper.get().getString("test_upgrade_version_code", "108");
        int versionCode = Integer.parseInt(text);

        StoreHelper.get().remove("test_upgrade_version_code");
        return versionCode;
    }
//获取版本名称
    public String upgradeVersionName() {

        String pkName = PocCenter.getContext().getPackageName();
        // This fallback is returned only when the package manager cannot find this app's own
        // package.
        String versionName = "1.0.0.1";
        try {
            versionName = PocCenter.getContext().getPackageManager().getPackageInfo(
                    pkName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;

    }

    private String upgradeUrl() {
        // The module's upgrade URL is the default; a stored override wins once and is then
        // deleted.
        String url = StoreHelper.get().getString("test_upgrade_url",
                DevicesManager.get().getModule().upgradeUrl());
        StoreHelper.get().remove("test_upgrade_url");
        return url;
    }

    private String upgradeAPPKey() {
        return DevicesManager.get().getModule().upgradeAppKey();
    }



    //升级版本检测接口
    public interface CheckListener {
        void onResult(String result);//检测新版本信息
    }

    public void check(CheckListener listener) {
        check(checkUrl(), listener);
    }

    public void check(String url, final CheckListener listener) {
        if (client != null) {
            // The request times out after 10 seconds. Success and failure both deliver a String,
            // so the listener cannot tell a body from an exception message by type. With no client
            // it gets "error...".
            client.newCall(new Request.Builder().url(url).timeout(10 * 1000).build()).execute(new Callback() {
                @Override
                public void onResponse(Response response) {
                    String result = response.getBody();
                    Log.e(TAG,"检测新版本"+result);
                    logi("checkResult", response.getCode(), result, response);
                    RLog.i(TAG,"checkResult："+"code="+response.getCode()+" result= "+result+" response= "+response);
                    listener.onResult(result);
                }

                @Override
                public void onFailure(Exception exception) {
                    loge("checkResult", exception.getMessage(),"...");
                    Log.e(TAG,"检测版本信息"+exception.getMessage());
                    RLog.i(TAG,"checkResult exception: "+exception.getMessage());
                    listener.onResult(exception.getMessage());
                }
            });
        } else {
            loge("checkResult","error...");
            RLog.i(TAG,"checkResult error");
            listener.onResult("error...");
        }
    }
//升级下载接口
    public interface DownloadListener {
        void onStatus(int status, String result, String fileName);
    }

    public void download(String url, DownloadListener listener) {

        //下载路径
            String file = Environment.getExternalStorageDirectory().getPath()+"/shanlipoc.apk";
        Log.e(TAG,"下载存放路径:"+file);

        // The external-storage path is built again here instead of reusing file, so both point at
        // the same fixed file name in the storage root.
        download(url, new File(Environment.getExternalStorageDirectory().getPath()+"/shanlipoc.apk"), listener);
    }

    public void download(String url, final File file, final DownloadListener listener) {
        if (client != null) {
            client.newCall(url).execute(new Callback() {
                @Override
                public void onResponse(Response response) {
                    logi("download");
                    // A status outside 200–299 reports -1 with the code as text in both string
                    // arguments. For example, a 404 gives (-1, "404", "404"), and nothing is
                    // written.
                    if (response.getCode() < 200 || response.getCode() >= 300) {
                        loge("download", response.getCode());
                        listener.onStatus(-1, String.valueOf(response.getCode()), String.valueOf(response.getCode()));
                        return;
                    }
                    FileIOUtils.writeFileFromIS(file, response.toStream());
                    logi("download", response.getContentLength(), response.getCode());
                    // The third argument is always the fixed default path, even when a different
                    // file was passed in, so callers should use the second argument for the real
                    // location.
                    listener.onStatus(100, file.getAbsolutePath(), Environment.getExternalStorageDirectory().getPath()+"/shanlipoc.apk");
                }

                @Override
                public void onFailure(Exception exception) {
                    loge("download", exception.getMessage());
                    listener.onStatus(-1, exception.getMessage(), exception.getMessage());
                }
            });
        } else {
            loge("download", "error...");
            listener.onStatus(-1, "error...", "error...");
        }
    }

    public boolean hasVersion() {
        return !TextUtils.isEmpty(downLoadUrl);
    }
}
