/*
 * Holds configuration in two kinds of state: static fields shared by the whole process and plain
 * instance fields owned by each object. Setters for the static values are instance methods, so
 * calling one on any instance changes what the static getters return everywhere. Instance values
 * reach only code that holds that particular object. No setter checks its argument, so null,
 * negative and zero values are stored as given.
 */
package com.ixlanex.echat.api;

import android.content.Intent;
import android.media.AudioManager;

import com.ixlanex.echat.hal.impl.TtsManager;
import com.ixlanex.echat.hal.manager.ToneManager;

/**
 * SDK 选项：由 EChatApi.init(context, option) 传入。声音、调度信息、省电与临时组时长为进程内全局值（静态读取）。
 */
public class EChatOption {
    private TtsManager ttsManager; // 语音播报管理
    /**
     * Static, so there is one stream type per process, not one per option object.
     */
    private static int AudioStreamType = AudioManager.STREAM_MUSIC;  //音量管理通道

    /**
     * Both tone values start at 1.0f and are read here only through the static getters.
     */
    private static float toneVolume = 1.0f;
    private static float tonePlayRate = 1.0f;
    private static boolean dispatchInfoEnable = false;
    private static boolean isStartDynamicSleep = false;
    /**
     * Default 300000; because the field is static, the last setter call from any instance wins.
     */
    private static int autoLeaveTempGroupTime = 300000;

    private ToneManager toneManager;
    private String ttsEnginePackage = "";
    private boolean isShowNotification = true;
    private int appIcon = android.R.drawable.ic_btn_speak_now;
    private int noticeTitleRes = android.R.string.unknownName;
    private Intent noticeIntent = null;
    private int noticeDefaule = -1;
    private boolean joinDefaultGroup = true;
    private boolean joinLastGroup = false;
    private boolean audioServerCustom = false;
    private String audioServerContext = "";
    private String audioServerDns = "";
    private boolean ttsOn = true;
    private int role = 0;
    private int heartbeatTime = 30;
    private int dispatchInfoTime = 60;
    private boolean netQualityEstimateOpen = false;
    private boolean useCPULock = true;
    private boolean isStartSingleCallDissolve = false;

    public EChatOption() {
        // An anonymous instance with an empty body, so until setTtsManager replaces it, calls
        // reach TtsManager's own default behaviour.
        ttsManager = new TtsManager() {};
        // This runs on every construction, so creating a new option overwrites any stream type set
        // earlier through another instance.
        AudioStreamType = AudioManager.STREAM_MUSIC;
    }

    public TtsManager getTtsManager() {
        return ttsManager;
    }

    public void setTtsManager(TtsManager ttsManager) {
        this.ttsManager = ttsManager;
    }

    public int getAudioStreamType() {
        return AudioStreamType;
    }

    public void setAudioStreamType(int audioStreamType) {
        AudioStreamType = audioStreamType;
    }

    /**
     * Static twin of getAudioStreamType; both read the same field, so they always return the same
     * value.
     */
    public static int getAudioStreamtype() {
        return AudioStreamType;
    }

    /**
     * Delegates to setAudioStreamType, so it also writes the shared static field.
     */
    public void setStreamType(int streamType) {
        setAudioStreamType(streamType);
    }

    public static float getToneVolume() {
        return toneVolume;
    }

    public static float getTonePlayRate() {
        return tonePlayRate;
    }

    public static boolean isDispatchInfoEnable() {
        return dispatchInfoEnable;
    }

    /**
     * Although this is an instance method, it writes a static field, so isDispatchInfoEnable
     * reflects the change for all callers.
     */
    public void setDispatchInfoEnable(boolean enable) {
        dispatchInfoEnable = enable;
    }

    public static boolean isIsStartDynamicSleep() {
        return isStartDynamicSleep;
    }

    public void setIsStartDynamicSleep(boolean start) {
        isStartDynamicSleep = start;
    }

    public static int getAutoLeaveTempGroupTime() {
        return autoLeaveTempGroupTime;
    }

    public void setAutoLeaveTempGroupTime(int time) {
        autoLeaveTempGroupTime = time;
    }

    /**
     * Stays null until setToneManager is called, since the constructor does not assign it.
     */
    public ToneManager getToneManager() {
        return toneManager;
    }

    public void setToneManager(ToneManager toneManager) {
        this.toneManager = toneManager;
    }

    /**
     * Defaults to an empty string and stores whatever is passed, including null.
     */
    public void setTTSEnginePackage(String enginePackage) {
        this.ttsEnginePackage = enginePackage;
    }

    public String getTTSEnginePackage() {
        return ttsEnginePackage;
    }

    public void setIsShowNotification(boolean show) {
        this.isShowNotification = show;
    }

    public int getAppIcon() {
        return appIcon;
    }

    public int getNoticeTitleRes() {
        return noticeTitleRes;
    }

    public void setNoticeTitleRes(int res) {
        this.noticeTitleRes = res;
    }

    /**
     * Null unless setNoticeIntent has been called.
     */
    public Intent getNoticeIntent() {
        return noticeIntent;
    }

    public void setNoticeIntent(Intent intent) {
        this.noticeIntent = intent;
    }

    /**
     * Returns -1 unless setNoticeDefaule has been called.
     */
    public int getNoticeDefaule() {
        return noticeDefaule;
    }

    public void setNoticeDefaule(int defaults) {
        this.noticeDefaule = defaults;
    }

    /**
     * joinDefaultGroup defaults to true and joinLastGroup to false; they are independent flags,
     * and nothing here stops both from being true.
     */
    public boolean isJoinDefaultGroup() {
        return joinDefaultGroup;
    }

    public void setJoinDefaultGroup(boolean join) {
        this.joinDefaultGroup = join;
    }

    public boolean isJoinLastGroup() {
        return joinLastGroup;
    }

    public void setJoinLastGroup(boolean join) {
        this.joinLastGroup = join;
    }

    public boolean isAudioServerCustom() {
        return audioServerCustom;
    }

    public String getAudioServerContext() {
        return audioServerContext;
    }

    public String getAudioServerDns() {
        return audioServerDns;
    }

    public boolean isTtsOn() {
        return ttsOn;
    }

    public int getRole() {
        return role;
    }

    public int getHeartbeatTime() {
        return heartbeatTime;
    }

    /**
     * Defaults to 30 and accepts any int without a range check.
     */
    public void setHeartbeatTime(int time) {
        this.heartbeatTime = time;
    }

    public int getDispatchInfoTime() {
        return dispatchInfoTime;
    }

    public boolean isNetQualityEstimateOpen() {
        return netQualityEstimateOpen;
    }

    public void setNetQualityEstimateOpen(boolean open) {
        this.netQualityEstimateOpen = open;
    }

    /**
     * Returns the per-instance flag, which defaults to true.
     */
    public boolean useCPULock() {
        return useCPULock;
    }

    public void setUseCPULock(boolean use) {
        this.useCPULock = use;
    }

    public boolean isIsStartSingleCallDissolve() {
        return isStartSingleCallDissolve;
    }

    /**
     * An instance field, unlike the similarly named isStartDynamicSleep, which is static and
     * shared.
     */
    public void setIsStartSingleCallDissolve(boolean dissolve) {
        this.isStartSingleCallDissolve = dissolve;
    }
}
