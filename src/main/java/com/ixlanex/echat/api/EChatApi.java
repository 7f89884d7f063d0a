/*
 * Static entry point that starts the SDK and binds the app to EChatService. init stores the option
 * and the application context, initializes PocSDKStore and the EChat core, then creates one
 * private EChatApi instance that binds to the service. When the binding connects, the service
 * reference is kept and the current Account is posted to EventBus as a sticky event; a disconnect
 * posts Boolean false instead. setForeground and getNativeVersion go through the bound service, so
 * they depend on the connection having completed. unInit unbinds and clears the instance and the
 * inited flag, so a later init creates a fresh binding.
 */
package com.ixlanex.echat.api;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.ixlanex.echat.EChat;
import com.ixlanex.echat.EchatJNI;
import com.ixlanex.echat.core.EChatService;
import com.ixlanex.echat.hal.Hal;
import com.ixlanex.echat.hal.Tts;
import com.ixlanex.echat.model.Account;
import com.ixlanex.echat.utils.EChatLog;
import com.ixlanex.echat.utils.MyLog;
import com.ixlanex.echat.utils.PocSDKStore;

import org.greenrobot.eventbus.EventBus;

/**
 * SDK初始化相关类
 * 使用前必须通过 EChatApi.init()来初始化EChatSerivce
 */
public class EChatApi {
    /**
     * Default 2 equals Log.VERBOSE; setDebug switches between Log.VERBOSE (2) and Log.ERROR (6).
     */
    public static int LOGLEVEL = 2;
    public static final String VERSION_NAME = "1.0.1";

    /**
     * EChat 接口（EChatSessionManager 等）使用：init 之后为 true，并持有应用 context 与选项
     */
    public static boolean isInited = false;
    public static Context appContext;
    /**
     * Mirrors option; setOption keeps both fields pointing at the same object.
     */
    public static EChatOption appOption;

    private static EChatApi mInstance;
    /**
     * Never null once setOption has run, because null is replaced by a default EChatOption.
     */
    private static EChatOption option;

    public static final String TAG = EChatApi.class.getSimpleName();
    private Context mContext;
    private EChatService service; //echat service目前只对应一个实例

    private boolean isBind = false;
    private ServiceConnection connection ;

    /**
     * Reads the static option, so setOption must run first; init does this before it constructs
     * the instance.
     */
    private EChatApi(Context context) {
        createInstance(context, EChatApi.option);
    }

    private void createInstance(Context context, EChatOption option) {
        mContext = context.getApplicationContext();
        setOption(option);

        connection  = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                isBind = true;
                EChatLog.i("SL", "服务bind成功了");
                EChatService.EChatServiceBinder binder = (EChatService.EChatServiceBinder) service;
                EChatApi.this.service = binder.getService();
                Account account = EChatApi.this.service.getAccount();
                // Sticky post, so subscribers that register after the connection still receive the
                // account.
                EventBus.getDefault().postSticky(account);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                isBind = false;
                EChatLog.i("SL", "服务bind失败了");
                // Subscribers to Boolean events see false when the service connection drops.
                EventBus.getDefault().post(false);
            }
        };
    }

    private void bindService(){
        Intent rel = new Intent(mContext, EChatService.class);
        // BIND_AUTO_CREATE starts the service if it is not running. A false result is only logged
        // and isBind stays false, so the next init tries to bind again.
        boolean isSuc = mContext.bindService(rel, connection, Context.BIND_AUTO_CREATE);
        if (isSuc) {
            EChatLog.i("SL", "bind ok");
        } else {
            EChatLog.i("SL", "bind failed");
        }

    }

    private void unBindService(){
        if (mContext != null) {
            mContext.unbindService(connection);
        }
    }

    public static void init(Context context){
        init(context, null);
    }

    /**
     * A null option becomes a default EChatOption. setOption runs first so the TTS manager and
     * option are in place before the EChat core and the instance are created.
     */
    public static void init(Context context, EChatOption option) {
        setOption(option);
        appContext = context.getApplicationContext();
        PocSDKStore.init(appContext);
        EChat.getInstance().init(appContext);
        isInited = true;

        // isBind only becomes true in onServiceConnected, so an existing instance is re-bound if
        // it has not connected yet or has lost its connection.
        if (mInstance == null) {
            mInstance = new EChatApi(context.getApplicationContext());
            mInstance.bindService();
        } else if (!mInstance.isBind) {
            //是否需要进行unbindservice重新生成
            mInstance.bindService();
        }
    }

    /**
     * set notification
     * @param nofication
     */
    public static void setForeground(Notification nofication) {
        // Silently ignored until the service has connected.
        if (mInstance == null || mInstance.service == null) {
            return;
        }

        mInstance.service.setForeground(nofication);
    }

    /**
     * Note : 使用时，确保在主线程中执行
     */
    public static void unInit(){
        if (mInstance != null) {
            // mContext is set in the constructor, so unbinding is always attempted for an existing
            // instance.
            mInstance.unBindService();
        }

        mInstance = null;
        isInited = false;
    }

    /**
     * 获取java部分版本号
     */
    public static String getVersion(){
        //这是java部分版本号
        return VERSION_NAME;
    }

    /**
     * 获取eos版本号
     */
    public static String getNativeVersion(){
        // Requires a connected service; otherwise a NullPointerException is thrown.
        if(mInstance.service == null){
            throw  new NullPointerException("need init frist");
        }
        return  EchatJNI.getSoVersion();
    }

    public static EChatOption getOption() {
        return option;
    }

    public static EChatOption option() {
        return option;
    }

    /**
     * 调试开关：打开时输出全部 SDK 日志，关闭时只输出错误
     */
    public static void setDebug(boolean debug) {
        // Debug on logs everything and enables MyLog; debug off keeps only errors.
        LOGLEVEL = debug ? Log.VERBOSE : Log.ERROR;
        MyLog.ENABLE = debug;
    }

    /**
     * 重新检测 so 读取的设备参数（SIM 卡就绪时）
     */
    public static void initNativeSoParams() {
        // No-op before init, when appContext has not been set yet.
        if (isInited) {
            Hal.initialize(appContext);
        }
    }

    /**
     * Calling this after init also replaces the TTS manager, because Tts is updated from the new
     * option every time.
     */
    public static void setOption(EChatOption option) {
        EChatApi.option = option;
        if (EChatApi.option == null) {
            EChatApi.option = new EChatOption();
        }
        appOption = EChatApi.option;

        Tts.setTtsManager(EChatApi.option.getTtsManager());
    }

    /**
     * 打印SDK版本信息
     */
    public static final String printInfo() {
        // Builds fixed build fields, one "KEY:value" per line after a leading newline, logs them
        // and returns the same text.
        final StringBuffer sb = new StringBuffer("\n");
        sb.append("BUILD_TIME").append(":").append("2017-11-16 02:49:46").append("\n");
        sb.append("BUILD_VERSION").append(":").append("2.0.0").append("\n");
        sb.append("BUILD_LOCAL").append(":").append("Linux/amd64/4.4.0-98-generic/1.8.0_101").append("\n");
        sb.append("BUILD_USER").append(":").append("builder").append("\n");
        sb.append("BUILD_DIR").append(":").append("/home/builder/Code/others/etdroid").append("\n");
        Log.i(TAG, "printInfo: " + sb.toString());
        return sb.toString();
    }
}
