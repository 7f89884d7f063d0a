/*
 * Mutable holder for one location reading: altitude, longitude, latitude, speed, two integer type
 * codes and an enabled flag. The full constructor fills every field. The one-argument constructor
 * sets only the flag and leaves the numbers at their Java defaults of zero.
 */
package com.galdetia.pocapi.location.event;

public class ConfigLocation {

    //海拔
    private double altitude;

    //经度
    private double Longitude;

    //纬度
    private double Latitude;

    //速度
    private double Speed;

    /**
     * Integer code whose values come from callers; this class assigns them no meaning.
     */
    private int type;

    private int locationType;
    private boolean isEnable;

    /**
     * Arguments are stored as given, with no range checks on coordinates, altitude or speed.
     */
    public ConfigLocation(double altitude, double longitude, double latitude,
                          double speed, int type, int locationType, boolean isEnable) {
        this.altitude = altitude;
        Longitude = longitude;
        Latitude = latitude;
        Speed = speed;
        this.type = type;
        this.locationType = locationType;
        this.isEnable = isEnable;
    }

    public ConfigLocation(boolean isEnable) {
        this.isEnable = isEnable;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public double getSpeed() {
        return Speed;
    }

    public void setSpeed(double speed) {
        Speed = speed;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLocationType() {
        return locationType;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    /**
     * Lists every field except the enabled flag, so two readings that differ only in that flag
     * print the same.
     */
    @Override
    public String toString() {
        return "ConfigLocation{" +
                "altitude=" + altitude +
                ", Longitude=" + Longitude +
                ", Latitude=" + Latitude +
                ", Speed=" + Speed +
                ", type=" + type +
                ", locationType=" + locationType +
                '}';
    }
}
