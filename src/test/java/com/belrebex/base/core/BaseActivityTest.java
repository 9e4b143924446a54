/*
 * Drives a minimal MBaseActivity subclass through Robolectric to check what the base class adds.
 * This covers the layout from getLayoutId, a presenter attached to the activity, the loading
 * dialog and error toast, closing by a swipe, and EventBus delivery tied to the activity's
 * lifecycle. touch and drag send synthetic MotionEvents to the decor view. In the tests, a drag
 * from x 5 to 300 must close the screen, while one starting at 150 or ending at 40 must not.
 */
package com.belrebex.base.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.belrebex.base.core.widget.LoadingDialog;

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
public class BaseActivityTest {

    /**
     * The platform list-item layout contains a view with id text1, whose presence proves the
     * layout was inflated. The presenter is kept so tests can check attach and detach, and every
     * event received is recorded.
     */
    public static class Screen extends MBaseActivity {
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

    /**
     * Builds one event at a fixed y of 300 with no meta state and dispatches it. The event is then
     * recycled because obtain takes events from a shared pool.
     */
    private static void touch(View view, int action, long downTime, long time, float x) {
        MotionEvent event = MotionEvent.obtain(downTime, time, action, x, 300, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Sends down, two moves and up over duration milliseconds, with the middle move halfway in
     * both time and distance. For example, 5 to 300 over 1000 ms moves to 152.5 at 500 ms, then to
     * 300 at 1000 ms, then lifts at 300.
     */
    private static void drag(View decor, float fromX, float toX, long duration) {
        long down = SystemClock.uptimeMillis();
        touch(decor, MotionEvent.ACTION_DOWN, down, down, fromX);
        touch(decor, MotionEvent.ACTION_MOVE, down, down + duration / 2, (fromX + toX) / 2);
        touch(decor, MotionEvent.ACTION_MOVE, down, down + duration, toX);
        touch(decor, MotionEvent.ACTION_UP, down, down + duration, toX);
    }

    @Test
    public void screenOpensWithItsLayoutShowsLoadingAndErrorAndClosesBySwipeBack() {
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup().visible();
        Screen screen = controller.get();
        assertNotNull(screen.findViewById(android.R.id.text1));
        // The base class must hand the activity itself to the presenter as its view.
        assertSame(screen, screen.created.getView());

        screen.showLoading();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog);
        assertTrue(loading.isShowing());
        screen.hideLoading();
        assertFalse(loading.isShowing());

        screen.showError("Server busy");
        // Idles the main looper so any toast posted by showError is shown before its text is read.
        ShadowLooper.idleMainLooper();
        assertEquals("Server busy", ShadowToast.getTextOfLatestToast());

        View decor = screen.getWindow().getDecorView();
        drag(decor, 5, 300, 1000);
        assertTrue(screen.isFinishing());
        // Runs the remaining lifecycle steps so the activity's destroy hooks run before the next
        // test.
        controller.pause().stop().destroy();
    }

    @Test
    public void dragThatStartsAwayFromTheEdgeOrStopsShortKeepsTheScreen() {
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup().visible();
        Screen screen = controller.get();
        View decor = screen.getWindow().getDecorView();
        drag(decor, 150, 400, 1000);
        assertFalse(screen.isFinishing());
        // The same activity takes a second drag. Starting near the edge is not enough when the
        // drag travels only 35 pixels.
        drag(decor, 5, 40, 1000);
        assertFalse(screen.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void eventsReachTheScreenUntilItIsDestroyedAndThePresenterIsDetached() {
        // Without visible(), setup alone must already have registered the screen for events.
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Screen screen = controller.get();
        EventBus.getDefault().post("refresh");
        controller.pause().stop().destroy();
        // EventBus.getDefault() is process-wide. An event posted after destroy must not reach the
        // screen, and destroy must also have cleared the presenter's view.
        EventBus.getDefault().post("after");
        assertEquals("[refresh]", screen.events.toString());
        assertNull(screen.created.getView());
    }
}
