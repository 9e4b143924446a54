/*
 * Shows a rolling banner of customized entries inside the enterprise service list. All setup
 * happens in the constructor: the banner is given its parent, gets a looping adapter, and is
 * filled once from stored customizes, so bindContent has nothing to do. When the adapter reports
 * that it has no items, an EnterpriseServiceHolder event is posted on the default EventBus.
 */
package com.belrebex.qoffice.biz.enterpriseserve.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendarel.repo.RepoProvider;
import com.belrebex.base.R;
import com.belrebex.component.widget.rollviewpager.RollPagerView;
import com.belrebex.qoffice.biz.enterpriseserve.EnterpriseServiceHolder;
import com.belrebex.qoffice.biz.enterpriseserve.model.MyCardVO;
import com.belrebex.qoffice.biz.main.adapter.BannerLoopPagerAdapter;

import de.greenrobot.event.EventBus;

public class AdvertiseViewHolder extends BaseViewHolder{

    @BindView(R.id.banner_view)
    RollPagerView bannerView;
    private Context context;

    public AdvertiseViewHolder(Context context, View itemView, ViewGroup parent){
        super(itemView);
        this.context = context;
        ButterKnife.bind(this, itemView);
        bannerView.setNestedParent(parent);
        BannerLoopPagerAdapter bannerLoopPagerAdapter = new BannerLoopPagerAdapter(
                bannerView,
                this.context,
                11,
                new BannerLoopPagerAdapter.BannerActionListener() {
                    @Override
                    public void onEmpty() {
                        EventBus.getDefault().post(new EnterpriseServiceHolder());
                    }

                    @Override
                    public void onClick() {

                    }
                });
        bannerView.setAdapter(bannerLoopPagerAdapter);

        // Uses the same value 11 that was passed to the adapter above. The items are loaded once
        // here, not on each bind.
        bannerLoopPagerAdapter.setItems(RepoProvider.getInstance().getStorageRepo().getActiveCustomizes(11));
    }

    @Override
    public void bindContent(MyCardVO myCardVO) {
        //直接处理
    }
}
