package com.ixlanex.echat.hal.impl;

/**
 * 服务与应用使用的 HAL 入口：功能即 hal.EChatHal，另给出 SDK 播放声音所用的音频流
 */
public class EChatHal extends com.ixlanex.echat.hal.EChatHal {

    /**
     * 语音播放的音频流（Hal.mStreamType），应用以它设置音量键控制的流
     */
    public static int AUDIO_STREAMTYPE = com.ixlanex.echat.hal.Hal.mStreamType;
}
