/*
 * Opens the track list and a track's detail the way the web bridge's workingtrack call and the
 * track screen do, using rows seeded in the stub backend. The list shows records saved on the
 * device first, then the server's pages, then a footer. The footer asks for the next page and,
 * after a failed page, for that page again. The last test round-trips a path through TrailUtils'
 * serialize and parse.
 */
package com.belrebex.qoffice.biz.trail.presenter.record;

import static com.belrebex.qoffice.biz.workbench.WorkbenchSignIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.belrebex.core.common.jsbridge.SchemaController;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.trail.TrailUtils;
import com.belrebex.qoffice.biz.trail.model.TrailRecord;
import com.belrebex.qoffice.biz.trail.presenter.recorddetail.RecordDetailActivity;
import com.belrebex.qoffice.biz.workbench.WorkbenchSignIn;
import com.belrebex.qoffice.biz.work.OpenScreens;
import com.zendarel.trail.TrailSyncManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;
import stubs.backend.Reply;
import stubs.backend.Wire;
import stubs.backend.services.WorkingTrackService;

/** The user's tracks and a track's detail, as the web page and the track screen open them, from the server's tracks. */
@RunWith(RobolectricTestRunner.class)
public class TrailRecordScreensTest {
    /**
     * A fixed epoch-millisecond start that the seeded tracks count from.
     */
    private static final long START = 1_700_000_000_000L;
    private BackendServer server;
    private Activity page;

    @Before
    public void start() throws Exception {
        OpenScreens.track();
        server = WorkbenchSignIn.start();
        page = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void end() {
        OpenScreens.destroy();
        WorkbenchSignIn.stop(server);
    }

    /**
     * Each row ends 90 minutes after its start and puts the address after the coordinates of its
     * start point. Each also carries a 2.5 distance, shares with nobody and has close type 0.
     */
    private void track(long id, String uid, String startAddress, long start) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("recordId", id);
        row.put("uid", uid);
        row.put("info", new Wire.Struct(id, "", start, start, start + 90 * 60_000L, "31.23,121.47," + startAddress, "",
                "31.24,121.47,", "", 2.5f, "[]", "", 0, uid, ""));
        server.data().table(WorkingTrackService.TABLE).add(row);
    }

    @Test
    public void aTrackFromTheWebPageShowsItsStartSpanAndLength() throws Exception {
        track(5, "502", "Dock Road", START);
        // type 1 with contailId 5 opens the detail screen for record 5, seeded just above.
        new SchemaController(page, null).workingtrack("cb1", "{\"type\": 1, \"contailId\": 5}");
        RecordDetailActivity detail = Robolectric.buildActivity(RecordDetailActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        TextView content = detail.findViewById(R.id.content_tv);
        // The detail text is filled once the record arrives, so both checks wait. It ends with the
        // 90-minute span as one hour thirty minutes and the 2.5 km length.
        waitFor(() -> content.getText().toString().contains("Dock Road"));
        waitFor(() -> content.getText().toString().endsWith("1小时30分钟  2.5 km"));
    }

    private static Intent tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return shadowOf((Activity) list.getContext()).getNextStartedActivity();
    }

    @Test
    public void myTracksListTheStoredOnesThenTheServersPages() throws Exception {
        // 21 tracks of uid 501, one minute apart, with Gate 21 the newest.
        for (long id = 1; id <= 21; id++) track(id, "501", "Gate " + id, START + id * 60_000L);
        // A track of another uid, which must not appear.
        track(22, "502", "Not mine", START);
        TrailRecord kept = new TrailRecord();
        kept.setStartTime(START - 86_400_000L);
        kept.setEndTime(START - 86_000_000L);
        kept.setStartPoint(TrailUtils.parseLocation("31.20,121.40,Home"));
        // Saved locally through TrailSyncManager, one day before START; the list shows it first.
        TrailSyncManager.getInstance().saveRecord(kept);

        // type 0 opens the list of the user's own tracks.
        new SchemaController(page, null).workingtrack("cb1", "{\"type\": 0}");
        TrailRecordActivity records = Robolectric.buildActivity(TrailRecordActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        ListView list = records.findViewById(R.id.record_list);
        // the stored track, then the server's first page (21 down to 2), then the footer
        waitFor(() -> list.getAdapter().getCount() == 22);
        assertEquals(true, ((String) list.getAdapter().getItem(0)).endsWith("Home"));
        assertEquals(true, ((String) list.getAdapter().getItem(1)).endsWith("Gate 21"));
        // Position 21 is the footer: 1 stored track plus 20 server tracks make 22 items.
        list.getAdapter().getView(21, null, list).performClick(); // the footer: the next page
        waitFor(() -> list.getAdapter().getCount() == 23);
        // The second page holds the one remaining track, Gate 1, which brings the count to 23.
        assertEquals(true, ((String) list.getAdapter().getItem(21)).endsWith("Gate 1"));

        Intent stored = tap(list, 0);
        // A stored record opens its detail with its local id and type 1; a server track, tapped
        // below, opens with its record id.
        assertEquals(kept.getId(), stored.getLongExtra("id", 0));
        assertEquals(1, stored.getIntExtra("type", -1));
        assertEquals(21L, tap(list, 1).getLongExtra("id", 0));
    }

    /** A page the server fails to give: the footer asks for it again. */
    @Test
    public void aFailedPageIsAskedForAgainFromTheFooter() throws Exception {
        track(1, "501", "Gate 1", START);
        // Every findMyTrackList call answers 500 until the working service is registered again
        // below.
        server.register("WorkingTrackService", "findMyTrackList", call -> Reply.error(500));
        TrailRecordActivity records = Robolectric.buildActivity(TrailRecordActivity.class).setup().get();
        ListView list = records.findViewById(R.id.record_list);
        // The footer view becomes enabled once the failed load is over, so it can be tapped to
        // retry.
        waitFor(() -> list.getAdapter().getView(0, null, list).isEnabled());
        // Registers the working service again so the retried page succeeds.
        new WorkingTrackService().register(server);
        list.getAdapter().getView(0, null, list).performClick();
        // One track plus the footer.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(true, ((String) list.getAdapter().getItem(0)).endsWith("Gate 1"));
    }

    /** A stored path reads back with its fix times, not as addresses. */
    @Test
    public void aStoredPathKeepsItsFixTimes() {
        AMapLocation point = new AMapLocation("gps");
        point.setLatitude(30.1);
        point.setLongitude(120.2);
        point.setTime(START);
        // Two equal points are serialized and parsed back, and the second one is checked.
        List<AMapLocation> path = TrailUtils.parseLocations(TrailUtils.serializeLocations(Arrays.asList(point, point)));
        assertEquals(START, path.get(1).getTime());
        // The parsed point has no address, while its time still matches START.
        assertEquals(true, TextUtils.isEmpty(path.get(1).getAddress()));
    }
}
