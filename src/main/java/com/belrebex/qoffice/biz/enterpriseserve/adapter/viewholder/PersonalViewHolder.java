/*
 * Adds an app grid of four columns to the account header built by UserInfoViewHolder; each bind
 * hides the grid when the card has no apps, else shows it with a new adapter over them.
 */
package com.belrebex.qoffice.biz.enterpriseserve.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.enterpriseserve.EnterpriseServiceFragment;
import com.belrebex.qoffice.biz.enterpriseserve.adapter.PersonalLayoutAdapter;
import com.belrebex.qoffice.biz.enterpriseserve.model.AppInfoVo;
import com.belrebex.qoffice.biz.enterpriseserve.model.MyCardVO;
import com.belrebex.qoffice.biz.main.adapter.NoScrollGridLayoutManager;
import com.zendarel.util.CollectionUtils;

import java.util.List;

/**
 * The personal card (type 10): the account's header and the card's own apps in a row of four.
 */
public class PersonalViewHolder extends UserInfoViewHolder {
    private RecyclerView appList;

    public PersonalViewHolder(EnterpriseServiceFragment fragment, View view) {
        super(fragment, view);
        appList = view.findViewById(R.id.app_list);
        // context is the field UserInfoViewHolder's constructor sets, so it is ready only after
        // the super call above.
        appList.setLayoutManager(new NoScrollGridLayoutManager(context, 4));
    }

    @Override
    public void bindContent(MyCardVO myCardVO) {
        List<AppInfoVo> apps = myCardVO.getAppList();
        if (CollectionUtils.isEmpty(apps)) {
            // Visibility is set both ways on each bind because RecyclerView reuses holders: one
            // hidden for an empty card must be shown again for a card with apps.
            appList.setVisibility(View.GONE);
        } else {
            appList.setVisibility(View.VISIBLE);
            appList.setAdapter(new PersonalLayoutAdapter(context, R.layout.fragment_service_personal_item, apps));
        }
    }
}
