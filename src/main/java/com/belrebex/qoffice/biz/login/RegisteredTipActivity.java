/*
 * Shows a back button and a reset-password link for the phone and uid passed as extras. Reset
 * requests a check code for that phone and, on success, opens RegisterActivity with type 2 and the
 * uid, then finishes this screen. Back only finishes.
 */
package com.belrebex.qoffice.biz.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendarel.repo.RepoProvider;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.base.core.widget.TitleTopBar;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;

public class RegisteredTipActivity extends SwipeBackActivity {

    @BindView(R.id.title_bar)
    TitleTopBar titleBar;
    @BindView(R.id.back_btn)
    CustomizedButton backBtn;
    @BindView(R.id.reset_password)
    TextView resetPassword;

    private String phone;
    private String uid;

    public static void start(Context context, String uid, String phone) {
        Intent intent = new Intent(context, RegisteredTipActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initBackButton();

        // Read after super.onCreate; both are null if the screen was opened without start.
        phone = getIntent().getStringExtra("phone");
        uid = getIntent().getStringExtra("uid");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_registered_tip;
    }

    @OnClick(R.id.back_btn)
    public void onBackBtnClicked() {
        finish();
    }

    /**
     * On success, RegisterActivity opens with type 2. That type takes its set-password branch, and
     * with a non-empty uid it hides the name field and checks the code against that account. On
     * failure the DataCallback default runs and this screen stays open.
     */
    private void sendVerifyCode(String phone) {
        showProgressDialog();
        RepoProvider.getInstance().getLoginRepo().getCheckCode(phone, 0, new DataCallback<String>(this) {
            @Override
            public void onDataSuccess(String token) {
                hideProgressDialog();
                RegisterActivity.start(RegisteredTipActivity.this, phone, uid, 2);
                RegisteredTipActivity.this.finish();
            }

            @Override
            public void onException(int errorCode, String errorMsg) {
                super.onException(errorCode, errorMsg);
                hideProgressDialog();
            }
        });
    }

    @OnClick(R.id.reset_password)
    public void onResetPasswordClicked() {
        sendVerifyCode(phone);
    }
}
