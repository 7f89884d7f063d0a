/*
 * Holds the pieces for a self-update check: an HTTP client created once in the constructor, a
 * fixed endpoint, the app's version code and package name, and callback interfaces for check
 * results and download status. checkUrl returns the endpoint unchanged after copying it through a
 * StringBuffer and logging it.
 */
package com.ixlanex.ptt.helper;

import com.blankj.utilcode.util.AppUtils;
import com.haibin.httpnet.HttpNetClient;
import com.ixlanex.ptt.base.BaseHelper;

public class NewUpgradeHelper extends BaseHelper {
    private static final String TAG = NewUpgradeHelper.class.getName();
    private static final NewUpgradeHelper instance = new NewUpgradeHelper();
    /**
     * 最新的下载地址
     */
    private String downLoadUrl = null;
    private HttpNetClient client = null;


    private NewUpgradeHelper() {
        client = new HttpNetClient();
    }

    public static NewUpgradeHelper get() {
        return instance;
    }

    /**
     * 构建检查更新的url
     */
    private String checkUrl() {
        StringBuffer checkUrl = new StringBuffer(upgradeUrl());
        String url = checkUrl.toString();
        logi("checkUrl", url);
        return url;
    }

    /**
     * 当前版本号
     */
    private String curVersion() {
        // Prefixing an empty string turns the numeric version code into text.
        return "" + AppUtils.getAppVersionCode();
    }

    /**
     * 包名
     */
    private String packName() {
        return AppUtils.getAppPackageName();
    }

    /**
     * 升级的url
     */
    private String upgradeUrl() {
        return "http://203.0.113.10:7777/AppWeb/appCenter/getSelfUpdateVersion";
    }

    /**
     * Callback that receives a URL as text once a check has finished.
     */
    public interface CheckListener {
        void onResult(String url);
    }

    /**
     * Callback reporting download progress as an integer state plus a message.
     */
    public interface DownloadListener {
        /**
         * 下载状态
         *
         * @param state
         * @param msg
         */
        void onStatus(int state, String msg);
    }

}
