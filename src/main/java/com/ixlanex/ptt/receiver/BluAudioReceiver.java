/*
 * Keeps one process-wide receiver that, once started, listens for Bluetooth headset connection and
 * SCO audio state broadcasts and routes audio to match. A headset connect or disconnect posts
 * message 1 to a main-looper handler. That handler turns SCO on only when the adapter is enabled,
 * off-call SCO is supported and the static connected flag is set. Turning SCO on also posts
 * message 2, which re-arms a wake-up alarm for a private broadcast action after a fixed delay.
 * start must run before any of this, because it creates the audio manager, the adapter and both
 * handlers.
 */
package com.ixlanex.ptt.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galdetia.pocapi.log.RLog;
import com.ixlanex.ptt.helper.PocStatusHelper;
import com.ixlanex.ptt.helper.StoreHelper;

public class BluAudioReceiver extends BroadcastReceiver {
    /**
     * Intent action sent by the auto-close alarm; RouteHandler case 2 wraps it in a PendingIntent.
     */
    private static final String ACTION = "com.ixlanex.ptt.action.autosco";
    private static final String TAG = BluAudioReceiver.class.getName();
    /**
     * Static so other classes can read it. Headset STATE_CONNECTED and SCO connected set it true;
     * the other headset states set it false. Message 1 checks it before enabling SCO.
     */
    public static boolean isBluetoothConnected = false;
    /**
     * Delay in ms before the auto-close alarm fires: 300000 ms is 5 minutes after each
     * useBluetooth(true).
     */
    private static int mAutoCloseScoTime = 300000;
    private static BluAudioReceiver instance;
    private BluetoothAdapter bluetoothAdapter;
    private AudioManager mAudioManager = null;
    private Context mContext;
    private Handler mHandler = null;
    private RouteHandler mRouteHandler = null;
    public boolean isWiredOn = false;
    private AlarmManager localAlarmManager = null;
    private PendingIntent sender;

    private BluAudioReceiver() {
    }

    public static synchronized BluAudioReceiver getInstance() {
        if (instance == null)
            instance = new BluAudioReceiver();
        return instance;
    }

    /**
     * A non-null mContext means the receiver is already registered, so a second call does nothing.
     * The application context is kept, so it outlives the caller, and both handlers run on the
     * main looper.
     */
    public BluAudioReceiver start(Context context) {
        if (this.mContext == null) {
            this.mContext = context.getApplicationContext();
            this.mAudioManager = (AudioManager) this.mContext.getSystemService(Context.AUDIO_SERVICE);
            this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            mHandler = new Handler(context.getMainLooper());
            mRouteHandler = new RouteHandler(context.getMainLooper());
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.media.ACTION_SCO_AUDIO_STATE_UPDATED");
            filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            this.mContext.registerReceiver(this, filter);
        }
        return this;
    }


    boolean isNormalScoConnect = false;

    /**
     * Drops pending handler messages but not an alarm already set with AlarmManager. Clearing
     * mContext lets start register again.
     */
    public BluAudioReceiver stop() {
        if (this.mContext != null) {
            this.mContext.unregisterReceiver(this);
            this.mRouteHandler.removeCallbacksAndMessages(null);
            this.mContext = null;
        }
        return this;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        } else if (action.equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {
            // If the extra is missing it defaults to disconnected, which clears the flag and still
            // triggers a routing check.
            int state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, BluetoothHeadset.STATE_DISCONNECTED);

            switch (state) {
                case BluetoothHeadset.STATE_CONNECTING://1
                    myLog("STATE_CONNECTING");
                    isBluetoothConnected = false;
                    break;

                case BluetoothHeadset.STATE_CONNECTED://2
                    myLog("STATE_CONNECTED");
                    isBluetoothConnected = true;
                    // Message 1 re-evaluates routing on the main looper with the flag now true.
                    mRouteHandler.sendEmptyMessage(1);
                    break;

                case BluetoothHeadset.STATE_DISCONNECTED://0
                    myLog("STATE_DISCONNECTED");
                    isBluetoothConnected = false;
                    // The flag is already false here, so the routing check cannot enable SCO; it
                    // only logs the current audio state.
                    mRouteHandler.sendEmptyMessage(1);
                    break;

                case BluetoothHeadset.STATE_DISCONNECTING://3
                    myLog("STATE_DISCONNECTING");
                    isBluetoothConnected = false;
                    break;
            }
        } else if (action.equals(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)) {
            // The default of -1 matches SCO_AUDIO_STATE_ERROR, so a missing extra only logs.
            int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);

