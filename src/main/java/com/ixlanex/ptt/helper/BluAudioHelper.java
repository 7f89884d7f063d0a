/*
 * Routes push-to-talk audio between a wired headset, a Bluetooth headset over SCO and the
 * loudspeaker, and manages audio mode and audio focus around a talk session. open() registers
 * receivers for headset plug, Bluetooth and SCO state, a phone-state listener and the EventBus.
 * Those callbacks update the shared flags isWiredOn and isBluetoothConnected and post message 1 to
 * RouteHandler, which picks the output on the main thread. acquire() switches to communication
 * mode and requests focus later; releaseDelayed() restores normal mode and abandons focus unless
 * acquire() runs again first. close() undoes open() and drops the singleton.
 */
package com.ixlanex.ptt.helper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.ixlanex.echat.EChat;
import com.ixlanex.echat.EchatJNI;
import com.ixlanex.ptt.PocCenter;
import com.ixlanex.ptt.event.PTTSpeakEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BluAudioHelper {
    private static String TAG = "BluAudioHelper";
    private static BluAudioHelper mInstance = null;
    /**
     * BluetoothAdapter
     */
    private BluetoothAdapter bluetoothAdapter;

    /**
     * Broadcast action for the auto-close alarm; the same string is used for the PendingIntent in
     * MSG_CLOSE_SCO and for mTimerBroadcastReceiver's filter, so both must match.
     */
    private static final String ACTION = "com.ixlanex.ptt.action.autosco";
    private static final boolean HEADSET_MEDIA_STREAM = false;
    /**
     * 是否正在通话
     */
    private boolean isCall = false;

    /**
     * True between acquire() and releaseDelayed(); the delayed runnables of both methods re-check
     * it, so a newer call cancels an older pending one.
     */
    private boolean isAcquired;
    /**
     * Last known wired-headset state, set from AudioManager in open() and then kept up to date by
     * HSBroadcastReceiver.
     */
    public boolean isWiredOn = false;
    /**
     * Created lazily in MSG_CLOSE_SCO and reused, so cancel() there can remove an alarm set by an
     * earlier message.
     */
    private PendingIntent sender;
    private RouteHandler mRouteHandler;

    //音频管理器
    private AudioManager mAudioManager = null;
    //电话管理器
    private TelephonyManager mTelephonyManager = null;
    private AlarmManager localAlarmManager = null;
    private Context mContext = null;
    private Handler mHandler = null;
    private BTBroadcastReceiver mBTBroadcastReceiver;
    private HSBroadcastReceiver mHSBroadcastReceiver;

    /**
     * Set by checkScoConnectAndSpeak so it posts only one route check; it is cleared again when
     * SCO reports disconnected, or connected with SCO already on.
     */
    boolean isNormalScoConnect = false;
    //蓝牙耳机是否连接
    public static boolean isBluetoothConnected;
    /**
     * Focus kind used by requestAudioFocus: a short-lived gain rather than a permanent one.
     */
    private static int mAudioFocusType = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT;
    private boolean isOpen = false;

    public BluAudioHelper(Context context) {
        this.mContext = context;
        // Both handlers use the main looper, so route changes and the delayed release always run
        // on the main thread whatever thread calls in.
        this.mHandler = new Handler(context.getMainLooper());
        this.mRouteHandler = new RouteHandler(context.getMainLooper());
        this.mAudioManager = (AudioManager) this.mContext.getSystemService(Context.AUDIO_SERVICE);
        this.mTelephonyManager = (TelephonyManager) this.mContext.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Lazy singleton: the first caller's context is kept and later contexts are ignored until
     * close() sets mInstance back to null.
     */
    public static BluAudioHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new BluAudioHelper(context);
        }
        return mInstance;
    }

    public void open() {
        //如果已经打开了，直接返回
        if (isOpen)  return;

        // The timer receiver is registered only here, which is why close() unregisters it only
        // while isOpen is true.
        this.mContext.registerReceiver(mTimerBroadcastReceiver, new IntentFilter(ACTION));
        IntentFilter phoneFilter = new IntentFilter();
        phoneFilter.addAction("android.intent.action.NEW_OUTGOING_CALL");
        //对电话状态改变进行监听
        if (this.mTelephonyManager != null) {
            this.mTelephonyManager.listen(this.mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
        // Snapshot of the current state, because the plug receiver only reports later changes.
        this.isWiredOn = this.mAudioManager.isWiredHeadsetOn();
        if (this.mHSBroadcastReceiver == null) {
            this.mHSBroadcastReceiver = new HSBroadcastReceiver();
            this.mContext.registerReceiver(mHSBroadcastReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        }
        // All Bluetooth setup depends on this; if SCO is unavailable, bluetoothAdapter stays null
        // and RouteHandler then ignores every message.
        boolean bBTAvailable = mAudioManager.isBluetoothScoAvailableOffCall();
        if (bBTAvailable) {
            try {
                //获取默认的 适配器
                if (this.bluetoothAdapter == null) {
                    this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    //判断当前蓝牙是否处于连接状态
                    this.isBluetoothConnected = (2 == this.bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET));
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            if (this.mBTBroadcastReceiver == null) {
                //AudioManager广播：蓝牙音频状态变化
                IntentFilter intent = new IntentFilter();
                /*
                 * 蓝牙音频状态变化
                 * SCO_AUDIO_STATE_ERROR                                    -1
                 * SCO_AUDIO_STATE_DISCONNECTED                             0
                 * SCO_AUDIO_STATE_CONNECTING                               2
                 * SCO_AUDIO_STATE_CONNECTED                                1
                 * */
                intent.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
                //BluetoothHeadset广播：蓝牙耳机，连接状态发生改变
                intent.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
                //蓝牙开关状态改变
                intent.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
                this.mBTBroadcastReceiver = new BTBroadcastReceiver();
                this.mContext.registerReceiver(mBTBroadcastReceiver, intent);
                /**
                 * STATE_DISCONNECTED  0
                 * STATE_CONNECTING	   1
                 * STATE_CONNECTED	   2
                 * STATE_DISCONNECTING 3
                 * */
            }
        }
        //Message检查扬声器
        this.mRouteHandler.sendEmptyMessage(1);

        // Subscribes checkSpeaker to PTTSpeakEvent; close() unregisters it.
        EventBus.getDefault().register(this);

        isOpen = true;
    }

    /**
     * 注销监听和广播
     */
    public void close() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (this.mContext != null) {
            if (this.mTelephonyManager != null) {
                this.mTelephonyManager.listen(this.mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
            if (isOpen) {
                this.mContext.unregisterReceiver(mTimerBroadcastReceiver);
                isOpen = false;
            }
            if (this.mHSBroadcastReceiver != null) {
                this.mContext.unregisterReceiver(this.mHSBroadcastReceiver);
                this.mHSBroadcastReceiver = null;
            }
            boolean bBTAvailable = this.mAudioManager.isBluetoothScoAvailableOffCall();
            if (bBTAvailable) {
                if (this.mBTBroadcastReceiver != null) {
                    this.mContext.unregisterReceiver(this.mBTBroadcastReceiver);
                }
            }
        }
        // Clearing the singleton makes the next getInstance build a fresh helper with new
        // receivers.
        mInstance = null;
    }

    public void acquire() {
        synchronized (this) {
            this.isAcquired = true;
            // This may post a route check before the mode change on the next line; the check runs
            // later on the main looper.
            checkScoConnectAndSpeak();
            this.mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);

            // new Handler() binds to the calling thread's looper, so acquire() must be called on a
            // thread that has one. Focus is requested 5000 ms later only if the session is still
            // active by then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!BluAudioHelper.this.isAcquired) {
                        return;
                    }
                    boolean audioFocus_ad = requestAudioFocus();
                    Log.i(TAG, "是否获取到音频焦点audioFocus_ad:" + audioFocus_ad);
                }
            }, 5000);
        }
    }

    /**
     * True only when no wired headset is plugged in and the headset profile is marked connected; a
     * plugged wire always wins over Bluetooth.
     */
    public boolean isScoInput() {
        return (!this.isWiredOn) && (
                (isBluetoothConnected));
    }

    public void checkScoConnectAndSpeak() {
        if ((!this.isNormalScoConnect) && (isScoInput())) {
            this.isNormalScoConnect = true;
            this.mRouteHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Posts a route check at once, and only if a session is active schedules the reset. Example:
     * releaseDelayed(1000) followed by acquire() 500 ms later sets isAcquired back to true, so the
     * runnable at 1000 ms does nothing and communication mode stays.
     */
    public void releaseDelayed(final long milliSeconds) {
        Log.e(TAG, "releaseDelayed：" + milliSeconds);
        synchronized (this) {
            this.mRouteHandler.sendEmptyMessage(1);
            if (this.isAcquired) {
                this.isAcquired = false;
                this.mHandler.postDelayed(new Runnable() {
                    public void run() {
                        if (!BluAudioHelper.this.isAcquired) {
                            BluAudioHelper.this.mAudioManager.setMode(AudioManager.MODE_NORMAL);
                            BluAudioHelper.this.releaseAudioFocus();
                        }
                    }
                }, milliSeconds);
            }
        }
    }


    //请求获取焦点
    private boolean requestAudioFocus() {
        myLog("去获取音频焦点");
        if (mAudioManager != null) {
            myLog("mAudioManager不为null");
            boolean isWiredOn = this.isWiredOn;

            //获取音频焦点
            int result = mAudioManager.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC, mAudioFocusType);

            if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED
                    ==
                    result) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    private boolean releaseAudioFocus() {
        myLog("去释放音频焦点");
        if (mAudioManager != null) {
            if (AudioManager.AUDIOFOCUS_REQUEST_FAILED
                    ==
                    mAudioManager.abandonAudioFocus(mAudioFocusListener)) {
                return true;
            } else {
                return false;
            }
        }
        return true;
    }


    private static void myLog(String content) {
        MyLog(content);
    }

    //音频焦点改变后的监听
    private AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                //短暂失去音频焦点
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    Log.e(TAG, "短暂失去音频焦点....");
                    break;
                //失去音频焦点
                case AudioManager.AUDIOFOCUS_LOSS:
                    Log.e(TAG, "失去音频焦点....音频焦点被其他程序长期占用");
                    //既然失去了音频焦点，那么直接释放了
                    mAudioManager.abandonAudioFocus(mAudioFocusListener);
                    //如果PTT正在对讲
                    if (PocHelper.get().isOnline() &&
                            (
                                    PocStatusHelper.get().isSpeaking() ||
                                            PocStatusHelper.get().isListening()
                            )) {
                        //重新请求一遍吧
                        boolean isSuccess = requestAudioFocus();
                        Log.i(TAG, "是否获取到音频焦点" + isSuccess);
                    }
                    break;
                //重新获取音频焦点
                case AudioManager.AUDIOFOCUS_GAIN:
                    Log.e(TAG, "重新获取失去音频焦点....");
                    break;
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                    Log.e(TAG, "重新获取失去音频焦点....AUDIOFOCUS_GAIN_TRANSIENT");
                    break;
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                    Log.e(TAG, "重新获取失去音频焦点....AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK");
                    break;
            }
        }
    };

    /**
     * Uses the default delay of 5 minutes (1000 * 60 * 5 = 300000 ms).
     */
    private void autoCloseSco() {
        autoCloseSCO(mAutoCloseScoTime);
    }

    private void autoCloseSCO(final long delayMillis) {
        // The message is obtained from mHandler, but sendMessage on mRouteHandler retargets it, so
        // RouteHandler handles it as MSG_CLOSE_SCO with the delay as a Long.
        this.mRouteHandler.sendMessage(this.mHandler.obtainMessage(2, Long.valueOf(delayMillis)));
    }

    /**
     * Stops SCO, then routes to the speaker unless a wired headset is plugged in, in which case
     * the speaker is turned off.
     */
    private void closeSco() {
        useBluetooth(false);
        this.mAudioManager.setSpeakerphoneOn(!this.isWiredOn);
    }

    /**
     * Clamps the rate into 1..20 and stores it in the EChat profile key play/amp_rate: 0 becomes
     * 1, 25 becomes 20, 7 is kept.
     */
    public void setAmpRate(int rate) {
        int amp = rate;
        if (amp < 1)
            amp = 1;
        else if (amp > 20) {
            amp = 20;
        }
        //播放的音频倍率，限制在1到20之间
        EChat.getInstance().writePrivateProfileString("play", "amp_rate", String.valueOf(amp));
        Log.e(TAG, "当前amp：" + amp);
    }

    private static final int MSG_CONN_MONITOR = 1;
    private static final int MSG_CLOSE_SCO = 2;
    private static int mAutoCloseScoTime = 1000 * 60 * 5;    //5分钟自动关闭SCO

    /**
     * Acts only on a change: enabling starts SCO, marks it on and turns the speaker off only when
     * SCO is off, and disabling stops SCO only when it is on.
     */
    public void useBluetooth(boolean isConnect) {
        Log.e(TAG, "当前enable：" + isConnect);
        boolean isBluetoothScoOn = this.mAudioManager.isBluetoothScoOn();
        Log.e(TAG, "当前bluetoothScoOn：" + isBluetoothScoOn);
        if (isConnect) {
            if (!this.mAudioManager.isBluetoothScoOn()) {
                Log.e(TAG, "isBluetoothScoOn：" + "isBluetoothScoOn");
                this.mAudioManager.startBluetoothSco();
                this.mAudioManager.setBluetoothScoOn(true);
                this.mAudioManager.setSpeakerphoneOn(false);
                Log.i(TAG, "useBluetooth: " + isConnect);
            }
        } else if (this.mAudioManager.isBluetoothScoOn()) {
            this.mAudioManager.setBluetoothScoOn(false);
            this.mAudioManager.stopBluetoothSco();
            Log.i(TAG, "useBluetooth: " + isConnect);
        }
    }

    /**
     * Stops Bluetooth first, then switches the speaker on only if it is off.
     */
    public void useSpeaker() {
        useBluetooth(false);
        if (!this.mAudioManager.isSpeakerphoneOn()) {
            this.mAudioManager.setSpeakerphoneOn(true);
            Log.i(TAG, "useSpeaker: √");
        }
    }

    /**
     * Stops Bluetooth first and turns the speaker off so output goes to the wired headset.
     */
    public void useHeadset() {
        useBluetooth(false);
        if (this.mAudioManager.isSpeakerphoneOn()) {
            this.mAudioManager.setSpeakerphoneOn(false);
            Log.i(TAG, "useHeadset: √");
        }
    }


    /**
     * Fired by the alarm set in MSG_CLOSE_SCO, after the chosen delay.
     */
    private BroadcastReceiver mTimerBroadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            closeSco();
        }
    };

    /**
     * Every state other than idle counts as a call in progress; going back to idle unmutes the
     * engine, and after a real call it also brings the app's launch activity to the front.
     */
    private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            Log.e(TAG, "onCallStateChanged =" + state);
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    EchatJNI.setMute(false);
                    //通话结束后，把PTT界面重新启动到顶部
                    if (isCall) {
                        Intent intent = PocCenter.getContext().getPackageManager()
                                .getLaunchIntentForPackage(PocCenter.getContext().getPackageName());
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        PocCenter.getContext().startActivity(intent);
                    }

                    isCall = false;
                    break;
                //除了默认状态，其他状态都表示为在通话中
                default:
                    isCall = true;
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };

    private static void MyLog(String content) {
        Log.i(TAG, "MyLog: " + content);
    }

    /**
     * Tracks the headset profile connection and the SCO audio link, and reroutes or stops speaking
     * when they change.
     */
    private class BTBroadcastReceiver extends BroadcastReceiver {
        private BTBroadcastReceiver() {
        }

        public void onReceive(final Context context, final Intent intent) {
            String act = intent.getAction();
            Log.e(TAG, "蓝牙act：" + act);
            if (act == null) {
                return;
            }
            if (act.equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {
                // Defaults to 0, so an intent without the extra is handled like a disconnect.
                int profileState = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, 0);
                // Only disconnected (0) and connected (2) trigger a route check; connecting and
                // disconnecting just clear the flag.
                switch (profileState) {
                    case 0:
                        Log.e(TAG, "STATE_DISCONNECTED");
                        Log.e(TAG, "蓝牙断开连接");
                        BluAudioHelper.isBluetoothConnected = false;
                        mRouteHandler.sendEmptyMessage(1);
                        break;
                    case 1:
                        Log.e(TAG, "STATE_CONNECTING");
                        BluAudioHelper.isBluetoothConnected = false;
                        break;
                    case 2:
                        Log.e(TAG, "STATE_CONNECTED");
                        Log.e(TAG, "蓝牙已连接");
                        BluAudioHelper.isBluetoothConnected = true;
                        mRouteHandler.sendEmptyMessage(1);
                        break;
                    case 3:
                        Log.e(TAG, "STATE_DISCONNECTING");
                        BluAudioHelper.isBluetoothConnected = false;
                        break;
                }
            } else if (act.equals(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)) {
                // Defaults to -1, so a missing extra falls into the error branch, which only logs.
                int audioState = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
                Log.e(TAG, "BLU_state" + audioState);
                switch (audioState) {
                    case -1:
                        Log.e(TAG, "SCO_AUDIO_STATE_ERROR");
                        break;
                    case 0:
                        Log.e(TAG, "SCO_AUDIO_STATE_DISCONNECTED");
                        // If the SCO link drops mid-talk, the speaker is restored unless a wire is
                        // plugged in and speaking is stopped; while listening the speaker is
                        // restored as well.
                        if (PocStatusHelper.get().isSpeaking()) {
                            if (!BluAudioHelper.this.isWiredOn) {
                                closeSco();
                            }
                            PocStatusHelper.get().onStopSpeak();
                        } else if (PocStatusHelper.get().isListening()) {
                            closeSco();
                        }
                        BluAudioHelper.this.isNormalScoConnect = false;
                        break;
                    case 1:
                        Log.e(TAG, "SCO_AUDIO_STATE_CONNECTED");
                        BluAudioHelper.isBluetoothConnected = true;
                        if (BluAudioHelper.this.mAudioManager.isBluetoothScoOn()) {
                            Log.e(TAG, "sco is connect");
                            BluAudioHelper.this.isNormalScoConnect = false;
                        }
                        break;
                    case 2:
                        Log.e(TAG, "SCO_AUDIO_STATE_CONNECTING");
                        break;
                }
            }
        }
    }

    /**
     * Handles plug (state 1) and unplug (state 0) of a wired headset, records the state under
     * BEIFEN_HEAD and reroutes audio.
     */
    private class HSBroadcastReceiver extends BroadcastReceiver {
        private HSBroadcastReceiver() {
        }

        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            // Read only for the log; the branches below re-read the extra after checking it
            // exists.
            int iState = intent.getIntExtra("state", 0);
            Log.e(TAG, "耳机插入状态" + iState);
            if (action.equals(Intent.ACTION_HEADSET_PLUG) && intent.hasExtra("state")) {
                if (intent.getIntExtra("state", 0) == 1) {
                    BluAudioHelper.this.isWiredOn = true;
                    String headPhoneName = intent.getStringExtra("name");
                    int microphone = intent.getIntExtra("microphone", 0);
                    boolean mic = microphone == 1;
                    Log.e(TAG, "插入耳机" + "|name:" + headPhoneName + "|是否存在mic:" + mic);

                    StoreHelper.get().putBoolean("BEIFEN_HEAD", true);

                    Log.e(TAG, "耳机插入");
                    useHeadset();
                } else if (intent.getIntExtra("state", 0) == 0) {
                    BluAudioHelper.this.isWiredOn = false;
                    //耳机拔出时还原音量倍率
                    setAmpRate(1);
                    if (PocHelper.get().isOnline() &&
                            PocStatusHelper.get().isSpeaking()
                    ) {
                        //且正在讲话
                        PocStatusHelper.get().onStopSpeak();
                    }

                    StoreHelper.get().putBoolean("BEIFEN_HEAD", false);

                    useSpeaker();
                }
                // The route check runs after both plug and unplug; while a wire is plugged it
                // leaves the routing unchanged.
                mRouteHandler.sendEmptyMessage(1);
            }
        }
    }

    private void setBluHeadMode() {
        PlayerHelper.getManager().setBluHeadMode();
    }

    /**
     * Stops an ongoing talk before the player switches to speaker mode.
     */
    private void setToSpeakerMode() {
        if (PocHelper.get().isOnline() &&
                PocStatusHelper.get().isSpeaking()
                ) {
            //且正在讲话
            PocStatusHelper.get().onStopSpeak();
        }

        PlayerHelper.getManager()
                .changeToSpeakerMode();
    }

    @Subscribe
    public void checkSpeaker(PTTSpeakEvent event) {
        Log.e(TAG, "PTTSpeakEvent");
        // The event is passed as msg.obj, but the MSG_CONN_MONITOR branch never reads it.
        mRouteHandler.sendMessage(mRouteHandler.obtainMessage(MSG_CONN_MONITOR, event));
    }

    /**
     * Brings the app's launch activity to the front, clearing activities above it, the same way
     * the phone listener does after a call.
     */
    public void reStartApp() {

        Intent intent = PocCenter.getContext().getPackageManager()
                .getLaunchIntentForPackage(PocCenter.getContext().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PocCenter.getContext().startActivity(intent);
    }

    private class RouteHandler extends Handler {
        public RouteHandler(Looper paramLooper) {
            super(paramLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // With no adapter, Bluetooth setup never ran in open(), so every message, including
            // the auto-close timer, is ignored.
            if (bluetoothAdapter == null) {
                return;
            }

            switch (msg.what) {
                case MSG_CLOSE_SCO:
                    long delayT = ((Long) msg.obj).longValue();
                    if (BluAudioHelper.this.localAlarmManager == null) {
                        BluAudioHelper.this.localAlarmManager = ((AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE));
                    }
                    if (BluAudioHelper.this.sender == null) {
                        BluAudioHelper.this.sender = PendingIntent.getBroadcast(mContext, 0, new Intent(ACTION), 0);
                    }
                    // Cancelling first means only the latest message's alarm stays; a delay of
                    // zero or less only cancels. Example: a delay of 300000 ms sets a wake-up
                    // alarm five minutes from now.
                    BluAudioHelper.this.localAlarmManager.cancel(BluAudioHelper.this.sender);
                    if (delayT > 0) {
                        BluAudioHelper.this.localAlarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayT, BluAudioHelper.this.sender);
                    }
                    break;
                case MSG_CONN_MONITOR:
                    Log.e(TAG, String.format("耳机：%s 蓝牙SCO：%s 蓝牙链接：%s 扬声器：%s 蓝牙：%s",
                            mAudioManager.isWiredHeadsetOn(), mAudioManager.isBluetoothScoAvailableOffCall(),
                            isBluetoothConnected,
                            mAudioManager.isSpeakerphoneOn(),
                            bluetoothAdapter.isEnabled()));
                    //没有使用耳机
                    if (!mAudioManager.isWiredHeadsetOn()) {
                        // 使用蓝牙
                        if (bluetoothAdapter.isEnabled() && mAudioManager.isBluetoothScoAvailableOffCall() && isBluetoothConnected) {
                            useBluetooth(true);
                        } else {
                            //使用扬声器
                            useSpeaker();
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    }
}
