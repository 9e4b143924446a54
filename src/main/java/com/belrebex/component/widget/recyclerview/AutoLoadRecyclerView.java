/*
 * Watches every scroll of the list and, once the last adapter row is on screen, calls the
 * load-more listener and marks itself loading. That flag blocks further calls until the caller
 * clears it with setLoading(false) after the page arrives. setHasMore(false) stops all further
 * calls until it is set back to true.
 */
package com.belrebex.component.widget.recyclerview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that asks for the next page when the user scrolls to its last row, unless a
 * load is under way (setLoading) or there is no more (setHasMore).
 */
public class AutoLoadRecyclerView extends RecyclerView {

    public interface LoadMoreListener {
        void onLoadMore();
    }

    private LoadMoreListener loadMoreListener;
    private boolean loading;
    private boolean hasMore = true;

    public AutoLoadRecyclerView(Context context) {
        this(context, null);
    }

    public AutoLoadRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                checkLoadMore();
            }
        });
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    private void checkLoadMore() {
        if (loading || !hasMore || loadMoreListener == null) {
            return;
        }
        LayoutManager manager = getLayoutManager();
        Adapter adapter = getAdapter();
        // Any other layout manager, a missing adapter or an empty list never triggers a load.
        // GridLayoutManager passes the type check, since it extends LinearLayoutManager.
        if (!(manager instanceof LinearLayoutManager) || adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        // Example: with 20 rows the last index is 19, so a load starts as soon as row 19 is at
        // least partly visible.
        if (((LinearLayoutManager) manager).findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
            // Set before the call so the scroll events that keep arriving while the page loads do
            // not fire the listener again.
            loading = true;
            loadMoreListener.onLoadMore();
        }
    }
}
