package com.belrebex.qoffice.widget.xrecyclerview;

import android.view.View;
import android.view.ViewGroup;

/**
 * Clicks and long clicks on a row of MoreRecyclerAdapter, with the row's item and position.
 */
public interface OnItemClickListener<T> {
    void onItemClick(ViewGroup parent, View view, T item, int position);

    boolean onItemLongClick(ViewGroup parent, View view, T item, int position);
}
