/*
 * A process-wide singleton broadcast receiver that turns shell broadcasts into test actions: login
 * and logout, key/value store edits, location reports, TTS and tone playback, group joins and
 * member calls, LED states, simulated network events, log switches and an SOS alert flow. Callers
 * take the shared instance from get(). start(context) registers it once, with the application
 * context, for each action constant the class declares. stop() unregisters it and clears that
 * context, so a later start registers again. Each intent is first checked with the inherited
 * verifyIntent, then dispatched by action string to the helper singletons that do the work.
 */
package com.ixlanex.ptt.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.galdetia.pocapi.PocApi;
import com.ixlanex.echat.api.EChatApi;
import com.ixlanex.echat.hal.Device;
import com.ixlanex.echat.hal.Tone;
import com.ixlanex.echat.model.Group;
import com.ixlanex.ptt.R;
import com.ixlanex.ptt.base.BasePocReceiver;
import com.ixlanex.ptt.devices.DevicesManager;
import com.ixlanex.ptt.event.NetEvent;
import com.ixlanex.ptt.event.SOSNotifyBean;
import com.ixlanex.ptt.helper.ContextHelper;
import com.ixlanex.ptt.helper.LocateHelper;
import com.ixlanex.ptt.helper.PocHelper;
import com.ixlanex.ptt.helper.PowerHelper;
import com.ixlanex.ptt.helper.SelectHelper;
import com.ixlanex.ptt.helper.StoreHelper;
import com.ixlanex.ptt.helper.TTSHelper;
import com.ixlanex.ptt.ui.acitvity.GroupListActivity;
import com.ixlanex.ptt.ui.acitvity.MemberListActivity;
import com.ixlanex.ptt.ui.acitvity.SosReceiverActivity;
import com.ixlanex.ptt.utils.PlaySosBeepUtil;
import com.ixlanex.ptt.utils.SOSUtil;
import com.ixlanex.ptt.utils.VibratorUtil;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * <pre>
 * log开关
 * adb shell am broadcast -a ixlanex.ui.log.on / off --ez log2file true/false
 * EChatApi.setDebug(true/false)
 *
 * adb shell am broadcast -a ixlanex.test.net.enable / disable
 * EventBus发布网络异常
 * EventBus.getDefault().postSticky(new NetEvent(true / false))
 *
 * adb shell am broadcast -a ixlanex.test.tone --ei tone 2
 * TONE测试
 *
 * adb shell am broadcast -a ixlanex.test.tts --ei play 1 --es tts 中文Hello --ei queue 0 --ei stream 0 --es volume 0.1
 * TTS测试
 *
 * adb shell am broadcast -a ixlanex.device.screen.on
 * 点亮屏幕测试
 *
 * adb shell am broadcast -a ixlanex.group.join --ei index 0
 * 进入组 组index
 * adb shell am broadcast -a ixlanex.group.join --el gid xx组gid
 *
 * adb shell am broadcast -a ixlanex.group.leave
 * 离开当前的组
 *
 * adb shell am broadcast -a ixlanex.member.list.ui
 * 打开成员列表
 *
 * adb shell am broadcast -a ixlanex.poc.login / logout
 * POC登录或注销
 *
 * adb shell am broadcast -a ixlanex.member.select.start / stop
 * 开启或关闭成员选择功能
 *
 * adb shell am broadcast -a ixlanex.member.select.call
 * 呼叫当前选择的成员
 *
 * adb shell am broadcast -a ixlanex.group.list.ui
 * 弹出组列表
 *
 * adb shell am broadcast -a ixlanex.sos.receiver
 * 弹出sos通知的
 * </pre>
 */
public class PocDebugReceiver extends BasePocReceiver {
    public static final String TAG = "PocDebugReceiver";

    /**
     * Eagerly created shared instance, so start and stop always act on the same receiver object
     * and its registration state.
     */
    private static final PocDebugReceiver instance = new PocDebugReceiver();
    /**
     * Doubles as the registration flag: non-null means the receiver is currently registered. It
     * holds the application context, not the caller's, so the registration does not keep an
     * activity alive.
     */
    private Context mContext;

    public static PocDebugReceiver get() {
        return instance;
    }

