/*
 * Wraps the EChat push-to-talk SDK behind one singleton that is created when the class loads.
 * start(InitListener) builds the SDK options, initialises the SDK and starts the session service,
 * then polls until the service reports ready. On success it registers the other helpers as SDK
 * listeners and reports the session manager through the InitListener. Later calls such as login,
 * speaking, calls and group joins go through the session manager, and most are guarded by isReady
 * or isOnline so they return false or do nothing while the service is down. As its own state and
 * error listener it sends the user to WelcomeActivity when offline, reapplies heartbeat settings
 * when online, and turns stored error codes into localized messages.
 */
package com.ixlanex.ptt.helper;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Process;
import android.os.SystemClock;
import android.util.Log;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.IntentUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.galdetia.pocapi.log.RLog;
import com.ixlanex.echat.EChat;
import com.ixlanex.echat.EChatStatusCode;
import com.ixlanex.echat.api.EChatAccountManager;
import com.ixlanex.echat.api.EChatApi;
import com.ixlanex.echat.api.EChatConnectionException;
import com.ixlanex.echat.api.EChatContactManager;
import com.ixlanex.echat.api.EChatGroupManager;
import com.ixlanex.echat.api.EChatOption;
import com.ixlanex.echat.api.EChatSessionManager;
import com.ixlanex.echat.api.EChatTalkManager;
import com.ixlanex.echat.api.listener.EChatErrorListener;
import com.ixlanex.echat.api.listener.EChatStateListener;
import com.ixlanex.echat.core.EChatServiceStatus;
import com.ixlanex.echat.hal.Tts;
import com.ixlanex.echat.model.Group;
import com.ixlanex.ptt.PocCenter;
import com.ixlanex.ptt.R;
import com.ixlanex.ptt.base.BaseHelper;
import com.ixlanex.ptt.devices.DevicesManager;
import com.ixlanex.ptt.rom.ConfigType;
import com.ixlanex.ptt.service.GPSService;
import com.ixlanex.ptt.ui.WelcomeActivity;
import com.ixlanex.ptt.utils.BackgroundMusic;

import java.util.List;
import java.util.Locale;

public class PocHelper extends BaseHelper implements EChatStateListener, EChatErrorListener {

    private static final String TAG = PocHelper.class.getName();

    private static volatile PocHelper instance;

    /**
     * Last error code received in onError; cleanError resets it to 0 once the account is online,
     * and getErrorMsg() reads it.
     */
    private int errorCode = 0;
    private boolean fristLogin = true;
    /**
     * Set to true by logout and back to false by login, so isUserLogout tells whether the most
     * recent change came from those calls.
     */
    private boolean userLogout = false;

    private PocHelper() {

    }

    /**
     * Never returns null, because the static initializer below creates the instance when the class
     * is loaded.
     */
    public static PocHelper get() {
        return instance;
    }

    /**
     * Rebuilt from scratch on every init call, so each start(listener) replaces the options
     * object.
     */
    EChatOption option;

    static {
        instance = new PocHelper();
    }

    /**
     * Together with checkWaitTime, this bounds the readiness polling to 10 retries spaced 200 ms
     * apart. start(listener) resets it to 10.
     */
    private int checkCount = 10;
    private int checkWaitTime = 200;

    public BackgroundMusic instances;
    public static SoundPoolUtil soundPoolUtil;

    /**
     * Set by start(listener) and cleared in onChanged once the account is online. onBoot restarts
     * the service only while it is still set.
     */
    private InitListener listener;

    /**
     * Stops start() from launching the service a second time while polling is under way. It is
     * cleared only when polling gives up.
     */
    private boolean starting = false;

    public interface InitListener {
        void onInit(boolean status, EChatSessionManager manager);
    }

    /**
     * The null check throws before any state changes. init() runs before the listener is stored,
     * so the SDK is configured even if the start is deferred.
     */
    public PocHelper start(InitListener listener) {
        checkCount = 10;
        if (listener == null) {
            throw new RuntimeException("...");
        }

        init();

        this.listener = listener;
        log("start & listener", SystemClock.elapsedRealtime(), isReady(), Process.myPid());

        if (NetworkUtils.isConnected()) {
            HandlerHelper.uiHandler().post(this::start);
        } else {
            // With no network, the first start is delayed until 60 s after device boot, or 1 s if
            // boot was longer ago. For example, 20000 ms since boot gives a delay of 40000 ms.
            HandlerHelper.uiHandler().postDelayed(this::start, SystemClock.elapsedRealtime() <= (60 * 1000) ? 60 * 1000 - SystemClock.elapsedRealtime() : 1000);
        }
        return this;
    }

