package com.belrebex.qoffice.biz.circle.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** The footer row once the last page of posts is shown. */
public class NoMoreHolder extends RecyclerView.ViewHolder {
    public NoMoreHolder(View itemView) {
        super(itemView);
    }
}
