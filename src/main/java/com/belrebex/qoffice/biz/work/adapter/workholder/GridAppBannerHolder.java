/*
 * Item holder for a RollPagerView banner that cycles through stored customize entries. The
 * constructor keeps the Activity and binds the banner view. setupBanner then builds a looping
 * pager adapter, attaches it and fills it from the storage repository.
 */
package com.belrebex.qoffice.biz.work.adapter.workholder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendarel.repo.RepoProvider;
import com.belrebex.base.R;
import com.belrebex.component.widget.rollviewpager.RollPagerView;
import com.belrebex.qoffice.biz.main.adapter.BannerLoopPagerAdapter;

public class GridAppBannerHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.banner_view)
    RollPagerView bannerView;

    private Activity activity;

    public GridAppBannerHolder(View itemView, Activity activity) {
        super(itemView);
        this.activity = activity;

        ButterKnife.bind(this, itemView);
    }

    /**
     * Each call builds and attaches a fresh adapter, replacing any adapter set by an earlier call.
     */
    public void setupBanner() {
        // The 14 passed here is the same value used for getActiveCustomizes below, and the close
        // control is turned off on the next line.
        BannerLoopPagerAdapter bannerLoopPagerAdapter = new BannerLoopPagerAdapter(bannerView, activity, 14, null);
        bannerLoopPagerAdapter.setShowClose(false);
        bannerView.setAdapter(bannerLoopPagerAdapter);

        // The items are read synchronously from the repository at the moment this runs.
        bannerLoopPagerAdapter.setItems(RepoProvider.getInstance().getStorageRepo().getActiveCustomizes(14));
    }
}
