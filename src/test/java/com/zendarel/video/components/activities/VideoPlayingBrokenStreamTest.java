/*
 * Checks that a failure raised after playback has started shows the buffering-failure text rather
 * than the loading one. setUp registers a 600000 ms media entry for the hd playlist with an error
 * scheduled 3000 ms into playback. The test opens program 640112001, polls the main looper until
 * player state 3, then advances the looper's clock past that offset and reads the error view.
 */
package com.zendarel.video.components.activities;

import static com.zendarel.video.VideoTestScreens.MEDIA;
import static com.zendarel.video.VideoTestScreens.startService;
import static com.zendarel.video.VideoTestScreens.stopService;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zendarel.video.components.R;
import com.zendarel.video.mgsv_palyer_sdk.widgets.MGSVPlayingWidget;
import com.zendarel.video.standin.VideoServiceStandIn;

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

import java.time.Duration;

/**
 * A stream that breaks off while it plays (the device player's failure after the stream was
 * loaded: the engine's code 1) shows the player's buffering failure, not the loading one.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayingBrokenStreamTest {
    /**
     * ShadowMediaPlayer looks up media info by data source, so this must equal the URL the
     * activity hands the player.
     */
    private static final String STREAM = MEDIA + "640112001/hd.m3u8";

    private VideoServiceStandIn service;
    private ActivityController<VideoPlayingActivity> controller;

    @Before
    public void setUp() throws Exception {
        service = startService(0);
        ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(600000, 0);
        // At 3000 ms of playback the shadow player raises MEDIA_ERROR_SERVER_DIED with the extra
        // MEDIA_ERROR_IO.
        media.scheduleErrorAtOffset(3000, MediaPlayer.MEDIA_ERROR_SERVER_DIED, MediaPlayer.MEDIA_ERROR_IO);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM), media);
    }

    @After
    public void tearDown() throws Exception {
        // controller stays null if the test fails before building the activity, hence the guard.
        if (controller != null) {
            controller.pause().destroy();
        }
        stopService(service);
    }

    @Test
    public void aStreamThatBreaksOffWhilePlayingShowsTheBufferingFailure() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayingActivity.class);
        intent.putExtra("programId", "640112001");
        controller = Robolectric.buildActivity(VideoPlayingActivity.class, intent).setup();
        VideoPlayingActivity activity = controller.get();
        MGSVPlayingWidget widget = (MGSVPlayingWidget) activity.findViewById(R.id.mgsv_playing_widget);
        // Up to 250 rounds of idling the main looper and sleeping 20 ms, about 5 s in all, waiting
        // for state 3; the assert below fails if it never arrives.
        for (int i = 0; i < 250 && widget.getPlayerState() != 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(3, widget.getPlayerState());
        // Advancing the looper's clock by 5 s carries playback past the 3000 ms offset, so the
        // scheduled error fires while playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        View errorView = activity.findViewById(com.zendarel.video.mgsv_palyer_sdk.R.id.load_buffer_view_layout);
        // The same error view as a loading failure is shown; only its text tells the two apart.
        assertEquals(View.VISIBLE, errorView.getVisibility());
        assertEquals(activity.getString(com.zendarel.video.mgsv_palyer_sdk.R.string.buffering_failed_text),
                ((TextView) activity.findViewById(com.zendarel.video.mgsv_palyer_sdk.R.id.retry_info_text)).getText().toString());
    }
}
