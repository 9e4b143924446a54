package com.chinamobile.mcloud.common.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The adapter of an MCloudRecyclerView: it is handed the list's pull-to-refresh header and load-more
 * footer (setAdapter) to show as its first and last rows.
 */
public abstract class MCloudRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected View header;

    protected View footer;

    public void addHeader(MCloudRecyclerHeader header) {
        this.header = header;
    }

    public void addFooter(MCloudRecyclerFooter footer) {
        this.footer = footer;
    }
}
