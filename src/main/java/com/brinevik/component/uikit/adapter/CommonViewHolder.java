/*
 * Keeps a row view for a RecyclerView list and finds its child views on demand. createViewHolder
 * inflates the layout, and getView caches each view it finds, so repeated lookups of the same id
 * do not search the tree again.
 */
package com.brinevik.component.uikit.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A ViewHolder for any row layout; it finds its views by id and keeps them.
 */
public class CommonViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();

    public CommonViewHolder(View itemView) {
        super(itemView);
    }

    public static CommonViewHolder createViewHolder(ViewGroup parent, int layoutId) {
        // attachToRoot is false so that the RecyclerView adds the row itself, while the parent
        // still supplies the layout parameters.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new CommonViewHolder(itemView);
    }

    public View getView(int viewId) {
        View view = mViews.get(viewId);
        // A missing id is cached as null, so it is searched again on every call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    public CommonViewHolder setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        // Returns this so that several setText calls can be chained.
        return this;
    }
}
