/*
 * Event that carries whether locating is on, its period and an optional message.
 */
package com.ixlanex.echat.model.event;

public class LocateEvent extends BaseEvent {
    boolean locate_enable = false;
    int period = 30;
    String msg;
    public LocateEvent(boolean locate_enable, int period){
        // The only constructor replaces both defaults, so false and 30 never reach a caller.
        this.locate_enable = locate_enable;
        this.period = period;
    }
    public boolean isLocateEnable(){
        return this.locate_enable;
    }
    public int getLocatePeriod(){
       return this.period ;
    }
    /**
     * Returns this, so a message can be chained onto a new event; it stays null until set.
     */
    public LocateEvent setMsg(String msg){
        this.msg  = msg;
        return this;
    }
    public String getMsg(){
        return this.msg;
    }
}
