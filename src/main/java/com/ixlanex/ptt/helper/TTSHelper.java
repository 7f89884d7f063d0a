/*
 * Speaks text prompts through the Tts engine and decides when speech is allowed, based on
 * push-to-talk, sound, broadcast and group events. Every public tts overload ends in the private
 * tts(msg, queqeMode, params). That method checks the device module, PocHelper readiness and two
 * shared flags: ttsEnable and broadcasting. The listener callbacks set and clear those flags, so
 * whether speech plays depends on the order in which the EChat events arrive. The static params
 * map holds the default stream type and volume. It is filled once, by the singleton's constructor.
 */
package com.ixlanex.ptt.helper;

import android.media.AudioManager;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.galdetia.pocapi.log.RLog;
import com.ixlanex.echat.EChatStatusCode;
import com.ixlanex.echat.api.listener.EChatBroadcastListener;
import com.ixlanex.echat.api.listener.EChatGroupListener;
import com.ixlanex.echat.api.listener.EChatTalkListener;
import com.ixlanex.echat.hal.Tts;
import com.ixlanex.echat.model.NewWorksheet;
import com.ixlanex.ptt.devices.DevicesManager;
import com.ixlanex.ptt.rom.ConfigType;
import com.ixlanex.ptt.utils.L;

import java.util.HashMap;

public class TTSHelper implements EChatTalkListener, EChatBroadcastListener,EChatGroupListener{

    private static final String TAG = TTSHelper.class.getSimpleName();
    /**
     * Created eagerly, so the constructor fills the static params map during class initialization.
     * Because params, declared at the end of the class, has no initializer, that value is not
     * reset afterwards.
     */
    private static final TTSHelper instance = new TTSHelper();
    /**
     * Cleared by closeTTS, onStartSpeak and onStartPlayingSound. Set again by reSet, onStopSpeak,
     * onStopPlayingSound and by onCurrentGroupChanged with a non-zero group.
     */
    private boolean ttsEnable = true;
    /**
     * Set only by onStartBroadcast. While it is true, both playback and stopTts refuse to act.
     */
    private boolean broadcasting = false;//判断是否在播放广播

    private TTSHelper() {
        params = new HashMap<String, String>();

        // Both branches use the music stream; only the volume differs. It is "1.0" for this config
        // type and "0.1" otherwise, since "" + 0.1 gives "0.1". Values are stored as strings
        // because the engine takes a String map.
        if(ConfigType.getType().equals("shijitianyuan")) {
            L.i(TAG,"音量TTS tianyuan");
            params.put("streamType", "" + AudioManager.STREAM_MUSIC);
            params.put("volume", "1.0");
        } else {
            params.put("streamType", "" + AudioManager.STREAM_MUSIC);
            params.put("volume", "" + 0.1);
        }
    }

    public static TTSHelper get() {
        return instance;
    }

    public void closeTTS(){
        ttsEnable = false;
    }

    public void reSet() {
        ttsEnable = true;
        broadcasting = false;
    }

    //停止TTS
    public boolean stopTts() {
        LogUtils.iTag(TAG, "停止TTS", broadcasting);
        RLog.i(TAG, "停止TTS " + broadcasting);
        // While a broadcast plays, this returns false and never calls the engine, so the broadcast
        // audio cannot be cut off through this method.
        if(broadcasting){
            return false;
        }
        return (Tts.stopTts() == EChatStatusCode.SUCCESS);
    }

    public boolean tts(String msg) {
        return ttsAdd(msg);
    }

    public boolean tts(String msg, int queqeMode, String volume, String stream){
        // Works on a copy of the defaults, so the volume and stream overrides here do not leak
        // into the shared params. The utteranceId is the message text itself.
        HashMap<String, String> custom = new HashMap<String, String>(params);
        custom.put("utteranceId", msg);
        custom.put("volume", volume);
        custom.put("streamType", stream);
        return tts(msg, queqeMode, custom);
    }

    public boolean tts(String msg, int queqeMode, String volume) {
        // Same copy pattern as above, but only the volume is overridden; the default music stream
        // is kept.
        HashMap<String, String> custom = new HashMap<String, String>(params);
        custom.put("utteranceId", msg);
        custom.put("volume", volume);
        return tts(msg, queqeMode, custom);
    }

    public boolean tts(String msg, int queqeMode) {
        // Unlike the overloads above, this one writes utteranceId into the shared map itself. The
        // last message therefore stays in params and is carried into later copies until they
        // overwrite it.
        params.put("utteranceId", msg);
        return tts(msg, queqeMode, params);
    }

    //队列模式 0：清空后播放
    public boolean ttsFlush(String msg) {
        return tts(msg, 0);
    }

    //队列模式 1：追加播放
    public boolean ttsAdd(String msg) {
        return tts(msg, 1);
    }

    private boolean tts(String msg, int queqeMode, HashMap<String, String> params){
        // Checks run in order: module support, then PocHelper readiness, ttsEnable and
        // broadcasting. Any failing check returns false before sound effects are stopped, so a
        // rejected request leaves current effects playing. Returns true only when playTts reports
        // SUCCESS.
        if (!DevicesManager.get().getModule().isTtsPlay()) {
            return false;
        }

        LogUtils.iTag(TAG, msg, queqeMode, params, PocHelper.get().isReady(), ttsEnable, broadcasting);
        RLog.i(TAG,"tts: msg"+msg+queqeMode+params+PocHelper.get().isReady()+ttsEnable+broadcasting);
        Log.e(TAG,"KEY_PARAM_VOLUME" + params.get("volume"));
        if (!PocHelper.get().isReady() || !ttsEnable || broadcasting) {
            return false;
        }
        //播放tts前打断所有正常播放的音效
        PlayFeiAudioHelper.getInstance().stop();
        return (Tts.playTts(msg, queqeMode, params) == EChatStatusCode.SUCCESS);
    }

