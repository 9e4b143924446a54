/*
 * Binds AppInfoVo entries into grid cells that show the name, a 40dp icon, an optional 40dp
 * overlay, and either a message-count badge or a new/hot red dot. A tap may first be stopped by a
 * create-team dialog when requireLogin is set, or may first show a one-button third-party warning.
 * The app is then opened through CommonHelper, and its dot is marked read through the adapter's
 * single RedDotHelper.
 */
package com.belrebex.qoffice.biz.enterpriseserve.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zendarel.chat.CommonHelper;
import com.zendarel.config.FeatureConfig;
import com.zendarel.reddot.RedDotHelper;
import com.zendarel.servicehelper.TeamAuthHelper;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.adapter.ViewHolder;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.enterpriseserve.model.AppInfoVo;

import java.util.List;

public class AppLayoutAdapter extends CommonAdapter<AppInfoVo> {
    /**
     * Defaults to false, so taps are not gated unless setRequireLogin(true) is called; it is read
     * when the tap happens, not when the cell is bound.
     */
    private boolean requireLogin;

    public AppLayoutAdapter(Context context, int layoutId, List<AppInfoVo> datas) {
        super(context, layoutId, datas);
    }

    public void setRequireLogin(boolean requireLogin) {
        this.requireLogin = requireLogin;
    }

    /**
     * One helper per adapter serves every cell, both for drawing dots during binding and for
     * marking them read after an open.
     */
    private RedDotHelper dotHelper = new RedDotHelper();

    @Override
    protected void bindItem(ViewHolder holder, AppInfoVo item) {
        ((TextView) holder.getView(R.id.name_tv)).setText(item.getName());

        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) holder.getView(R.id.icon_img);
        // The cast to RelativeLayout params requires icon_img to sit directly in a RelativeLayout;
        // the same variable is reused below for the overlay.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) simpleDraweeView.getLayoutParams();
        layoutParams.width = DensityUtils.dp2px(context, 40);
        layoutParams.height = DensityUtils.dp2px(context, 40);
        simpleDraweeView.setLayoutParams(layoutParams);
        try {
            simpleDraweeView.setImageURI(item.getIcon());
        } catch (Exception e) {
            // an invalid icon address leaves the image empty
        }


        View view = holder.getView(R.id.view_inner);
        // Only the app whose name equals the app_mobile_benefit string has no overlay, and all
        // others get one sized like the icon. Visibility is set in both branches because a
        // recycled cell keeps whatever the previous item left.
        if (context.getString(R.string.app_mobile_benefit).equals(item.getName())) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            layoutParams.width = DensityUtils.dp2px(context, 40);
            layoutParams.height = DensityUtils.dp2px(context, 40);
            view.setLayoutParams(layoutParams);
        }

        TextView dotView = (TextView) holder.getView(R.id.app_dot_new);
        TextView appMsgCount = (TextView) holder.getView(R.id.app_msg_count);
        // A positive count wins over the dot: a count of 3 hides the dot and shows the text "3".
        // Zero or less hides the badge and lets the helper choose the dot from the new and hot
        // flags.
        if (item.getMsgCount() > 0) {
            dotView.setVisibility(View.GONE);
            appMsgCount.setVisibility(View.VISIBLE);
            String count = item.getMsgCount() + "";
            appMsgCount.setText(count);
        } else {
            appMsgCount.setVisibility(View.GONE);
            dotHelper.bindDot(item.getUniqueId(), item.isNew(), item.isHot(), dotView);
        }

        // The debounced listener drops rapid repeat taps; item and holder are captured at bind
        // time, so each rebind installs a listener for the new item.
        holder.getView(com.belrebex.base.R.id.item).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // With requireLogin set, a user who has no team or who is a guest sees the
                // create-team dialog, and nothing opens.
                if (requireLogin && (!FeatureConfig.getInstance().hasTeam() || FeatureConfig.getInstance().isGuest())) {
                    TeamAuthHelper.showCreateTeamDialog(context);
                    return;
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
                    // The dot view is fetched from the holder when the tap happens, so markRead
                    // updates the view this cell currently shows.
                    openApp(item, (TextView) holder.getView(R.id.app_dot_new));
                }
            }
        });
    }

    private void handleClick(AppInfoVo vo, ViewHolder holder) {
        openApp(vo, (TextView) holder.getView(R.id.app_dot_new));
    }

    /**
     * Both the direct path and the warning path end here, so the dot is cleared after every open.
     */
    private void openApp(AppInfoVo vo, TextView dotView) {
        CommonHelper.openApp(context, vo);
        dotHelper.markRead(vo.getUniqueId(), vo.isNew(), vo.isHot(), dotView);
    }
}
