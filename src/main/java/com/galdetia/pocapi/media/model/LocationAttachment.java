/*
 * Plain data holder for one location attachment, filled by the full constructor or by setters
 * after the empty constructor.
 */
package com.galdetia.pocapi.media.model;

/**
 * 位置: a location attached to a message.
 * Entity of table "LOCATION_ATTACHMENT" (see LocationAttachmentDao).
 */
public class LocationAttachment {

    /**
     * Null until the row is stored and a key is assigned.
     */
    private Long id;
    /**
     * Primitive doubles, so an unset latitude or longitude reads as 0.0; no range is checked here.
     */
    private double latitude;
    private double longitude;
    private String address;

    public LocationAttachment(Long id, double latitude, double longitude, String address) {
        this.id = id;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    public LocationAttachment() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
