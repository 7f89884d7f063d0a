/*
 * Timestamped event carrying one public enable flag set at construction.
 */
package com.ixlanex.ptt.event;

public class HeadEvent extends BaseEvent {
    public boolean enable = false;

    public HeadEvent(boolean enable) {
        this.enable = enable;
    }
}
