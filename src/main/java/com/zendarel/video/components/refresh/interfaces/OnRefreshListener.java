package com.zendarel.video.components.refresh.interfaces;

/**
 * The list was pulled down to be refreshed.
 */
public interface OnRefreshListener {
    void onRefresh();
}
