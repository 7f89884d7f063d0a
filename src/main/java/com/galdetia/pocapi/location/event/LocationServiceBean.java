package com.galdetia.pocapi.location.event;

/**
 * Tells the running location service to stop its work.
 */
public class LocationServiceBean {

    private boolean isStop;

    /**
     * true asks the service to stop. false is posted unchanged; nothing here filters it.
     */
    public LocationServiceBean(boolean isStop) {
        this.isStop = isStop;
    }

    public boolean isStop() {
        return isStop;
    }
}
