/*
 * Drives VideoPlayingActivity and MGSVActivity, built through Robolectric, against the local video
 * service that VideoTestScreens starts. setUp starts the service with six streams, each playable
 * for 600000 ms. tearDown destroys the program screen, then the page, then stops the service once
 * its requests have settled. The tests tap through pages and players and use waitFor to poll until
 * the player reports the expected source and state, or the service has been asked the expected
 * paths. The helpers at the end find the player widget and its engine inside the screen's player
 * container, tap with a pause on each side, and drag with synthetic touch events.
 */
package com.zendarel.video.components;

import static com.zendarel.video.VideoTestScreens.MEDIA;
import static com.zendarel.video.VideoTestScreens.find;
import static com.zendarel.video.VideoTestScreens.findText;
import static com.zendarel.video.VideoTestScreens.idle;
import static com.zendarel.video.VideoTestScreens.startService;
import static com.zendarel.video.VideoTestScreens.stopService;
import static com.zendarel.video.VideoTestScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrebex.core.common.jsbridge.SchemaController;
import com.belrebex.migu.activity.MGSVActivity;
import com.ixvevik.player.IMGPlayer;
import com.ixvevik.player.view.MGBaseVideoView;
import com.zendarel.video.components.activities.VideoPlayingActivity;
import com.zendarel.video.components.refresh.recyclerview.LRecyclerView;
import com.zendarel.video.components.widgets.MGSVVideoPositionSave;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentBean;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentCarousel;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentLeftRightImageText;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentNavBarOne;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentSliderImageFive;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentSliderImageVertical;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentSliderScoreHorizontal;
import com.zendarel.video.mgsv_palyer_sdk.widgets.MGSVPlayingWidget;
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

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The video pages against the video service's stand-in (stubs/data/video-service.json): a web
 * page's bridge opens a display page, whose list refreshes on a pull and says when there is no
 * more; a series' program page shows its episodes and people, plays a chosen episode and the page
 * opens that episode next time; a program opens again where it was left, at the quality chosen, and
 * from its start once played to its end.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPagesTest {

    /**
     * setUp, the tests' request checks and tearDown all use this one service.
     */
    private VideoServiceStandIn service;
    /**
     * page and program stay null when a test does not open them. tearDown destroys only the ones
     * that are set, and a test that destroys one itself sets it back to null.
     */
    private ActivityController<MGSVActivity> page;
    private ActivityController<VideoPlayingActivity> program;

    @Before
    public void setUp() throws Exception {
        // Each stream is registered under MEDIA so the shadow player can open it. A seek close to
        // 600000 ms reaches the end of a stream.
        service = startService(600000, "640112001/sd.m3u8", "640112001/hd.m3u8", "640112004/hd.mp4", "640112003/sd.mp4",
                "640112006/hd.mp4", "640112007/hd.mp4");
        Context app = RuntimeEnvironment.getApplication();
        // The activity manager is made to report MGSVActivity as the running task's top activity,
        // for any code that checks which screen is in front.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MGSVActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    @After
    public void tearDown() throws Exception {
        // The program screen goes first, then the page, each paused before it is destroyed; the
        // service stops last.
        if (program != null) {
            program.pause().destroy();
        }
        if (page != null) {
            page.pause().destroy();
        }
        stopService(service);
    }

    @Test
    public void aSeriesPlaysTheChosenEpisodeAndOpensWithItNextTime() throws Exception {
        // A plain Activity hosts the web bridge. openmigu starts an activity, and the page is then
        // built from that started intent.
        Activity web = Robolectric.setupActivity(Activity.class);
        new SchemaController(web, null).openmigu("1", "{\"pageid\":\"video-series\"}");
        page = Robolectric.buildActivity(MGSVActivity.class, shadowOf(web).getNextStartedActivity()).setup();
        Intent opened = openSeriesFromThePage();
        // The series on the page opens on program 640112006.
        assertEquals("640112006", opened.getStringExtra("programId"));

        program = Robolectric.buildActivity(VideoPlayingActivity.class, opened).setup();
        final VideoPlayingActivity screen = program.get();
        // Polls until the engine's source is that episode's hd stream and the widget reports state
        // 3, the same condition that waitUntilPlaying waits for.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return (MEDIA + "640112006/hd.mp4").equals(source(screen)) && widget(screen).getPlayerState() == 3;
            }
        });
        View episodes = screen.findViewById(R.id.mgsv_program_episodes);
        assertEquals(View.VISIBLE, episodes.getVisibility());
        assertNotNull(findText(screen.findViewById(R.id.mgsv_program_stars), "Mei Fong"));

        // Tapping episode "2" switches the player to the 640112007 stream.
        findText(episodes, "2").performClick();
        waitUntilPlaying(screen, "640112007/hd.mp4");

        // turned on its side, the player's own list and its next button
        RuntimeEnvironment.setQualifiers("+land");
        program.configurationChange(screen.getResources().getConfiguration());
        idle();
        final View controls = widget(screen).getControllerView();
        // tv_list opens the episode popup inside the controller view. The wait below stores that
        // popup's entry "1" in first[0].
        controls.findViewById(R.id.tv_list).performClick();
        final View[] first = new View[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                first[0] = findText(controls.findViewById(R.id.rl_episode_pop_view), "1");
                return first[0] != null;
            }
        });
        first[0].performClick();
        waitUntilPlaying(screen, "640112006/hd.mp4");
        // From episode 1, iv_next moves the player back to the 640112007 stream.
        controls.findViewById(R.id.iv_next).performClick();
        waitUntilPlaying(screen, "640112007/hd.mp4");
        // The screen is destroyed before the page opens the series again. Setting program to null
        // keeps tearDown from destroying it a second time.
        program.pause().destroy();
        program = null;

        // Opened again from the page, the series now starts at 640112007, the last episode played.
        assertEquals("640112007", openSeriesFromThePage().getStringExtra("programId"));
    }

    @Test
    public void aProgramOpensAgainWhereItWasLeftAtTheQualityChosen() throws Exception {
        VideoPlayingActivity screen = openProgram("640112001");
        // The quality is chosen from the landscape controller. The sequence is full screen, then
        // the configuration change, then tv_rate and its "SD" entry.
        widget(screen).getControllerView().findViewById(R.id.iv_full_screen).performClick();
        RuntimeEnvironment.setQualifiers("+land");
        program.configurationChange(screen.getResources().getConfiguration());
        idle();
        widget(screen).getControllerView().findViewById(R.id.tv_rate).performClick();
        findText(widget(screen).getControllerView().findViewById(R.id.rl_rate_pop_view), "SD").performClick();
        final VideoPlayingActivity first = screen;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return (MEDIA + "640112001/sd.m3u8").equals(source(first));
            }
        });
        // Seeks to 200000 ms and idles, so the new position is in place before the screen is
        // destroyed.
        engine(screen).seekTo(200000);
        idle();
        program.pause().destroy();

        screen = openProgram("640112001");
        // The new screen opens the SD stream chosen before, within 5000 ms of the position where
        // it was left.
        assertEquals(MEDIA + "640112001/sd.m3u8", source(screen));
        assertEquals(200000, engine(screen).getCurrentPosition(), 5000);

        // played to its end, it opens again from the start
        engine(screen).seekTo(599000);
        // After the seek to 599000 ms, one second of the 600000 ms stream is left. The test waits
        // for state 6 before closing the screen.
        final VideoPlayingActivity second = screen;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return widget(second).getPlayerState() == 6;
            }
        });
        program.pause().destroy();
        screen = openProgram("640112001");
        // Once played to its end, the program opens again within 5000 ms of 0.
        assertEquals(0, engine(screen).getCurrentPosition(), 5000);
    }

    @Test
    public void aProgramPageShowsItsTrailersAndRecommendationsWhichOpenTheirPage() throws Exception {
        final VideoPlayingActivity screen = openProgram("640112001");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findText(screen.findViewById(R.id.mgsv_program_trailers), "Harbour at dawn (trailer)") != null
                        && findText(screen.findViewById(R.id.mgsv_program_recommend), "Night market") != null;
            }
        });
        // The program screen is now reported as the top activity before the recommendation is
        // tapped.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(screen, VideoPlayingActivity.class);
        shadowOf((ActivityManager) screen.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // The title's parent is the clickable item, and tap pauses a second on each side of the
        // click.
        tap((View) findText(screen.findViewById(R.id.mgsv_program_recommend), "Night market").getParent());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoPlayingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("640112003", next.getStringExtra("programId"));
        // Opening the recommendation also finishes the current program screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aPersonOfAProgramShowsTheirPageWhoseProgramsOpenTheirPage() throws Exception {
        final VideoPlayingActivity screen = openProgram("640112006");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findText(screen.findViewById(R.id.mgsv_program_stars), "Mei Fong") != null;
            }
        });
        ((View) findText(screen.findViewById(R.id.mgsv_program_stars), "Mei Fong").getParent()).performClick();
        // The star's item, clicked above, opens a PopupWindow. The wait reads the latest popup
        // Robolectric recorded until its content lists "Coastal kitchens".
        final View[] popup = new View[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                popup[0] = window == null ? null : window.getContentView();
                return popup[0] != null && findText(popup[0], "Coastal kitchens") != null;
            }
        });
        // The popup's name_text shows the person who was tapped.
        assertEquals("Mei Fong", ((TextView) popup[0].findViewById(R.id.name_text)).getText().toString());
        tap((View) findText(popup[0], "Coastal kitchens").getParent());
        Intent next = shadowOf(screen).getNextStartedActivity();
        // "Coastal kitchens" opens program 640112006.
        assertEquals("640112006", next.getStringExtra("programId"));
    }

    @Test
    public void aLiveProgramIsNotSavedAndOfMoreThanAHundredTheOldestIsDropped() {
        Context app = RuntimeEnvironment.getApplication();
        // A position written for "LIVE" is not kept, so reading it back gives 0, the same as for
        // an id that was never saved.
        MGSVVideoPositionSave.writePosition(app, "live-1", 5000, 2, "LIVE");
        assertEquals(0, MGSVVideoPositionSave.readPosition(app, "live-1").getPostion());
        // Makes 102 VOD writes, each p<i> at 1000 times i ms. Only the oldest entry, p1, is
        // dropped; p2 and p102 keep their positions.
        for (int i = 1; i <= 102; i++) {
            MGSVVideoPositionSave.writePosition(app, "p" + i, 1000 * i, 2, "VOD");
        }
        assertEquals(0, MGSVVideoPositionSave.readPosition(app, "p1").getPostion());
        assertEquals(2000, MGSVVideoPositionSave.readPosition(app, "p2").getPostion());
        assertEquals(102000, MGSVVideoPositionSave.readPosition(app, "p102").getPostion());
    }

    /** A navigation bar whose first menu opens no page keeps all its tabs, and a tab with a page opens it. */
    @Test
    public void aNavigationBarKeepsItsTabsWhenAMenuHasNoPage() throws Exception {
        MGSVGroupItemComponentBean bar = new MGSVGroupItemComponentBean();
        // The first menu has a JUMP action with no params, so it names no page. The second menu
        // names video-series.
        bar.setExtraDataNew(new JSONObject("{\"menus\":[{\"title\":\"Live\",\"action\":{\"type\":\"JUMP\"}},"
                + "{\"title\":\"Series\",\"action\":{\"params\":{\"path\":\"video-series\"}}}]}"));
        // The component is built directly on a plain Activity, with no display page around it.
        View tabs = new MGSVDisplayComponentNavBarOne(Robolectric.setupActivity(Activity.class), bar);
        assertNotNull(findText(tabs, "Live"));
        findText(tabs, "Series").performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The click has done its work once the service sees the layout request for
                // video-series.
                return service.requests().contains("/display/v1/layout/pages/video-series");
            }
        });
    }

    @Test
    public void aPagesGroupsLoadInTurnAndEachComponentShowsItsPrograms() throws Exception {
        // Opens the display page video-mixed through its page_id extra.
        page = Robolectric.buildActivity(MGSVActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MGSVActivity.class).putExtra("page_id", "video-mixed")).setup();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until each component shows its programs and the last group, g-mixed-score,
                // has been requested.
                return shows(MGSVDisplayComponentCarousel.class, "Harbour at dawn", "Night market")
                        && shows(MGSVDisplayComponentSliderImageVertical.class, "Street food tour", "Night market")
                        && shows(MGSVDisplayComponentLeftRightImageText.class, "Glacier in 360")
                        && shows(MGSVDisplayComponentSliderImageFive.class, "Harbour at dawn")
                        && service.requests().contains("/display/v1/data/groups/g-mixed-score");
            }
        });
        List<String> requests = service.requests();
        // From the page's layout request onward, the groups are requested one after another in
        // layout order, with no other request between them. indexOf skips any requests made before
        // the page.
        assertEquals(requests.subList(requests.indexOf("/display/v1/layout/pages/video-mixed"), requests.size()),
                java.util.Arrays.asList("/display/v1/layout/pages/video-mixed", "/display/v1/data/groups/g-mixed-carousel",
                        "/display/v1/data/groups/g-mixed-slider", "/display/v1/data/groups/g-mixed-left",
                        "/display/v1/data/groups/g-mixed-five", "/display/v1/data/groups/g-mixed-score"));

        View carousel = find(page.get().getWindow().getDecorView(), MGSVDisplayComponentCarousel.class);
        // In the carousel, the title sits two levels below the clickable item.
        tap((View) findText(carousel, "Night market").getParent().getParent());
        Intent next = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(VideoPlayingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("640112003", next.getStringExtra("programId"));

        // the matches at the page's end, each on its own page; a match's badge opens its program
        LRecyclerView list = page.get().findViewById(R.id.program_container);
        // Scrolling to the adapter's last item brings the score component into the list.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows(MGSVDisplayComponentSliderScoreHorizontal.class, "Harbour FC", "Night Owls", "Glacier United");
            }
        });
        View secondMatch = findText(find(list, MGSVDisplayComponentSliderScoreHorizontal.class), "Glacier United");
        // Walks up from the team name until an ancestor holds the review layout, which is that
        // match's own page.
        while (secondMatch.findViewById(R.id.score_horizontal_review_layout) == null) {
            secondMatch = (View) secondMatch.getParent();
        }
        tap(secondMatch.findViewById(R.id.score_horizontal_review_layout));
        assertEquals("640112001", shadowOf(page.get()).getNextStartedActivity().getStringExtra("programId"));
    }

    /**
     * Looks only at the first view of the given type in the decor view. It returns false if that
     * view is missing or lacks any of the names. With no names it returns true, even when there is
     * no component.
     */
    private boolean shows(Class<? extends View> type, String... names) {
        View component = find(page.get().getWindow().getDecorView(), type);
        for (String name : names) {
            if (component == null || findText(component, name) == null) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void theFullScreenOfAPagesPlayerOpensTheProgramPageTurnedWithThePlayerFillingIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayingActivity.class)
                .putExtra("programId", "640112004").putExtra("programFullScreen", true);
        // programFullScreen asks the screen to open turned on its side, so the requested
        // orientation is checked before any configuration change.
        program = Robolectric.buildActivity(VideoPlayingActivity.class, intent).setup();
        VideoPlayingActivity screen = program.get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        program.configurationChange(screen.getResources().getConfiguration());
        idle();
        // In landscape the program sections are hidden, and the player is as tall as the content
        // view.
        assertEquals(View.GONE, screen.findViewById(R.id.mgsv_program_sections).getVisibility());
        assertEquals(screen.findViewById(R.id.mgsv_program_sections).getRootView().findViewById(android.R.id.content).getHeight(),
                widget(screen).getHeight());

        // Back leaves full screen. After the change to portrait, the sections show again and
        // portrait is requested.
        screen.onBackPressed();
        RuntimeEnvironment.setQualifiers("+port");
        program.configurationChange(screen.getResources().getConfiguration());
        idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mgsv_program_sections).getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
    }

    @Test
    public void aPullAsksForThePageAgainAndComingToTheEndLoadsTheFeedsNextPageUntilThereIsNoMore() throws Exception {
        page = Robolectric.buildActivity(MGSVActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MGSVActivity.class).putExtra("page_id", "video-feed")).setup();
        final LRecyclerView list = page.get().findViewById(R.id.program_container);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findText(list, "Night market") != null;
            }
        });
        // A downward drag from 100 to 500 at the top of the list is the pull that refreshes it.
        drag(list, 100, 500);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the feed's page and its play counts asked for again, the list drawn anew
                return count(service.requests(), "/playtimes/v1/play-times/640112003") == 2
                        && findText(list, "Night market") != null && findText(list, "512次播放") != null;
            }
        });
        // "Harbour at dawn" is on the feed's next page, which has not been loaded yet.
        assertNull(findText(list, "Harbour at dawn"));

        // An upward drag at the end of the list loads the feed's next page.
        drag(list, 500, 100);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findText(list, "Harbour at dawn") != null;
            }
        });
        // One more upward drag at the end shows the loading-finished text instead of a new page.
        drag(list, 500, 100);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findText(list, page.get().getString(R.string.loading_finished_text)) != null;
            }
        });
        // Counts three data requests for c-feed over the whole test, the refresh included.
        assertEquals(3, count(service.requests(), "/display/v1/data/comps/c-feed"));
    }

    @Test
    public void aFeedRowPlaysItsProgramWhereItIsWhenTapped() throws Exception {
        page = Robolectric.buildActivity(MGSVActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MGSVActivity.class).putExtra("page_id", "video-feed")).setup();
        final LRecyclerView list = page.get().findViewById(R.id.program_container);
        final View[] row = new View[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int i = 0; i < list.getChildCount(); i++) {
                    // Keeps the last child that holds "Night market". A later child without it
                    // leaves row[0] unchanged.
                    row[0] = findText(list.getChildAt(i), "Night market") != null ? list.getChildAt(i) : row[0];
                }
                return row[0] != null;
            }
        });
        row[0].performClick();
        // The row's own MGSVPlayingWidget plays the program in place.
        final MGSVPlayingWidget player = (MGSVPlayingWidget) find(row[0], MGSVPlayingWidget.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ViewGroup container = (ViewGroup) player.findViewById(com.zendarel.video.mgsv_palyer_sdk.R.id.fl_player_container);
                // The engine is null until the container holds a video view.
                IMGPlayer engine = container.getChildCount() == 0 ? null : ((MGBaseVideoView) container.getChildAt(0)).getPlayer();
                return engine != null && (MEDIA + "640112003/sd.mp4").equals(engine.getDataSource()) && player.getPlayerState() == 3;
            }
        });
        assertEquals(View.VISIBLE, player.getVisibility());
    }

    /** Taps the series on the page and answers what it starts. */
    private Intent openSeriesFromThePage() throws Exception {
        View name = waitForText("Coastal kitchens");
        // The empty loop pops queued intents until none is left.
        while (shadowOf(page.get()).getNextStartedActivity() != null) {
            // what the page started before (its permission request) is not the tap's
        }
        // The name's grandparent is the series item that takes the tap.
        tap((View) name.getParent().getParent());
        Intent next = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(VideoPlayingActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private static void waitUntilPlaying(final Activity screen, final String stream) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return (MEDIA + stream).equals(source(screen)) && widget(screen).getPlayerState() == 3;
            }
        });
    }

    private VideoPlayingActivity openProgram(String programId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayingActivity.class).putExtra("programId", programId);
        program = Robolectric.buildActivity(VideoPlayingActivity.class, intent).setup();
        final VideoPlayingActivity screen = program.get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return widget(screen).getPlayerState() == 3;
            }
        });
        return screen;
    }

    private View waitForText(final String text) throws Exception {
        final View[] found = new View[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                found[0] = findText(page.get().getWindow().getDecorView(), text);
                return found[0] != null;
            }
        });
        return found[0];
    }

    /**
     * The router takes no tap within a second of the last one (by the wall clock, kept across
     * tests): a second's room before and after.
     */
    private static void tap(View view) throws InterruptedException {
        Thread.sleep(1100);
        view.performClick();
        Thread.sleep(1100);
    }

    private static void drag(View view, float fromY, float toY) {
        // All events share one down time. Five moves, 10 ms apart, step evenly; for example, 100
        // to 500 gives 180, 260, 340, 420 and 500. The up event follows at 60 ms, and x stays at
        // 50 throughout.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, 50,
                    fromY + (toY - fromY) * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, 50, toY, 0));
        // Idling runs what the gesture posted, such as a refresh or a page load.
        idle();
    }

    private static int count(List<String> requests, String path) {
        // Counts exact path matches only.
        return Collections.frequency(requests, path);
    }

    private static MGSVPlayingWidget widget(Activity screen) {
        return (MGSVPlayingWidget) screen.findViewById(R.id.mgsv_playing_widget);
    }

    /**
     * Requires the container to hold a video view already; source is the call to use when the
     * container may be empty.
     */
    private static IMGPlayer engine(Activity screen) {
        ViewGroup container = (ViewGroup) widget(screen).findViewById(com.zendarel.video.mgsv_palyer_sdk.R.id.fl_player_container);
        return ((MGBaseVideoView) container.getChildAt(0)).getPlayer();
    }

    private static String source(Activity screen) {
        ViewGroup container = (ViewGroup) widget(screen).findViewById(com.zendarel.video.mgsv_palyer_sdk.R.id.fl_player_container);
        // Gives null while the container is empty, so waitFor polls can call it before the player
        // is attached.
        IMGPlayer player = container.getChildCount() == 0 ? null : engine(screen);
        return player == null ? null : player.getDataSource();
    }
}
