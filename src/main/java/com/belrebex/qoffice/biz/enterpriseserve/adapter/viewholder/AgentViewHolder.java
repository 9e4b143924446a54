/*
 * Shows an agent card made of a fixed agent icon, a grid of app entries taken from the card data,
 * and a tappable assistant area that opens a service dialog. The grid's column count is chosen
 * once in the constructor from the stored custom font size. bindContent then only sets a new
 * adapter or hides the grid.
 */
package com.belrebex.qoffice.biz.enterpriseserve.adapter.viewholder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendarel.chat.CommonHelper;
import com.zendarel.util.CollectionUtils;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.enterpriseserve.adapter.PersonalLayoutAdapter;
import com.belrebex.qoffice.biz.enterpriseserve.model.AppInfoVo;
import com.belrebex.qoffice.biz.enterpriseserve.model.MyCardVO;
import com.belrebex.qoffice.biz.main.adapter.NoScrollGridLayoutManager;

import java.util.List;

public class AgentViewHolder extends BaseViewHolder {

    @BindView(R.id.app_list)
    RecyclerView appList;
    @BindView(R.id.image_avatar)
    AvatarImageView imageAvatar;

    private Activity activity;

    public AgentViewHolder(Activity activity, View itemView){
        super(itemView);
        this.activity = activity;
        ButterKnife.bind(this, itemView);
        imageAvatar.setImageResource(R.drawable.icon_agent);
        imageAvatar.setRadius(0);
        // A missing preference reads as 1. Values below 3 give four columns and 3 or more give
        // three, so 2 gives 4 columns and 3 gives 3 columns.
        int size = PreferenceUtils.getInstance().getIntOrDefault("custom_font_size", 1);
        if (size < 3) {
            appList.setLayoutManager(new NoScrollGridLayoutManager(activity, 4));
        } else {
            appList.setLayoutManager(new NoScrollGridLayoutManager(activity, 3));
        }
    }

    @OnClick(R.id.assistant_layout)
    public void onViewClicked(View view) {
        // Sends the tracking event first, then opens the service dialog with the phone_to_caiyun
        // text and both flags set to false.
        LinkHandler.sendMessage(TrackEvents.Bc);
        CommonHelper.showServiceDialog(activity, activity.getString(com.belrebex.base.R.string.phone_to_caiyun), false, false);
    }

    @Override
    public void bindContent(MyCardVO myCardVO) {
        List<AppInfoVo> vos = myCardVO.getAppList();
        if (CollectionUtils.isEmpty(vos)) {
            // Unlike AppViewHolder, an empty list hides only the grid. The rest of the card,
            // including the avatar and the assistant area, stays visible.
            appList.setVisibility(View.GONE);
        } else {
            appList.setVisibility(View.VISIBLE);
            PersonalLayoutAdapter adapter = new PersonalLayoutAdapter(activity, R.layout.fragment_service_personal_item, vos);
            appList.setAdapter(adapter);
        }
    }
}
