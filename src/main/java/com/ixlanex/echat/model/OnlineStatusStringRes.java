/*
 * Holds four int values for the unknown, offline, logging-in and online states, all set once by
 * the constructor and read back through getters.
 */
package com.ixlanex.echat.model;

public class OnlineStatusStringRes {
    /**
     * These negative initializers are always overwritten by the only constructor.
     */
    private int UNKNOWN = -1;
    private int OFFLINE = -2;
    private int LOGINING = -3;
    private int ONLINE = -4;


    public OnlineStatusStringRes(int unknow, int offline, int logining, int online) {
        this.UNKNOWN = unknow;
        this.OFFLINE = offline;
        this.LOGINING = logining;
        this.ONLINE = online;
    }

    public int getUNKNOWN() {
        return UNKNOWN;
    }

    public int getOFFLINE() {
        return OFFLINE;
    }

    public int getLOGINING() {
        return LOGINING;
    }

    public int getONLINE() {
        return ONLINE;
    }
}