    @Override
    public void onStartSpeak() {
        // Starting to talk blocks prompts until onStopSpeak. It also clears broadcasting, so a
        // broadcast flag left over from before does not outlive the talk session.
        ttsEnable = false;
        broadcasting=false;
        Log.i(TAG,"onStartSpeak");
    }

    @Override
    public void onStopSpeak() {
        ttsEnable = true;
        Log.i(TAG,"onStopSpeak");
    }

    @Override
    public void onStartPlayingSound(long id, String name, long soundId, String soundName) {
       // stopTts runs before broadcasting is cleared, so if a broadcast is flagged the engine is
       // not stopped here. Prompts then stay blocked until onStopPlayingSound.
       stopTts();
        ttsEnable = false;
        broadcasting = false;
    }

    @Override
    public void onStopPlayingSound(long id, String name, long soundId, String soundName) {
        ttsEnable = true;
    }

    @Override
    public void onNewBroadcast(NewWorksheet worksheet) {
        Log.i(TAG,"onNewBroadcast: "+worksheet.getCurrentAddress()+" audioLength: "+worksheet.getMediaDatalen());
        // Only broadcasts that carry media (length > 0) interrupt speech. A zero-length notice
        // lets the current prompt finish.
        if(worksheet.getMediaDatalen() > 0){
            stopTts();
        }
    }

    @Override
    public void onStartBroadcast(long groupId) {
        Log.e(TAG,"开始播放广播");
        broadcasting=true;
    }

    @Override
    public void onStopBroadcast(long groupId) {
        Log.e(TAG,"停止播放广播");
        broadcasting=false;
    }

    @Override
    public void onMembersChanged(long groupId, long[] ids1, long[] ids2, long[] ids3, long[] ids4) {

    }

    @Override
    public void onMemberListChanged(long groupId) {

    }

    @Override
    public void onCurrentGroupChanged(long groupId) {
        Log.i(TAG,"onCurrentGroupChanged");
        // A group id of 0 leaves ttsEnable unchanged. Any other id re-enables speech, even after
        // closeTTS or an unfinished talk.
        if (groupId != 0){
            ttsEnable = true;
            Log.i(TAG,"进去了新的群组，ttsEnable要打开");
        }
    }

    @Override
    public void onMemberStartSpeak(long groupId, String groupName, long memberId, String memberName) {

    }

    @Override
    public void onMemberStopSpeak(long groupId, String groupName, long memberId, String memberName) {

    }

    /**
     * Returns the number in decimal when the context reports Chinese. Otherwise it returns an
     * English word for 0–15, 18, 20 and the values ending in 0, 3, 5 or 8 up to 98, plus 100. Any
     * other value keeps the decimal form. For example, 23 gives "twenty three", 17 stays "17" and
     * -1 stays "-1".
     */
    public String n2e(int len){
        String str = String.valueOf(len);
        if(ContextHelper.get().isChinese()){
            return str;
        }
        switch (len){
            case 0:
                str = "zero";
                break;
            case 1:
                str = "one";
                break;
            case 2:
                str = "two";
                break;
            case 3:
                str = "three";
                break;
            case 4:
                str = "four";
                break;
            case 5:
                str = "five";
                break;
            case 6:
                str = "six";
                break;
            case 7:
                str = "seven";
                break;
            case 8:
                str = "eight";
                break;
            case 9:
                str = "nine";
                break;
            case 10:
                str = "ten";
                break;
            case 11:
                str = "eleven";
                break;
            case 12:
                str = "twelve";
                break;
            case 13:
                str = "thirteen";
                break;
            case 14:
                str = "fourteen";
                break;
            case 15:
                str = "fifteen";
                break;
            case 18:
                str = "eighteen";
                break;
            case 20:
                str = "twenty";
                break;
            case 23:
                str = "twenty three";
                break;
            case 25:
                str = "twenty five";
                break;
            case 28:
                str = "twenty eight";
                break;
            case 30:
                str = "thirty";
                break;
            case 33:
                str = "thirty three";
                break;
            case 35:
                str = " thirty five";
                break;
            case 38:
                str = "thirty eight";
                break;
            case 40:
                str = "forty";
                break;
            case 43:
                str = "forty three";
                break;
            case 45:
                str = "forty five";
                break;
            case 48:
                str = "forty eight";
                break;
            case 50:
                str = "fifty";
                break;
            case 53:
                str = "fifty three";
                break;
            case 55:
                str = "fifty five";
                break;
            case 58:
                str = "fifty eight";
                break;
            case 60:
                str = "sixty";
                break;
            case 63:
                str = "sixty three";
                break;
            case 65:
                str = "sixty five";
                break;
            case 68:
                str = "sixty eight";
                break;
            case 70:
                str = "seventy";
                break;
            case 73:
                str = "seventy three";
                break;
            case 75:
                str = " seventy five";
                break;

            case 78:
                str = "seventy eight";
                break;
            case 80:
                str = "eighty";
                break;
            case 83:
                str = "eighty three";
                break;
            case 85:
                str = "eighty five";
                break;
            case 88:
                str = "eighty eight";
                break;

            case 90:
                str = "ninety";
                break;
            case 93:
                str = "ninety three";
                break;
            case 95:
                str = "ninety five";
                break;
            case 98:
                str = "ninety eight";
                break;
            case 100:
                str = "one hundred";
                break;
        }
        return str;
    }

    /**
     * Shared default engine parameters. The copying overloads read them, and tts(msg, queqeMode)
     * writes utteranceId into them.
     */
    private static HashMap<String, String> params;
}
