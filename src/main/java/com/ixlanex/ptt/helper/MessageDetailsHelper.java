/*
 * Publishes message detail strings to registered java.util.Observer instances through one shared
 * Observable.
 */
package com.ixlanex.ptt.helper;

import java.util.Observable;

public class MessageDetailsHelper extends Observable {
    private static final MessageDetailsHelper instance = new MessageDetailsHelper();

    public static MessageDetailsHelper get() {
        return instance;
    }

    public void messageDetailsStatus(String details) {
        // notifyObservers sends nothing unless setChanged is called first, and it clears the flag
        // after notifying.
        setChanged();
        notifyObservers(details);
    }
}
