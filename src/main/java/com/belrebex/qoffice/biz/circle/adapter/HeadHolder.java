/*
 * Header row showing the current organisation's name and the signed-in user's avatar and name, all
 * read from AccountManager2. bindData fills these only on its first call per holder, and later
 * calls do nothing. When the holder is built with the manager flag, the manager container is
 * shown. Tapping it opens CircleAdminActivity and sends a tracking event.
 */
package com.belrebex.qoffice.biz.circle.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zendarel.account.AccountManager2;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.circle.ui.admin.CircleAdminActivity;

public class HeadHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_company_name)
    TextView mTvCompanyName;
    @BindView(R.id.aiv_header)
    AvatarImageView mAivHeader;
    @BindView(com.belrebex.base.R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.ll_manager_container)
    LinearLayout mManagerContainer;
    /**
     * Set after the first bindData, so the account lookups and listener setup run once per holder.
     */
    private boolean bound;
    private boolean isManager;

    public void bindData() {
        if (!bound) {
            mTvCompanyName.setText(AccountManager2.getInstance().getCurrentOrgName());
            String name = AccountManager2.getInstance().getUserName();
            String uid = AccountManager2.getInstance().getUserId();
            // Avatar corners are rounded by 5 dp, converted to pixels.
            mAivHeader.setRadius(DensityUtils.dp2px(5));
            mAivHeader.setAvatar(name, uid);
            mTvName.setText(name);
            bound = true;
            // For non-managers the container's visibility is left as the layout defines it.
            if (isManager) {
                mManagerContainer.setVisibility(View.VISIBLE);
                mManagerContainer.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        CircleAdminActivity.launch(v.getContext());
                        LinkHandler.sendMessage(TrackEvents.CLICK_CIRCLE_ADMIN);
                    }
                });
            }
        }
    }

    public HeadHolder(View view, boolean isManager) {
        super(view);
        this.isManager = isManager;
        ButterKnife.bind(this, view);
    }

}
