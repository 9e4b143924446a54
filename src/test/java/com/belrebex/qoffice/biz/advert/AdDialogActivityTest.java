/*
 * Checks the advert dialog under Robolectric by writing a small PNG to the app's cache, calling
 * AdDialogActivity.start from a plain host activity, and building the dialog from the intent the
 * host recorded. The static AdDialogActivity.isShowing flag is shared across the steps. It must be
 * true once the dialog is set up and false after it is destroyed. It must also stay false when the
 * image path names a file that was never written, in which case the dialog is already finishing
 * right after setup.
 */
package com.belrebex.qoffice.biz.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.haxc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The advert dialog, opened as the main screen opens it for a pushed advert (AdDialogActivity.start with the
 * advert's saved image and the page it leads to): the image is shown, and tapping it opens the advert's page;
 * no image, no dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class AdDialogActivityTest {

    @Before
    public void start() {
        ButterKnifeTaps.enable();
    }

    @Test
    public void theAdvertIsShownAndLeadsToItsPage() throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "advert.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A 40 by 20 ARGB bitmap saved as PNG gives the dialog a file it can actually decode;
            // PNG is lossless, so the quality of 100 has no effect.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Robolectric records the intent that start() fires instead of launching it, so the dialog
        // is built from shadowOf(main).getNextStartedActivity().
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        AdDialogActivity.start(main, image.getAbsolutePath(), "http://127.0.0.1/promo");
        ActivityController<AdDialogActivity> controller =
                Robolectric.buildActivity(AdDialogActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        AdDialogActivity dialog = controller.get();
        assertTrue(AdDialogActivity.isShowing);

        // One tap on the image both finishes the dialog and starts a view intent whose data is the
        // page URL passed to start().
        dialog.findViewById(R.id.intro_image_view).performClick();
        assertTrue(dialog.isFinishing());
        Intent page = shadowOf(dialog).getNextStartedActivity();
        assertEquals("http://127.0.0.1/promo", page.getDataString());
        // The dialog is taken through pause, stop and destroy so the assertion below checks that
        // isShowing is cleared on teardown.
        controller.pause().stop().destroy();
        assertFalse(AdDialogActivity.isShowing);

        // gone.png is never written, so this path names a missing file in the same cache
        // directory.
        AdDialogActivity.start(main, new File(image.getParent(), "gone.png").getAbsolutePath(), "http://127.0.0.1/promo");
        ActivityController<AdDialogActivity> none =
                Robolectric.buildActivity(AdDialogActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        assertTrue(none.get().isFinishing());
        assertFalse(AdDialogActivity.isShowing);
        none.pause().stop().destroy();
    }
}
