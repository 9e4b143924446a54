/*
 * Feeds an episode grid page to a RecyclerView, showing each episode as its number within the
 * whole series. The number comes from the page and the position, not from the bean. Each cell is a
 * plain TextView created in code, tagged with its episode bean and wired to the click listener
 * given to the constructor.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets.adpater;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendarel.video.mgsv_palyer_sdk.R;
import com.zendarel.video.mgsv_palyer_sdk.widgets.bean.MGSVVideoEpisodeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the episode grid: the episode numbers; a click hands the episode (the view's tag)
 * to the listener.
 */
public class MGSVEpisodeAdapter extends RecyclerView.Adapter<MGSVEpisodeAdapter.EpisodeHolder> {
    /** Episodes on one page. */
    private static final int PAGE_SIZE = 25;
    private final Context mContext;
    /**
     * Receives the tapped cell; the episode is the view's tag.
     */
    private final View.OnClickListener mListener;
    private final List<MGSVVideoEpisodeBean> mItems = new ArrayList<>();
    /**
     * Counts from 1, and is used only to number the cells.
     */
    private int mPage = 1;

    public MGSVEpisodeAdapter(Context context, View.OnClickListener listener) {
        mContext = context;
        mListener = listener;
    }

    /**
     * page counts from 1.
     */
    public void updateItems(List<MGSVVideoEpisodeBean> items, int page) {
        mItems.clear();
        if (items != null) {
            // A null list empties the grid.
            mItems.addAll(items);
        }
        mPage = page;
        // Redraws every cell, because both the items and the numbering base may have changed.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public EpisodeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(mContext);
        view.setGravity(Gravity.CENTER);
        // 40 dp turned into pixels, for example 120 px at density 3.
        view.setMinHeight((int) (40 * mContext.getResources().getDisplayMetrics().density));
        return new EpisodeHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EpisodeHolder holder, int position) {
        MGSVVideoEpisodeBean bean = mItems.get(position);
        TextView view = (TextView) holder.itemView;
        // Page 2, position 0 shows (2 − 1) × 25 + 0 + 1 = 26; page 1 starts at 1.
        view.setText(String.valueOf((mPage - 1) * PAGE_SIZE + position + 1));
        view.setSelected(bean.isSelected());
        view.setTextColor(mContext.getResources().getColor(bean.isSelected() ? R.color.mgsv_DBC18C : R.color.mgsv_FFFFFF));
        view.setTag(bean);
        // Set on each bind because cells are reused across positions.
        view.setOnClickListener(mListener);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    static class EpisodeHolder extends RecyclerView.ViewHolder {
        EpisodeHolder(View itemView) {
            super(itemView);
        }
    }
}
