/*
 * Wraps one shared Android TextToSpeech engine. createInstance builds it once per process and
 * picks Chinese or English when the engine finishes starting, marking it ready only if that
 * language is usable. Until it is ready, playTts sends the text out as a broadcast instead of
 * speaking it. Otherwise it speaks, using the text itself as the utterance id. createInstance must
 * run first, because the broadcast path needs the stored Context.
 */
package com.ixlanex.echat.hal.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import com.ixlanex.echat.api.EChatApi;
import com.ixlanex.echat.hal.Hal;
import com.ixlanex.echat.utils.MyLog;

import java.util.HashMap;
import java.util.Locale;

@SuppressLint("NewApi")
public class TTSManager {

	private final static String TAG = "TTSManager";

	public static TextToSpeech mTts;

	private static boolean tts_init_ok=false;

	private static Context mContext;

	public void createInstance(Context ctx) {
		mContext = ctx;
		// Later calls only replace the Context; the existing engine and its listeners are kept.
		if (mTts != null) {
			return;
		}
		tts_init_ok = false;
		mTts = new TextToSpeech(ctx, new TextToSpeech.OnInitListener(){
			@Override
			public void onInit(int status) {
				if (status == TextToSpeech.SUCCESS) {
					boolean chinese = Hal.isChinese(mContext);
					int result = mTts.setLanguage(chinese ? Locale.CHINA
							: Locale.ENGLISH);
					// 判断是否支持该语言
					if (result == TextToSpeech.LANG_MISSING_DATA) {
						MyLog.e(TAG, "LANG_MISSING_DATA");
					} else if (result == TextToSpeech.LANG_NOT_SUPPORTED) {
						MyLog.e(TAG, "LANG_NOT_SUPPORTED");
					} else {
						// Any other result, including the available and country-variant codes,
						// counts as usable.
						tts_init_ok = true;
					}
					return;
				}
			}
		}, EChatApi.appOption == null ? null : EChatApi.appOption.getTTSEnginePackage());// 选项中的TTS引擎，未安装时用系统默认引擎

		/* 设置播放进度合成监听器 */
		 mTts.setOnUtteranceProgressListener(new UtteranceProgressListener() {

			 @Override
			 public void onStart(String utteranceId) {
				 Log.d(TAG, "TTS onStart：" + utteranceId);
			 }

			 @Override
			 public void onError(String utteranceId) {
				 Log.e(TAG, "TTS onError：" + utteranceId);
				 notityTtsFinish();
			 }

			 @Override
			 public void onDone(String utteranceId) {
				 Log.d(TAG, "TTS onDone：" + utteranceId);
				 notityTtsFinish();
			 }
		 });
	}

	static private HashMap<String, String> params;

	public static void destroyInstance() {
		if (mTts != null) {
			mTts.stop();
			mTts.shutdown();
			mTts = null;
		}
	}

	public static int playTts(String msg) {
		return playTts(msg, TextToSpeech.QUEUE_FLUSH);
	}

	public static int playTts(String msg, int type) {
		// tts未初始化成功时，改为通过广播请求播报
		if (!tts_init_ok) {
			MyLog.d(TAG, "发送请求tts广播：" + msg);
			Intent intent=new Intent("com.android.privacykit.action.SPEAK");
			intent.putExtra("speak", msg);
			mContext.sendBroadcast(intent);
			return 0;
		}
		MyLog.i(TAG, "play tts msg " + msg);
		int ret = -1;
		if (params == null) {
			params = new HashMap<String, String>();
		} else {
			params.clear();
		}
		// Identical texts get identical utterance ids, so progress callbacks cannot tell them
		// apart.
		params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, msg);
		try {
			ret = mTts.speak(msg, type, params);
			if (ret == TextToSpeech.SUCCESS) {
				MyLog.i(TAG, "playTts success");
			} else {
				MyLog.e(TAG, "playTts error");
			}
			// Returns 0 once speak returns, whatever its result; the -1 below is returned only
			// when speak throws.
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	private void notityTtsFinish() {
	}

	public static int stopTts() {
		MyLog.i(TAG, "stop play tts msg ");
		// Also covers the case where destroyInstance has already cleared the engine.
		if (mTts != null && mTts.isSpeaking()) {
			mTts.stop();
		}
		return 0;
	}

}
