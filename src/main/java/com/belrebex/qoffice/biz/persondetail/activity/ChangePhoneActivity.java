/*
 * Shows the signed-in account's phone number and, when the change button is tapped, opens
 * CheckPasswordActivity with the value 7.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendarel.account.AccountManager2;
import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.login.CheckPasswordActivity;

public class ChangePhoneActivity extends SwipeBackActivity {

    @BindView(R.id.current_phone_tv)
    TextView currentPhoneTv;
    @BindView(R.id.change_btn)
    CustomizedButton changeBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
        ButterKnife.bind(this);
        initBackButton();
        // The number is read once, when the screen is created, and is not refreshed while the
        // screen stays open.
        currentPhoneTv.setText("当前手机号：" + AccountManager2.getInstance().getPhone());
    }

    @OnClick(R.id.change_btn)
    public void onViewClicked() {
        CheckPasswordActivity.start(this, 7);
    }
}
