/*
 * Base class for every event; it records the wall-clock time in milliseconds when each event is
 * created.
 */
package com.ixlanex.echat.model.event;

/**
 * 所有事件基类
 */
public class BaseEvent {
    /**
     * Field initializers run before any subclass constructor body, so every event has this stamp
     * before its own fields are set.
     */
    protected long evenTime =System.currentTimeMillis();
    public long getEvenTime(){
        return this.evenTime;
    }
}
