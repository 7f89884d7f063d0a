package com.ixlanex.echat.hal;

/**
 * Tone output; EChatHal treats it as usable only when isEnable() returns true.
 */
public interface EChatAudioTone {

    /**
     * 是否可以使用
     * @return true 可用
     */
    public  boolean  isEnable();


    /**
     * 播放
     * @param type 自定义音频ID
     * @return
     */
    public  boolean playTone(int type, int playRate, int volume, int priority);

}
