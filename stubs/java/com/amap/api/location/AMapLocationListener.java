/*
 * Stand-in for the map vendor's location SDK (not served by any registry): receives the fixes of an
 * AMapLocationClient.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
