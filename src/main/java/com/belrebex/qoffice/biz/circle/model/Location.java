/*
 * Holds a post's place as three plain fields, each set through its setter, with no constructor
 * arguments.
 */
package com.belrebex.qoffice.biz.circle.model;

import java.io.Serializable;

/** Where a post was written: the address shown under it and its coordinates. */
public class Location implements Serializable {
    private String address;
    /**
     * Primitive doubles, so an unset latitude or longitude reads 0.0 while an unset address reads
     * null.
     */
    private double latitude;
    private double longitude;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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
}
