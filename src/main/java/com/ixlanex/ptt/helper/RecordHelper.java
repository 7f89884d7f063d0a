/*
 * Relays message-detail status strings to every registered observer through one shared Observable
 * instance.
 */
package com.ixlanex.ptt.helper;

import java.util.Observable;

public class RecordHelper extends Observable {
    private static final RecordHelper instance = new RecordHelper();

    public static RecordHelper get() {
        return instance;
    }

    public void messageDetailsStatus(String msg){
        setChanged();
        notifyObservers(msg);
    }
}
