/*
 * Lets a subclass show a list of items in a RecyclerView without writing its own view-holder
 * plumbing. Each row is inflated from one layout id into a holder that caches its child views, and
 * a subclass fills it in through two bindData hooks.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A list adapter over a list of data items, each row inflated from one layout; a subclass binds
 * an item to its row.
 */
public abstract class MGSVBaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<MGSVBaseRecyclerViewHolder> {

    protected Context mContext;
    /**
     * Stored as given and not copied, so changes the caller makes to this list show after a notify
     * call.
     */
    protected List<T> dataList;
    protected int layoutId;
    protected LayoutInflater layoutInflater;

    public MGSVBaseRecyclerViewAdapter(Context context, List<T> data, int layoutId) {
        this.mContext = context;
        this.dataList = data;
        this.layoutId = layoutId;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public abstract void bindData(MGSVBaseRecyclerViewHolder holder, T data);

    /**
     * Called right after the single-item form for the same row, for bindings that need
     * neighbouring items or the index.
     */
    public abstract void bindData(MGSVBaseRecyclerViewHolder holder, List<T> data, int position);

    @Override
    public MGSVBaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while the parent
        // still supplies the row's layout params.
        View layout = layoutInflater.inflate(layoutId, parent, false);
        return new MGSVBaseRecyclerViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(MGSVBaseRecyclerViewHolder holder, int position) {
        // Both hooks run on every bind, so a subclass must implement both, even if one does
        // nothing.
        bindData(holder, dataList.get(position));
        bindData(holder, dataList, position);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return dataList == null ? 0 : dataList.size();
    }
}
