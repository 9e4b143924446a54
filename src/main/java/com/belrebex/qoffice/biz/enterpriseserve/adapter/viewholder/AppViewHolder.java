/*
 * Shows a grid of app entries from the card data, with three or four columns chosen once from the
 * stored custom font size. bindContent collapses the whole row when the card has no apps.
 * Otherwise it builds a fresh adapter on each bind, with login required, and attaches it.
 */
package com.belrebex.qoffice.biz.enterpriseserve.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.enterpriseserve.adapter.AppLayoutAdapter;
import com.belrebex.qoffice.biz.enterpriseserve.model.AppInfoVo;
import com.belrebex.qoffice.biz.enterpriseserve.model.MyCardVO;
import com.belrebex.qoffice.biz.main.adapter.NoScrollGridLayoutManager;

import java.util.List;

public class AppViewHolder extends BaseViewHolder {

    @BindView(R.id.app_list)
    RecyclerView appList;

    private Context context;

    public AppViewHolder(Context context, View itemView){
        super(itemView);
        this.context = context;
        ButterKnife.bind(this, itemView);
        // A missing preference reads as 1. Values below 3 give four columns, so 1 or 2 gives 4
        // columns and 3 or more gives 3.
        int size = PreferenceUtils.getInstance().getIntOrDefault("custom_font_size", 1);
        if (size < 3) {
            appList.setLayoutManager(new NoScrollGridLayoutManager(context, 4));
        } else {
            appList.setLayoutManager(new NoScrollGridLayoutManager(context, 3));
        }
    }

    @Override
    public void bindContent(MyCardVO myCardVO) {
        List<AppInfoVo> vos = myCardVO.getAppList();
        if (CollectionUtils.isEmpty(vos)){
            // hideItem sets the width and height to zero as well as setting GONE, so the row takes
            // no space in the list.
            hideItem();
        } else {
            showItem();
            AppLayoutAdapter adapter = new AppLayoutAdapter(context, R.layout.fragment_service_appinfo_item, vos);
            adapter.setRequireLogin(true);
            appList.setAdapter(adapter);
        }
    }
}
