/*
 * Stand-in for the map vendor's location SDK (com.amap.api.location, which no registry serves): locates
 * through the device's own LocationManager. startLocation asks the providers the option's mode allows
 * (GPS and network for high accuracy, GPS for device sensors, network for battery saving) for updates
 * every interval, or for one fix when the option says once; each fix reaches the listener as an
 * AMapLocation on the main thread. With no usable provider or no location permission, the listener gets
 * one AMapLocation with error code 12. Mock fixes are dropped unless the option allows them; with the
 * cache on, the last known fix is delivered first.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {
    private final LocationManager manager;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final LocationListener deviceListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    private List<String> providers() {
        List<String> wanted = new ArrayList<>();
        AMapLocationClientOption.AMapLocationMode mode = option.getLocationMode();
        if (mode != AMapLocationClientOption.AMapLocationMode.Battery_Saving) wanted.add(LocationManager.GPS_PROVIDER);
        if (mode != AMapLocationClientOption.AMapLocationMode.Device_Sensors) wanted.add(LocationManager.NETWORK_PROVIDER);
        List<String> usable = new ArrayList<>();
        for (String provider : wanted) {
            if (manager != null && manager.isProviderEnabled(provider)) usable.add(provider);
        }
        return usable;
    }

    public void startLocation() {
        if (started) return;
        List<String> providers = providers();
        try {
            if (providers.isEmpty()) {
                fail();
                return;
            }
            started = true;
            if (option.isLocationCacheEnable()) {
                Location last = null;
                for (String provider : providers) {
                    Location known = manager.getLastKnownLocation(provider);
                    if (known != null && (last == null || known.getTime() > last.getTime())) last = known;
                }
                if (last != null) deliver(last);
            }
            for (String provider : providers) {
                if (option.isOnceLocation()) {
                    manager.requestSingleUpdate(provider, deviceListener, Looper.getMainLooper());
                } else {
                    manager.requestLocationUpdates(provider, option.getInterval(), 0, deviceListener, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            started = false;
            fail();
        }
    }

    private void fail() {
        AMapLocation failed = new AMapLocation("");
        failed.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
        failed.setErrorInfo("no location provider or permission");
        if (listener != null) listener.onLocationChanged(failed);
    }

    private void deliver(Location location) {
        if (location.isFromMockProvider() && !option.isMockEnable()) return;
        if (option.isOnceLocation()) stopLocation();
        if (listener != null) listener.onLocationChanged(new AMapLocation(location));
    }

    public void stopLocation() {
        if (started && manager != null) manager.removeUpdates(deviceListener);
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
