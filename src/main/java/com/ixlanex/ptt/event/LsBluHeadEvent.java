/*
 * Holds one public flag, set by the constructor and writable afterward.
 */
package com.ixlanex.ptt.event;

public class LsBluHeadEvent {
    //是否连接蓝牙耳机
    public boolean isBluHead;

    public LsBluHeadEvent(boolean isBluHead) {
        this.isBluHead = isBluHead;
    }

}
