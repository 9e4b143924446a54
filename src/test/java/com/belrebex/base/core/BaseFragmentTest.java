/*
 * Checks the same base behaviour for MBaseFragment. The fragment is added to a plain
 * AppCompatActivity host, and the tests confirm the layout, the presenter attachment, the loading
 * dialog, the error toast, and that events stop and the presenter detaches once the fragment is
 * removed. open keeps the host controller in a field so the After method can tear it down.
 */
package com.belrebex.base.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.belrebex.base.core.widget.LoadingDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    /**
     * The root view of simple_list_item_1 is a TextView, which is how the first test knows this
     * layout became the fragment's view.
     */
    public static class Screen extends MBaseFragment {
        final List<Object> events = new ArrayList<>();
        BasePresenter<Object> created;

        @Override
        public int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public BasePresenter createPresenter() {
            created = new BasePresenter<>();
            return created;
        }

        @Override
        public void onEvent(Object event) {
            events.add(event);
        }
    }

    private ActivityController<AppCompatActivity> host;

    /**
     * commitNow adds the fragment synchronously, so its view and presenter exist when open
     * returns. android.R.id.content is the host's content frame.
     */
    private Screen open() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        Screen screen = new Screen();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        return screen;
    }

    /**
     * Every test must call open first, since host is set only there.
     */
    @After
    public void close() {
        host.pause().stop().destroy();
    }

    @Test
    public void screenOpensWithItsLayoutAndShowsLoadingAndError() {
        Screen screen = open();
        assertTrue(screen.getView() instanceof TextView);
        // The base fragment must pass itself to the presenter as its view.
        assertSame(screen, screen.created.getView());

        screen.showLoading();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog);
        assertTrue(loading.isShowing());
        screen.hideLoading();
        assertFalse(loading.isShowing());

        screen.showError("No network");
        // Idles the main looper so any toast posted by showError is shown before its text is read.
        ShadowLooper.idleMainLooper();
        assertEquals("No network", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eventsReachTheScreenWhileItIsAttachedAndThePresenterIsDetachedOnClose() {
        Screen screen = open();
        EventBus.getDefault().post("refresh");
        // Removing with commitNow runs the fragment's teardown at once. The second post therefore
        // tests the state after removal, while the host is still alive.
        host.get().getSupportFragmentManager().beginTransaction().remove(screen).commitNow();
        EventBus.getDefault().post("after");
        assertEquals("[refresh]", screen.events.toString());
        assertNull(screen.created.getView());
    }
}
