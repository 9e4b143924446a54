/*
 * Binds AppInfoVo entries into personal-area cells with a shortened name, a 26dp icon and a
 * new/hot red dot. A tap by a guest or a user without a team shows the create-team dialog, but
 * only for apps named in the service_check_user_apps array. Otherwise a third-party warning may
 * come first; the app is then opened and its dot marked read. A click event is tracked for four
 * fixed names.
 */
package com.belrebex.qoffice.biz.enterpriseserve.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zendarel.chat.CommonHelper;
import com.zendarel.config.FeatureConfig;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.zendarel.reddot.RedDotHelper;
import com.zendarel.servicehelper.TeamAuthHelper;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.adapter.ViewHolder;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.enterpriseserve.model.AppInfoVo;

import java.util.Arrays;
import java.util.List;

public class PersonalLayoutAdapter extends CommonAdapter<AppInfoVo> {

    public interface AppClickListener{
        void onAppClick(AppInfoVo item);
    }
    private AppClickListener appClickListener;
    public PersonalLayoutAdapter(Context context, int layoutId, List<AppInfoVo> datas) {
        super(context, layoutId, datas);
    }

    private RedDotHelper dotHelper = new RedDotHelper();

    @Override
    protected void bindItem(ViewHolder holder, AppInfoVo item) {
        String name = item.getName();
        // Keeps only the part before the first comma, so "Orders,extra" shows "Orders". A comma at
        // index 0, or no comma, keeps the whole name. Only the display is shortened: the checks
        // below use the full name.
        if (!TextUtils.isEmpty(name) && name.indexOf(",") > 0) {
            name = name.substring(0, name.indexOf(","));
        }
        ((TextView) holder.getView(R.id.name_tv)).setText(name);

        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) holder.getView(R.id.icon_img);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) simpleDraweeView.getLayoutParams();
        // The icon is 26dp square, and the cast requires icon_img to sit in a RelativeLayout.
        layoutParams.width = DensityUtils.dp2px(context, 26);
        layoutParams.height = DensityUtils.dp2px(context, 26);
        simpleDraweeView.setLayoutParams(layoutParams);
        try {
            simpleDraweeView.setImageURI(item.getIcon());
        } catch (Exception e) {
            // an invalid icon address leaves the image empty
        }

        TextView dotView = (TextView) holder.getView(R.id.app_dot_new);
        // There is no message-count badge here, so the dot is always drawn from the new and hot
        // flags.
        dotHelper.bindDot(item.getUniqueId(), item.isNew(), item.isHot(), dotView);
        holder.getView(com.belrebex.base.R.id.item).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Apps not named in the array stay open to guests and users without a team; the
                // array is read from resources on each tap.
                if (!FeatureConfig.getInstance().hasTeam() || FeatureConfig.getInstance().isGuest()) {
                    List<String> names = Arrays.asList(context.getResources().getStringArray(R.array.service_check_user_apps));
                    // The full, unshortened name must equal an array entry exactly.
                    if (CollectionUtils.isNotEmpty(names) && names.contains(item.getName())) {
                        TeamAuthHelper.showCreateTeamDialog(context);
                        return;
                    }
                }

                if (item.needAlertThird()) {
                    ConfirmDialog dialog = new ConfirmDialog(context);
                    dialog.setSingleButton();
                    dialog.setContent(context.getString(R.string.click_app_third_warn));
                    dialog.setConfirmText(context.getString(com.belrebex.base.R.string.i_know));
                    // Opening waits until the warning's confirm button is pressed.
                    dialog.setConfirmListener(() -> {
                        handleClick(item, holder);
                    });
                    dialog.show();
                } else {
                    openApp(item, (TextView) holder.getView(R.id.app_dot_new));
                }
            }

            // This helper lives inside the listener, so the confirm callback re-reads the dot view
            // from the holder at that moment before opening.
            private void handleClick(AppInfoVo item, ViewHolder holder) {
                openApp(item, (TextView) holder.getView(R.id.app_dot_new));
            }
        });
    }

    private void openApp(AppInfoVo vo, TextView dotView) {
        if (appClickListener != null){
            appClickListener.onAppClick(vo);
        }else {
            CommonHelper.openApp(context, vo);
        }
        // The dot is marked read after opening on every path that reaches here.
        dotHelper.markRead(vo.getUniqueId(), vo.isNew(), vo.isHot(), dotView);
        // The full name is compared against four fixed labels, each tracked with its own event;
        // any other name records nothing.
        if (!TextUtils.isEmpty(vo.getName())) {
            if (vo.getName().equals("我的积分")) {
                LinkHandler.track(TrackEvents.CLICK_MY_POINTS);
            } else if (vo.getName().equals("我的订单")) {
                LinkHandler.track(TrackEvents.CLICK_MY_ORDERS);
            } else if (vo.getName().equals("我的收藏")) {
                LinkHandler.track(TrackEvents.CLICK_MY_FAVORITES);
            } else if (vo.getName().equals("学习中心")) {
                LinkHandler.track(TrackEvents.CLICK_LEARNING_CENTER);
            }
        }
    }
}
