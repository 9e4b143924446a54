package com.belrebex.qoffice.biz.trail.model;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The load-more footer's views as LoadMoreAdapter hands them to its LoadMoreListener: showLoad once the next
 * page is asked for, showNormal when it has come (or failed).
 */
public class LoadMoreView {
    private final TextView txtLoad;
    private final ProgressBar progressBar;

    public LoadMoreView(TextView txtLoad, ProgressBar progressBar) {
        this.txtLoad = txtLoad;
        this.progressBar = progressBar;
    }

    public void showLoad() {
        progressBar.setVisibility(View.VISIBLE);
        txtLoad.setClickable(false);
    }

    public void showNormal() {
        progressBar.setVisibility(View.GONE);
        txtLoad.setClickable(true);
    }
}
