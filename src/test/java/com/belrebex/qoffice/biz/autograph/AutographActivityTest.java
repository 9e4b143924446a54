/*
 * Drives the signature flow from start to end under Robolectric. A plain activity calls the
 * bridge's autograph entry, and AutographActivity is built from the intent that call started for a
 * result. Touch strokes are then sent to its pad and counted through the shared StrokeRegistry
 * list, which the @After hook empties between tests. Clearing, then drawing and saving, is checked
 * through the registry count, the OK result and the width of the saved PNG.
 */
package com.belrebex.qoffice.biz.autograph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.belrebex.base.core.widget.annotationview.AnnotationView;
import com.belrebex.core.common.jsbridge.SchemaController;
import com.belrebex.haxc.R;
import com.zendarel.registry.StrokeRegistry;
import com.zendarel.utils.BitmapUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/**
 * The hand-written signature as a web page asks for it (the bridge's "autograph"): strokes drawn on the pad are
 * cleared, or saved as a picture whose path goes back to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class AutographActivityTest {

    @After
    public void end() {
        // StrokeRegistry.strokes is a static list, so strokes left by one test would be counted by
        // the next.
        StrokeRegistry.strokes.clear();
    }

    /**
     * Sends one straight stroke as a down, move and up sequence to the given view. The up repeats
     * the end point, so the stroke ends where the move left it.
     */
    public static void stroke(View pad, float x1, float y1, float x2, float y2) {
        long now = SystemClock.uptimeMillis();
        float[][] points = {{x1, y1}, {x2, y2}, {x2, y2}};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            // All three events share one timestamp. Each is recycled once dispatched because
            // obtain hands out pooled events.
            MotionEvent event = MotionEvent.obtain(now, now, actions[i], points[i][0], points[i][1], 0);
            pad.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void aSignatureIsClearedOrSavedAsAPictureForThePage() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        new SchemaController(page, null).autograph("cb1", "{}");
        ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(134, asked.requestCode);
        AutographActivity signing = Robolectric.buildActivity(AutographActivity.class, asked.intent).setup().get();
        // The pad is the first child of the autograph_pad frame. It is given a 400 x 300 layout so
        // every stroke point used below, at most (300, 150), falls inside it.
        AnnotationView pad = (AnnotationView) ((FrameLayout) signing.findViewById(R.id.autograph_pad)).getChildAt(0);
        pad.layout(0, 0, 400, 300);

        stroke(pad, 10, 10, 200, 150);
        assertEquals(1, StrokeRegistry.strokes.size());
        signing.findViewById(R.id.autograph_clear).performClick();
        // Tapping clear empties the shared registry as well as the pad.
        assertEquals(0, StrokeRegistry.strokes.size());

        stroke(pad, 20, 40, 300, 60);
        signing.findViewById(R.id.autograph_save).performClick();
        assertTrue(signing.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(signing).getResultCode());
        File saved = new File(shadowOf(signing).getResultIntent().getStringExtra("path"));
        assertTrue(saved.getName().endsWith(".png"));
        Bitmap picture = BitmapUtils.decodeBitmap(saved.getPath());
        // The picture is as wide as the screen in pixels, not the 400 pixels the pad was laid out
        // to.
        assertEquals(signing.getResources().getDisplayMetrics().widthPixels, picture.getWidth());
    }
}
