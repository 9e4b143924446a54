package com.zendarel.video.mgsv_palyer_sdk.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.widget.FrameLayout;

import com.ixvevik.player.IMGPlayer;
import com.zendarel.video.components.shareDish.net.MGSVHeader;
import com.zendarel.video.components.shareDish.net.MGSVHttpConnectionUtil;
import com.zendarel.video.components.shareDish.net.MGSVHttpRequest;
import com.zendarel.video.components.shareDish.net.MGSVHttpResponseCallback;
import com.zendarel.video.components.widgets.bean.MGSVPlayUrlBean;
import com.zendarel.video.components.widgets.bean.display.parse.MGSVParseTools;
import com.zendarel.video.mgsv_palyer_sdk.widgets.network.MGSVResource;
import com.zendarel.video.standin.VideoServiceStandIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The SDK's players play what the video service (stand-in on loopback) hands out, through the
 * device's player (Robolectric's MediaPlayer), and report the playback quality to the service.
 */
@RunWith(RobolectricTestRunner.class)
public class MGSVPlayerTest {
    private static final String PROGRAM = "640112001";
    private static final String VR_PROGRAM = "640112002";

    private VideoServiceStandIn service;
    private Activity activity;
    private FrameLayout container;
    private MGSVBaseIxveVik player;
    private final List<String> events = new ArrayList<>();
    private final MGSVBasePlayerListener listener = new MGSVBasePlayerListener() {
        @Override
        public void prepared(IMGPlayer p) {
            events.add("prepared");
        }

        @Override
        public void completion(IMGPlayer p, int completion) {
            events.add("completion " + completion);
        }
    };

    @Before
    public void setUp() throws Exception {
        service = new VideoServiceStandIn(new File("stubs/data/video-service.json"));
        service.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    @After
    public void tearDown() {
        if (player != null) {
            player.videoStopPlayback();
        }
        service.stop();
    }

    @Test
    public void playsTheProgramsPlayUrlAndFollowsPlayPauseAndSeek() throws Exception {
        MGSVPlayUrlBean playUrl = askPlayUrl(PROGRAM, null);
        assertEquals("http://media.vod-sdk.example/640112001/sd.m3u8", playUrl.getUrlInfo_url());
        play(new MGSVVideoPlayer(activity, container), playUrl.getUrlInfo_url());
        assertTrue(events.contains("prepared"));
        assertEquals(600000, player.getDuration());

        player.videoPause();
        assertEquals(4, player.getPlayerState());
        player.videoStart();
        assertEquals(3, player.getPlayerState());
        player.seekTo(300000);
        idle();
        assertEquals(300000, player.getCurrentPosition(), 5000);
    }

    @Test
    public void anotherQualityGoesOnFromTheSamePlace() throws Exception {
        play(new MGSVVideoPlayer(activity, container), askPlayUrl(PROGRAM, null).getUrlInfo_url());
        String hd = askPlayUrl(PROGRAM, "3").getUrlInfo_url();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(hd), new ShadowMediaPlayer.MediaInfo(600000, 0));
        player.seekTo(120000);
        idle();
        player.playQuality(hd, IMGPlayer.MGChangeQualityMode.MG_SWITCH_PROGRESS);
        idle();
        IMGPlayer engine = player.getVideoView().getPlayer();
        assertEquals(hd, engine.getDataSource());
        assertTrue(engine.isPlaying());
        assertEquals(120000, engine.getCurrentPosition(), 5000);
    }

    @Test
    public void playbackQualityReportsReachTheService() throws Exception {
        String url = askPlayUrl(PROGRAM, null).getUrlInfo_url();
        play(new MGSVVideoPlayer(activity, container), url);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return types(service.reports()).contains("26100002");
            }
        });
        List<JSONObject> reports = service.reports();
        assertTrue(types(reports).contains("30000008"));
        for (JSONObject report : reports) {
            assertEquals(url, report.getString("URL"));
            assertEquals(reports.get(0).getString("Session"), report.getString("Session"));
        }
    }

    @Test
    public void aStreamThatCannotBeLoadedEndsPlayAsLoadingFailed() throws Exception {
        String url = "http://media.vod-sdk.example/640112001/gone.mp4";
        ShadowMediaPlayer.addException(DataSource.toDataSource(url), new IOException("404 Not Found"));
        player = new MGSVVideoPlayer(activity, container);
        player.registerListener(listener);
        player.setVideoPath(url);
        idle();
        assertTrue(events.contains("completion 2"));
        assertEquals(-1, player.getPlayerState());
    }

    @Test
    public void aPanoramaProgramPlaysOnThePanoramaRenderer() throws Exception {
        MGSVPlayUrlBean playUrl = askPlayUrl(VR_PROGRAM, null);
        assertEquals("VR", playUrl.getContent_playerType());
        play(new MGSVVRVideoPlayer(activity, container), playUrl.getUrlInfo_url());
        assertTrue(player.getVideoView().getChildAt(0) instanceof GLSurfaceView);
        assertTrue(player.getVideoView().getPlayer().isPlaying());
    }

    private void play(MGSVBaseIxveVik newPlayer, String url) throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(600000, 0));
        player = newPlayer;
        player.registerListener(listener);
        player.setVideoPath(url);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return player.getPlayerState() == 3;
            }
        });
    }

    private MGSVPlayUrlBean askPlayUrl(String program, String rateType) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("contId", program);
        if (rateType != null) {
            params.put("rateType", rateType);
        }
        final String[] answer = new String[1];
        MGSVHttpConnectionUtil.getHttp().startRequest(new MGSVHttpRequest(MGSVResource.getVideoInfo(), "GET",
                new MGSVHeader(), params, null), new MGSVHttpResponseCallback() {
            @Override
            public void onSuccess(String response) {
                answer[0] = response;
            }

            @Override
            public void onFail(String failResponse) {
                answer[0] = "fail " + failResponse;
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer[0] != null;
            }
        });
        MGSVPlayUrlBean bean = MGSVParseTools.parseMGSVPlayUrlBean("", answer[0]);
        assertNotNull(answer[0], bean);
        return bean;
    }

    private static List<String> types(List<JSONObject> reports) {
        List<String> types = new ArrayList<>();
        for (JSONObject report : reports) {
            types.add(report.optString("type"));
        }
        return types;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