    /**
     * Only the first call registers. Further calls while mContext is set return this unchanged, so
     * calling start from several places cannot register the receiver twice. The return value
     * allows chaining after get().
     */
    public PocDebugReceiver start(Context context) {
        if (mContext == null) {
            mContext = context.getApplicationContext();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_STORE_REMOVE);
            filter.addAction(ACTION_STORE_CONFIG);
            filter.addAction(ACTION_STORE_READ);
            filter.addAction(ACTION_POC_EXIT);
            filter.addAction(ACTION_POC_LOGIN);
            filter.addAction(ACTION_POC_LOGOUT);
            filter.addAction(ACTION_POC_CHECK);
            filter.addAction(ACTION_LOCATION_UPLOAD_DISABLE);
            filter.addAction(ACTION_LOCATION_UPLOAD_ENABLE);
            filter.addAction(ACTION_LOCATION_UPLOAD_TEST);
            filter.addAction(ACTION_UPGRADE_INSTALL);
            filter.addAction(ACTION_TTS_TEST);
            filter.addAction(ACTION_TONE_TEST);
            filter.addAction(ACTION_GROUP_LIST_UI);
            filter.addAction(ACTION_GROUP_JOIN);
            filter.addAction(ACTION_GROUP_LEAVE);
            filter.addAction(ACTION_MEMBER_LIST_UI);
            filter.addAction(ACTION_MEMBER_CALL);
            filter.addAction(ACTION_MEMBER_SELECT_START);
            filter.addAction(ACTION_MEMBER_SELECT_STOP);
            filter.addAction(ACTION_SCREEN_ON);
            filter.addAction(ACTION_LED_TEST);
            filter.addAction(ACTION_LED_TEST_SOS_SEND);
            filter.addAction(ACTION_LED_TEST_SOS_FAIL);
            filter.addAction(ACTION_LED_TEST_SOS_RECEIVER);
            filter.addAction(ACTION_TEST_NET_DISABLE);
            filter.addAction(ACTION_TEST_NET_ENABLE);
            filter.addAction(ACTION_LOG_ON);
            filter.addAction(ACTION_LOG_OFF);
            filter.addAction(ACTION_SOS_DOWN);
            filter.addAction(ACTION_SOS_R);
            filter.addAction(ACTION_SOS_L);
            filter.addAction(ACTION_CLEAR_CACHE);
            // Dynamic registration: these broadcasts are only handled while the process runs and
            // after start has been called.
            mContext.registerReceiver(this, filter);
        }
        return this;
    }

    /**
     * The null check keeps unregisterReceiver from running on a receiver that was never
     * registered, which Android rejects with IllegalArgumentException. Resetting mContext lets
     * start register again.
     */
    public PocDebugReceiver stop() {
        if (mContext != null) {
            mContext.unregisterReceiver(this);
            mContext = null;
        }
        return this;
    }

    // ------------------------------------------------------------------------

    // TEST
    public static final String ACTION_STORE_REMOVE = "ixlanex.store.remove";
    public static final String ACTION_STORE_CONFIG = "ixlanex.store.config";
    public static final String ACTION_STORE_READ = "ixlanex.store.read";

    // POC LOGIN
    public static final String ACTION_POC_EXIT = "ixlanex.poc.exit";
    public static final String ACTION_POC_LOGIN = "ixlanex.poc.login";
    public static final String ACTION_POC_LOGOUT = "ixlanex.poc.logout";
    public static final String ACTION_POC_CHECK = "ixlanex.poc.check";

    // 位置上报
    public static final String ACTION_LOCATION_UPLOAD_DISABLE = "ixlanex.locate.disable";
    public static final String ACTION_LOCATION_UPLOAD_ENABLE = "ixlanex.locate.enable";
    public static final String ACTION_LOCATION_UPLOAD_TEST = "ixlanex.locate.test";

    public static final String ACTION_UPGRADE_INSTALL = "ixlanex.upgrade.install";

    // 启停TTS或设置音量
    public static final String ACTION_TTS_TEST = "ixlanex.test.tts";
    public static final String ACTION_TONE_TEST = "ixlanex.test.tone";

    // 群组
    public static final String ACTION_GROUP_LIST_UI = "ixlanex.group.list.ui";
    public static final String ACTION_GROUP_JOIN = "ixlanex.group.join";
    public static final String ACTION_GROUP_LEAVE = "ixlanex.group.leave";

    // 成员
    public static final String ACTION_MEMBER_LIST_UI = "ixlanex.member.list.ui";
    public static final String ACTION_MEMBER_CALL = "ixlanex.member.select.call";
    public static final String ACTION_MEMBER_SELECT_START = "ixlanex.member.select.start";
    public static final String ACTION_MEMBER_SELECT_STOP = "ixlanex.member.select.stop";

    // 点亮屏幕
    public static final String ACTION_SCREEN_ON = "ixlanex.device.screen.on";

    // LED
    public static final String ACTION_LED_TEST = "ixlanex.test.led";
    public static final String ACTION_LED_TEST_SOS_SEND = "ixlanex.test.led.sos.send";
    public static final String ACTION_LED_TEST_SOS_FAIL = "ixlanex.test.led.sos.fail";
    public static final String ACTION_LED_TEST_SOS_RECEIVER = "ixlanex.test.led.sos.receiver";

    // NET EVENT
    public static final String ACTION_TEST_NET_DISABLE = "ixlanex.test.net.disable";
    public static final String ACTION_TEST_NET_ENABLE = "ixlanex.test.net.enable";

    // LOG
    public static final String ACTION_LOG_ON = "ixlanex.ui.log.on";
    public static final String ACTION_LOG_OFF = "ixlanex.ui.log.off";

    // SOS
    public static final String ACTION_SOS_DOWN = "ixlanex.sos.down";
    /**
     * ACTION_SOS_R raises the full local SOS alert, and ACTION_SOS_L undoes each part of it.
     */
    public static final String ACTION_SOS_R = "ixlanex.sos.receiver";
    public static final String ACTION_SOS_L = "ixlanex.sos.receiver.l";

    // CACHE
    public static final String ACTION_CLEAR_CACHE = "ixlanex.clear.cache";

    // ------------------------------------------------------------------------
    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents that fail the inherited verifyIntent check are logged with a localized message
        // and dropped before any action runs.
        if (!verifyIntent(intent)) {
            loge(context.getString(R.string.log_verify_error));
            return;
        }

        String action = intent.getAction();

        // Guard needed because a switch on a null String throws NullPointerException.
        if (TextUtils.isEmpty(action)) {
            return;
        }

        switch (action) {
            // Logout is issued before AppUtils.exitApp, so the session teardown call is made while
            // the app is still running.
            case ACTION_POC_EXIT:
                PocHelper.get().logout();
                AppUtils.exitApp();
                break;

            case ACTION_POC_CHECK:
                break;

            case ACTION_POC_LOGIN:
                PocHelper.get().loginWithSaved();
                break;

            case ACTION_POC_LOGOUT:
                PocHelper.get().logout();
                break;

            case ACTION_LOCATION_UPLOAD_ENABLE:
                // Missing "time" extra falls back to 30. For example, --ei time 60 starts
                // reporting with 60, and the toast shows the value used.
                int time = intent.getIntExtra("time", 30);
                LocateHelper.get().start(time);
                ToastUtils.showShort("[测试]开启了位置上报" + time);
                break;

            case ACTION_LOCATION_UPLOAD_DISABLE:
                break;

            case ACTION_LOCATION_UPLOAD_TEST:
                double lat = intent.getDoubleExtra("lat", 0);
                double lon = intent.getDoubleExtra("lon", 0);
                double speed = intent.getDoubleExtra("speed", 0);
                // type defaults to -1, so a broadcast without a "type" extra sends nothing. lat,
                // lon and speed default to 0, so sending only --ei type 1 reports position 0,0
                // with speed 0.
                int type = intent.getIntExtra("type", -1);
                if (type < 0) {
                    break;
                }

                PocHelper.get().sendLocation(lat, lon, speed, type);
                break;

            case ACTION_STORE_REMOVE:
                String key = intent.getStringExtra("key");
                // A missing or empty key is ignored instead of being passed to the store.
                if (!TextUtils.isEmpty(key)) {
                    StoreHelper.get().remove(key);
                }
                break;

            case ACTION_STORE_CONFIG:
                String k = intent.getStringExtra("key");
                String v = intent.getStringExtra("value");
                // The raw pair is logged before validation, so rejected inputs still show up. The
                // value is stored only when both key and value are non-empty, then read back and
                // logged to confirm the write.
                logi("saveconfig", k, v);
                if (!TextUtils.isEmpty(k) && !TextUtils.isEmpty(v)) {
                    StoreHelper.get().putString(k, v);
                    logi("saveconfig.result", StoreHelper.get().getString(k));
                }
                break;

            case ACTION_STORE_READ:
                logw("onReceive: =================================================");
                logw("onReceive.context: " + StoreHelper.get().getString("SERVER_CONTEXT"));
                logw("onReceive.dns: " + StoreHelper.get().getString("SERVER_DNS"));
                logw("onReceive.account: " + StoreHelper.get().getString("loginname"));
                logw("onReceive.deviceid: " + Device.getIMEI());
                logw("onReceive.iccid: " + Device.getICCID());
                logw("onReceive: =================================================");
                // Copies the directory that contains the cache dir (normally the app's private
                // data directory) into an app-specific external files subdirectory, so stored data
                // can be pulled over adb.
                FileUtils.copy(context.getCacheDir().getParentFile(), context.getExternalFilesDir("shanlipoc"));
                break;

            case ACTION_UPGRADE_INSTALL:
                tts("测试安装", 0);
                logi("测试安装", intent.getStringExtra("apk_path"));
                break;

            case ACTION_TTS_TEST:
                // play defaults to 0, which stops speech; any other value speaks. When speaking,
                // queue and stream default to 0, volume to "0.2" and the text to a mixed-language
                // sample. For example, --ei play 1 --es volume 0.1 speaks the sample at volume
                // "0.1". volume and stream are passed as strings because that is the form
                // TTSHelper.tts takes here.
                final int play = intent.getIntExtra("play", 0);
                int queue;
                int stream;
                String volume;
                String tts;
                showToast("TTS测试：" + play);
                if (play != 0) {
                    queue = intent.getIntExtra("queue", 0);
                    stream = intent.getIntExtra("stream", 0);
                    volume = intent.getStringExtra("volume");
                    if (TextUtils.isEmpty(volume)) {
                        volume = "0.2";
                    }
                    tts = intent.getStringExtra("tts");
                    if (TextUtils.isEmpty(tts)) {
                        tts = "TTS测试。English：hello，Chinese：你好";
                    }
                    TTSHelper.get().tts(tts, queue, String.valueOf(volume), String.valueOf(stream));
                } else {
                    TTSHelper.get().stopTts();
                }
                break;

            case ACTION_TONE_TEST:
                // A missing "tone" extra plays tone id 0.
                Tone.playTone(intent.getIntExtra("tone", 0));
                break;

            case ACTION_GROUP_LIST_UI:
                startActivity(GroupListActivity.class);
                break;

            case ACTION_GROUP_JOIN:
                // gid takes precedence over index when both are present. gid must be sent as a
                // long extra (--el): an int extra reads back as the default 0 and is reported as a
                // parameter error.
                if (intent.hasExtra("gid")) {
                    long gid = intent.getLongExtra("gid", 0);
                    if (gid > 0) {
                        PocHelper.get().groupManager().joinGroup(gid);
                        logd(String.format("action:[%s],进入群组:gid=[%s]", intent.getAction(), gid));
                    } else {
                        logw(String.format("action:[%s],参数错误:gid=[%s]", intent.getAction(), gid));
                    }
                } else if (intent.hasExtra("index")) {
                    int join_index = intent.getIntExtra("index", -1);
                    if (join_index >= 0) {
                        // The group list is fetched fresh on each broadcast, and the index is
                        // checked against it. With 3 groups, index 2 joins the last group, while
                        // index 3 is rejected and the log shows index.max=2.
                        List<Group> groupList = PocHelper.get().groupManager().getGroupList();
                        if (join_index < groupList.size()) {
                            Group g = groupList.get(join_index);
                            PocHelper.get().groupManager().joinGroup(g.getGid());
                            logd(String.format("action:[%s],进入群组:index=[%s] index.name=[%s]", intent.getAction(), join_index, g.getName()));
                        } else {
                            logw(String.format("action:[%s],参数错误:index=[%s] index.max=[%s]", intent.getAction(), join_index, groupList.size() - 1));
                        }
                    } else {
                        logw(String.format("action:[%s],参数错误:index=[%s]", intent.getAction(), join_index));
                    }
                } else {
                    logw(String.format("action:[%s],无效参数", intent.getAction()));
                }
                break;

            case ACTION_GROUP_LEAVE:
                PocHelper.get().groupManager().leaveCurrentGroup();
                logd(String.format("action:[%s],离组了", intent.getAction()));
                break;

            case ACTION_MEMBER_LIST_UI:
                startActivity(MemberListActivity.class);
                break;

            case ACTION_MEMBER_SELECT_START:
                SelectHelper.get().startSelect();
                break;

            case ACTION_MEMBER_SELECT_STOP:
                SelectHelper.get().stopSelect();
                break;

            case ACTION_MEMBER_CALL:
                // The ids come from the current member selection, started with
                // ACTION_MEMBER_SELECT_START. Null or empty means nothing is selected, so no call
                // is placed. Otherwise all selected ids are called together.
                long[] ids = SelectHelper.get().ids();
                if (ids == null || ids.length <= 0) {
                    logw(String.format("action:[%s],未选择要呼叫的成员", intent.getAction()));
                } else {
                    PocHelper.get().groupManager().call(ids);
                    logd(String.format("action:[%s],[%s]呼叫中...", intent.getAction(), ids.length));
                }
                break;

            case ACTION_SCREEN_ON:
                PowerHelper.get().lightUpScreen(1L);
                break;

            case ACTION_LED_TEST:
                intent.getIntExtra("led", 0);
                break;

            case ACTION_LED_TEST_SOS_FAIL:
                // LED states are passed by name to the device module. The three SOS test actions
                // map to SOS_SEND_FAIL, SOS_SEND_RECEIVER and SOS_SEND_SUCCESS.
                DevicesManager.get().getModule().showLED("SOS_SEND_FAIL");
                break;

            case ACTION_LED_TEST_SOS_RECEIVER:
                DevicesManager.get().getModule().showLED("SOS_SEND_RECEIVER");
                break;

            case ACTION_LED_TEST_SOS_SEND:
                DevicesManager.get().getModule().showLED("SOS_SEND_SUCCESS");
                break;

            case ACTION_TEST_NET_ENABLE:
                // postSticky keeps the latest NetEvent, so subscribers that register later still
                // receive the simulated network state: true for enable, false for disable.
                EventBus.getDefault().postSticky(new NetEvent(true));
                break;

            case ACTION_TEST_NET_DISABLE:
                EventBus.getDefault().postSticky(new NetEvent(false));
                break;

            case ACTION_LOG_ON:
                // log2file defaults to false, so a plain log.on broadcast turns file logging off.
                // log.off also reads log2file, so log.off --ez log2file true leaves the file
                // switch on while the log switch is off.
                LogUtils.getConfig()
                        .setLogSwitch(true)
                        .setLog2FileSwitch(intent.getBooleanExtra("log2file", false));

                EChatApi.setDebug(true);
                showToast("开启了log");
                break;

            case ACTION_LOG_OFF:
                LogUtils.getConfig()
                        .setLogSwitch(false)
                        .setLog2FileSwitch(intent.getBooleanExtra("log2file", false));
                showToast("关闭了log");
                EChatApi.setDebug(false);
                break;
            case ACTION_SOS_DOWN:
                SOSUtil.get().getSosUrl();
                break;
            case ACTION_SOS_R:
                // The SOSNotifyBean sent to the activity is freshly constructed with no fields set
                // by this code. The beep is set to loop, so it keeps playing until ACTION_SOS_L
                // stops it. Vibration runs only when the device reports a vibrator.
                SOSNotifyBean sosNotifyBean = new SOSNotifyBean();
                PlaySosBeepUtil playSosBeepUtil = PlaySosBeepUtil.getInstance(context);
                playSosBeepUtil.loadBeep("sos_receiver");
                playSosBeepUtil.setLooping(true);
                playSosBeepUtil.startPlay();
                if (VibratorUtil.getInstance(context).isHasVibrator()) {
                    VibratorUtil.getInstance(context).longVibrator();
                }
                // Speaks the sos_name string formatted with the fixed argument "123456".
                TTSHelper.get().tts(ContextHelper.get().get(R.string.sos_name, "123456"), 1);
                DevicesManager.get().getModule().showLED("SENDING");
                Intent mIntent = new Intent(context, SosReceiverActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
                // receiver context rather than an activity.
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent.putExtra("sos_message", sosNotifyBean);
                context.startActivity(mIntent);
                break;
            case ACTION_SOS_L:
                // Reverses each part of ACTION_SOS_R: stops and releases the beep player, cancels
                // vibration, stops speech and sets the LED back to NORMAL. It then finishes the
                // alert screen, which it expects to reach through SosReceiverActivity.instance.
                PlaySosBeepUtil.getInstance(context).stopPlay();
                PlaySosBeepUtil.getInstance(context).relase();
                VibratorUtil.getInstance(context).cancelVibrator();
                TTSHelper.get().stopTts();
                DevicesManager.get().getModule().showLED("NORMAL");
                SosReceiverActivity.instance.finish();
                break;
            case ACTION_CLEAR_CACHE:
                Log.i(TAG, "清除缓存");
                PocApi.getCacheManager().clearCache();
                break;
            default:
                break;
        }
    }
}
