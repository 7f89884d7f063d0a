/*
 * Timestamped event carrying one enable flag given at construction.
 */
package com.ixlanex.ptt.event;

public class SettingEvent extends BaseEvent {
    public boolean enable = false;

    public SettingEvent(boolean enable) {
        this.enable = enable;
    }

}
