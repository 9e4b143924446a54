package com.belrebex.qoffice.widget.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The usual set-up of an XRecyclerView: a vertical list.
 */
public class XRecyclerViewUtils {
    public static void init(XRecyclerView recyclerView, Context context) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }
}
