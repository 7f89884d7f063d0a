/*
 * Playback callbacks the app supplies; EChatHal hands them to BTAudioTrack.init and checks
 * isEnable.
 */
package com.ixlanex.echat.hal;

/**
 * EChat播放相关回调接口
 */
public interface EChatAudioTrack {

    public abstract boolean isEnable();

    public abstract void startPlay();

    public abstract void play(byte[] data);

    public abstract void stopPlay();

}
