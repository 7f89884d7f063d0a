/*
 * Carries one int, isUp, from the constructor; it does not extend BaseEvent, so it has no
 * timestamp.
 */
package com.ixlanex.ptt.event;

public class VersionUpEvent {
    public int isUp = 0;

    public VersionUpEvent(int isUp) {
        this.isUp = isUp;
    }
}
