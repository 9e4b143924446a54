/*
 * Wage password settings screen with entries for changing and recovering the password. Changing
 * runs the type 4 chain of InputPasswardActivity under request code 1001. When that returns OK,
 * the other settings appear and this screen reports RESULT_OK while staying open; a cancel closes
 * it.
 */
package com.belrebex.qoffice.biz.wage.passward;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendarel.utils.ToastUtils;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;

public class SettingActivity extends SwipeBackActivity {

	@BindView(R.id.re_set_password)
	RelativeLayout	reSetPassword;

	@BindView(R.id.forget_password)
	RelativeLayout	forgetPassword;

	@BindView(R.id.other_setting)
	LinearLayout	otherSetting;

	/**
	 * Started with request code 1000, which the caller's onActivityResult receives.
	 */
	public static void startSettingForResult(Activity activity) {
		Intent intent = new Intent(activity,SettingActivity.class);
		activity.startActivityForResult(intent, 1000);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wage_setting);
		ButterKnife.bind(this);
	}

	@Override
	@OnClick({R.id.back, R.id.re_set_password, R.id.forget_password, R.id.other_setting})
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.re_set_password:
			LinkHandler.sendMessage(TrackEvents.WAGE_RESET_PASSWORD);
			// Type 4 first verifies the old password before the new one is entered and confirmed.
			InputPasswardActivity.startPasswordInput(this, 4, "", 1001);
			break;
		case R.id.forget_password:
			LinkHandler.sendMessage(TrackEvents.WAGE_FORGET_PASSWORD);
			// Started without a result, so its outcome never reaches onActivityResult here.
			ForgetPasswordActivity.startForgetPassword(this);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result codes other than RESULT_OK and RESULT_CANCELED leave the screen unchanged.
		if(requestCode == 1001) {
			if(resultCode == Activity.RESULT_OK) {
				ToastUtils.showRes(this, R.string.wage_set_pwd_success);
				otherSetting.setVisibility(View.VISIBLE);
				setResult(Activity.RESULT_OK);
			} else if(resultCode == Activity.RESULT_CANCELED) {
				finish();
			}
		}
	}

}