    /**
     * Read from storage only in init and then reused by checkHeartBeatTime, so a changed
     * preference takes effect only after the next start(listener).
     */
    private Boolean power_type = false;

    /**
     * Restarts the service only if start(listener) has run and the account has not yet come
     * online; otherwise listener is null and nothing happens.
     */
    public void onBoot() {
        log("onBoot", SystemClock.elapsedRealtime(), isReady(), listener);
        if (listener != null) {
            HandlerHelper.uiHandler().post(this::start);
        }
    }

    /**
     * Fills an EChatOption and passes it to EChatApi.init, then creates the TTS instance.
     */
    private void init() {
        option = new EChatOption();
        option.setIsShowNotification(false);
        option.setNoticeTitleRes(R.string.app_name);
        option.setNoticeDefaule(4);
        String packagename = "com.ixlanex.ptt";
        option.setNoticeIntent(IntentUtils.getLaunchAppIntent(packagename));
        option.setJoinDefaultGroup(false);  // 不加入默认组
        option.setJoinLastGroup(true);
        option.setDispatchInfoEnable(DevicesManager.get().getModule().isSupportInformationUpdata());

        power_type = StoreHelper.get().getBoolean("power_type", false);

        // Heartbeat depends on the network type: 6 on non-4G networks, and on 4G either 40 with
        // dynamic sleep when power_type is true or 30 without it.
        if (!NetworkUtils.is4G()) {
            option.setHeartbeatTime(6);
            option.setIsStartDynamicSleep(false);
        } else {

            if (power_type) {
                option.setHeartbeatTime(40);
                option.setIsStartDynamicSleep(true);          //启动省电
            } else {
                option.setHeartbeatTime(30);
                option.setIsStartDynamicSleep(false);
            }
        }


        option.setUseCPULock(false);

        // Chooses the TTS engine package by device config type and language. For the other config
        // types a non-Chinese locale gets an empty package.
        if ("pnc370".equals(ConfigType.getType())) {
            option.setTTSEnginePackage(isZh() ? "com.iflytek.speechcloud" : "com.iflytek.speechcloud");
        } else {
            option.setTTSEnginePackage(isZh() ? "com.iflytek.speechcloud" : "");
        }

        EChatApi.setDebug(false);
        EChatApi.init(ContextHelper.get().context(), option);

        Tts.createInstance(ContextHelper.get().context());

        // These settings are applied to the options object after it has already been handed to
        // EChatApi.init.
        option.setStreamType(AudioManager.STREAM_MUSIC);

        option.setToneManager(DevicesManager.get().getModule().toneManager());
        option.setIsStartSingleCallDissolve(true);  //启动单呼主动推出机制
        option.setAutoLeaveTempGroupTime(300000);  //设置5分钟
    }

    /**
     * If the service is already up, it goes straight to onReay. Otherwise it starts the service
     * once and schedules the first readiness check.
     */
    private void start() {
        log("start", isReady());
        if (isReady()) {
            onReay();
        } else {
            if (starting) {
                return;
            }

            // The error listener is registered before the service starts so that errors raised
            // during startup reach onError.
            EChatSessionManager.setEChatErrorListener(this);
            try {
                EChatSessionManager.start();
                starting = true;
                HandlerHelper.uiHandler().postDelayed(this::checkPocService, checkWaitTime);
            } catch (EChatConnectionException e) {
                e.printStackTrace();
                listener.onInit(false, null);
            }
        }
    }

    /**
     * Polls every checkWaitTime ms. Starting from checkCount 10, that allows 11 checks over about
     * 2200 ms before it gives up, clears starting and reports failure.
     */
    private void checkPocService() {
        if (isReady()) {
            onReay();
        } else {
            if (checkCount > 0) {
                --checkCount;
                log("检测次数", checkCount);
                HandlerHelper.uiHandler().postDelayed(this::checkPocService, checkWaitTime);
            } else {
                log("PocService 启动失败");
                starting = false;
                listener.onInit(false, null);
            }
        }
    }

