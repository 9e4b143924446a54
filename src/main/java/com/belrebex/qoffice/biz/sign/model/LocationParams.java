/*
 * A plain holder with a getter and setter per field and no checks. Unset fields keep Java
 * defaults: 0 for type and the coordinates, null for the strings, and false for success.
 */
package com.belrebex.qoffice.biz.sign.model;

/**
 * A place the device's location found: where (latitude, longitude, address, point of interest, city and its code),
 * by which locator (type), and whether the location succeeded.
 */
public class LocationParams implements java.io.Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = 1L;

    private int type;
    private String address;
    private String poiName;
    /**
     * Degrees held as doubles, unlike the string coordinates in SignArea.
     */
    private double latitude;
    private double longitude;
    private String city;
    private String cityCode;
    /**
     * Nothing here clears or checks the other fields when this is false, so a failed result can
     * still carry 0.0 coordinates.
     */
    private boolean success;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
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

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
