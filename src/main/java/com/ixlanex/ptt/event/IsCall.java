/*
 * Only iscall is set by the constructor; iscallClose stays false until assigned.
 */
package com.ixlanex.ptt.event;

/*
 * 是否接通电话和挂断电话
 */
public class IsCall {
    public boolean iscall;
    public boolean iscallClose;

    public IsCall(boolean iscall) {
        this.iscall = iscall;
    }

}
