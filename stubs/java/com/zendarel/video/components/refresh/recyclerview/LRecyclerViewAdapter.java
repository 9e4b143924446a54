/*
 * Every position is shifted by one because the header row is always counted, whether or not a
 * refresh header view has been set, while the footer row is counted only once a footer view is
 * given.
 */
package com.zendarel.video.components.refresh.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Stand-in for the LRecyclerView library's adapter (the video SDK bundles the library under its
 * own package; no registry here serves it): wraps the list's adapter and puts the pull-to-refresh
 * header before its rows (position 0) and the load-more footer after them. Positions of the
 * wrapped adapter are one higher here; its change notices are handed on with that shift.
 */
public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_REFRESH_HEADER = 10000;
    public static final int TYPE_FOOTER_VIEW = 10001;

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> mInnerAdapter;
    private View mRefreshHeader;
    private View mFooterView;

    @SuppressWarnings("unchecked")
    public LRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        mInnerAdapter = innerAdapter;
        mInnerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + 1, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + 1, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + 1, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + 1, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    void setRefreshHeader(View header) {
        mRefreshHeader = header;
    }

    void setFooterView(View footer) {
        mFooterView = footer;
    }

    private boolean isFooter(int position) {
        return mFooterView != null && position == getItemCount() - 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_REFRESH_HEADER) {
            return new RecyclerView.ViewHolder(detached(mRefreshHeader)) { };
        }
        if (viewType == TYPE_FOOTER_VIEW) {
            return new RecyclerView.ViewHolder(detached(mFooterView)) { };
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    private static View detached(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position > 0 && !isFooter(position)) {
            mInnerAdapter.onBindViewHolder(holder, position - 1);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (position > 0 && !isFooter(position)) {
            mInnerAdapter.onBindViewHolder(holder, position - 1, payloads);
        }
    }

    @Override
    public int getItemCount() {
        return mInnerAdapter.getItemCount() + 1 + (mFooterView != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_REFRESH_HEADER;
        }
        if (isFooter(position)) {
            return TYPE_FOOTER_VIEW;
        }
        return mInnerAdapter.getItemViewType(position - 1);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        int type = holder.getItemViewType();
        if (type != TYPE_REFRESH_HEADER && type != TYPE_FOOTER_VIEW) {
            mInnerAdapter.onViewRecycled(holder);
        }
    }
}
