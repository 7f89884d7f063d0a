/*
 * Silences POC audio during phone calls and restores it afterwards. Each broadcast caches the
 * context and AudioManager and registers PhoneListener with TelephonyManager for call-state
 * changes. The listener then does the work. Ringing and off-hook mute native audio through
 * EchatJNI, close TTS and store IS_PHONE true. Idle reverses this, requests audio focus, writes
 * STREAM_MUSIC as the EChat play stream type and resets routing. The listener uses mAudioManager,
 * so onReceive must have run before any callback.
 */
package com.ixlanex.ptt.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.ixlanex.echat.EChat;
import com.ixlanex.echat.EchatJNI;
import com.ixlanex.ptt.helper.PocHelper;
import com.ixlanex.ptt.helper.PocStatusHelper;
import com.ixlanex.ptt.helper.StoreHelper;
import com.ixlanex.ptt.helper.TTSHelper;

public class PhoneBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = PhoneBroadcastReceiver.class.getName();
    private Context mContext;
    private AudioManager mAudioManager;

    /**
     * One listener object per receiver instance. The same object is passed to listen on every
     * broadcast.
     */
    PhoneStateListener listener = new PhoneListener();
    /**
     * Static, so every instance requests the same transient focus type.
     */
    private static int mAudioFocusType = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT;

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        }
        Log.e("收到电话广播:{}", intent == null ? "null" : intent.getAction());
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);//监听电话状态

        // Outgoing calls are only logged with their number; call-state handling is left to the
        // listener.
        if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
            Log.e("call OUT:{}", intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER));
        }
    }

    private class PhoneListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                // On hang-up, IS_PHONE is cleared before focus is requested. Routing ends with SCO
                // stopped, the speakerphone on and the mode back to NORMAL, after passing through
                // IN_COMMUNICATION.
                case TelephonyManager.CALL_STATE_IDLE:
                    Log.e(TAG, "挂断电话");
                    EchatJNI.setMute(false);
                    TTSHelper.get().reSet();
                    StoreHelper.get().putBoolean("IS_PHONE", false);
                    requestAudioFocus();
                    EChat.getInstance().writePrivateProfileString("play", "stream_type", AudioManager.STREAM_MUSIC + "");
                    mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    mAudioManager.stopBluetoothSco();
                    mAudioManager.setBluetoothScoOn(false);
                    mAudioManager.setSpeakerphoneOn(true);
                    mAudioManager.setMode(AudioManager.MODE_NORMAL);
                    break;
                // Off-hook mutes and marks a call in progress but does not touch routing or audio
                // focus.
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // 接听 电话
                    Log.e(TAG, "接听");
                    EchatJNI.setMute(true);
                    TTSHelper.get().closeTTS();
                    StoreHelper.get().putBoolean("IS_PHONE", true);
                    break;
                // Ringing sets the same flags as off-hook, in a different order. It is the last
                // case, so it needs no break.
                case TelephonyManager.CALL_STATE_RINGING:
                    // 来电话响铃
                    System.out.println("响铃:来电号码" + incomingNumber);
                    Log.e(TAG, "响铃:来电号码 + incomingNumber");
                    StoreHelper.get().putBoolean("IS_PHONE", true);
                    TTSHelper.get().closeTTS();
                    EchatJNI.setMute(true);
            }
        }
    }

    /**
     * Requests focus on STREAM_MUSIC with mAudioFocusType. Returns true only when the result is
     * AUDIOFOCUS_REQUEST_GRANTED.
     */
    private boolean requestAudioFocus() {
        Log.i(TAG, "去获取音频焦点");
        int focus = mAudioManager.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC,
                mAudioFocusType);
        if (focus == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Abandons focus only when the speakerphone is on, turning the speakerphone off first.
     * Otherwise it only logs.
     */
    private void releaseAudioFocus() {
        Log.i(TAG, "去释放音频焦点");
        if (mAudioManager != null && mAudioManager.isSpeakerphoneOn()) {
            mAudioManager.setSpeakerphoneOn(false);
            mAudioManager.abandonAudioFocus(mAudioFocusListener);
        }
    }

    /**
     * 音频焦点改变监听器
     */
    private OnAudioFocusChangeListener mAudioFocusListener = new OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    Log.e(TAG, "重新获取失去音频焦点....");
                    break;
                // On permanent loss, the listener abandons focus and re-requests it only if online
                // and speaking or listening. This keeps focus during an active talk session.
                case AudioManager.AUDIOFOCUS_LOSS:
                    Log.e(TAG, "失去音频焦点....音频焦点被其他程序长期占用");
                    mAudioManager.abandonAudioFocus(this);
                    if (PocHelper.get().isOnline() && (PocStatusHelper.get().isSpeaking() || PocStatusHelper.get().isListening())) {
                        requestAudioFocus();
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Transient losses, with or without ducking, are only logged and focus is kept.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    Log.e(TAG, "短暂失去音频焦点....");
                    break;
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                    Log.e(TAG, "重新获取失去音频焦点....AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK");
                    break;
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                    Log.e(TAG, "重新获取失去音频焦点....AUDIOFOCUS_GAIN_TRANSIENT");
                    break;
                default:
                    break;
            }
        }
    };
}
