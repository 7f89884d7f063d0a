/*
 * Event that carries a raw online status code.
 */
package com.ixlanex.echat.model.event;

public class OnlineStatusEvent extends BaseEvent {
    protected  long onlinestatus;
    public OnlineStatusEvent(long onlinestatus){
        this.onlinestatus =onlinestatus;
    }
    public long getOnlinestatus(){
        return this.onlinestatus;
    }
    public boolean isOnline(){
        // True only when the code is exactly 3; any other code counts as not online.
        return onlinestatus == 3;
    }
}
