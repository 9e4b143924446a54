/*
 * Drives the industry picker in Robolectric against a BackendServer that is started and signed in
 * before each test and stopped after it. Each test builds PickIndustryActivity and calls
 * waitForRows, which pumps the main looper until the RecyclerView holds the expected number of
 * rows and is laid out; it then reads or taps rows through row. The static
 * IndustryPresenter.cachedIndustries is shared between activities, so it is reset before every
 * test, and the second test relies on it surviving from one activity to the next.
 */
package com.belrebex.qoffice.biz.open.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.work.OpenScreens;
import com.zendarel.remote.CollectionServiceImplTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import stubs.backend.BackendServer;

/** Creating a team, the industry step: the industries come from the backend stand-in's "industries" table. */
@RunWith(RobolectricTestRunner.class)
public class PickIndustryActivityTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        OpenScreens.track();
        ButterKnifeTaps.enable();
        // Cleared so the first activity of each test loads from the server, not from a list that
        // an earlier test left in this static field.
        IndustryPresenter.cachedIndustries = null;
        server = CollectionServiceImplTest.startAndSignIn();
    }

    @After
    public void end() {
        OpenScreens.destroy();
        CollectionServiceImplTest.stop(server);
    }

    private static RecyclerView waitForRows(Activity activity, int rows) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.rv_industry);
        // Polls at most 200 times with 50 ms sleeps, about ten seconds, and runs posted
        // main-thread work each time so a server reply can reach the adapter; the loop ends as
        // soon as the count matches.
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() != rows; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(rows, list.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition only finds holders of laid-out children, so the list is
        // measured and laid out on a 1080 by 1920 area before row reads from it.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static TextView row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.txt_name);
    }

    /** The job: an industry opens its sub-industries and the picked one goes back as "name,id". */
    @Test
    public void anIndustryOpensItsSubIndustriesAndOneIsPicked() throws Exception {
        PickIndustryActivity activity = Robolectric.buildActivity(PickIndustryActivity.class).setup().get();
        RecyclerView list = waitForRows(activity, 2);
        assertEquals("Manufacturing", row(list, 0).getText().toString());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        list = waitForRows(activity, 2);
        assertEquals("Textiles", row(list, 1).getText().toString());

        ButterKnifeTaps.enable();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("Textiles,102", shadow.getResultIntent().getStringExtra("selectIndustry"));
        assertTrue(activity.isFinishing());
    }

    /** A load that fails after one that worked shows the list loaded before. */
    @Test
    public void aFailedLoadShowsTheIndustriesLoadedBefore() throws Exception {
        PickIndustryActivity first = Robolectric.buildActivity(PickIndustryActivity.class).setup().get();
        waitForRows(first, 2);
        // From here on getIndustries replies with an error, so the second activity's two rows can
        // only come from the list the first load cached.
        server.register("TeamSrv", "getIndustries", call -> stubs.backend.Reply.error(5));

        PickIndustryActivity second = Robolectric.buildActivity(PickIndustryActivity.class).setup().get();
        RecyclerView list = waitForRows(second, 2);
        assertEquals("Services", row(list, 1).getText().toString());
    }
}
