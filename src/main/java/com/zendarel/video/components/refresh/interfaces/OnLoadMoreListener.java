package com.zendarel.video.components.refresh.interfaces;

/**
 * The list was scrolled to its end: more is wanted.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
