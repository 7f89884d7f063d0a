/*
 * Carries one public close flag, set by the constructor and still writable afterward.
 */
package com.ixlanex.ptt.event;

public class CloseEvent {
    public boolean close;

    public CloseEvent(boolean close) {
        this.close = close;
    }
}
