/*
 * Stamps each event with the wall-clock time, in milliseconds, of its construction.
 */
package com.ixlanex.ptt.event;

public class BaseEvent {

    protected long evenTime;

    public BaseEvent() {
        this.evenTime = System.currentTimeMillis();
    }

    public long getEvenTime() {
        return evenTime;
    }

}
