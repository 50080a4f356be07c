/*
 * Plain holder of a place to send; the fields are public and the accessors read and write those
 * same fields, so both ways of access share one state.
 */
package com.taldalia.sdk.msg;

/**
 * A place to send: its coordinates and a description.
 */
public class LocationInfo {
    /**
     * Both coordinates default to 0, and the setters check no range.
     */
    public double latitude = 0;
    public double longitude = 0;
    public String description = "";

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
