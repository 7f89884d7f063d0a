/*
 * Event that carries the state of one app upgrade check and download. status moves through the
 * STATUS_ codes, needUpdate and downLoadUrl describe a found update, and error holds the reason a
 * check failed. down, install and cancel all delegate to the UpgradeUtils singleton, and down and
 * install pass this event along, so its fields travel with it. toString builds a one-line summary,
 * and log writes that summary.
 */
package com.ixlanex.ptt.event;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ProgressBar;

import com.ixlanex.echat.model.event.BaseEvent;
import com.ixlanex.ptt.utils.Log;
import com.ixlanex.ptt.utils.UpgradeUtils;

import java.io.File;

public class VersionEvent extends BaseEvent {

    /**
     * 检测状态，0 还未检测，1 正在检测，2 检测失败，3 检测成功，4 正在下载，5 下载失败，6 下载成功，7，下载取消
     */
    public static final int STATUS_NONE = 0;
    public static final int STATUS_CHECKING = 1;
    public static final int STATUS_CHECK_FAIL = 2;
    public static final int STATUS_CHECK_OK = 3;
    public static final int STATUS_DOWNING = 4;
    public static final int STATUS_DOWN_FAIL = 5;
    public static final int STATUS_DOWN_OK = 6;
    public static final int STATUS_DOWN_CANCEL = 7;
    /**
     * 升级检测状态
     */
    public int status = STATUS_NONE;
    /**
     * 是否存在升级
     */
    public boolean needUpdate = false;

    public String apkPath;

    public VersionEvent() {
    }

    public VersionEvent(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    /*****************************************检测升级************************************************/
    /**
     * 升级版本号
     */
    protected int newVersionCode;
    /**
     * 升级版本名称
     */
    protected String newVersionName = null;
    /**
     * 升级描述
     */
    protected String newVersionDesc = null;
    /**
     * 升级包下载地址
     */
    public String downLoadUrl = "";
    /**
     * 检测错误描述
     */
    public String error = "";

    /**********************************************下载升级***********************************************/
    public ProgressBar progressBar;

    public void log() {
        Log.i(toString());
    }

    /**
     * A null error and an empty error both count as no error, and error starts empty.
     */
    public boolean hasError() {
        return !TextUtils.isEmpty(error);
    }

    /**
     * The branches are checked in order, so an event with needUpdate true reports the URL even
     * when error is also set. File.separator only divides the class name from the text.
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(VersionEvent.class.getSimpleName());
        sb.append(File.separator);
        if (needUpdate) {
            sb.append("存在新版本,下载地址：");
            sb.append(this.downLoadUrl);
        } else if (!TextUtils.isEmpty(error)) {
            sb.append("检测失败:");
            sb.append(error);
        } else {
            sb.append("已经是最新版，无需升级");
        }
        return sb.toString();
    }

    /**
     * Does nothing unless needUpdate is true. The progress bar is stored on this event before the
     * event is handed to UpgradeUtils.
     */
    public void down(Context ctx, ProgressBar progressBar){
        if(needUpdate){
            this.progressBar = progressBar;
            UpgradeUtils.instance().down(ctx,this);
        }
    }

    /**
     * install and cancel run whatever the status or needUpdate is, and cancel does not pass this
     * event.
     */
    public void install(Context ctx){
        UpgradeUtils.instance().install(ctx,this);
    }

    public void cancel() {
        UpgradeUtils.instance().cancel();
    }
}
