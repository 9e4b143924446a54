package com.belrebex.qoffice.biz.circle.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** The footer row shown while the next page of posts loads. */
public class LoadMoreHolder extends RecyclerView.ViewHolder {
    public LoadMoreHolder(View itemView) {
        super(itemView);
    }
}
