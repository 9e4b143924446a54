package com.belrebex.qoffice.biz.trail.model;

/**
 * A place the work track passed at a time (every half hour of a record): address and coordinates.
 */
public class TimedAddress implements java.io.Serializable {
    private long time;
    private String addr;
    private double lat;
    private double lng;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

}
