package com.zendarel.video.mgsv_palyer_sdk.widgets;

import static com.zendarel.video.VideoTestScreens.MEDIA;
import static com.zendarel.video.VideoTestScreens.findText;
import static com.zendarel.video.VideoTestScreens.idle;
import static com.zendarel.video.VideoTestScreens.startService;
import static com.zendarel.video.VideoTestScreens.stopService;
import static com.zendarel.video.VideoTestScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvevik.player.view.MGBaseVideoView;
import com.zendarel.video.components.activities.VideoPlayingActivity;
import com.zendarel.video.components.widgets.MGSVVideoPositionSave;
import com.zendarel.video.mgsv_palyer_sdk.R;
import com.zendarel.video.standin.VideoServiceStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * The player widget on a program's page, against the video service stand-in (stubs/data/
 * video-service.json) and the device's player (Robolectric's MediaPlayer): the network it plays
 * on, where a program starts, the time texts, full screen and back, a quality the service refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class MGSVPlayingWidgetTest {

    private VideoServiceStandIn service;
    /**
     * Set by open and read by tearDown; it stays null when a test fails before opening a program.
     */
    private ActivityController<VideoPlayingActivity> controller;
    private VideoPlayingActivity activity;
    private MGSVPlayingWidget widget;

    @Before
    public void setUp() throws Exception {
        // Every test starts on Wi-Fi, so only the tests that call onNetwork with mobile data
        // before open see the data alert.
        service = startService(600000, "640112001/sd.m3u8", "640112001/hd.m3u8", "640112004/hd.mp4");
        onNetwork(ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            // The activity is paused and destroyed before the service stops, so the player is not
            // left loading from a server that is gone.
            controller.pause().destroy();
        }
        stopService(service);
    }

    @Test
    public void onMobileDataTheDataAlertHoldsPlaybackUntilContinuedAndNotAgainThatDay() throws Exception {
        onNetwork(ConnectivityManager.TYPE_MOBILE);
        open("640112001");
        final View alert = activity.findViewById(R.id.free_alert);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return alert.getVisibility() == View.VISIBLE;
            }
        });
        // Player state 0 means playback is held while the alert shows; state 3, which
        // waitUntilPlaying waits for, comes only after OK is tapped.
        assertEquals(0, widget.getPlayerState());
        activity.findViewById(R.id.tv_icon_ok).performClick();
        waitUntilPlaying();
        assertEquals(View.GONE, alert.getVisibility());
        // The first page is destroyed so that the same program opens on a fresh activity, still on
        // mobile data.
        controller.pause().destroy();

        open("640112001");
        waitUntilPlaying();
        // The confirmation is remembered, so a second open on mobile data on the same day plays at
        // once with no alert.
        assertEquals(View.GONE, activity.findViewById(R.id.free_alert).getVisibility());
    }

    @Test
    public void aSwitchToWifiPlaysWhatTheDataAlertHeldAndASwitchToMobileDataTellsSo() throws Exception {
        onNetwork(ConnectivityManager.TYPE_MOBILE);
        open("640112001");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.free_alert).getVisibility() == View.VISIBLE;
            }
        });
        // the network it starts on is no change
        assertNull(ShadowToast.getLatestToast());
        onNetwork(ConnectivityManager.TYPE_WIFI);
        waitUntilPlaying();
        // Moving to Wi-Fi both starts the held playback and shows the Wi-Fi toast.
        assertEquals(activity.getString(R.string.connect_net_wifi), ShadowToast.getTextOfLatestToast());

        onNetwork(ConnectivityManager.TYPE_MOBILE);
        idle();
        String tip = activity.getString(R.string.toast_no_pay_common);
        // The mobile-data tip has a "%s" for a data size, which comes out here as "0.0KB".
        assertEquals(tip.replace("%s", "0.0KB"), ShadowToast.getTextOfLatestToast());
        // Unlike a first open on mobile data, playback that is already running goes on in state 3.
        assertEquals(3, widget.getPlayerState());
    }

    @Test
    public void aProgramStartsWhereItWasLeftAndTheControlsShowTheTimes() throws Exception {
        // Saves 150000 ms, which is 02:30, as the program's last position, so the player should
        // seek there on open.
        MGSVVideoPositionSave.writePosition(RuntimeEnvironment.getApplication(), "640112001", 150000, 3, "VOD");
        open("640112001");
        waitUntilPlaying();
        // The 5000 ms tolerance allows for the playback that happens before the check runs.
        assertEquals(150000, widget.getCurrentPosition(), 5000);
        final TextView current = widget.getControllerView().findViewById(R.id.tv_current_time);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The prefix "02:3" accepts 02:30 through 02:39, so a few seconds of playback do
                // not fail the check.
                return current.getText().toString().startsWith("02:3");
            }
        });
        // The duration text reads 10:00, which is 600000 ms, the first figure passed to
        // startService.
        assertEquals("10:00", ((TextView) widget.getControllerView().findViewById(R.id.tv_duration_time)).getText().toString());
    }

    @Test
    public void fullScreenAndBackFromIt() throws Exception {
        open("640112001");
        waitUntilPlaying();
        widget.getControllerView().findViewById(R.id.iv_full_screen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // Robolectric does not rotate the screen by itself, so the test applies the landscape
        // qualifier and the configuration change to the activity.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(activity.getResources().getConfiguration());
        idle();
        // Back in full screen only returns the page to portrait; the activity keeps running and
        // playback stays in state 3.
        widget.getControllerView().findViewById(R.id.iv_back).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertFalse(activity.isFinishing());
        assertEquals(3, widget.getPlayerState());
    }

    @Test
    public void aQualityTheServiceRefusesKeepsThePlayingOneAndSaysSo() throws Exception {
        open("640112004");
        waitUntilPlaying();
        widget.getControllerView().findViewById(R.id.iv_full_screen).performClick();
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(activity.getResources().getConfiguration());
        idle();
        final TextView rate = widget.getControllerView().findViewById(R.id.tv_rate);
        rate.performClick();
        // Picks FHD from the quality pop-up, which the service refuses for this program.
        findText(widget.getControllerView().findViewById(R.id.rl_rate_pop_view), "FHD").performClick();
        // The quality button stays disabled while the switch is pending, so a second choice cannot
        // overlap it.
        assertFalse(rate.isEnabled());
        final TextView tip = activity.findViewById(R.id.rate_tip_text);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.getString(R.string.switch_rate_failed).contentEquals(tip.getText());
            }
        });
        assertTrue(rate.isEnabled());
        assertEquals("HD", rate.getText().toString());
        // The player's source is still the HD file, so the failed switch did not replace what was
        // playing.
        assertEquals(MEDIA + "640112004/hd.mp4", ((MGBaseVideoView)
                ((ViewGroup) widget.findViewById(R.id.fl_player_container)).getChildAt(0)).getPlayer().getDataSource());
    }

    private void open(String programId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayingActivity.class);
        intent.putExtra("programId", programId);
        // setup() takes the activity through create, start and resume, so the widget is laid out
        // and playback begins.
        controller = Robolectric.buildActivity(VideoPlayingActivity.class, intent).setup();
        activity = controller.get();
        // The widget's id comes from the components module's R, not from this module's R.
        widget = (MGSVPlayingWidget) activity.findViewById(com.zendarel.video.components.R.id.mgsv_playing_widget);
    }

    /**
     * The device is on this network from now on, and the app is told so (a sticky broadcast, as
     * the system's: a receiver registered later gets it at once).
     */
    private static void onNetwork(int type) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports the given type as the connected active network, which the widget reads when it
        // decides whether to show the data alert.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
        // Because the broadcast is sticky, an activity opened after this call still receives the
        // current network.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void waitUntilPlaying() throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Player state 3 is the playing state these tests wait for.
                return widget.getPlayerState() == 3;
            }
        });
    }
}
