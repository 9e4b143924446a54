/*
 * Lets the user send their own position. onCreate reads the device's newest last-known location
 * once through Here.of and shows it, and send() returns that same location with a title to the
 * caller through setResult. Here is also used by PositionLookActivity as the start point of a
 * route.
 */
package com.belrebex.qoffice.biz.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.haxc.R;

/**
 * Picks the place to send or publish: the device's last known position, named by the user. The result carries
 * "latitude", "longitude" and "title" (the name given, or the coordinates when none is given).
 */
public class PositionSendActivity extends AppBaseActivity {
    private static final String EXTRA_TYPE = "type";

    private Here here;

    /**
     * The caller receives the answer in onActivityResult under requestCode; type travels along as
     * an extra.
     */
    public static void startForResult(Activity activity, int type, int requestCode) {
        Intent intent = new Intent(activity, PositionSendActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_position_send;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read only once, so the coordinates shown and the ones sent are the same, even if the
        // device moves before send.
        here = Here.of(this);
        ((TextView) findViewById(R.id.position_coordinates)).setText(here.latitude + ", " + here.longitude);
        findViewById(R.id.position_back).setOnClickListener(v -> finish());
        findViewById(R.id.position_send).setOnClickListener(v -> send());
    }

    private void send() {
        // Trimmed, so an entry of only spaces counts as no name.
        String title = ((EditText) findViewById(R.id.position_name_input)).getText().toString().trim();
        Intent data = new Intent();
        data.putExtra("latitude", here.latitude);
        data.putExtra("longitude", here.longitude);
        // With no name, the title is the coordinates as shown; for example, 31.2 and 121.5 give
        // "31.2, 121.5".
        data.putExtra("title", TextUtils.isEmpty(title) ? here.latitude + ", " + here.longitude : title);
        setResult(RESULT_OK, data);
        finish();
    }

    /** The device's last known position (0, 0 when none is known or the app may not ask). */
    static class Here {
        final double latitude;
        final double longitude;

        private Here(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        /**
         * Asks each enabled provider for its last-known location and keeps the one with the newest
         * timestamp, so an old GPS reading loses to a newer network one. No update is requested
         * from the hardware, so the result can be old.
         */
        static Here of(Context context) {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location best = null;
            if (manager != null) {
                // getProviders(true) returns only enabled providers; when none is enabled the loop
                // does nothing and the result is 0, 0.
                for (String provider : manager.getProviders(true)) {
                    // A missing permission throws per provider; catching it inside the loop lets
                    // the remaining providers still be asked.
                    try {
                        Location location = manager.getLastKnownLocation(provider);
                        if (location != null && (best == null || location.getTime() > best.getTime())) {
                            best = location;
                        }
                    } catch (SecurityException ignored) {
                        // no location permission
                    }
                }
            }
            return best == null ? new Here(0, 0) : new Here(best.getLatitude(), best.getLongitude());
        }
    }
}
