package com.baidu.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;

/**
 * Stand-in for the second location SDK's client (not served; its one caller, TrailUtils, names it
 * by the SDK's one-letter class name g and calls b(listener), b() and c()). It locates once
 * through the map vendor's location stand-in (the device's LocationManager) with the providers
 * the option's mode allows and hands the fix, or a failure (TypeCriteriaException: no provider
 * or permission), to the listener.
 */
public class g {

    /** Receives the fix. */
    public interface Listener {
        void onReceiveLocation(BDLocation location);
    }

    private final AMapLocationClient client;
    private Listener listener;

    public g(Context context, LocationClientOption option) {
        client = new AMapLocationClient(context);
        AMapLocationClientOption amapOption = new AMapLocationClientOption();
        amapOption.setOnceLocation(true);
        switch (option.mode) {
            case Battery_Saving:
                amapOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
                break;
            case Device_Sensors:
                amapOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
                break;
            default:
                amapOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                break;
        }
        client.setLocationOption(amapOption);
        client.setLocationListener(this::onLocation);
    }

    /** Registers the listener of the fixes. */
    public void b(Listener listener) {
        this.listener = listener;
    }

    /** Starts locating. */
    public void b() {
        client.startLocation();
    }

    /** Stops locating and releases the client. */
    public void c() {
        client.stopLocation();
        client.onDestroy();
    }

    private void onLocation(AMapLocation location) {
        if (listener == null) {
            return;
        }
        listener.onReceiveLocation(location.getErrorCode() == AMapLocation.LOCATION_SUCCESS ? new BDLocation(location) : new BDLocation());
    }
}
