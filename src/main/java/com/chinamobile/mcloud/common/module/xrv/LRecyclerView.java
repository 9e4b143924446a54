/*
 * A RecyclerView that gives itself a vertical linear layout manager when it is made, so callers
 * only need to set an adapter.
 */
package com.chinamobile.mcloud.common.module.xrv;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The SDK's list: a vertical RecyclerView.
 */
public class LRecyclerView extends RecyclerView {
    public LRecyclerView(Context context) {
        // Delegates to the two-argument constructor, so lists built in code get the layout manager
        // too.
        this(context, null);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }
}
