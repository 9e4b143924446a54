/*
 * Shows the avatar and name of the customer's manager as loaded by ServicePresenter, and hides the
 * item when nothing is loaded. Tapping the assistant layout logs a track event and offers call
 * options for the manager's mobile number. The loaded info is kept in customerInfo for the click
 * handler, so taps before it loads do nothing.
 */
package com.belrebex.qoffice.biz.enterpriseserve.adapter.viewholder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendarel.chat.CommonHelper;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.zendarel.service.ServicePresenter;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.haxc.R;
import com.belrebex.protocol.customerinfo.CustomerInfoVO;
import com.belrebex.qoffice.biz.enterpriseserve.EnterpriseServiceFragment;
import com.belrebex.qoffice.biz.enterpriseserve.model.MyCardVO;

public class ManagerPhoneViewHolder extends BaseViewHolder {

    @BindView(R.id.image_avatar)
    AvatarImageView imageAvatar;
    @BindView(com.belrebex.base.R.id.tv_title)
    TextView tvTitle;

    private Activity activity;
    private CustomerInfoVO customerInfo;
    private ServicePresenter cardPresenter;

    public ManagerPhoneViewHolder(EnterpriseServiceFragment context, View itemView) {
        super(itemView);
        activity = context.getActivity();
        ButterKnife.bind(this, itemView);
        cardPresenter = new ServicePresenter(context);
    }

    @Override
    public void bindContent(MyCardVO cardVO) {
        // The card data is not used; every bind triggers a new load, and the result is shown
        // through showCustomerInfo.
        cardPresenter.loadCustomerInfo(this::showCustomerInfo);
    }

    private void showCustomerInfo(CustomerInfoVO vo) {
        if (vo == null) {
            hideItem();
            return;
        }

        showItem();
        customerInfo = vo;
        imageAvatar.setAvatarUrl(vo.getPersonalImg());
        imageAvatar.setRadius(0);

        // An empty name leaves the title with its previous text.
        if (!TextUtils.isEmpty(vo.getName())) {
            tvTitle.setText(vo.getName());
        }
    }

    @OnClick({R.id.assistant_layout})
    public void onViewClicked(View view) {
        if (view.getId() == com.belrebex.haxc.R.id.assistant_layout) {
            if (customerInfo == null) {
                return;
            }
            LinkHandler.sendMessage(TrackEvents.CLICK_MANAGER_PHONE);
            // The label defaults to a string resource and is replaced by the manager's name when
            // one is present.
            String empty = activity.getString(com.belrebex.haxc.R.string.my_manager_phone);
            if (!TextUtils.isEmpty(customerInfo.getName())) {
                empty = customerInfo.getName();
            }
            CommonHelper.showCallOptions(activity, empty, customerInfo.getMobile());
        }
    }
}
