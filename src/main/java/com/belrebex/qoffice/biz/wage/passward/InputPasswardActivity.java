/*
 * Collects a six-digit wage password through a hidden EditText mirrored onto six dot cells, and
 * acts on the intent's type once six digits are typed. Types chain screens through
 * startPasswordInput with request code 1001: type 1 sets a password and opens 2 to confirm it,
 * type 4 verifies the old password and then opens 7, and types 7 or 9 open 8 to confirm a new one.
 * Types 2 and 8 compare against the previous entry passed as the pwd extra and save it. Types 3
 * and 6 only verify, and 6 then opens the wage detail. A RESULT_OK from the next screen travels
 * back up the chain.
 */
package com.belrebex.qoffice.biz.wage.passward;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendarel.utils.ToastUtils;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.functions.BooleanConsumer;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.wage.wagedetail.WageDetailActivity;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

public class InputPasswardActivity extends AppBaseActivity {
	@BindView(R.id.back)
	FontIcon		back;
	@BindView(R.id.title)
	TextView		title;
	@BindView(R.id.input_number)
	EditText		inputPassword;
	@BindView(com.belrebex.base.R.id.tip)
	TextView		tip;
	@BindView(R.id.forget_password)
	TextView		forgetPwd;

	/**
	 * Screen mode from the type extra, -1 when absent; initViewsByType closes the screen for any
	 * value it does not handle.
	 */
	public int passwordType;
	/**
	 * Entry from the previous screen in the chain, used by types 2 and 8 as the value to confirm.
	 */
	public String presetPassword;
	/**
	 * Index-aligned with digitViews: cell i shows a dot once the entry has more than i characters.
	 */
	int[]			digitIds	= new int[]{R.id.txtOne, R.id.txtTwo, R.id.txtThree, R.id.txtFour, R.id.txt5, R.id.txt6};
	TextView[]  digitViews = new TextView[6];
	/**
	 * Replaced in onCreate by the extra, whose default is false, so only startWageDetail makes it
	 * true.
	 */
	private boolean needToDerail = true;
	private long wageId;
	private long orgId;
	private String wageTitle;
	/**
	 * Opens a type 6 screen that verifies the password and then shows the wage detail for the
	 * given organisation and wage.
	 */
	public static void startWageDetail(Context context,Long orgId,Long id) {
		Intent intent = new Intent(context, InputPasswardActivity.class);
		intent.putExtra("type", 6);
		intent.putExtra("wageId",id);
		intent.putExtra("orgId",orgId);
		intent.putExtra("needToDerail",true);
		context.startActivity(intent);
	}


