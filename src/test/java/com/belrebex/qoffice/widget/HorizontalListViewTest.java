/*
 * Checks that HorizontalListView places three adapter items in a row with the divider gap between
 * them, hands a tap to the item under it, and scrolls a selected item to the front only as far as
 * the row's end allows. listOfThree builds the list and lays it out once through lay, which fixes
 * the box at 150 by 50. tap sends a down and an up at the same x.
 */
package com.belrebex.qoffice.widget;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HorizontalListViewTest {

    private static HorizontalListView listOfThree() {
        HorizontalListView list = new HorizontalListView(RuntimeEnvironment.getApplication());
        list.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(), 0, new String[]{"a", "b", "c"}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = new View(getContext());
                // Each item is at least 100 wide, so with a divider of 10 the items start at 0,
                // 110 and 220, and the row spans 320.
                v.setMinimumWidth(100);
                return v;
            }
        });
        list.setDividerWidth(10);
        lay(list);
        return list;
    }

    private static void lay(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 150, 50);
    }

    private static void tap(View view, float x) {
        long t = SystemClock.uptimeMillis();
        // The down and the up share x and lie 10 ms apart, a short press that the test expects to
        // count as a click.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, 10, 0));
    }

    /** The items stand side by side with the gap between them; a tap clicks the item under it. */
    @Test
    public void laysOutSideBySideAndClicksTheTappedItem() {
        HorizontalListView list = listOfThree();
        assertEquals(3, list.getChildCount());
        assertEquals(110, list.getChildAt(1).getLeft());

        List<Integer> clicked = new ArrayList<>();
        list.setOnItemClickListener((parent, view, position, id) -> clicked.add(position));
        // An x of 120 falls inside item 1, which spans 110 to 210.
        tap(list, 120);
        assertEquals(1, clicked.size());
        assertEquals(Integer.valueOf(1), clicked.get(0));
    }

    /** Selecting an item scrolls it to the front, no further than the end of the row. */
    @Test
    public void selectionScrollsWithinTheRow() {
        HorizontalListView list = listOfThree();
        list.setSelection(1);
        // Measures and lays out again, so the positions are read after the selection's scroll has
        // been applied.
        lay(list);
        // Item 1 began at 110, and a scroll of 110 is within the 170 limit, so it lands at 0.
        assertEquals(0, list.getChildAt(1).getLeft());

        list.setSelection(2);
        lay(list);
        // the row is 320 wide and shows 150: it scrolls by 170 at most
        assertEquals(220 - 170, list.getChildAt(2).getLeft());
    }
}
