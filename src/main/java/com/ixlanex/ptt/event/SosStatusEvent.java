/*
 * Timestamped event whose single status flag comes from the constructor argument.
 */
package com.ixlanex.ptt.event;

/**
 * SOS状态变更通知
 */
public class SosStatusEvent extends BaseEvent {
    public boolean status=false;

    public SosStatusEvent(boolean status) {
        this.status=status;
    }
}
