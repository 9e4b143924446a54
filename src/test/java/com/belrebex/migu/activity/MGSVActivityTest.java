/*
 * Runs the video section's screen against a local video service that is started before each test
 * and stopped after it. The tests check page loading, playback, seeking, quality changes, the
 * panorama renderer and the error views. Each test opens the screen through open or openAndPlay;
 * openAndPlay uses waitFor until the page's big-player component has a playing widget in state 3.
 * The test then works the controller view and reads the player underneath through videoView and
 * engine. The service's recorded request paths show what the screen asked for, and started
 * activities are read from Robolectric's shadow of the screen.
 */
package com.belrebex.migu.activity;

import static com.zendarel.video.VideoTestScreens.MEDIA;
import static com.zendarel.video.VideoTestScreens.find;
import static com.zendarel.video.VideoTestScreens.findText;
import static com.zendarel.video.VideoTestScreens.idle;
import static com.zendarel.video.VideoTestScreens.startService;
import static com.zendarel.video.VideoTestScreens.stopService;
import static com.zendarel.video.VideoTestScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixvevik.player.IMGPlayer;
import com.ixvevik.player.view.MGBaseVideoView;
import com.ixvevik.player.view.MGVRVideoView;
import com.zendarel.video.components.R;
import com.zendarel.video.components.activities.VideoPlayingActivity;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentBigPlayImgs;
import com.zendarel.video.mgsv_palyer_sdk.widgets.MGSVPlayingWidget;
import com.zendarel.video.mgsv_palyer_sdk.widgets.MGSVVideoControllerView;
import com.zendarel.video.standin.VideoServiceStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;

/**
 * The video section's screen opens a display page of the video service (stand-in on loopback,
 * data in stubs/data/video-service.json): its big player asks the service for its program's play
 * URL and plays it through the device's player (Robolectric's MediaPlayer); its programs open the
 * program page.
 */
@RunWith(RobolectricTestRunner.class)
public class MGSVActivityTest {

    /**
     * Every test checks its recorded requests, and the sources it serves are compared as MEDIA
     * plus a path.
     */
    private VideoServiceStandIn service;
    /**
     * Set by open, so tearDown closes whichever screen was opened last.
     */
    private ActivityController<MGSVActivity> controller;
    private MGSVActivity activity;