    /**
     * The helper wiring is posted and runs after the listener has been told the service is ready.
     */
    private void onReay() {
        HandlerHelper.uiHandler().post(this::initOtherHelper);
        PocStatusHelper.get().onPocServiceReady();

        // The listener may already be null here, because onChanged clears it once the account is
        // online.
        if (listener != null) {
            listener.onInit(true, manager());
        }
    }

    /**
     * Does nothing unless the service is ready. It removes the listeners registered in
     * initOtherHelper before stopping the session and unloading devices.
     */
    public void stop() {
        if (isReady()) {
            unInitOtherHelper();
            manager().stop();
            DevicesManager.get().getModule().unloadDevices();
        }
    }

    /**
     * Registers this class and the other helpers with the account, talk and group managers. Each
     * registration has a matching removal in unInitOtherHelper, so the two lists must be changed
     * together.
     */
    public void initOtherHelper() {
        accountManager().addStateListener(this);
        accountManager().addRemoteSetListener(LocateHelper.get());
        talkManager().addTalkListener(AudioHelper.get());
        talkManager().addTalkListener(TTSHelper.get());
        talkManager().addBroadcastListener(TTSHelper.get());
        talkManager().addTalkListener(PocStatusHelper.get());
        groupManager().addGroupListener(PocStatusHelper.get());
        accountManager().addRemoteSetListener(PocStatusHelper.get());
        accountManager().addStateListener(PocStatusHelper.get());
        groupManager().addGroupListListener(PocStatusHelper.get());
        groupManager().addGroupListener(TTSHelper.get());
        MessageHelper.get().registListener();
        registerEvent(PocStatusHelper.get());
    }

    /**
     * Also stops GPSService, which the registration side does not start.
     */
    public void unInitOtherHelper() {
        accountManager().removeStateListener(this);
        accountManager().removeRemoteSetListener(LocateHelper.get());
        PocCenter.getContext().stopService(new Intent(PocCenter.getContext(), GPSService.class));
        talkManager().removeTalkListener(AudioHelper.get());
        talkManager().removeTalkListener(TTSHelper.get());
        talkManager().removeBroadcastListener(TTSHelper.get());
        talkManager().removeTalkListener(PocStatusHelper.get());
        groupManager().removeGroupListener(PocStatusHelper.get());
        accountManager().removeRemoteSetListener(PocStatusHelper.get());
        accountManager().removeStateListener(PocStatusHelper.get());
        groupManager().removeGroupListListener(PocStatusHelper.get());
        groupManager().removeGroupListener(TTSHelper.get());
        MessageHelper.get().unRegistListener();
        unregisterEvent(PocStatusHelper.get());
    }

    /**
     * The native SDK version is inserted between the fixed build tags only while the service is
     * ready.
     */
    public String version() {
        StringBuilder builder = new StringBuilder();
        builder.append("2.1.5_20191224");
        if (isReady()) {
            builder.append("_[").append(EChat.getInstance().getNativeVersion()).append("]");
        }
        builder.append("_").append("2019-12-24 14:52:33");
        return builder.toString();
    }

    /**
     * Returns the SDK's static connection, which isReady treats as null until the service exists.
     */
    public EChatSessionManager manager() {
        return EChatSessionManager.getConnection();
    }

    /**
     * Returns null when there is no connection, whereas talkManager and contactManager dereference
     * the connection without a check.
     */
    public EChatAccountManager accountManager() {
        return manager() != null ? manager().getAccountManager() : null;
    }


    /**
     * Any exception, including a missing connection, is logged and turned into a null result. This
     * is why callers check isOnline first.
     */
    public EChatGroupManager groupManager() {
        try {
            return manager().getGroupManager();
        } catch (Exception e) {
            Log.i(TAG, e.getMessage());
            return null;
        }
    }

    public EChatTalkManager talkManager() {
        return manager().getTalkManager();
    }

    public EChatContactManager contactManager() {
        return manager().getContactManager();
    }

    /**
     * Ready means a connection exists, the connection has a service, and the SDK's global service
     * status equals 3.
     */
    public boolean isReady() {
        return manager() != null && manager().getEChatService() != null && EChatServiceStatus.SERVICE_STATUS == 3;
    }

    public boolean isOnline() {
        return isReady() && manager().isOnLine();
    }

