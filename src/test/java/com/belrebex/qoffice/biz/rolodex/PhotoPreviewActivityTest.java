/*
 * Drives PhotoPreviewActivity under Robolectric with a list of photo paths, then reads the result
 * code and the "data_back" path list that the screen sets as it finishes. Each case opens the
 * screen through open, presses the preview's left or right button or Back, and checks the result
 * recorded on the shadow activity.
 */
package com.belrebex.qoffice.biz.rolodex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.belrebex.haxc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

/** The scan screen's photo preview answers with the photos left. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPreviewActivityTest {

    /**
     * Builds the launch intent with the "urls", "position" and "single" extras and runs it through
     * setup, so the activity is created, started and resumed before the test touches its views;
     * position is 1 in every case, even for a single photo.
     */
    private static ActivityController<PhotoPreviewActivity> open(boolean single, String... urls) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoPreviewActivity.class);
        intent.putStringArrayListExtra("urls", new ArrayList<>(Arrays.asList(urls)));
        intent.putExtra("position", 1);
        intent.putExtra("single", single);
        return Robolectric.buildActivity(PhotoPreviewActivity.class, intent).setup();
    }

    @Test
    public void removingAPhotoAnswersTheRestAndRemovingAllAnswersEmpty() {
        PhotoPreviewActivity activity = open(false, "/a.jpg", "/b.jpg").get();
        // Position 1 points at "/b.jpg", so pressing left drops it, and Back then answers
        // RESULT_OK with only "/a.jpg" left.
        activity.findViewById(R.id.rolodex3_preview_left).performClick();
        activity.onBackPressed();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(Arrays.asList("/a.jpg"), shadow.getResultIntent().getStringArrayListExtra("data_back"));

        // With one photo, removing it leaves none, and the screen answers with result code 3 at
        // once, with no Back press.
        PhotoPreviewActivity last = open(false, "/c.jpg").get();
        last.findViewById(R.id.rolodex3_preview_left).performClick();
        assertEquals(3, shadowOf(last).getResultCode());
    }

    @Test
    public void aSingleShotIsUsedOrRetaken() {
        PhotoPreviewActivity use = open(true, "/a.jpg").get();
        // In single mode the right button answers with result code 4 and the photo list unchanged.
        use.findViewById(R.id.rolodex3_preview_right).performClick();
        assertEquals(4, shadowOf(use).getResultCode());
        assertEquals(Arrays.asList("/a.jpg"), shadowOf(use).getResultIntent().getStringArrayListExtra("data_back"));

        PhotoPreviewActivity unchanged = open(false, "/a.jpg").get();
        // Back with nothing removed answers RESULT_CANCELED rather than RESULT_OK.
        unchanged.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(unchanged).getResultCode());
    }
}
