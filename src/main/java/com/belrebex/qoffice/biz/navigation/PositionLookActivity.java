/*
 * Displays a place passed in through the launching intent and, when the navigate button is tapped,
 * hands NavigationUtils a route from the device's current position to that place. start packs the
 * name, address and coordinates as extras, and onCreate reads them back under the same keys, so
 * the two must stay in step.
 */
package com.belrebex.qoffice.biz.navigation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.haxc.R;

/**
 * Shows a place a page or a message pointed at (its name, address and coordinates) and opens the route to it in
 * a map app or page of the user's choice.
 */
public class PositionLookActivity extends AppBaseActivity {
    /**
     * Extra keys shared by start and onCreate; renaming one on only one side makes onCreate see
     * null text and 0 coordinates.
     */
    private static final String EXTRA_NAME = "name";
    private static final String EXTRA_ADDRESS = "address";
    private static final String EXTRA_LAT = "lat";
    private static final String EXTRA_LNG = "lng";

    public static void start(Context context, String name, String address, double lat, double lng) {
        Intent intent = new Intent(context, PositionLookActivity.class);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_ADDRESS, address);
        intent.putExtra(EXTRA_LAT, lat);
        intent.putExtra(EXTRA_LNG, lng);
        // Android throws when an activity is started from a context that is not an Activity, such
        // as a service or the application, unless FLAG_ACTIVITY_NEW_TASK is set.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_position_look;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing coordinate extra reads as 0, so a caller that bypasses start shows "0.0, 0.0".
        final double lat = getIntent().getDoubleExtra(EXTRA_LAT, 0);
        final double lng = getIntent().getDoubleExtra(EXTRA_LNG, 0);
        ((TextView) findViewById(R.id.position_name)).setText(getIntent().getStringExtra(EXTRA_NAME));
        ((TextView) findViewById(R.id.position_address)).setText(getIntent().getStringExtra(EXTRA_ADDRESS));
        ((TextView) findViewById(R.id.position_coordinates)).setText(lat + ", " + lng);
        findViewById(R.id.position_back).setOnClickListener(v -> finish());
        findViewById(R.id.position_navigate).setOnClickListener(v -> {
            // The current position is read at tap time, not at creation, so it uses the newest
            // last-known location. With no location or no permission it is 0, 0, and the route
            // starts there.
            PositionSendActivity.Here here = PositionSendActivity.Here.of(this);
            NavigationUtils.openGaodeWeb(this, here.latitude, here.longitude, lat, lng);
        });
    }
}
