/*
 * One shared receiver that, once started, listens for system volume changes and locale changes. A
 * music-stream volume change is shown as a toast and spoken. A locale change recreates the TTS
 * instance and sets the option's TTS engine package depending on whether the language is Chinese.
 * start and stop pair up around a cached application context, so repeated start calls register
 * only once.
 */
package com.ixlanex.ptt.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.text.TextUtils;
import android.util.Log;

import com.galdetia.pocapi.log.RLog;
import com.ixlanex.echat.api.EChatOption;
import com.ixlanex.echat.hal.Tts;
import com.ixlanex.ptt.R;
import com.ixlanex.ptt.base.BasePocReceiver;
import com.ixlanex.ptt.helper.AudioHelper;
import com.ixlanex.ptt.helper.ContextHelper;
import com.ixlanex.ptt.helper.PocHelper;
import com.ixlanex.ptt.helper.TTSHelper;

import java.util.Locale;

public class DynamicKeyValueReceiver extends BasePocReceiver {
    private static final String TAG = DynamicKeyValueReceiver.class.getName();
    /**
     * Hidden system action and extra names, given as raw strings.
     */
    private static final String SYSTEM_VOLUME_CHANGED = "android.media.VOLUME_CHANGED_ACTION";
    private static final String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";
    private static final String ACTION_LOCALE_CHANGED = "android.intent.action.LOCALE_CHANGED";

    /**
     * Created eagerly, so get always returns this same instance; the tonePlayer field is built
     * along with it.
     */
    private static final DynamicKeyValueReceiver instance = new DynamicKeyValueReceiver();

    private Context mContext;

    public static DynamicKeyValueReceiver get() {
        return instance;
    }

    /**
     * A non-null mContext marks the receiver as registered. stop clears it so start can register
     * again.
     */
    public DynamicKeyValueReceiver start(Context context) {
        if (mContext == null) {
            mContext = context.getApplicationContext();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(SYSTEM_VOLUME_CHANGED);
            intentFilter.addAction(ACTION_LOCALE_CHANGED);
            mContext.registerReceiver(this, intentFilter);
            Log.i(TAG, "start");
        }
        return this;
    }

    public DynamicKeyValueReceiver stop() {
        if (mContext != null) {
            mContext.unregisterReceiver(this);
            mContext = null;
        }
        return this;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        int intExtra = intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1);
        RLog.i("DynamicKeyValueReceiver", "Receive_action：" + action);
        RLog.i("DynamicKeyValueReceiver", "Receive_intExtra：" + intExtra);
        RLog.i("DynamicKeyValueReceiver", "Receive_intent：" + intent);
        if (TextUtils.isEmpty(action)) {
            return;
        }
        // Stream type 3 is AudioManager.STREAM_MUSIC, so volume changes on other streams are
        // ignored. The extra defaults to -1 when absent.
        if (action.equals(SYSTEM_VOLUME_CHANGED) && intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1) == 3) {

            ttsCurrentVolume(context);

        } else if (action.equals(ACTION_LOCALE_CHANGED)) {
            // With no option, nothing is reconfigured and only a log line is written.
            EChatOption option = PocHelper.get().getOption();
            if (option != null) {
                Tts.createInstance(ContextHelper.get().context());
                // Non-Chinese locales pass an empty package string. The stream is set to music in
                // both cases.
                option.setTTSEnginePackage(isZh() ? "com.iflytek.speechcloud" : "");
                option.setStreamType(AudioManager.STREAM_MUSIC);
            } else {
                RLog.i(TAG, "option为空! ");
            }
        }
    }

    /**
     * 当前音量TTS播
     *
     * @param context
     */
    private void ttsCurrentVolume(Context context) {

        // When AudioHelper reports minimum volume the message is sound_min. Otherwise the level
        // goes through n2e and is formatted into sound_x. The message is both toasted and spoken
        // with argument 0.
        int currentVolume = getCurrentVolume();
        String msg = AudioHelper.get().isMinVolume() ?
                context.getString(R.string.sound_min) : context.getString(R.string.sound_x, TTSHelper.get().n2e(currentVolume));
        showToast(msg);
        tts(msg, 0);
        RLog.i(TAG, "currentVolume= " + currentVolume);
    }

    /**
     * 判断是否中文环境
     *
     * @return 是否是中文
     */
    private boolean isZh() {
        // Checks endsWith("zh") on the language code, so a plain "zh" language matches.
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
     * Plays on the music stream at 20 below ToneGenerator.MAX_VOLUME (100), that is 80.
     */
    ToneGenerator tonePlayer = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME - 20);
}
