package com.galdetia.pocapi.location.event;

/**
 * Tells the running location service its new interval, in seconds.
 */
public class LocationChangeTime {

    private int time;

    /**
     * The value is in seconds. There is no range check here, so 0 or a negative value reaches the
     * service unchanged.
     */
    public LocationChangeTime(int time) {
        this.time = time;
    }

    public int getTime() {
        return time;
    }
}
