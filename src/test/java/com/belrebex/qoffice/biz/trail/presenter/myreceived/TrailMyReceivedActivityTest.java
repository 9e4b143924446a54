/*
 * Checks the list of tracks that other users share with the signed-in user, opened from the track
 * screen's received button. It seeds 22 track rows: 20 on one day, one the next day with close
 * type 1, and one shared with a different uid. The list loads a first page with a header row per
 * day and a footer. Tapping the footer adds the next page, and tapping a track opens its detail
 * with its record id.
 */
package com.belrebex.qoffice.biz.trail.presenter.myreceived;

import static com.belrebex.qoffice.biz.workbench.WorkbenchSignIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.trail.presenter.TrailActivity;
import com.belrebex.qoffice.biz.trail.presenter.recorddetail.RecordDetailActivity;
import com.belrebex.qoffice.biz.work.WorkFragmentTest;
import com.belrebex.qoffice.biz.workbench.WorkbenchSignIn;
import com.belrebex.qoffice.biz.work.OpenScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import stubs.backend.BackendServer;
import stubs.backend.Wire;
import stubs.backend.services.WorkingTrackService;

/**
 * The tracks shared with me, opened from the track screen: Chen Yu's tracks shared with Lin Wei come from the
 * server under a header a day, newest first, with their sharer; the footer asks for the next page (the same day's
 * header not repeated); a tapped track opens its detail. A track not shared with him is not listed.
 */
@RunWith(RobolectricTestRunner.class)
public class TrailMyReceivedActivityTest {
    /**
     * DAY2 is DAY1 plus 86,400,000 ms, one day later, so the tracks fall under two day headers.
     */
    private static final long DAY1 = 1_700_000_000_000L, DAY2 = DAY1 + 86_400_000L;
    private BackendServer server;

    @Before
    public void start() throws Exception {
        OpenScreens.track();
        server = WorkbenchSignIn.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void end() {
        OpenScreens.destroy();
        WorkbenchSignIn.stop(server);
    }

    /**
     * Builds a track row whose info struct starts at start and ends 90 minutes later. The struct
     * also holds a start address after the coordinates, a 2.5 distance, a one-element JSON array
     * with the uid it is shared with, the close type, and the sharer's uid and name.
     */
    private void track(long id, String uid, String name, String sharedWith, long start, int closeType) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("recordId", id);
        row.put("uid", uid);
        row.put("info", new Wire.Struct(id, "", start, start, start + 90 * 60_000L, "31.23,121.47,Dock Road", "",
                "31.24,121.47,", "", 2.5f, "[\"" + sharedWith + "\"]", "", closeType, uid, name));
        server.data().table(WorkingTrackService.TABLE).add(row);
    }

    /**
     * Scrolls to the position and lays the list out so a holder is bound there;
     * findViewHolderForAdapterPosition returns null for a position with no laid-out holder.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        WorkFragmentTest.layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void theSharedTracksAreListedByDayAndPaged() throws Exception {
        // Ids 1 to 20 sit one minute apart on DAY1, with id 20 the latest of them.
        for (long id = 1; id <= 20; id++) track(id, "502", "Chen Yu", "501", DAY1 + id * 60_000L, 0);
        // Track 21 is the newest track and the only one with close type 1.
        track(21, "502", "Chen Yu", "501", DAY2, 1);
        // Shared with uid 601 instead of 501, so it must not be listed.
        track(22, "502", "Chen Yu", "601", DAY2, 0);

        TrailActivity trail = Robolectric.buildActivity(TrailActivity.class).setup().get();
        ButterKnifeTaps.enable();
        trail.findViewById(R.id.fiw_received).performClick();
        Intent opened = shadowOf(trail).getNextStartedActivity();
        TrailMyReceivedActivity screen = Robolectric.buildActivity(TrailMyReceivedActivity.class, opened).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_list);
        // the first page: 20 tracks (21 down to 2) under two day headers, and the footer
        waitFor(() -> list.getAdapter().getItemCount() == 23);

        // Position 0 is the DAY2 header, so position 1 is track 21. Its start address is the text
        // after the coordinates, and its close type 1 shows the abnormal-close mark.
        View newest = row(list, 1);
        assertEquals("Chen Yu", ((TextView) newest.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("Dock Road", ((TextView) newest.findViewById(R.id.txt_start_address)).getText().toString());
        assertEquals(View.VISIBLE, newest.findViewById(R.id.txt_abnormal_close).getVisibility());
        // The 90 minutes from start to end read as one hour thirty minutes.
        assertEquals("1小时30分钟", ((TextView) newest.findViewById(R.id.txt_time)).getText().toString());
        // Position 2 is the DAY1 header and position 3 is track 20, whose close type 0 hides the
        // mark.
        assertEquals(View.GONE, row(list, 3).findViewById(R.id.txt_abnormal_close).getVisibility());

        ButterKnifeTaps.enable();
        // Position 22 is the footer: 2 headers plus 20 tracks plus the footer make 23 items,
        // indexes 0 to 22.
        row(list, 22).findViewById(R.id.load_more).performClick();
        // Only one item is added: track 1 falls on DAY1, whose header is already listed, so no new
        // header appears.
        waitFor(() -> list.getAdapter().getItemCount() == 24);
        // View type 0 is the header at position 2 and type 1 is the track now at 22; the footer
        // has moved to 23.
        assertEquals(0, list.getAdapter().getItemViewType(2));
        assertEquals(1, list.getAdapter().getItemViewType(22));
        // After the second page, the footer shows the no-more text.
        assertEquals(screen.getString(R.string.trail_no_more),
                ((TextView) row(list, 23).findViewById(R.id.load_more)).getText().toString());

        ButterKnifeTaps.enable();
        row(list, 22).findViewById(R.id.rl_record_container).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(RecordDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The row at 22 is track 1, so its detail opens with id 1.
        assertEquals(1L, detail.getLongExtra("id", 0));
    }
}
