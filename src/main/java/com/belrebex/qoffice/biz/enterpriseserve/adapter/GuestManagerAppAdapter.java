/*
 * Shows guest-manager entries whose title and icon are both resource ids, so each cell renders
 * from bundled strings and drawables without loading anything.
 */
package com.belrebex.qoffice.biz.enterpriseserve.adapter;

import android.content.Context;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.R;
import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.adapter.ViewHolder;
import com.belrebex.qoffice.biz.enterpriseserve.model.GuestManagerApp;

import java.util.List;

public class GuestManagerAppAdapter extends CommonAdapter<GuestManagerApp> {


    public GuestManagerAppAdapter(Context context, int layoutId, List<GuestManagerApp> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void bindItem(ViewHolder holder, GuestManagerApp item) {
        ((TextView) holder.getView(R.id.tv_name)).setText(item.getTitleId());
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) holder.getView(com.belrebex.haxc.R.id.icon_img);
        // The icon id is set as a drawable resource directly, with no URI built.
        simpleDraweeView.setActualImageResource(item.getIconId());
    }
}
