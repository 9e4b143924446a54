package com.baidu.location;

import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the second location SDK's fix (not served), written from its one caller
 * (TrailUtils): the location type (GPS, network, offline or failure codes as the SDK numbers them),
 * coordinates and the address fields. The stand-in client fills it from the device's fix; the
 * address fields stay empty (no reverse geocoding), as in the map vendor's location stand-in.
 */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    /** The structured address; i is the full address line, as the caller reads it. */
    public static class Address {
        public String i = "";
    }

    private int locType = TypeCriteriaException;
    private double latitude;
    private double longitude;
    private final Address address = new Address();
    private final List<Poi> poiList = new ArrayList<>();

    public BDLocation() {
    }

    /** A device fix: GPS for the GPS provider, network for any other. */
    public BDLocation(Location location) {
        locType = LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? TypeGpsLocation : TypeNetWorkLocation;
        latitude = location.getLatitude();
        longitude = location.getLongitude();
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public Address getAddress() {
        return address;
    }

    public String getAddrStr() {
        return address.i;
    }

    public String getCity() {
        return "";
    }

    public String getCityCode() {
        return "";
    }

    public List<Poi> getPoiList() {
        return poiList;
    }
}
