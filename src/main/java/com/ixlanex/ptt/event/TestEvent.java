/*
 * Event wrapping a message string that toString renders with a TestEvent: prefix.
 */
package com.ixlanex.ptt.event;

import com.ixlanex.echat.model.event.BaseEvent;

public class TestEvent extends BaseEvent {
    String msg;

    public TestEvent(String msg){
        this.msg = msg;
    }

    @Override
    public String toString(){
        return "TestEvent:" +msg;
    }
}