    /**
     * Null arguments are replaced with empty strings. When the service is not ready, the call
     * returns false and the SDK is not contacted.
     */
    public boolean configAudioServer(String context, String dns) {
        if (context == null) {
            context = "";
        }
        if (dns == null) {
            dns = "";
        }
        boolean result = isReady() && manager().configAudioServer(context, dns);
        log("configAudioServer>" + context + "&" + dns + "/isReady:" + isReady() + "/result=" + result);
        return result;
    }

    /**
     * Saves the server and account to shared preferences with a synchronous commit; the result is
     * commit's success flag. Only the log masks the password.
     */
    public boolean config(String context, String dns, String loginname, String password) {
        log(String.format("写入了新帐号：%s/%s@%s:%s,线程:%s", loginname, "******", context, dns, Process.myPid()));
        return StoreHelper.get().getSharedPreferences()
                .edit()
                .putString("SERVER_CONTEXT", context)
                .putString("SERVER_DNS", dns)
                .putString("loginname", loginname)
                .putString("password", password)
                .commit();
    }

    /**
     * Because of the short-circuit &&, login runs only if configAudioServer succeeded with the
     * saved server values.
     */
    public boolean loginWithSaved() {
        RLog.i(TAG, "context:" + StoreHelper.get().getString("SERVER_CONTEXT", ""));
        RLog.i(TAG, "dns:" + StoreHelper.get().getString("SERVER_DNS", ""));
        RLog.i(TAG, "账号:" + StoreHelper.get().getString("loginname"));
        return configAudioServer(StoreHelper.get().getString("SERVER_CONTEXT", ""), StoreHelper.get().getString("SERVER_DNS", "")) && login(StoreHelper.get().getString("loginname"), StoreHelper.get().getString("password"));
    }

    /**
     * Always returns true. A login is sent only when the service is ready and not already online,
     * and its outcome arrives later through the state listeners.
     */
    public boolean login(String loginname, String password) {
        userLogout = false;
        log("login>", loginname);
        if (isReady()) {
            if (!manager().isOnLine()) {
                RLog.i(TAG, "开始登录：" + loginname);
                RLog.i(TAG, "登录账号：" + loginname);
                manager().login(loginname, password);
            }
        }

        return true;
    }

    /**
     * The flag is set even when no logout is sent because the account is already offline.
     */
    public PocHelper logout() {
        userLogout = true;
        if (isOnline()) {
            manager().logout();
        }
        return this;
    }

    public boolean isUserLogout() {
        return userLogout;
    }

    /**
     * The SDK call takes latitude before longitude, so the arguments are reordered here.
     */
    public void sendLocation(double longitude, double latitude, double elevation, int satellites) {
        EChat.getInstance().notityLocationsInfo(latitude, longitude, elevation, satellites);
    }


    public EChatOption getOption() {
        return option;
    }

    /**
     * True only if the account is online and the SDK returns SUCCESS. The same pattern is used by
     * stopSpeak, joinGroup, call and leaveCurrentGroup.
     */
    public boolean startSpeak() {
        return isOnline() && talkManager().startSpeak() == EChatStatusCode.SUCCESS;
    }

    public boolean stopSpeak() {
        return isOnline() && talkManager().stopSpeak() == EChatStatusCode.SUCCESS;
    }

    /**
     * Writes a section/key/value into the SDK configuration. It returns false without writing when
     * the service is not ready.
     */
    public boolean config(String section, String key, String value) {
        return isReady() && manager().writeConfig(section, key, value);
    }

    /**
     * Returns an empty string while offline. Otherwise it asks the contact manager for the user
     * with this uid and returns that user's name.
     */
    public String getUserNameByUid(long fuid) {
        return isOnline() ? manager().getContactManager().getUser(fuid).getName() : "";
    }


    public void setFirstLogin(boolean fristLogin) {
        this.fristLogin = fristLogin;
    }


    public boolean isFirstLogin() {
        return fristLogin;
    }


    /**
     * Applies the same network and power_type rules as init to the live session. It also writes
     * record settings: fop 10 and quality 0 off 4G, fop 5 and quality 6 on 4G. Nothing happens
     * while offline.
     */
    public void checkHeartBeatTime() {
        Log.i(TAG, "isOnline: " + isOnline());
        if (isOnline()) {
            if (!NetworkUtils.is4G()) {
                manager().setHeartBeatTime(6);
                manager().setIsStartDeepSleep(false);
                EChat.getInstance().writePrivateProfileString("record", "fop", "10");
                EChat.getInstance().writePrivateProfileString("record", "quality", "0");
            } else {

                if (power_type) {
                    manager().setHeartBeatTime(40);
                    manager().setIsStartDeepSleep(true);//待机
                } else {
                    manager().setHeartBeatTime(30);
                    manager().setIsStartDeepSleep(false);
                }
                EChat.getInstance().writePrivateProfileString("record", "fop", "5");
                EChat.getInstance().writePrivateProfileString("record", "quality", "6");
            }
            RLog.i(TAG, "is4G: " + NetworkUtils.is4G());
        }
    }


