/*
 * Event carrying one network availability flag, which is set in the constructor and readable
 * directly or through isEnable.
 */
package com.ixlanex.ptt.event;

import com.ixlanex.echat.model.event.BaseEvent;

public class NetEvent extends BaseEvent {
    public boolean enable = false; //true：有网，false：无网

    public NetEvent(boolean enable) {
        this.enable = enable;
    }

    public boolean isEnable() {
        return enable;
    }
}
