package com.belrebex.qoffice.biz.work.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belrebex.core.widget.pullrv.PullListener;

import com.belrebex.core.widget.pullrv.RefreshCallback;

/**
 * The pull-to-refresh of the work and service tabs: pulling the container down further than a
 * distance (three touch slops) and letting go shows the loading image and asks the callback to
 * refresh (a pull of the tab's list, PullRecycleView, the same); the screen hides the image when its data arrived.
 */
public class WorkPullHelper implements PullListener {
    private final ImageView loadingView;
    private final int pullDistance;
    private RefreshCallback refreshCallback;
    private float downY = -1;
    private int pulled;

    public WorkPullHelper(Context context, ImageView loadingView, ViewGroup container) {
        this.loadingView = loadingView;
        this.pullDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 3;
        container.setOnTouchListener(this::onTouch);
    }

    public void setRefreshCallback(RefreshCallback refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    private boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (downY >= 0 && event.getY() - downY > pullDistance) {
                    pullRefresh();
                }
                downY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onPullStart() {
        pulled = 0;
    }

    @Override
    public void onPulling(int pullDistance) {
        pulled = pullDistance;
    }

    /** A pull of the list (PullRecycleView) further than the distance refreshes like one of the container. */
    @Override
    public void onPullRelease() {
        if (pulled > pullDistance) {
            pullRefresh();
        }
        pulled = 0;
    }

    /** A pull: shows the loading image and asks for a refresh. */
    private void pullRefresh() {
        startRefresh();
        if (refreshCallback != null) {
            refreshCallback.onRefresh();
        }
    }

    /** Shows the loading image only (the screen's refresh started). */
    public void startRefresh() {
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }
}
