/*
 * Drives the verification-code step of a password reset. On creation it requests a code for the
 * inherited phone number, then checks what the user types through the inherited account service. A
 * correct code opens InputPasswardActivity as type 9 with request code 1003, and the result from
 * that screen decides whether this one reports RESULT_OK or just closes. The phone and user id
 * extras come from AccountManager2, so callers pass only a context or activity.
 */
package com.belrebex.qoffice.biz.wage.passward;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendarel.account.AccountManager2;
import com.zendarel.chat.CommonHelper;
import com.zendarel.utils.ToastUtils;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.R;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.utils.NetworkUtils;
import com.belrebex.qoffice.biz.login.CodeBaseActivity;

public class ForgetPasswordActivity extends CodeBaseActivity {

	@BindView(R.id.next_step)
	TextView	mNextBtn;
	/**
	 * Original text colours of the next button, saved before the button is greyed out so that a
	 * non-empty code can restore them.
	 */
	private ColorStateList nextBtnColors;

    public static void startForgetPassword(Context context) {
		Intent intent = new Intent(context,ForgetPasswordActivity.class);
		intent.putExtra("phone", AccountManager2.getInstance().getPhone());
		intent.putExtra("userId",AccountManager2.getInstance().getUserId());
		context.startActivity(intent);
	}

	public static void startForgetPasswordForResult(Activity activity, int requestCode) {
		Intent intent = new Intent(activity,ForgetPasswordActivity.class);
		intent.putExtra("phone", AccountManager2.getInstance().getPhone());
		intent.putExtra("userId",AccountManager2.getInstance().getUserId());
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.belrebex.haxc.R.layout.input_code);
		ButterKnife.bind(this);
		nextBtnColors = mNextBtn.getTextColors();
		initBackButton();
		onAddClick();
		// The inherited type 3 relabels the button as login; every other type keeps the layout's
		// text.
		if(type == 3){
		    mNextBtn.setText(getString(R.string.login));
        }
		// Starts greyed, matching the look used while no code has been entered.
		mNextBtn.setTextColor(Color.parseColor("#f6f6f6"));
        // A code is requested as soon as the screen is created, without waiting for any user
        // input.
        sendCode();
	}

    private void sendCode() {
        // With no connection nothing is sent and no progress dialog is shown, only a toast.
        if(NetworkUtils.isNetworkConnected(this)) {
            showProgressDialog();
            RepoProvider.getInstance().getLoginRepo().getCheckCode(phone, 0, new DataCallback<String>
				(this) {
                @Override
                public void onDataSuccess(String data) {
                    hideProgressDialog();
                    showToastRes(com.belrebex.haxc.R.string.wage_send_code_success);
                }

                @Override
                public void onException(int code, String errorMsg) {
                    // The base handler runs first, then the dialog is hidden just as on success.
                    super.onException(code, errorMsg);
                    hideProgressDialog();
                    showToastRes(com.belrebex.haxc.R.string.wage_send_code_fail);
                }
            });
        }else {
            ToastUtils.show(this, getString(com.belrebex.haxc.R.string.no_network));
        }

    }

    /**
     * Base-class hook, handled here as the code-entry check: spaces are stripped and the button is
     * enabled only for a non-empty code. Exactly six characters submit the code without a tap,
     * e.g. '123 456' becomes '123456' and calls next().
     */
    @Override
	protected void isActivityTranslucent() {
		String codeCur = mCodeView.getText().toString().replace(" ","");
		if(TextUtils.isEmpty(codeCur)){
			mNextBtn.setEnabled(false);
			mNextBtn.setTextColor(Color.parseColor("#f6f6f6"));
		}else {
			mNextBtn.setEnabled(true);
			mNextBtn.setTextColor(nextBtnColors);
		}
		if(codeCur.length() == 6){
			next();
		}
	}

	@OnClick(R.id.next_step)
	void next(){
		showProgressDialog();
		String code = mCodeView.getText().toString().replace(" ","");

		// The device descriptor from CommonHelper is sent with the phone and code. On success the
		// new password is entered on a type 9 screen, whose result comes back with request code
		// 1003.
		accountService.verifyLoginCheckCode(phone,code, CommonHelper.createGuardDevice(this),
				new DataCallback<Void>(this) {
					@Override
					protected void onDataSuccess(Void aVoid) {
						hideProgressDialog();
						InputPasswardActivity.startPasswordInput(ForgetPasswordActivity.this, 9, "", 1003);
					}

					@Override
					public void onException(int code, String msg) {
						hideProgressDialog();
						ToastUtils.show(ForgetPasswordActivity.this,msg);
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any non-OK result closes this screen without setting a result; an OK result finishes
		// with RESULT_OK only for request code 1003.
		if(resultCode == Activity.RESULT_OK){
			if(requestCode == 1003){
				setResult(Activity.RESULT_OK);
				finish();
			}
		}else{
			finish();
		}
	}
}
