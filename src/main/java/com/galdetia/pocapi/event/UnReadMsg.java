/*
 * Pairs one EchatMessage with an offline flag. Both are set together in the constructor and stay
 * mutable through setters, with no null check on the message.
 */
package com.galdetia.pocapi.event;

import com.galdetia.pocapi.media.model.EchatMessage;

public class UnReadMsg {
    private EchatMessage echatMessage;
    /**
     * 是否是离线未读消息
     */
    private boolean isOffline;

    public UnReadMsg(EchatMessage echatMessage, boolean isOffline) {
        this.echatMessage = echatMessage;
        this.isOffline = isOffline;
    }

    public EchatMessage getEchatMessage() {
        return echatMessage;
    }

    public void setEchatMessage(EchatMessage echatMessage) {
        this.echatMessage = echatMessage;
    }

    public boolean isOffline() {
        return isOffline;
    }

    public void setOffline(boolean offline) {
        isOffline = offline;
    }
}
