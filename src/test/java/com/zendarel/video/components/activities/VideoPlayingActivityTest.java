/*
 * Drives VideoPlayingActivity under Robolectric against a VideoServiceStandIn that setUp starts
 * fresh for each test and tearDown stops after the activity is destroyed. Each test opens a
 * program by id through open(), which overwrites the shared controller, activity and widget
 * fields. Most tests then poll until the widget reports player state 3 before using the controller
 * view, the rate pop-up or the engine. The engine is found by walking from the widget to the
 * player container, the MGBaseVideoView inside it and its IMGPlayer on every call, so it follows
 * whichever view is current. The reports the service received are read back as JSON and reduced to
 * their type strings.
 */
package com.zendarel.video.components.activities;

import static com.zendarel.video.VideoTestScreens.MEDIA;
import static com.zendarel.video.VideoTestScreens.findText;
import static com.zendarel.video.VideoTestScreens.idle;
import static com.zendarel.video.VideoTestScreens.startService;
import static com.zendarel.video.VideoTestScreens.stopService;
import static com.zendarel.video.VideoTestScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.opengl.GLSurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixvevik.player.IMGPlayer;
import com.ixvevik.player.view.MGBaseVideoView;
import com.zendarel.video.components.R;
import com.zendarel.video.mgsv_palyer_sdk.widgets.MGSVPlayingWidget;
import com.zendarel.video.mgsv_palyer_sdk.widgets.MGSVVideoControllerView;
import com.zendarel.video.standin.VideoServiceStandIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * A program's page plays what the video service (stand-in on loopback, data in
 * stubs/data/video-service.json) hands out, through the device's player (Robolectric's
 * MediaPlayer), and reports the playback quality to the service.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayingActivityTest {

    private VideoServiceStandIn service;
    private ActivityController<VideoPlayingActivity> controller;
    private VideoPlayingActivity activity;
    private MGSVPlayingWidget widget;

    @Before
    public void setUp() throws Exception {
        service = startService(600000, "640112001/sd.m3u8", "640112001/hd.m3u8", "640112002/vr.mp4", "640112006/hd.mp4");
    }

    @After
    public void tearDown() throws Exception {
        // controller stays null if a test fails before open(), hence the guard; the activity is
        // paused and destroyed before the service is stopped, the reverse of the setup order.
        if (controller != null) {
            controller.pause().destroy();
        }
        stopService(service);
    }

    @Test
    public void opensAProgramAndPlaysItsPlayUrlWithItsControls() throws Exception {
        open("640112001");
        waitUntilPlaying();
        View details = activity.findViewById(R.id.mgsv_program_description);
        assertEquals("Harbour at dawn", ((TextView) details.findViewById(R.id.title_text)).getText().toString());
        final TextView playCount = details.findViewById(R.id.view_count_text);
        // The play count is filled in after the page opens, so the test polls until the view shows
        // 12850 instead of asserting at once.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return playCount.getText().toString().contains("12850");
            }
        });
        // Of the two playlists listed for 640112001, the player was handed the hd one, not sd.
        assertEquals(MEDIA + "640112001/hd.m3u8", engine().getDataSource());

        View controls = widget.getControllerView();
        // Each click on iv_play flips the state: 3 goes to 4, and a second click brings it back to
        // 3.
        controls.findViewById(R.id.iv_play).performClick();
        assertEquals(4, widget.getPlayerState());
        controls.findViewById(R.id.iv_play).performClick();
        assertEquals(3, widget.getPlayerState());

        MGSVVideoControllerView controllerView = widget.getControllerView();
        SeekBar seekBar = controls.findViewById(R.id.sb_seekbar);
        // The seek is driven through the listener callbacks directly, in the start, change, stop
        // order of a drag.
        controllerView.onStartTrackingTouch(seekBar);
        controllerView.onProgressChanged(seekBar, 500, true);
        controllerView.onStopTrackingTouch(seekBar);
        idle();
        // Progress 500 must land within 5000 of 300000, half of the 600000 passed to startService;
        // idle() first lets pending work settle.
        assertEquals(300000, widget.getCurrentPosition(), 5000);

        controls.findViewById(R.id.iv_full_screen).performClick();
        // The full-screen button requests landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    /** A series' page reads its score in points before its plays (it read "0points·640 plays"). */
    @Test
    public void aSeriesReadsItsScoreInPoints() throws Exception {
        open("640112006");
        final TextView count = activity.findViewById(R.id.mgsv_program_description).findViewById(R.id.view_count_text);
        // The text is polled until it contains "plays", and only then is the full string compared,
        // including the space between the score and "points".
        waitFor(() -> count.getText().toString().contains("plays"));
        assertEquals("0 points·640 plays", count.getText().toString());
    }

    @Test
    public void aChosenQualityIsAskedForAndPlaysFromTheSamePlace() throws Exception {
        open("640112001");
        waitUntilPlaying();
        // The engine is moved to 120000 before the switch, so the position checked afterwards
        // shows the new stream resumed from there.
        engine().seekTo(120000);
        widget.getControllerView().findViewById(R.id.iv_full_screen).performClick();
        // The full-screen click only requests landscape; the qualifier and configurationChange
        // make Robolectric apply it, and tv_rate is then looked up on the controller view as it
        // stands after the change.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(activity.getResources().getConfiguration());
        idle();
        TextView rate = widget.getControllerView().findViewById(R.id.tv_rate);
        assertEquals("HD", rate.getText().toString());
        rate.performClick();
        // findText searches the rate pop-up for a view whose text is SD; assertNotNull fails at
        // once if that choice is absent.
        View sd = findText(widget.getControllerView().findViewById(R.id.rl_rate_pop_view), "SD");
        assertNotNull(sd);
        sd.performClick();
        // engine() is resolved again on each poll, so it sees whichever player is current after
        // the switch.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return (MEDIA + "640112001/sd.m3u8").equals(engine().getDataSource());
            }
        });
        assertTrue(engine().isPlaying());
        assertEquals(120000, engine().getCurrentPosition(), 5000);
        // the switch is done: the rate button names the new quality and takes another choice
        idle();
        assertEquals("SD", rate.getText().toString());
        assertTrue(rate.isEnabled());
    }

    @Test
    public void playbackQualityReportsReachTheService() throws Exception {
        open("640112001");
        waitUntilPlaying();
        // Reports arrive over time; waiting for 26100002 ensures the checks below run on a list
        // that includes it.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return types(service.reports()).contains("26100002");
            }
        });
        List<JSONObject> reports = service.reports();
        assertTrue(types(reports).contains("30000008"));
        // Every report must carry the hd URL, the same Session as the first report, and the app's
        // package name.
        for (JSONObject report : reports) {
            assertEquals(MEDIA + "640112001/hd.m3u8", report.getString("URL"));
            assertEquals(reports.get(0).getString("Session"), report.getString("Session"));
            assertEquals(activity.getPackageName(), report.getString("app"));
        }
    }

    @Test
    public void aPlayUrlThatCannotBeLoadedShowsThePlayersErrorView() throws Exception {
        // Setting this URL as the data source throws the IOException, so playback fails while
        // loading and the error view shows the loading-failure text.
        ShadowMediaPlayer.addException(DataSource.toDataSource(MEDIA + "640112003/sd.mp4"), new IOException("404 Not Found"));
        open("640112003");
        final View errorView = activity.findViewById(com.zendarel.video.mgsv_palyer_sdk.R.id.load_buffer_view_layout);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return errorView.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(activity.getString(com.zendarel.video.mgsv_palyer_sdk.R.string.loading_failed_text),
                ((TextView) activity.findViewById(com.zendarel.video.mgsv_palyer_sdk.R.id.retry_info_text)).getText().toString());
    }

    @Test
    public void aPanoramaProgramPlaysOnThePanoramaRendererAndAFlatOneDoesNot() throws Exception {
        open("640112002");
        waitUntilPlaying();
        // 640112002 is served as vr.mp4 and gets a GLSurfaceView as the first child of the video
        // view; 640112001 below gets a TextureView.
        assertTrue(videoView().getChildAt(0) instanceof GLSurfaceView);
        // open() replaces controller, so the first activity is destroyed here; tearDown handles
        // only the second one.
        controller.pause().destroy();

        open("640112001");
        waitUntilPlaying();
        assertTrue(videoView().getChildAt(0) instanceof TextureView);
    }

    /**
     * The program id travels in the "programId" extra; setup() takes the activity through create,
     * start and resume, so its views exist when this returns.
     */
    private void open(String programId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayingActivity.class);
        intent.putExtra("programId", programId);
        controller = Robolectric.buildActivity(VideoPlayingActivity.class, intent).setup();
        activity = controller.get();
        widget = (MGSVPlayingWidget) activity.findViewById(R.id.mgsv_playing_widget);
    }

    /**
     * Polls until state 3, the state every test treats as playing.
     */
    private void waitUntilPlaying() throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return widget.getPlayerState() == 3;
            }
        });
    }

    /**
     * The video view is the first child of fl_player_container; the cast fails if another view
     * sits there.
     */
    private MGBaseVideoView videoView() {
        ViewGroup container = (ViewGroup) widget.findViewById(com.zendarel.video.mgsv_palyer_sdk.R.id.fl_player_container);
        return (MGBaseVideoView) container.getChildAt(0);
    }

    private IMGPlayer engine() {
        return videoView().getPlayer();
    }

    /**
     * optString gives an empty string when a report has no "type", so such reports add an empty
     * entry instead of throwing.
     */
    private static List<String> types(List<JSONObject> reports) {
        List<String> types = new ArrayList<>();
        for (JSONObject report : reports) {
            types.add(report.optString("type"));
        }
        return types;
    }
}
