package com.zendarel.video.mgsv_palyer_sdk.widgets.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * A list row's holder that finds the row's views by id once and keeps them; a subclass handles
 * clicks on the row's views.
 */
public class MGSVBaseRecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final SparseArray<View> views = new SparseArray<>();

    public MGSVBaseRecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
    }
}