            switch (state) {
                case AudioManager.SCO_AUDIO_STATE_CONNECTED://1
                    myLog("SCO_AUDIO_STATE_CONNECTED");
                    isBluetoothConnected = true;
                    if (mAudioManager.isBluetoothScoOn()) {
                        myLog("sco is connect");
                        isNormalScoConnect = false;
                    }
                    break;

                case AudioManager.SCO_AUDIO_STATE_CONNECTING://2
                    myLog("SCO_AUDIO_STATE_CONNECTING");
                    break;

                case AudioManager.SCO_AUDIO_STATE_DISCONNECTED://0
                    myLog("SCO_AUDIO_STATE_DISCONNECTED");
                    // While transmitting, SCO is closed only if the stored "BEIFEN_HEAD" flag is
                    // false, and speaking is stopped either way. While only listening, SCO is
                    // closed using the last cached isWiredOn value.
                    if (PocStatusHelper.get().isSpeaking()) {//检测是否在讲话
                        isWiredOn = StoreHelper.get().getBoolean("BEIFEN_HEAD", false);
                        if (!isWiredOn) {//录制是否连接有线耳机
                            closeSco();
                        }
                        PocStatusHelper.get().onStopSpeak();
                    } else if (PocStatusHelper.get().isListening()) {
                        closeSco();
                    }
                    isNormalScoConnect = false;
                    break;

                case AudioManager.SCO_AUDIO_STATE_ERROR://-1
                    myLog("SCO_AUDIO_STATE_ERROR");
                    break;
            }

        }

    }

    /**
     * 关闭蓝牙音箱
     */
    private void closeSco() {
        // The speakerphone is on only when no wired headset was recorded. For example, isWiredOn
        // false gives SCO off and speaker on.
        useBluetooth(false);
        mAudioManager.setSpeakerphoneOn(!isWiredOn);
    }


    /**
     * Enabling is skipped if SCO is already on, but the auto-close alarm is re-armed on every true
     * call. Disabling acts only while SCO is on.
     */
    public void useBluetooth(boolean open) {
        if (open) {
            if (!mAudioManager.isBluetoothScoOn()) {
                mAudioManager.setBluetoothScoOn(true);
                mAudioManager.startBluetoothSco();
                RLog.i(TAG, "useBluetooth: " + open);
            }
            autoCloseSco();
        } else if (mAudioManager.isBluetoothScoOn()) {
            mAudioManager.setBluetoothScoOn(false);
            mAudioManager.stopBluetoothSco();
            RLog.i(TAG, "useBluetooth: " + open);
        }

    }


    private void autoCloseSco() {
        autoCloseSCO(mAutoCloseScoTime);
    }

    private void autoCloseSCO(long time) {
        // The message is obtained from mHandler but sent through mRouteHandler, so RouteHandler
        // case 2 processes it. The delay travels in obj as a Long.
        this.mRouteHandler.sendMessage(this.mHandler.obtainMessage(2, Long.valueOf(time)));
    }

    private class RouteHandler extends Handler {
        public RouteHandler(Looper looper) {
            super(looper);
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    myLog(String.format("耳机：%s 蓝牙SCO：%s 蓝牙链接：%s 扬声器：%s 蓝牙：%s", mAudioManager.isWiredHeadsetOn(),
                            mAudioManager.isBluetoothScoAvailableOffCall(),
                            isBluetoothConnected,
                            mAudioManager.isSpeakerphoneOn(),
                            bluetoothAdapter.isEnabled()
                    ));
                    if (bluetoothAdapter.isEnabled() && mAudioManager.isBluetoothScoAvailableOffCall() && isBluetoothConnected) {
                        useBluetooth(true);
                    }
                    break;
                case 2:
                    // Unboxes the Long posted by autoCloseSCO.
                    long time = (long) msg.obj;
                    if (localAlarmManager == null) {
                        // Created lazily from mContext, so this only works after start and before
                        // stop.
                        localAlarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
                    }
                    if (sender == null) {
                        sender = PendingIntent.getBroadcast(mContext, 0, new Intent(ACTION), 0);
                    }
                    // Cancelling first keeps at most one pending alarm, and a time of 0 or less
                    // only cancels. With 300000 the alarm fires at wall-clock now plus 5 minutes
                    // and wakes the device.
                    localAlarmManager.cancel(sender);
                    if (time > 0)
                        localAlarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + time, sender);
                    break;
                default:
                    break;
            }
        }
    }


    private static void myLog(String log) {
        MyLog(log);
    }

    /**
     * Prefixes every message with "SL_MyLog: " under this class's tag.
     */
    private static void MyLog(String log) {
        RLog.i(TAG, "SL_MyLog: " + log);
    }
}
