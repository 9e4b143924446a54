package com.belrebex.qoffice.biz.main;

import static com.belrebex.qoffice.biz.work.WorkFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.core.eventbus.EventShowAd;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.SignedIn;
import com.belrebex.qoffice.biz.advert.AdDialogActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

import de.greenrobot.event.EventBus;
import stubs.backend.BackendServer;

/**
 * The advert dialog: an advert pushed to the main screen (EventShowAd, its image and the page it leads to) is
 * loaded, kept and shown in AdDialogActivity; tapping the image opens the advert's page. (In the main screen's
 * package: it runs with the other main screen tests, after the tests the main screen's start-up work would slow.)
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityAdvertTest {
    private BackendServer server;
    private ActivityController<MainActivity> main;

    @Before
    public void start() throws Exception {
        server = SignedIn.start();
        ButterKnifeTaps.enable();
    }

    @After
    public void stop() {
        if (main != null) main.pause().stop().destroy();
        EventBus.getDefault().removeStickyEvent(EventShowAd.class);
        SignedIn.stop(server);
    }

    @Test
    public void thePushedAdvertIsShownAndLeadsToItsPage() throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "advert.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        main = Robolectric.buildActivity(MainActivity.class).setup();
        EventBus.getDefault().postSticky(new EventShowAd(image.getAbsolutePath(), "http://127.0.0.1/promo"));
        Intent[] shown = new Intent[1];
        waitFor(() -> {
            Intent next = shadowOf(main.get()).getNextStartedActivity();
            while (next != null && !AdDialogActivity.class.getName().equals(next.getComponent().getClassName())) {
                next = shadowOf(main.get()).getNextStartedActivity();
            }
            if (next != null) shown[0] = next;
            return shown[0] != null;
        });

        ActivityController<AdDialogActivity> controller = Robolectric.buildActivity(AdDialogActivity.class, shown[0]).setup();
        AdDialogActivity dialog = controller.get();
        assertTrue(AdDialogActivity.isShowing);
        dialog.findViewById(R.id.intro_image_view).performClick();
        assertTrue(dialog.isFinishing());
        Intent page = shadowOf(dialog).getNextStartedActivity();
        assertEquals("http://127.0.0.1/promo", page.getDataString());
        controller.pause().stop().destroy();
        assertFalse(AdDialogActivity.isShowing);
    }
}
