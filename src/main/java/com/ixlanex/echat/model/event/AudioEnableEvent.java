/*
 * Event that carries the audio enable flag; the only constructor always overwrites the true
 * default.
 */
package com.ixlanex.echat.model.event;

public class AudioEnableEvent extends BaseEvent {
    protected boolean audio_enable = true;
    public AudioEnableEvent(boolean audio_enable){
        this.audio_enable = audio_enable;
    }
    public boolean isAudioEnable(){
        return this.audio_enable;
    }
}
