/*
 * Checks in one Robolectric test that a cloned FilterData keeps its own picks and that
 * BaseFilterAdapter.reset clears the sections it holds. Toggling a cell in the copy selects it
 * there and leaves the source's selection empty, and toggling again unselects it. The adapter gets
 * a list holding the time section and the copy. Reset works on those same objects, so the test
 * reads them directly afterwards. A plain Robolectric Activity serves only as the adapter's
 * context.
 */
package com.belrebex.qoffice.biz.filter.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.belrebex.qoffice.biz.filter.adapter.BaseFilterAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The filter screen works on copies of the sections: picks made there reach the caller only
 * through the result; reset clears picks and times.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterDataTest {

    @Test
    public void aCopyPicksApartFromItsSourceAndTheAdapterResetsEverySection() {
        FilterData.FilterCell projector = new FilterData.FilterCell("Projector", 1);
        FilterData.FilterCell whiteboard = new FilterData.FilterCell("Whiteboard", 3);
        FilterData equipment = new FilterData(0, "Equipment", new ArrayList<>(Arrays.asList(projector, whiteboard)));
        FilterData time = new FilterData(1, "HH:mm", "Meeting time");
        // A nonzero start time gives reset something to zero, checked at the end.
        time.setBegTime(1000L);

        FilterData copy = equipment.clone();
        copy.toggleSelected(whiteboard);
        assertEquals(Arrays.asList(whiteboard), copy.getSelectedItems());
        assertTrue(equipment.getSelectedItems().isEmpty());
        copy.toggleSelected(whiteboard);
        assertTrue(copy.getSelectedItems().isEmpty());

        copy.toggleSelected(projector);
        List<FilterData> filters = new ArrayList<>(Arrays.asList(time, copy));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseFilterAdapter adapter = new BaseFilterAdapter(filters, activity);
        assertEquals(2, adapter.getItemCount());
        adapter.reset();
        assertEquals(0, time.getBegTime());
        assertTrue(copy.getSelectedItems().isEmpty());
    }
}