	/**
	 * Used for each step of the chain, so the caller's onActivityResult receives requestCode once
	 * this screen finishes.
	 */
	public static void startPasswordInput(Activity activity,int type,String pwd,int requestCode) {
		Intent intent = new Intent(activity, InputPasswardActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("pwd",pwd);
		activity.startActivityForResult(intent,requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// keep the password screen out of screenshots and recents
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		setContentView(R.layout.activity_wage_input_password);
		ButterKnife.bind(this);
		passwordType = getIntent().getIntExtra("type", -1);
		presetPassword = getIntent().getStringExtra("pwd");
		wageId = getIntent().getLongExtra("wageId",0);
		orgId = getIntent().getLongExtra("orgId",0);
		wageTitle = getString(R.string.title_wage);
		needToDerail = getIntent().getBooleanExtra("needToDerail",false);
		for (int i = 0; i < digitIds.length; i++) {
			digitViews[i] = findViewById(digitIds[i]);
		}
		initViewsByType();
		inputPassword.addTextChangedListener(textWatcher);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * The watcher is detached while the text is cleared, so the reset itself does not run
	 * afterTextChanged again.
	 */
	private void onPasswordError() {
		inputPassword.removeTextChangedListener(textWatcher);
		inputPassword.setText("");
		inputPassword.addTextChangedListener(textWatcher);
		for (TextView textView : digitViews) {
			textView.setText("");
		}
		ToastUtils.showRes(this,R.string.wage_password_error);
	}

	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Every cell is blanked and then refilled, so deleting a digit also removes its dot.
			// For example, '123' shows dots in cells 0 to 2 and leaves 3 to 5 empty; text past six
			// characters fills no more cells.
			String str = s.toString();
			int len = s.length();
			for (int i = 0; i < digitViews.length; i++) {
				digitViews[i].setText("");
			}
			for (int i = 0; i < len; i++) {
				if(i < 6) {
					digitViews[i].setText(R.string.wage_password_dot);
				} else {
					break;
				}
			}
			// a complete six-digit entry moves on according to the screen type
			if (TextUtils.isEmpty(str)||(str.length()!=6)){
				return;
			} else {
				if(passwordType == 1) {
					startPasswordInput(InputPasswardActivity.this, 2, str, 1001);
				} else if(passwordType == 7|| passwordType == 9) {
					startPasswordInput(InputPasswardActivity.this, 8, str, 1001);
				} else if(passwordType == 2 || passwordType == 8) {
					// A mismatch clears the entry the same way as onPasswordError but shows the
					// repeat-entry message, and the user stays on this step.
					if(presetPassword.equals(str)) {
						setNewPassword(str);
					} else {
						inputPassword.removeTextChangedListener(textWatcher);
						inputPassword.setText("");
						inputPassword.addTextChangedListener(textWatcher);
						for (TextView digitView : digitViews) {
							digitView.setText("");
						}
						ToastUtils.showRes(InputPasswardActivity.this, R.string.wage_second_password_error);
					}
				} else if(passwordType == 3) {
					// The callback hides the progress dialog that verifyPassword showed; a true
					// result finishes with RESULT_OK.
					verifyPassword(str, new BooleanConsumer<Boolean>() {
						@Override
						public void accept(Boolean aBoolean) throws Exception {
							hideProgressDialog();
							if(aBoolean) {
								setResult(Activity.RESULT_OK);
								finish();
							} else {
								onPasswordError();
							}
						}
					});
				} else if(passwordType == 4) {
					verifyPassword(str, new BooleanConsumer<Boolean>() {
						@Override
						public void accept(Boolean aBoolean) throws Exception {
							hideProgressDialog();
							if(aBoolean) {
								// The old password was accepted, so a new one is asked for on a
								// type 7 screen.
								startPasswordInput(InputPasswardActivity.this, 7, "", 1001);
							} else {
								onPasswordError();
							}
						}
					});
				}else if(passwordType == 6) {
					verifyPassword(str, new BooleanConsumer<Boolean>() {
						@Override
						public void accept(Boolean aBoolean) throws Exception {
							hideProgressDialog();
							if(aBoolean) {
								// This screen finishes after opening the detail, so it does not
								// stay beneath it.
								WageDetailActivity.start(InputPasswardActivity.this,orgId,wageId,wageTitle);
								finish();
							} else {
								onPasswordError();
							}
						}
					});
				}
			}
		}
	};

	/**
	 * Sets the header and prompt text for each type; an unknown type, including the -1 default,
	 * closes the screen at once.
	 */
	private void initViewsByType() {
		if (passwordType == 1) {
			title.setText(R.string.wage_cancle);
			tip.setText(R.string.wage_set_password);
		} else if (passwordType == 3 || passwordType == 6) {
			title.setText(R.string.wage_input);
			tip.setText(R.string.wage_input_password);
			// Only the verifying screens, types 3 and 6, show the forgot-password link.
			forgetPwd.setVisibility(View.VISIBLE);
		} else if(passwordType == 2) {
			title.setText(R.string.wage_previous);
			tip.setText(R.string.wage_input_repeat);
		} else if(passwordType == 4) {
			title.setText(R.string.wage_cancle);
			tip.setText(R.string.wage_input_old_pwd);
		} else if(passwordType == 7) {
			title.setText(R.string.wage_previous);
			tip.setText(R.string.wage_input_new_pwd);
		} else if (passwordType == 9) {
			title.setText(R.string.wage_cancle);
			tip.setText(R.string.wage_input_new_pwd);
		} else if(passwordType == 8) {
			title.setText(R.string.wage_previous);
			tip.setText(R.string.wage_again_input_new_pwd);
		} else {
			finish();
		}
	}

	@Override
	@OnClick({R.id.back, R.id.ll_container ,R.id.title, R.id.forget_password})
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.forget_password:
			// Starts the forgot-password flow without asking for its result.
			isActivityTranslucent();
			break;
		case R.id.ll_container:
			// Tapping the layout gives the hidden input focus and toggles the soft keyboard so
			// digits can be typed.
			clearFixedOrientation();
			break;
		}
	}

	private void clearFixedOrientation() {
		inputPassword.setFocusable(true);
		inputPassword.setFocusableInTouchMode(true);
		inputPassword.requestFocus();
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private void isActivityTranslucent() {
		ForgetPasswordActivity.startForgetPassword(this);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results from the next screen in the chain. OK either opens the wage detail or passes
		// RESULT_OK up, then finishes; anything else clears the entry so it can be retyped.
		if(requestCode == 1001) {
			if(resultCode == Activity.RESULT_OK) {
			    if(needToDerail){
                    WageDetailActivity.start(this,orgId,wageId,wageTitle);
                }else{
                    setResult(Activity.RESULT_OK);
                }
				finish();
			} else {
				inputPassword.removeTextChangedListener(textWatcher);
				inputPassword.setText("");
				inputPassword.addTextChangedListener(textWatcher);
				for (TextView digitView : digitViews) {
					digitView.setText("");
				}
			}
		}
	}

	/**
	 * Saves the confirmed password on the io scheduler and delivers the result on the main thread.
	 * Errors are shown as a toast and keep the screen open.
	 */
	private void setNewPassword(String password) {
		RepoProvider.getInstance().getChatRepo().setPassword(password).compose(RxSchedulers.completableIoToMain())
				.subscribe(new CompletableObserver() {
					@Override
					public void onSubscribe(Disposable d) {

					}

					@Override
					public void onComplete() {
						showToastRes(R.string.set_wage_pwd_success);
						setResult(Activity.RESULT_OK);
						finish();
					}

					@Override
					public void onError(Throwable e) {
						ErrorHandler.handle(e, (integer, s) -> showToast(s));
					}
				});
	}

	/**
	 * Shows the progress dialog and hands the server's boolean to action, which must hide the
	 * dialog itself. On error the dialog is hidden inside ErrorHandler's callback, before the
	 * message toast.
	 */
	public void verifyPassword(String password,BooleanConsumer<Boolean> action) {
		showProgressDialog();

		RepoProvider.getInstance().getChatRepo().verifyPassword(password).compose(RxSchedulers.ioToMainTransformer())
				.subscribe(action, new BooleanConsumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						ErrorHandler.handle(throwable, (integer, s) -> {
							hideProgressDialog();
							showToast(s);
						});
					}
				});
	}
}
