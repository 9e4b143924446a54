package com.zendarel.widget;

import android.view.View;
import android.widget.ListView;

/**
 * Where a list row sits, so a list can be kept steady when rows are added above it.
 */
public final class ListViewUtils {

    private ListViewUtils() {
    }

    /** The top of the row at position relative to the list, or 0 when the row is not on screen. */
    public static int getItemOffset(ListView listView, int position) {
        View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
        return row == null ? 0 : row.getTop();
    }
}
