/*
 * Event holding a Bluetooth connection flag and a resource id, both set by the constructor and
 * exposed as public fields.
 */
package com.ixlanex.ptt.event;

import com.ixlanex.echat.model.event.BaseEvent;

public class BluetoothElectricity extends BaseEvent {
    public int resId;
    public boolean connected = false;

    public BluetoothElectricity(boolean connected, int resid){
        this.resId = resid;
        this.connected = connected;
    }
}