    /**
     * Called by the SDK on state changes; the status argument is ignored and isOnline is checked
     * instead.
     */
    @Override
    public void onChanged(int status) {
        logi("activity.size=", ActivityUtils.getActivityList().size());
        if (!isOnline()) {
            // Opens WelcomeActivity and finishes the other activities, but only when
            // WelcomeActivity is not already in the stack.
            if (!ActivityUtils.isActivityExistsInStack(WelcomeActivity.class)) {
                RLog.i(TAG, "outline jump WelcomeActivity");
                ActivityUtils.startActivity(WelcomeActivity.class);
                ActivityUtils.finishAllActivitiesExceptNewest();
            }
        } else {

            checkHeartBeatTime();

            cleanError();
            // Clearing the listener makes later onBoot calls do nothing, because the startup flow
            // has completed.
            listener = null;
        }
    }

    /**
     * The code is stored before handleErrorMsg runs, because getErrorMsg() reads the field rather
     * than the argument.
     */
    @Override
    public void onError(int errorCode, String errorMsg) {
        LogUtils.eTag(TAG, "onError: " + errorCode + "/" + errorMsg);
        this.errorCode = errorCode;
        handleErrorMsg(errorCode);
    }

    /**
     * Only -31 and -32 are surfaced. Both show a toast, and -32 is also spoken with ttsFlush.
     * Other codes are stored silently.
     */
    private void handleErrorMsg(int errorCode) {
        switch (errorCode) {
            case -31:
                ToastUtils.showShort(PocHelper.get().getErrorMsg());
                break;
            case -32:
                String errorMsg = PocHelper.get().getErrorMsg();
                ToastUtils.showShort(errorMsg);
                tts(errorMsg, 0);
                break;
        }
    }

