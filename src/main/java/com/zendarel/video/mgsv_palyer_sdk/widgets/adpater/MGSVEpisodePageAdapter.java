/*
 * Shows a list of ready-made views as the pages of a ViewPager, one view per page. The pager gets
 * each view back as the page's key object.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets.adpater;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The pages of the episode list, one view (a grid of episodes) each.
 */
public class MGSVEpisodePageAdapter extends PagerAdapter {
    /**
     * The same view objects are added and removed; the list itself is never changed here.
     */
    private final List<? extends View> mViews;

    public MGSVEpisodePageAdapter(List<? extends View> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        // A null list gives no pages.
        return mViews == null ? 0 : mViews.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Works because instantiateItem returns the view itself as the key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = mViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only detaches the view; it stays in mViews and is added again when the page returns.
        container.removeView((View) object);
    }
}
