/*
 * Application entry point that runs app-wide startup. attachBaseContext installs MultiDex.
 * onCreate stores the application context in a static field and then, in the main process only,
 * initializes the context helper, the PocApi SDK, RLog, audio, utility logging, the default
 * EventBus, the device module, the power and key-value helpers, the upgrade SDK, the INI config
 * and AppStore. It then registers the broadcast receivers and starts the PocHelper session last.
 * Static getters give other code the stored context and the activity set through setActivity.
 */
package com.ixlanex.ptt;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.galdetia.pocapi.PocApi;
import com.galdetia.pocapi.PocApiOption;
import com.galdetia.pocapi.log.PathConfig;
import com.galdetia.pocapi.log.RLog;
import com.ixlanex.echat.api.EChatSessionManager;
import com.ixlanex.echat.receiver.ConfigQueryReceiver;
import com.ixlanex.echat.receiver.ConfigReceiver;
import com.ixlanex.echat.receiver.SimStateReceiver;
import com.ixlanex.echat.receiver.UpgradeSDKReceiver;
import com.ixlanex.ptt.base.BasePocActivity;
import com.ixlanex.ptt.devices.DevicesManager;
import com.ixlanex.ptt.helper.AudioHelper;
import com.ixlanex.ptt.helper.ContextHelper;
import com.ixlanex.ptt.helper.PocHelper;
import com.ixlanex.ptt.helper.PowerHelper;
import com.ixlanex.ptt.helper.StoreHelper;
import com.ixlanex.ptt.helper.ReceiverHelper;
import com.ixlanex.ptt.receiver.BatteryReceiver;
import com.ixlanex.ptt.receiver.BluAudioReceiver;
import com.ixlanex.ptt.receiver.DeviceReceiver;
import com.ixlanex.ptt.receiver.DynamicKeyValueReceiver;
import com.ixlanex.ptt.receiver.HeadReceiver;
import com.ixlanex.ptt.receiver.PocDebugReceiver;
import com.ixlanex.ptt.rom.ConfigType;
import com.ixlanex.ptt.utils.AppIniConfig;
import com.ixlanex.ptt.utils.AppStore;
import com.ixlanex.upgrade.Api.UpgradeSDKInitializer;
import com.tencent.bugly.crashreport.CrashReport;

import org.greenrobot.eventbus.EventBus;

/**
 * 应用入口类 {@link PocCenter}
 * 应用的多项初始化工作统一在此进行
 *
 */
public final class PocCenter extends Application {
    public static final boolean LOG_ENABLE = true;
    public static final String TAG = "SL_UI";

    /**
     * Holds the activity last passed to setActivity; getActivity returns null until something sets
     * it.
     */
    private static BasePocActivity activity;
    protected static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the process check, so getContext returns a context even in processes
        // that stop at the check below.
        context = getApplicationContext();
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        // isMainProgress is true only when this process's name is exactly the package name. Any
        // other process of the app, or one whose name cannot be found, returns here and skips the
        // rest of initialization.
        if (!SLUtils.isMainProgress(this)) {
            return;
        }
        // Runs before the other helpers because SLUtils and BaseDevice take their context from
        // ContextHelper.
        ContextHelper.get().init(this);

        initPocApi();

        initRLog();

        AudioHelper.get().init(AudioManager.STREAM_MUSIC);

        Utils.init(this);

        LogUtils.getConfig().setGlobalTag(TAG).setLogSwitch(true).setLog2FileSwitch(false);

        // installDefaultEventBus makes this bus the one EventBus.getDefault returns, and it fails
        // if a default bus already exists, so nothing may call getDefault before this line. With
        // throwSubscriberException(false), an exception in a subscriber is not rethrown to the
        // poster.
        EventBus.builder().throwSubscriberException(false).installDefaultEventBus();

        DevicesManager.get().getModule();
        DevicesManager.get().getModule().loadDevices(this);

        PowerHelper.get().init(this);

        DynamicKeyValueReceiver.get().start(this);

        UpgradeSDKInitializer.initialize(this);
        AppIniConfig.getInstance(this).initIniConfig();

        AppStore.init(this);

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        // Connectivity-change broadcasts go to a DeviceReceiver registered on the application, so
        // the registration lasts as long as the process.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(new DeviceReceiver(), intentFilter);

        // 其余动态注册的广播：推送、调试、耳机、蓝牙音频、电量，以及 SDK 的配置、查询、升级、SIM、电量、PTT
        ReceiverHelper.get().registerReceiver();
        PocDebugReceiver.get().start(this);
        HeadReceiver.getInstance().start(this);
        BluAudioReceiver.getInstance().start(this);
        new BatteryReceiver().startWork(this);
        new ConfigReceiver().registerReceiver(this);
        new ConfigQueryReceiver(this).register();
        new UpgradeSDKReceiver(this).register();
        new SimStateReceiver(this).register();
        new com.ixlanex.echat.receiver.BatteryReceiver(this).register();
        new com.ixlanex.echat.receiver.PTTReceiver(this).register();

        // 启动对讲会话（按键、键盘界面和各 helper 都依赖它）
        PocHelper.get().start(new PocHelper.InitListener() {
            @Override
            public void onInit(boolean status, EChatSessionManager manager) {
                Log.i(TAG, "PocHelper.start: " + status);
            }
        });
    }

    /**
     * 获取全局唯一的Context
     *
     * return
     */
    public static Context getContext() {
        return PocCenter.context;
    }

    /**
     * 退出应用进程，销毁所有已初始化组件
     */
    public static void exit() {
        AppUtils.exitApp();
    }

    /**
     * The stored "save_log" flag, false when unset, switches RLog output, file writing and console
     * output together. Log files go to PathConfig.getLogFilePath() with the "SScreen" tag and
     * prefix and are kept for 2 days.
     */
    public static void initRLog() {
        boolean isDebug = StoreHelper.get().getBoolean("save_log", false);
        Log.i(TAG, "save_log: " + isDebug);
        RLog.getConfig()
            .setLogSwitch(isDebug)
            .setLog2FileSwitch(isDebug)
            .setConsoleSwitch(isDebug)
            .setDir(PathConfig.getLogFilePath())
            .setGlobalTag("SScreen")
            .setFilePrefix("SScreen")
            .setSaveDays(2)
            .setStackDeep(1);
    }

    /**
     * Sets the PocApi options before init: China mode, SDK logging and Google services off, the
     * launcher icon as the notification icon, the only-heard-audio-record option on, and image,
     * video and location features off.
     */
    private void initPocApi() {
        PocApiOption pocApiOption = new PocApiOption();
        if (ConfigType.getType().equals("shijitianyuan")) {
            pocApiOption.setChina(false);
        } else {
            pocApiOption.setChina(false);
        }
        pocApiOption.setLog(false);
        pocApiOption.setEnableGoogle(false);
        pocApiOption.setNotifyIcon(R.mipmap.ic_launcher);
        pocApiOption.setOnlyNeedHeardAudioRecord(true);
        pocApiOption.setNeedImage(false);
        pocApiOption.setNeedVedio(false);
        pocApiOption.setNeedLocation(false);
        pocApiOption.setLog(false);
        PocApi.init(this, pocApiOption);
    }

    public static void setActivity(BasePocActivity activity) {
        PocCenter.activity = activity;
    }

    public static BasePocActivity getActivity() {
        return activity;
    }

    @Override
    protected void attachBaseContext(Context base) {
        MultiDex.install(this);
        super.attachBaseContext(base);
    }
}
