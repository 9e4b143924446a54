/*
 * Lays out Customize image tiles two per screen width, each 90dp tall, and loads each image from
 * its URL, all from convert through bindFuli. A tap follows the tile's action through
 * CommonRedirectActivity only for a user who has a team and is not a guest. Anyone else gets the
 * create-team dialog.
 */
package com.belrebex.qoffice.biz.enterpriseserve.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zendarel.config.FeatureConfig;
import com.zendarel.servicehelper.TeamAuthHelper;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.adapter.ViewHolder;
import com.belrebex.component.AppContext;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.advert.data.model.Customize;

import java.util.List;

public class FuliViewAdapter extends CommonAdapter<Customize> {
    public FuliViewAdapter(Context context, int layoutId, List<Customize> list) {
        super(context, layoutId, list);
    }

    @Override
    public void convert(ViewHolder holder, Customize item, int position) {
        bindFuli(holder, item, position);
    }

    public void bindFuli(ViewHolder holder, Customize item, int position) {
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) holder.getView(R.id.fuli_img);
        ViewGroup.LayoutParams layoutParams = simpleDraweeView.getLayoutParams();
        // Division binds before subtraction, so the width is half the screen minus 15dp. At 1080
        // px and density 3, that gives 540 - 45 = 495 px, leaving room between the two tiles; the
        // metrics come from the application context.
        layoutParams.width = AppContext.getContext().getResources().getDisplayMetrics()
                .widthPixels /
                2 - DensityUtils.dp2px(15);
        layoutParams.height = DensityUtils.dp2px(90);
        simpleDraweeView.setLayoutParams(layoutParams);

        // An empty or null URL skips loading, so no request is made with a blank address.
        if (!TextUtils.isEmpty(item.getImgUrl())) {
            simpleDraweeView.setImageURI(item.getImgUrl());
        }

        simpleDraweeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (FeatureConfig.getInstance().hasTeam() && !FeatureConfig.getInstance().isGuest()) {
                    // An empty action makes the tap do nothing, even for an authorised user.
                    if (!TextUtils.isEmpty(item.getAction())) {
                        CommonRedirectActivity.launch(context, item.getAction());
                    }
                } else {
                    TeamAuthHelper.showCreateTeamDialog(context);
                }
            }
        });
    }

    @Override
    protected void bindItem(ViewHolder holder, Customize item) {

    }
}