    @Before
    public void setUp() throws Exception {
        // Serves the three media paths named here; the playing source is compared with MEDIA plus
        // one of them.
        service = startService(480000, "640112004/sd.mp4", "640112004/hd.mp4", "640112002/vr.mp4");
        Context app = RuntimeEnvironment.getApplication();
        // The screen is the front one of the app's task, as on a device.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MGSVActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    @After
    public void tearDown() throws Exception {
        // A test that stops before opening a screen leaves controller null, so the screen is
        // closed only when one was opened.
        if (controller != null) {
            controller.pause().destroy();
        }
        stopService(service);
    }

    @Test
    public void opensAPageAndPlaysItsProgramWithTheControls() throws Exception {
        MGSVPlayingWidget widget = openAndPlay("video-home");
        // Opening the page asks the service for its layout and for the data of its play group.
        assertTrue(service.requests().contains("/display/v1/layout/pages/video-home"));
        assertTrue(service.requests().contains("/display/v1/data/groups/g-home-play"));
        // Playback starts on the hd file, not the sd one.
        assertEquals(MEDIA + "640112004/hd.mp4", engine(widget).getDataSource());

        View controls = widget.getControllerView();
        // Each click on play switches the widget's state, from 3 to 4 and back to 3.
        controls.findViewById(R.id.iv_play).performClick();
        assertEquals(4, widget.getPlayerState());
        controls.findViewById(R.id.iv_play).performClick();
        assertEquals(3, widget.getPlayerState());

        MGSVVideoControllerView controllerView = widget.getControllerView();
        SeekBar seekBar = controls.findViewById(R.id.sb_seekbar);
        // Calls the controller's seek bar callbacks directly, in the order a drag makes them:
        // start, a change to 500 made by the user, then stop.
        controllerView.onStartTrackingTouch(seekBar);
        controllerView.onProgressChanged(seekBar, 500, true);
        controllerView.onStopTrackingTouch(seekBar);
        // Idling lets the seek take effect; the position must then lie within 5000 of 240000.
        idle();
        assertEquals(240000, widget.getCurrentPosition(), 5000);

        // Full screen of the page's player is the program's own page, full screen.
        controls.findViewById(R.id.iv_full_screen).performClick();
        // The started intent names the program and carries the full-screen flag as true.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("640112004", next.getStringExtra("programId"));
        assertTrue(next.getBooleanExtra("programFullScreen", false));
    }

    @Test
    public void aProgramOfThePageOpensItsProgramPage() throws Exception {
        open("video-home");
        // The one-element array lets the anonymous Callable hand back the view it finds.
        final View[] cell = new View[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View name = findText(activity.getWindow().getDecorView(), "Harbour at dawn");
                // The program's cell is taken as the grandparent of its title text view, and
                // clicking that cell opens the program page.
                cell[0] = name == null ? null : (View) name.getParent().getParent();
                return cell[0] != null;
            }
        });
        cell[0].performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("640112001", next.getStringExtra("programId"));
    }

    private int playUrlRequests() {
        int n = 0;
        // Iterates over a copy of the recorded requests and counts those whose path starts with
        // /playurl/.
        for (String request : new ArrayList<>(service.requests())) {
            n += request.startsWith("/playurl/") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void aChosenQualityIsAskedForAndAMembersQualityIsRefused() throws Exception {
        final MGSVPlayingWidget widget = openAndPlay("video-home");
        turnToLandscape();
        // Seeks to 120000 before the switch, so the test can check that the new stream resumes
        // near that point.
        engine(widget).seekTo(120000);
        chooseRate(widget, "SD");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return (MEDIA + "640112004/sd.mp4").equals(engine(widget).getDataSource());
            }
        });
        // an instant switch plays on from the same place too
        assertEquals(120000, engine(widget).getCurrentPosition(), 5000);
        TextView rate = widget.getControllerView().findViewById(R.id.tv_rate);
        assertEquals("SD", rate.getText().toString());
        assertTrue(rate.isEnabled());
        // The count of play-url requests before the members-only choice, compared again after it.
        int asked = playUrlRequests();
        chooseRate(widget, "4K");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.need_member_tip), ShadowToast.getTextOfLatestToast());
        // the player's reports and play counts may still come in; no play address is asked for
        assertEquals(asked, playUrlRequests());
        assertEquals(MEDIA + "640112004/sd.mp4", engine(widget).getDataSource());
    }

    @Test
    public void aQualityTheServiceHasNoStreamForShowsThePlayersErrorView() throws Exception {
        MGSVPlayingWidget widget = openAndPlay("video-home");
        turnToLandscape();
        // The service has no FHD stream, so the player shows its banner error view with the
        // service's message.
        chooseRate(widget, "FHD");
        final View errorView = activity.findViewById(R.id.url_request_error_layout_banner_twelve);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return errorView.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("no stream of program 640112004 at FHD",
                ((TextView) activity.findViewById(R.id.url_request_error_tip_banner_twelve)).getText().toString());
    }

    @Test
    public void aPanoramaProgramPlaysOnThePanoramaRendererAndAFlatOneDoesNot() throws Exception {
        // A panorama page gets an MGVRVideoView that draws on a GLSurfaceView.
        MGSVPlayingWidget widget = openAndPlay("video-360");
        assertTrue(videoView(widget) instanceof MGVRVideoView);
        assertTrue(videoView(widget).getChildAt(0) instanceof GLSurfaceView);
        // full screen moves the player: the renderer is built anew and the program plays on
        turnToLandscape();
        assertEquals(3, widget.getPlayerState());
        assertTrue(engine(widget).isPlaying());
        // The first screen is closed before the flat page opens. open then replaces controller, so
        // tearDown closes the second screen.
        controller.pause().destroy();

        widget = openAndPlay("video-home");
        // A flat program's video view draws on a TextureView.
        assertTrue(videoView(widget).getChildAt(0) instanceof TextureView);
    }

    @Test
    public void withoutAPageIdTheDefaultPageIsAskedForAndAnUnknownPageShowsTheListsErrorView() throws Exception {
        // The intent carries no page_id extra.
        controller = Robolectric.buildActivity(MGSVActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MGSVActivity.class)).setup();
        activity = controller.get();
        final View errorView = activity.findViewById(R.id.err_view);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return errorView.getVisibility() == View.VISIBLE;
            }
        });
        // This is the default page id the screen asks for. The service has no such page, so the
        // list shows err_view and the program container stays hidden.
        assertTrue(service.requests().contains("/display/v1/layout/pages/51f92580d3fb489b875f8540fadd2fab"));
        assertFalse(activity.findViewById(R.id.program_container).getVisibility() == View.VISIBLE);
    }

    private void open(String pageId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MGSVActivity.class);
        // The screen reads which page to open from the page_id extra.
        intent.putExtra("page_id", pageId);
        controller = Robolectric.buildActivity(MGSVActivity.class, intent).setup();
        activity = controller.get();
    }

    private MGSVPlayingWidget openAndPlay(String pageId) throws Exception {
        open(pageId);
        final MGSVPlayingWidget[] widget = new MGSVPlayingWidget[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Returns false until the big-player component exists under the decor view and its
                // widget has reached state 3.
                MGSVDisplayComponentBigPlayImgs player = find(activity.getWindow().getDecorView(), MGSVDisplayComponentBigPlayImgs.class);
                // playingWidget is read directly as a field of the component.
                widget[0] = player == null ? null : player.playingWidget;
                return widget[0] != null && widget[0].getPlayerState() == 3;
            }
        });
        return widget[0];
    }

    /**
     * Turned on its side, the screen shows the page's player full screen with the quality choice.
     */
    private void turnToLandscape() {
        // +land adds landscape to the current qualifiers. configurationChange hands the new
        // configuration to the screen, and idle runs the work it queues.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(activity.getResources().getConfiguration());
        idle();
    }

    private void chooseRate(MGSVPlayingWidget widget, String rateDesc) {
        // Clicking the rate label opens the rate pop view; the choice is found there by its text
        // and must exist, or the test fails at once.
        widget.getControllerView().findViewById(R.id.tv_rate).performClick();
        View rate = findText(widget.getControllerView().findViewById(R.id.rl_rate_pop_view), rateDesc);
        assertNotNull(rate);
        rate.performClick();
        idle();
    }

    private static MGBaseVideoView videoView(MGSVPlayingWidget widget) {
        ViewGroup container = (ViewGroup) widget.findViewById(com.zendarel.video.mgsv_palyer_sdk.R.id.fl_player_container);
        // The video view is the first child of the widget's player container.
        return (MGBaseVideoView) container.getChildAt(0);
    }

    private static IMGPlayer engine(MGSVPlayingWidget widget) {
        // The player is looked up from the current video view on every call, not kept.
        return videoView(widget).getPlayer();
    }

}
