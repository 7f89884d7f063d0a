/*
 * Pairs an EchatSession with a name string. Both come from the constructor and can be replaced
 * through setters, and neither is checked for null.
 */
package com.galdetia.pocapi.event;

import com.galdetia.pocapi.media.model.EchatSession;

public class NotificationSession {
    private EchatSession echatSession;
    private String name;

    public NotificationSession(EchatSession echatSession, String name) {
        this.echatSession = echatSession;
        this.name = name;
    }

    public EchatSession getEchatSession() {
        return echatSession;
    }

    public void setEchatSession(EchatSession echatSession) {
        this.echatSession = echatSession;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
