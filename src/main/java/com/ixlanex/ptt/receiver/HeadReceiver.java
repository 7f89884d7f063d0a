/*
 * One shared receiver that, after start, listens for wired headset plug, SCO audio state and
 * Bluetooth headset connection broadcasts and switches PlayerHelper's output path. Plugging in a
 * wired headset selects headset mode. Unplugging selects speaker mode unless the recorded mode is
 * 0, first stopping a transmission that is under way while online. A Bluetooth headset change
 * reads the adapter's headset profile state and turns Bluetooth audio on or off. SCO state updates
 * are received but lead to no action.
 */
package com.ixlanex.ptt.receiver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.util.Log;

import com.ixlanex.echat.EChat;
import com.ixlanex.ptt.base.BasePocReceiver;
import com.ixlanex.ptt.helper.PlayerHelper;
import com.ixlanex.ptt.helper.PocHelper;
import com.ixlanex.ptt.helper.PocStatusHelper;

/**
 * 耳机插拔监听广播
 */
public class HeadReceiver extends BasePocReceiver {
    private static final String TAG = HeadReceiver.class.getName();
    private static HeadReceiver instance;
    private Context mContext;

    private HeadReceiver() {
    }

    public static synchronized HeadReceiver getInstance() {
        if (instance == null) {
            instance = new HeadReceiver();
        }
        return instance;
    }

    /**
     * Registers on every call. mContext keeps the context as given, and stop later uses it to
     * unregister.
     */
    public HeadReceiver start(Context context) {
        this.mContext = context;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        mContext.registerReceiver(this, filter);
        return this;
    }

    /**
     * Does nothing if start was never called.
     */
    public HeadReceiver stop() {
        if (mContext != null) {
            mContext.unregisterReceiver(this);
        }
        return this;
    }

    private int currentMode;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.e(TAG, "action: " + action);
        // The mode is read before any change, so setToSpeakerMode compares against the value from
        // before the unplug.
        currentMode = PlayerHelper.getManager().getCurrentMode();
        Log.i(TAG, action);
        if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
            if (intent.hasExtra("state")) {
                // PlayerHelper is initialized with this context before either mode change. State 0
                // means unplugged and 1 means plugged; any other value does nothing.
                PlayerHelper.getManager().init(context);
                //说明有线耳机不是连接状态
                if (intent.getIntExtra("state", 0) == 0) {
                    Log.i(TAG, "headset not connected");
                    setToSpeakerMode();

                } else if (intent.getIntExtra("state", 0) == 1) {
                    Log.i(TAG, "headset connected");
                    setHeadMode();
                }
            }

        } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            PlayerHelper.getManager().init(context);
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // Queries the adapter instead of the intent extra. 0 is
            // BluetoothProfile.STATE_DISCONNECTED, so the connecting, connected and disconnecting
            // states all enable Bluetooth.
            int headsetState = adapter.getProfileConnectionState(BluetoothHeadset.HEADSET);
            if (headsetState == 0) {
                Log.e(TAG, "headset not connected");

                PlayerHelper.getManager().useBluetooth(false);
            } else {
                Log.e(TAG, "Bluetooth headset is connected");
                PlayerHelper.getManager().useBluetooth(true);
            }
        }
    }

    /**
     * Clamps the gain to the range 1 to 20, then writes it as a string to the play/amp_rate
     * profile key. For example, 0 becomes 1 and 35 becomes 20.
     */
    public void setAmpRate(int rate) {
        if (rate < 1) {
            rate = 1;
        } else if (rate > 20) {
            rate = 20;
        }
        EChat.getInstance().writePrivateProfileString("play", "amp_rate", String.valueOf(rate));
        Log.i(TAG, "当前增益：" + rate);
    }

    //连接有线耳机播放模式
    private void setHeadMode() {
        PlayerHelper.getManager().changeToHeadsetMode();
    }

    //没有连接有线耳机播放模式
    private void setToSpeakerMode() {
        // Mode 0 skips the switch entirely. Otherwise a transmission under way while online is
        // stopped before changing to speaker mode.
        if (currentMode != 0) {
            if (PocHelper.get().isOnline() && PocStatusHelper.get().isSpeaking()) {
                PocStatusHelper.get().onStopSpeak();
            }
            PlayerHelper.getManager().changeToSpeakerMode();
        }

    }


    //连接蓝牙耳机播放模式
    private void setBluHeadMode() {
    }

}
