/*
 * Robolectric tests drive the custom smiley screen against a stub backend that starts already
 * signed in. Each test stores two smileys through the smile manager and waits until they read
 * back. It then builds the activity, switches it to edit mode and lays out its grid so that a
 * cell's view holder exists. It taps the second cell and then an action, and polls the stored list
 * until the server's answer is applied. Teardown clears the report repository's smiley list and
 * stops the server, so the next test starts with no smileys.
 */
package com.belrebex.qoffice.biz.im;

import static com.belrebex.qoffice.biz.main.fragment.MessageFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.base.core.db.entity.CustomSmileEntity;
import com.belrebex.component.AppContext;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.main.fragment.MessageFragmentTest;
import com.zendarel.repo.RepoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import stubs.backend.BackendServer;

/**
 * The own smileys (CustomSmileActivity, from the smiley panel's settings), signed in as Lin Wei (501): the
 * stored smileys are listed, and one picked in edit mode is deleted on the server's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomSmileActivityTest {
    /**
     * Stub backend returned by the shared signed-in setup; it is kept so that teardown can stop
     * it.
     */
    private BackendServer server;

    @Before
    public void start() throws Exception {
        // Lets taps reach the ButterKnife-bound click handlers. The tests call it again after the
        // grid tap and before the next bound button tap.
        ButterKnifeTaps.enable();
        server = MessageFragmentTest.startSignedIn();
    }

    @After
    public void end() {
        // Clears the smiley list held by the report repository, so the smileys saved in one test
        // don't carry into the next.
        RepoProvider.getInstance().getReportRepo().getSmileList().clear();
        MessageFragmentTest.stop(server);
    }

    /**
     * Measures and lays out the view at a fixed 1080x1920 size. RecyclerView binds its view
     * holders during layout, so this must run before findViewHolderForAdapterPosition can return
     * the cell to tap.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    @Test
    public void listsTheSmileysAndDeletesThePickedOne() throws Exception {
        // Stores two smileys, ids 41 and 42, with sequences 1 and 2. Grid position 1 is smiley 42,
        // which is why 41 is the one left after the delete.
        AppContext.getInstance().getSmileManager().saveSmiles(Arrays.asList(
                new CustomSmileEntity(41L, 64, 64, "http://files.example/dock.png", 1, false, null),
                new CustomSmileEntity(42L, 64, 64, "http://files.example/quay.png", 2, false, null)));
        // Saving may finish off the test thread, so the stored list is polled until both smileys
        // read back before the screen loads them.
        waitFor(() -> {
            List<CustomSmileEntity> stored = AppContext.getInstance().getSmileManager().getSmiles();
            return stored != null && stored.size() == 2;
        });

        CustomSmileActivity screen = Robolectric.buildActivity(CustomSmileActivity.class).setup().get();
        TextView title = screen.findViewById(R.id.title);
        // The title is the label followed by the count text formatted with the number of smileys,
        // here "2".
        assertEquals(screen.getString(R.string.custom_smile) + screen.getString(R.string.number, "2"), title.getText().toString());

        // Edit mode is entered first so that the cell tap below picks the smiley for the action
        // buttons.
        screen.findViewById(R.id.edit).performClick();
        RecyclerView grid = screen.findViewById(R.id.recycleview);
        layout(grid);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        ButterKnifeTaps.enable();
        // The right action opens a confirmation dialog, and confirming it sends the deletion.
        screen.findViewById(R.id.righttext).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_confirm).performClick();

        // Once the server answers, the title count drops to "1" and only smiley 41 is still
        // stored.
        waitFor(() -> title.getText().toString().equals(screen.getString(R.string.custom_smile) + screen.getString(R.string.number, "1")));
        waitFor(() -> AppContext.getInstance().getSmileManager().getSmiles().size() == 1);
        assertEquals(41L, (long) AppContext.getInstance().getSmileManager().getSmiles().get(0).getIconId());
    }

    /** The one picked in edit mode moves to the front, on the server's answer, and is stored first. */
    @Test
    public void movesThePickedOneToTheFront() throws Exception {
        // The URLs are empty here because only the ids and sequences matter to this test.
        AppContext.getInstance().getSmileManager().saveSmiles(Arrays.asList(
                new CustomSmileEntity(41L, 64, 64, "", 1, false, null),
                new CustomSmileEntity(42L, 64, 64, "", 2, false, null)));
        waitFor(() -> {
            List<CustomSmileEntity> stored = AppContext.getInstance().getSmileManager().getSmiles();
            return stored != null && stored.size() == 2;
        });
        CustomSmileActivity screen = Robolectric.buildActivity(CustomSmileActivity.class).setup().get();
        screen.findViewById(R.id.edit).performClick();
        RecyclerView grid = screen.findViewById(R.id.recycleview);
        layout(grid);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        ButterKnifeTaps.enable();
        // The left action sends the move-to-front request for the picked smiley, 42.
        screen.findViewById(R.id.lefttext).performClick();

        // Polls until smiley 42's stored sequence is 0. It returns false while 42 is missing, so a
        // deleted entry makes the wait time out.
        waitFor(() -> {
            for (CustomSmileEntity stored : AppContext.getInstance().getSmileManager().getSmiles()) {
                if (stored.getIconId() == 42L) return stored.getSequence() == 0;
            }
            return false;
        });
        // Smiley 41 keeps sequence 1 and is now behind 42's sequence 0.
        for (CustomSmileEntity stored : AppContext.getInstance().getSmileManager().getSmiles()) {
            if (stored.getIconId() == 41L) assertEquals(1, stored.getSequence());
        }
    }
}
