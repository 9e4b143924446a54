/*
 * Seeds the WorkBenchListService table with agenda items for uid 501 and then opens
 * TravelHistoryListActivity. The test checks that its list adapter binds a trip from a travel
 * source and a final row that asks for earlier days, and that an item from another source is left
 * out.
 */
package com.belrebex.qoffice.biz.workbench.travel;

import static com.belrebex.qoffice.biz.workbench.WorkbenchSignIn.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.workbench.WorkbenchSignIn;
import com.belrebex.qoffice.biz.work.OpenScreens;
import com.zendarel.time.TimeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import stubs.backend.BackendServer;
import stubs.backend.services.WorkBenchListService;

/**
 * The travel history: the server's trips of the days before today (agenda items of type 11 from a travel
 * source), newest day first, and the row that asks for earlier days; another kind of item is not a trip.
 */
@RunWith(RobolectricTestRunner.class)
public class TravelHistoryListActivityTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        OpenScreens.track();
        server = WorkbenchSignIn.start();
    }

    @After
    public void end() {
        OpenScreens.destroy();
        WorkbenchSignIn.stop(server);
    }

    /**
     * Type and source are stored as longs; the item ends two hours after it begins, and it reminds
     * at its start.
     */
    private void item(long bid, int type, int source, String title, long begin) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("uid", "501");
        row.put("bid", bid);
        row.put("workBentchType", (long) type);
        row.put("fromSource", (long) source);
        row.put("title", title);
        row.put("remindTime", begin);
        row.put("eventStartTime", begin);
        row.put("eventEndTime", begin + 2 * 3600_000L);
        server.data().table(WorkBenchListService.TABLE).add(row);
    }

    @Test
    public void yesterdaysTripsShowWithTheRowForEarlierDays() throws Exception {
        // Yesterday's start is today's day start minus 86,400,000 ms; the items are at 09:00 and
        // 12:00 of that day.
        long yesterday = TimeUtils.getDayStart(System.currentTimeMillis()) - 24 * 3600_000L;
        item(1, 11, 6, "Flight CA1831 Beijing - Shanghai", yesterday + 9 * 3600_000L);
        item(2, 11, 2, "Not a trip: another source", yesterday + 12 * 3600_000L);

        TravelHistoryListActivity screen = Robolectric.buildActivity(TravelHistoryListActivity.class).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler_view);
        // Two rows means one trip and the earlier-days row; the item from source 2 is not counted.
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        RecyclerView.Adapter adapter = list.getAdapter();
        // Rows are created and bound through the adapter by position, so their views can be read
        // without laying out the list.
        RecyclerView.ViewHolder trip = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(trip, 0);
        assertEquals("Flight CA1831 Beijing - Shanghai", ((TextView) trip.itemView.findViewById(R.id.title)).getText().toString());
        RecyclerView.ViewHolder earlier = adapter.createViewHolder(list, adapter.getItemViewType(1));
        adapter.bindViewHolder(earlier, 1);
        assertEquals(screen.getString(R.string.workbench4_travel_earlier),
                ((TextView) earlier.itemView.findViewById(R.id.title)).getText().toString());
        // The earlier-days row has no time, so its time view is hidden.
        assertEquals(View.GONE, earlier.itemView.findViewById(R.id.time_tv).getVisibility());
    }
}
