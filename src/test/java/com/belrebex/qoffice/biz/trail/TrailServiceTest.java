/*
 * Records a work track end to end on the stub backend, with Robolectric's location manager as the
 * GPS source. startedTrack opens the track screen and goes through the settings screen. It then
 * hands the screen a bound track service and delivers the settings result. fix feeds positions and
 * runs the main looper so they are handled. Each test checks the uploaded track row after its
 * first fix and again after a confirmed stop, waiting for the closing upload by slot 12 reading 0.
 * uploaded asserts there is exactly one row, so the second upload must rewrite that row.
 */
package com.belrebex.qoffice.biz.trail;

import static com.belrebex.qoffice.biz.workbench.WorkbenchSignIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.trail.presenter.TrailActivity;
import com.belrebex.qoffice.biz.trail.presenter.TrailSettingActivity;
import com.belrebex.qoffice.biz.workbench.WorkbenchSignIn;
import com.belrebex.qoffice.biz.work.OpenScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import stubs.backend.BackendServer;
import stubs.backend.Wire;
import stubs.backend.services.WorkingTrackService;

/**
 * The work track as the web agenda opens it (SchemaController workingtrack: TrailActivity.start): started through
 * the settings screen, the track service records the device's fixes and uploads the track at its first point,
 * and a confirmed stop closes it and uploads it again, under the same record id, with its path and distance.
 */
@RunWith(RobolectricTestRunner.class)
public class TrailServiceTest {
    private BackendServer server;
    /**
     * The manager the setup enables GPS on and that fix pushes positions through.
     */
    private LocationManager locationManager;

    @Before
    public void start() throws Exception {
        OpenScreens.track();
        server = WorkbenchSignIn.start();
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted and the GPS provider is enabled before any screen
        // starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void end() {
        OpenScreens.destroy();
        WorkbenchSignIn.stop(server);
    }

    /**
     * later is in milliseconds and moves the wall-clock time and the elapsed-realtime nanos
     * forward by the same span. For example, 11_000 adds 11 s to the time and 11_000_000_000 ns to
     * the elapsed time. Idling the main looper after simulateLocation lets the queued location
     * callbacks run before the caller checks anything.
     */
    private void fix(double latitude, double longitude, long later) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Every simulated fix has the same 10 m accuracy.
        location.setAccuracy(10f);
        location.setTime(System.currentTimeMillis() + later);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos() + later * 1_000_000L);
        shadowOf(locationManager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Asserting one row here makes every later read fail if a second upload added a row instead of
     * replacing the first.
     */
    private Wire.Struct uploaded() {
        assertEquals(1, server.data().table(WorkingTrackService.TABLE).size());
        Map<String, Object> row = server.data().table(WorkingTrackService.TABLE).get(0);
        return (Wire.Struct) row.get("info");
    }

    /** The track screen, its track started through the settings screen, which the given steps set first. */
    private static TrailActivity startedTrack(Consumer<TrailSettingActivity> steps) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TrailActivity screen = Robolectric.buildActivity(TrailActivity.class).setup().get();
        ButterKnifeTaps.enable();
        screen.findViewById(R.id.rl_start_locate).performClick();
        // The settings screen is started for a result from the click; the wait covers that start
        // being queued rather than immediate.
        waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult settings = shadowOf(screen).getNextStartedActivityForResult();
        TrailSettingActivity setting = Robolectric.buildActivity(TrailSettingActivity.class, settings.intent).setup().get();
        steps.accept(setting);
        // right_tv confirms the settings and sets the result intent that is handed back to the
        // track screen below.
        setting.findViewById(R.id.right_tv).performClick();

        // the system creates the track service for the screen's bind
        Intent bind = new Intent(app, TrailService.class);
        // Only created, not started; its binder reaches the screen through the bindService mapping
        // set on the next line.
        ServiceController<TrailService> service = Robolectric.buildService(TrailService.class, bind).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TrailService.class),
                service.get().onBind(bind));
        // Delivering the settings result is what starts the track, so the bind mapping must
        // already be in place. The idle lets the work posted from it run.
        shadowOf(screen).receiveResult(settings.intent, Activity.RESULT_OK, shadowOf(setting).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void aTrackIsRecordedUploadedAndClosed() throws Exception {
        TrailActivity screen = startedTrack(setting -> { });

        fix(31.2304, 121.4737, 0);
        waitFor(() -> server.data().table(WorkingTrackService.TABLE).size() == 1);
        // The first fix already produces an upload, under record id 1.
        assertEquals(1L, ((Number) uploaded().get(WorkingTrackService.RECORD_ID)).longValue());
        // the next fix comes at the client's interval (10 s)
        shadowOf(Looper.getMainLooper()).idleFor(11, TimeUnit.SECONDS);
        // This fix is 0.01° of latitude further north at the same longitude, about 1.11 km from
        // the first. That is why the distance below is checked between 1.0 and 1.2 km.
        fix(31.2404, 121.4737, 11_000L);

        ButterKnifeTaps.enable();
        screen.findViewById(R.id.btn_stop_locate).performClick();
        // The stop goes through only once the confirm button of the dialog it raises is tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_confirm).performClick();
        // Waits until slot 12 of the uploaded struct reads 0; the track-list tests fill that slot
        // with the close type.
        waitFor(() -> ((Number) uploaded().get(12)).longValue() == 0L);

        Wire.Struct track = uploaded();
        // The record id is the same as the first upload's, so closing rewrote the track rather
        // than starting another.
        assertEquals(1L, ((Number) track.get(WorkingTrackService.RECORD_ID)).longValue());
        float km = ((Number) track.get(9)).floatValue();
        assertTrue("distance " + km + " path " + track.get(8), km > 1.0f && km < 1.2f);
        // Slot 4, which the track-list tests fill with the end time, must have been set by the
        // close.
        assertTrue(((Number) track.get(4)).longValue() > 0);
    }

    @Test
    public void aTrackSetToStopAfterTwoHoursCountsDownOnTheTrackScreen() throws Exception {
        try {
            TrailActivity screen = startedTrack(setting -> {
                setting.findViewById(R.id.close_tv).performClick();
                ListView hours = ShadowDialog.getLatestDialog().findViewById(R.id.base_action_sheet_list);
                // Position 2 in the hours sheet is the two-hour entry, as the label check that
                // follows confirms.
                hours.performItemClick(hours.getAdapter().getView(2, null, hours), 2, 2);
                assertEquals("2 h", ((TextView) setting.findViewById(R.id.close_tv)).getText().toString());
            });
            fix(31.2304, 121.4737, 0);
            TextView countdown = screen.findViewById(R.id.tv_countdown);
            // Right after the first fix the countdown shows the full two hours with 0 minutes
            // gone, through the trail_countdown format string.
            assertEquals(View.VISIBLE, countdown.getVisibility());
            assertEquals(screen.getString(R.string.trail_countdown, "2小时0分钟"), countdown.getText().toString());

            ButterKnifeTaps.enable();
            screen.findViewById(R.id.btn_stop_locate).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_confirm).performClick();
            waitFor(() -> ((Number) uploaded().get(12)).longValue() == 0L);
        } finally {
            // The chosen close setting is kept under the trailclosetype preference. Putting 0 back
            // in finally keeps it from reaching later tests even when an assertion fails.
            PreferenceUtils.getInstance().putInt2("trailclosetype", 0);
        }
    }
}
