/*
 * Tests the filter screen on its own, building it from an intent whose filter extra wraps a
 * hand-made list of filter rows. One test clicks options on a choice row, confirms, and reads the
 * selected values back from the result intent. The other lays out a choice row above a date row
 * and checks which row shows the date fields and what hints those fields carry. Each test lays out
 * the recycler view by hand, since its rows exist only after layout.
 */
package com.belrebex.qoffice.biz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.activity.data.ActivityFilterData;
import com.belrebex.qoffice.biz.activity.data.FilterDataIntentWrap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The activity list's filter screen: picking options and confirming hands the picked filters back. */
@RunWith(RobolectricTestRunner.class)
public class FilterActivityActivityTest {

    @Test
    public void pickingAnOptionDropsAllAndConfirmHandsTheFiltersBack() {
        List<ActivityFilterData> filters = new ArrayList<>();
        // Option values are -1 for All and 0 and 1 for the others; the result is checked by these
        // values, not by labels.
        filters.add(new ActivityFilterData(ActivityFilterData.TYPE_CHOOSE, "Sponsor", new ArrayList<>(Arrays.asList(
                new ActivityFilterData.FilterCell("All", -1),
                new ActivityFilterData.FilterCell("Sponsored", 0),
                new ActivityFilterData.FilterCell("Informed", 1)))));
        Intent intent = new Intent().putExtra("filter", new FilterDataIntentWrap(filters));
        FilterActivityActivity activity = Robolectric.buildActivity(FilterActivityActivity.class, intent).setup().get();

        RecyclerView list = activity.findViewById(R.id.rv_filters);
        // Measuring and laying out at a phone-sized frame makes the recycler view create its rows,
        // which findViewById needs.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        ViewGroup tags = list.getChildAt(0).findViewById(R.id.linear_filter_datas);
        // Picking the option with value 0 drops All; the option with value 1 is tapped twice, on
        // then off, so only 0 is left.
        tags.getChildAt(1).performClick();
        tags.getChildAt(2).performClick();
        tags.getChildAt(2).performClick();
        activity.findViewById(R.id.btn_confirm).performClick();
        // Idling the main looper runs anything the confirm click posted, so the finish and the
        // result are in place before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        FilterDataIntentWrap back = (FilterDataIntentWrap) shadow.getResultIntent().getSerializableExtra("filter");
        assertEquals(Arrays.asList(0), back.getDataList().get(0).getSelectedIntegerValues());
    }

    @Test
    public void theTimeRowsDateFieldsSayWhatTheyPickAndOnlyItShowsThem() {
        List<ActivityFilterData> filters = new ArrayList<>();
        filters.add(new ActivityFilterData(ActivityFilterData.TYPE_CHOOSE, "Sponsor", new ArrayList<>(Arrays.asList(
                new ActivityFilterData.FilterCell("All", -1)))));
        // The date row has no options; its fields come from its type.
        filters.add(new ActivityFilterData(ActivityFilterData.TYPE_DATE, "Time", new ArrayList<>()));
        Intent intent = new Intent().putExtra("filter", new FilterDataIntentWrap(filters));
        FilterActivityActivity activity = Robolectric.buildActivity(FilterActivityActivity.class, intent).setup().get();

        RecyclerView list = activity.findViewById(R.id.rv_filters);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView begin = list.getChildAt(1).findViewById(R.id.tv_begin_date);
        assertTrue(begin.isShown());
        assertEquals(activity.getString(R.string.label_activity_filter_begin), String.valueOf(begin.getHint()));
        assertEquals(activity.getString(R.string.label_activity_filter_end),
                String.valueOf(((TextView) list.getChildAt(1).findViewById(R.id.tv_end_date)).getHint()));
        // The choice row's item also holds a begin-date view, but it is not shown there.
        assertFalse(list.getChildAt(0).findViewById(R.id.tv_begin_date).isShown());
    }
}
