/*
 * Checks DocumentMarkCallback's page flags and AnnotationView's undo and stroke bounds without any
 * server. The first test registers an uploaded mark for page "2" of one document and sees
 * setIsMarked flag only that page; it then checks an empty NewDocumentMark. The second test hands
 * the view one saved and one unsaved stroke, reads the bounds drawPaths returns, and undoes twice
 * to see how each kind is taken back.
 */
package com.belrebex.qoffice.biz.autograph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import com.belrebex.base.core.widget.annotationview.AnnotationView;
import com.belrebex.qoffice.biz.autograph.model.DocumentMarkCallback;
import com.belrebex.qoffice.biz.autograph.model.MarkInfo;
import com.belrebex.qoffice.biz.autograph.model.NewDocumentMark;
import com.zendarel.stroke.PathStroke;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * The marking's rules: a page marked again has its uploaded marks made anew; strokes drawn and
 * taken back (a saved one only marked deleted until the marks are saved); the bounds of the
 * strokes that the upload crops.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentMarkCallbackTest {

    @Test
    public void markingAPageAgainFlagsItsUploadedMarks() {
        DocumentMarkCallback callback = new DocumentMarkCallback();
        Map<String, MarkInfo> pages = new HashMap<>();
        MarkInfo page2 = new MarkInfo();
        page2.setUrl("http://files/m2.png");
        pages.put("2", page2);
        // Marks are kept per document URL and then per page number held as a string key.
        callback.setPdfMarks("http://docs/a.pdf", pages);

        // Page 1 has no entry, so page "2"'s mark stays unflagged.
        callback.setIsMarked(1, "http://docs/a.pdf", 1);
        assertFalse(page2.isMarked());
        callback.setIsMarked(1, "http://docs/a.pdf", 2);
        assertTrue(page2.isMarked());
        assertEquals(1, callback.getIsMarked());
        // No assertion follows, so a document without stored marks only has to be handled without
        // throwing.
        callback.setIsMarked(1, "http://docs/other.pdf", 2);

        // A new NewDocumentMark is empty, has no URL at index 0 and starts at page 1.
        NewDocumentMark none = new NewDocumentMark();
        assertTrue(none.isEmpty());
        assertNull(none.getUrlByIndex(0));
        assertEquals(1, none.getPageIndex());
    }

    @Test
    public void strokesAreTakenBackAndTheirBoundsCropTheUpload() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap page = Bitmap.createBitmap(200, 100, Bitmap.Config.RGB_565);
        AnnotationView view = new AnnotationView(activity, page, null, null);
        LinkedList<PathStroke> strokes = new LinkedList<>();
        PathStroke saved = new PathStroke(Color.BLACK, 4);
        saved.addPoint(10, 10);
        saved.addPoint(50, 30);
        saved.setSaved(true);
        PathStroke fresh = new PathStroke(Color.RED, 4);
        fresh.addPoint(60, 40);
        fresh.addPoint(90, 80);
        strokes.add(saved);
        strokes.add(fresh);
        view.setPathStrokes(strokes);

        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        // The points span x 10 to 90 and y 10 to 80. With a stroke width of 4, half a width is
        // added on each side, giving left 8, right 92 and bottom 82.
        RectF bounds = view.drawPaths(strokes, canvas);
        assertNotNull(bounds);
        assertEquals(8f, bounds.left, 0.01f);
        assertEquals(92f, bounds.right, 0.01f);
        assertEquals(82f, bounds.bottom, 0.01f);

        // The first undo removes the unsaved red stroke from the list. The second leaves the saved
        // stroke in the list but flags it deleted, so the size stays 1.
        view.undo(true);
        assertEquals(1, strokes.size());
        view.undo(true);
        assertEquals(1, strokes.size());
        assertTrue(saved.isDeleted());
        // Once the only stroke left is deleted, drawPaths returns null and gives no bounds to
        // crop.
        assertNull(view.drawPaths(strokes, canvas));
    }
}
