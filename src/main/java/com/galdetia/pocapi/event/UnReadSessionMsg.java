/*
 * Pairs an EchatSession with an isOffline flag, set together in the constructor and replaceable
 * through setters. It mirrors UnReadMsg, with a session in place of a single message.
 */
package com.galdetia.pocapi.event;

import com.galdetia.pocapi.media.model.EchatSession;

public class UnReadSessionMsg {
    private EchatSession echatSession;
    private boolean isOffline;
    public UnReadSessionMsg(EchatSession echatSession, boolean isOffline) {
        this.echatSession = echatSession;
        this.isOffline = isOffline;
    }

    public EchatSession getEchatSession() {
        return echatSession;
    }

    public void setEchatSession(EchatSession echatSession) {
        this.echatSession = echatSession;
    }

    public boolean isOffline() {
        return isOffline;
    }

    public void setOffline(boolean offline) {
        isOffline = offline;
    }
}
