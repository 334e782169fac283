package com.ixvovo.mmrmnetwork.model;

/**
 * A place's coordinates, in degrees.
 */
public class LocationBean {
    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * True when no usable coordinates were given: both are 0 (not set), or one is out of range.
     */
    public boolean isInvalidLocation() {
        return (latitude == 0 && longitude == 0)
                || Math.abs(latitude) > 90
                || Math.abs(longitude) > 180;
    }
}