    private void cleanError() {
        errorCode = 0;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean joinGroup(long gid) {
        return isOnline() && groupManager().joinGroup(gid) == EChatStatusCode.SUCCESS;
    }

    public boolean joinGroup(Group group){
        return group != null && joinGroup(group.getGid());
    }

    public boolean call(long... uids) {
        return isOnline() && groupManager().call(uids) == EChatStatusCode.SUCCESS;
    }

    public boolean singleCall(long... uids) {
        return isOnline() && groupManager().singleCall(uids[0]) == EChatStatusCode.SUCCESS;
    }

    public boolean leaveCurrentGroup() {
        return isOnline() && groupManager().leaveCurrentGroup() == EChatStatusCode.SUCCESS;
    }

    /**
     * Reads the account's expiry seconds from the SDK config, giving 0 when offline or empty. A
     * non-numeric value makes Long.valueOf throw NumberFormatException.
     */
    private long getExpiredSeconds() {
        if (isOnline()) {
            String expired_seconds = manager().readConfig("account", "expired_seconds");
            logi("getExpiredSeconds", expired_seconds);
            if (!StringUtils.isEmpty(expired_seconds)) {
                return Long.valueOf(expired_seconds);
            }
        }

        return 0L;
    }

    /**
     * Positive stored codes are negated first, so 31 and -31 both map to error_code_31. Codes
     * without a case come back as their number, for example "-99".
     */
    public String getErrorMsg() {
        int code = errorCode > 0 ? errorCode * -1 : errorCode;

        String errorMsg = String.valueOf(code);
        RLog.i(TAG, "sdk返回错误码" + errorMsg);
        switch (code) {
            case -1:
                errorMsg = getString(R.string.error_code_1);
                break;
            case -2:
                errorMsg = getString(R.string.error_code_2);
                break;
            case -3:
                errorMsg = getString(R.string.error_code_3);
                break;
            case -4:
                errorMsg = getString(R.string.error_code_4);
                break;
            case -5:
                errorMsg = getString(R.string.error_code_5);
                break;
            case -6:
                errorMsg = getString(R.string.error_code_6);
                break;
            case -10:
                errorMsg = getString(R.string.error_code_10);
                break;
            case -11:
                errorMsg = getString(R.string.error_code_11);
                break;
            case -20:
                errorMsg = getString(R.string.error_code_20);
                break;
            case -21:
                errorMsg = getString(R.string.error_code_21);
                break;
            case -22:
                errorMsg = getString(R.string.error_code_22);
                break;
            case -30:
                errorMsg = getString(R.string.error_code_30);
                break;
            case -31:
                errorMsg = getString(R.string.error_code_31);
                break;
            case -32:
                errorMsg = getString(R.string.error_code_32);
                break;
            case -40:
                errorMsg = getString(R.string.error_code_40);
                break;
            case -41:
                errorMsg = getString(R.string.error_code_41);
                break;
            case -42:
                errorMsg = getString(R.string.error_code_42);
                break;
            case -43:
                errorMsg = getString(R.string.error_code_43);
                break;
            case -44:
                errorMsg = getString(R.string.error_code_44);
                break;
            case -45:
                errorMsg = getString(R.string.error_code_45);
                break;
            case -46:
                errorMsg = getString(R.string.error_code_46);
                break;
            case -50:
                errorMsg = getString(R.string.error_code_50);
                break;
            case -60:
                errorMsg = getString(R.string.error_code_60);
                break;
            case -61:
                errorMsg = getString(R.string.error_code_61);
                break;
            case -62:
                errorMsg = getString(R.string.error_code_62);
                break;
            case -63:
                errorMsg = getString(R.string.error_code_63);
                break;
        }
        return errorMsg;
    }

    public void log(Object... msg) {
        LogUtils.iTag(TAG, msg);
    }

    /**
     * A method value of 0 sends the message to ttsFlush; any other value sends it to ttsAdd.
     */
    protected void tts(String message, int method) {
        if (method == 0) {
            TTSHelper.get().ttsFlush(message);
        } else {
            TTSHelper.get().ttsAdd(message);
        }
    }

    /**
     * Returns true only if a running process has the app's package name as its process name and
     * foreground importance. A null process list counts as background.
     */
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device

        ActivityManager activityManager = (ActivityManager) PocCenter.getContext().getSystemService(
                Context.ACTIVITY_SERVICE);
        String packageName = PocCenter.getContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tests whether the locale's language code ends with "zh"; init uses the result to choose the
     * TTS engine.
     */
    private boolean isZh() {
        Locale locale = ContextHelper.get().context().getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (language.endsWith("zh")) {
            RLog.i(TAG, "iszh");
            return true;
        } else {
            RLog.i(TAG, "notzh");
            return false;
        }
    }


    /**
     * Unlike getErrorMsg(), this overload does not negate its argument, so positive codes fall
     * through to the default case. It also maps -71.
     */
    public String getErrorMsg(int errorCode) {
        String msg = String.valueOf(errorCode);
        switch (errorCode) {
            case -71:
                msg = getString(R.string.error_code_71);
                break;
            // Code 0 and the -40, -43, -45, -46 and -50 group all return an empty string, and
            // other unmatched codes return their number.
            case 0:
                msg = "";
                break;
            case -1:
                msg = getString(R.string.error_code_1);
                break;
            case -2:
                msg = getString(R.string.error_code_2);
                break;
            case -3:
                msg = getString(R.string.error_code_3);
                break;
            case -4:
                msg = getString(R.string.error_code_4);
                break;
            case -5:
                msg = getString(R.string.error_code_5);
                break;
            case -6:
                msg = getString(R.string.error_code_6);
                break;
            case -10:
                msg = getString(R.string.error_code_10);
                break;
            case -11:
                msg = getString(R.string.error_code_11);
                break;
            case -20:
                msg = getString(R.string.error_code_20);
                break;
            case -21:
                msg = getString(R.string.error_code_21);
                break;
            case -22:
                msg = getString(R.string.error_code_22);
                break;
            case -30:
                msg = getString(R.string.error_code_30);
                break;
            case -31:
                msg = getString(R.string.error_code_31);
                break;
            case -32:
                msg = getString(R.string.error_code_32);
                break;
            case -42:
                msg = getString(R.string.error_code_42);
                break;
            case -44:
                msg = getString(R.string.error_code_44);
                break;
            case -40:
            case -43:
            case -45:
            case -46:
            case -50:
                msg = "";
                break;
            default:
                break;
        }
        return msg;
    }

}
