package com.zendarel.video;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvevik.player.sqm.SqmUploader;
import com.zendarel.video.components.shareDish.net.MGSVHttpConnectionUtil;
import com.zendarel.video.components.shareDish.net.MGSVHttpRequest;
import com.zendarel.video.components.shareDish.net.MGSVHttpResponseCallback;
import com.zendarel.video.standin.VideoServiceStandIn;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;

/**
 * What the video tests share: the video service stand-in started on its data file with the device
 * on Wi-Fi and the streams playable by the device's player, finding views, and waiting.
 */
public final class VideoTestScreens {
    public static final String MEDIA = "http://media.vod-sdk.example/";

    private VideoTestScreens() {
    }

    /**
     * Starts the stand-in (stubs/data/video-service.json); the device is on Wi-Fi and each stream
     * (under {@link #MEDIA}) plays for the given length.
     */
    public static VideoServiceStandIn startService(int lengthMs, String... streams) throws Exception {
        VideoServiceStandIn service = new VideoServiceStandIn(new File("stubs/data/video-service.json"));
        service.start();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        for (String stream : streams) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MEDIA + stream), new ShadowMediaPlayer.MediaInfo(lengthMs, 0));
        }
        return service;
    }

    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static View findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the screen's clock run on (the page's player starts a second after it shows) while the
     * service answers.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Stops the stand-in once the app's requests and quality reports still on their way (each goes
     * on one background thread, shared by all screens) are answered and the answers handled, so
     * that none is left to reach a later test's service or main looper.
     */
    public static void stopService(VideoServiceStandIn service) throws Exception {
        try {
            int before;
            int rounds = 0;
            do {
                if (++rounds > 10) {
                    throw new AssertionError("the service is still being asked: " + service.requests());
                }
                before = asked(service);
                final boolean[] answered = new boolean[1];
                MGSVHttpConnectionUtil.getHttp().startRequest(new MGSVHttpRequest(MEDIA + "settled", "GET", null, null, null),
                        new MGSVHttpResponseCallback() {
                            @Override
                            public void onSuccess(String response) {
                                answered[0] = true;
                            }

                            @Override
                            public void onFail(String failResponse) {
                                answered[0] = true;
                            }
                        });
                settle(() -> answered[0]);
            } while (asked(service) > before + 1);
            SqmUploader.handleEvent(Collections.singletonMap("type", "settled"));
            settle(() -> service.reports().toString().contains("settled"));
        } finally {
            service.stop();
        }
    }

    /** The requests the service was asked, its quality reports left out. */
    private static int asked(VideoServiceStandIn service) {
        int n = 0;
        for (String request : service.requests()) {
            n += request.startsWith("/sqm/") ? 0 : 1;
        }
        return n;
    }

    private static void settle(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(20);
            idle();
        }
        if (!condition.call()) {
            throw new AssertionError("timed out");
        }
    }
}
