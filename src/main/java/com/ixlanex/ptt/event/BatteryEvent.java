/*
 * Event carrying a battery level and a charging flag, both set once in the constructor and read
 * through getters.
 */
package com.ixlanex.ptt.event;

import com.ixlanex.echat.model.event.BaseEvent;

public class BatteryEvent extends BaseEvent {
    public static enum EVENT_TYPE {
        charging, //充电中
        percent //充电百分比
    }

    private int percent = 0;
    private boolean charging = false;

    /**
     * No constructor or setter changes type, so getType returns percent for every instance.
     */
    private EVENT_TYPE type = EVENT_TYPE.percent;

    public BatteryEvent(int percent, boolean charging) {
        this.charging = charging;
        this.percent = percent;
    }

    public EVENT_TYPE getType(){
        return type;
    }
    public int getPercent() {
        return percent;
    }

    public boolean isCharging() {
        return charging;
    }
}
