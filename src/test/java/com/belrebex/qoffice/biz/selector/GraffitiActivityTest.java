/*
 * Opens the graffiti screen on a 40 x 30 JPEG written to the app's cache, draws on its
 * GraffitiView with synthetic touch events, then checks the revoke key and the picture that
 * finishing returns. The @Before method runs ButterKnifeTaps.enable before every test. Wherever a
 * tap's effect comes through posted work, the test idles the main looper before it reads the
 * effect.
 */
package com.belrebex.qoffice.biz.selector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.belrebex.base.core.widget.graffitiview.GraffitiView;
import com.belrebex.haxc.R;
import com.zendarel.utils.BitmapUtils;

import com.belrebex.base.core.ButterKnifeTaps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * Graffiti on a picture: a stroke can be taken back, and finishing saves the picture with its
 * strokes and hands its path back.
 */
@RunWith(RobolectricTestRunner.class)
public class GraffitiActivityTest {

    /** A tap of a test before may have left ButterKnife's shared click debounce off. */
    @Before
    public void takeClicksAgain() {
        // This runs first so that the performClick taps below reach their handlers.
        ButterKnifeTaps.enable();
    }


    /**
     * Builds a single-pointer event with equal down and event times, dispatches it, then recycles
     * it back to MotionEvent's pool. A stroke needs DOWN, then MOVE, then UP.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void aStrokeIsTakenBackOrSavedWithThePicture() {
        File source = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // The JPEG is written at quality 90. saveBitmap reports success, and the test fails at
        // once if the source cannot be written.
        assertTrue(BitmapUtils.saveBitmap(source.getPath(), photo, 90));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GraffitiActivity.class);
        // The "url" extra names the picture file the screen draws on.
        intent.putExtra("url", source.getPath());
        GraffitiActivity activity = Robolectric.buildActivity(GraffitiActivity.class, intent).setup().get();
        FrameLayout container = activity.findViewById(R.id.frame_container);
        GraffitiView view = (GraffitiView) container.getChildAt(0);
        // Giving the view a 400 x 300 frame puts the touch coordinates below inside its bounds.
        view.layout(0, 0, 400, 300);

        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_MOVE, 200, 150);
        touch(view, MotionEvent.ACTION_UP, 200, 150);
        // After one complete stroke, canRevoke is true and the revoke key is shown.
        assertTrue(view.canRevoke());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_revoke).getVisibility());

        activity.findViewById(R.id.txt_revoke).performClick();
        // The key's visibility is read only after idling, because the revoke's effect arrives
        // through posted work.
        shadowOf(Looper.getMainLooper()).idle();
        // With its only stroke taken back, the key goes INVISIBLE rather than GONE, so it keeps
        // its place in the layout.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.txt_revoke).getVisibility());

        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_MOVE, 300, 250);
        touch(view, MotionEvent.ACTION_UP, 300, 250);
        // The second stroke is drawn after the revoke, so the picture that gets saved carries one
        // stroke.
        activity.findViewById(R.id.txt_finish).performClick();
        // leaves ButterKnife's shared click debounce enabled for the tests after this one
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String edited = shadowOf(activity).getResultIntent().getStringExtra("editPath");
        assertNotNull(edited);
        // The saved picture keeps the source's 40-pixel width, not the view's 400.
        Bitmap saved = BitmapUtils.decodeBitmap(edited);
        assertEquals(40, saved.getWidth());
    }
}
