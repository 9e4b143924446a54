package com.belrebex.core.common;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.belrebex.core.eventbus.EventLocation;

import de.greenrobot.event.EventBus;

/**
 * One request of the device's position for a page: asks the location providers for a fix and posts EventLocation
 * once one comes at the asked accuracy (metres), or when the timeout (seconds) runs out, whichever is first. The
 * category and the location kind are what the page asked for and travel with the request.
 */
public class LocationRequest {
    private final int category;
    private final int accuracy;
    private final int timeout;
    private final int location;
    private boolean done;

    public LocationRequest(int category, int accuracy, int timeout, int location) {
        this.category = category;
        this.accuracy = accuracy;
        this.timeout = timeout;
        this.location = location;
    }

    public void start(Context context) {
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        final Handler handler = new Handler(Looper.getMainLooper());
        final LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location fix) {
                if (accuracy <= 0 || !fix.hasAccuracy() || fix.getAccuracy() <= accuracy) {
                    finish(manager, this);
                }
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
        if (manager != null) {
            for (String provider : manager.getProviders(true)) {
                try {
                    manager.requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());
                } catch (SecurityException ignored) {
                    // the app may not ask for the position
                }
            }
        }
        handler.postDelayed(() -> finish(manager, listener), Math.max(1, timeout) * 1000L);
    }

    private void finish(LocationManager manager, LocationListener listener) {
        if (done) {
            return;
        }
        done = true;
        if (manager != null) {
            manager.removeUpdates(listener);
        }
        EventBus.getDefault().post(new EventLocation());
    }
}
