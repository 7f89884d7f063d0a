/*
 * Broadcast event in one of three states: NEW carries a worksheet, while START and STOP carry a
 * broadcast index.
 */
package com.ixlanex.echat.model.event;

import com.ixlanex.echat.model.NewWorksheet;

public class BroadcastsEvent extends BaseEvent {
    /**
     * 广播接收状态
     * NEW:新的广播
     * START:开始播放广播
     * STOP：停止播放广播
     */
    public static enum  TYPE{
        NEW,
        START,
        STOP
    }
    protected  TYPE type;
    protected  NewWorksheet newsheet;
    protected long index;
    public BroadcastsEvent(NewWorksheet newsheet){
        // A NEW event leaves index at 0; getIndex means something only for START and STOP.
        this.type = TYPE.NEW;
        this.newsheet = newsheet;
    }
    public BroadcastsEvent(TYPE type, long index){
        // START and STOP events leave newsheet null, so getWorksheet returns null for them.
        this.type = type;
        this.index = index;
    }
    public long getIndex(){
        return this.index;
    }

    public NewWorksheet getWorksheet(){
        return this.newsheet;
    }
    public TYPE getType(){
        return  this.type;
    }
}
