/*
 * Runs the last step of phone-based sign-up, password setting and account-binding code checks,
 * choosing the form and the submit path from the inherited type. setupViews shapes the screen for
 * each type, isActivityTranslucent enables submit from the field contents, and complete validates
 * the input and dispatches it. Types 4 and 5 send only the code, type 8 fetches a token and
 * registers with a name, and other types go through register2. Password paths end in
 * onRegisterSuccess or onLoginSuccess, while code-only paths return RESULT_OK with the type. The
 * activity stays registered on EventBus from onCreate to onDestroy, so a logout event closes it.
 */
package com.belrebex.qoffice.biz.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendarel.account.AccountManager2;
import com.zendarel.auth.TokenFetcher;
import com.zendarel.chat.CommonHelper;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.zendarel.repo.RepoProvider;
import com.zendarel.utils.ToastUtils;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.eventbus.EventLogout;
import com.belrebex.core.eventbus.EventPacketUserInfoChange;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.redpacket.RedPacketCache;
import com.belrebex.qoffice.biz.redpacket.model.AliInfoVO;

import de.greenrobot.event.EventBus;

import io.reactivex.observers.DisposableCompletableObserver;

import org.json.JSONObject;

public class RegisterActivity extends CodeBaseActivity {


    @BindView(R.id.register_passwod_1)
    EditText mPasswordFirst;
    @BindView(R.id.register_passwod_2)
    EditText mPasswordSecond;
    @BindView(R.id.register_username)
    EditText mUserNameView;
    @BindView(R.id.password_layout)
    View passwordLayout;
    @BindView(R.id.name_devide_1)
    View devide1;
    @BindView(R.id.name_devide_2)
    View devide2;
    @BindView(R.id.display_password)
    SwitchButton mDisplayView;
    @BindView(R.id.title)
    TextView mTitleView;
    @BindView(com.belrebex.base.R.id.next_step)
    CustomizedButton mSubmitView;
    @BindView(R.id.divider)
    View mDivideView;
    @BindView(R.id.red_password_hint_tv)
    TextView redPasswordHintTv;
    @BindView(R.id.more_layout)
    LinearLayout moreLayout;
    @BindView(R.id.remember_privacy)
    FontIcon rememberPrivacy;
    @BindView(R.id.service_agreement)
    TextView serviceAgreement;
    @BindView(R.id.personal_agreement)
    TextView personalAgreement;
    @BindView(R.id.privacy_layout)
    LinearLayout privacyLayout;
    @BindView(R.id.top_layout)
    LinearLayout topLayout;
    /**
     * Flipped only by the remember_privacy view; complete refuses a password submission while this
     * is false and the privacy layout is visible.
     */
    private boolean privacyAgreed = false;

    /**
     * Opens this screen for a result with request code 111, passing phone, userId and type as
     * extras; the code-only paths send the same type back in their RESULT_OK intent.
     */
    public static void start(Activity activity, String phone, String userId, int type) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("userId", userId);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, 111);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; without it onEventMainThread would never
        // receive EventLogout.
        EventBus.getDefault().register(this);
        initBackButton();
        onAddClick();
        setupViews();

        // Type 8 hides the top section, and isActivityTranslucent and complete do not require a
        // code for this type.
        if (type == 8) {
            topLayout.setVisibility(View.GONE);
        }

        // submit starts disabled until the field checks in isActivityTranslucent allow it.
        mSubmitView.setEnabled(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void setupViews() {
        // types 4 and 5 only ask for the verification code
        if (type == 4 || type == 5) {
            // Requested on open, because these types have no other step before complete checks the
            // code.
            sendVerifyCode();
            moreLayout.setVisibility(View.GONE);
            redPasswordHintTv.setVisibility(View.VISIBLE);
            mSubmitView.setText(com.belrebex.base.R.string.confirm);
        } else {
            // with a known userId the name field and its dividers are hidden; the name check in
            // isActivityTranslucent applies only while that field is visible, so it no longer blocks
            // submit.
            if (!TextUtils.isEmpty(userId)) {
                mUserNameView.setVisibility(View.GONE);
                redPasswordHintTv.setVisibility(View.GONE);
                devide1.setVisibility(View.GONE);
                devide2.setVisibility(View.GONE);
            } else {
                // The name field gets the same watcher as the password fields only in this branch,
                // where it is left shown.
                mUserNameView.addTextChangedListener(codeTextWatcher);
                moreLayout.setVisibility(View.VISIBLE);
                redPasswordHintTv.setVisibility(View.GONE);
                mSubmitView.setText(com.belrebex.base.R.string.complete);
            }
        }

        // Checking the switch shows the first password as plain text and hides the confirm field.
        // isActivityTranslucent and complete both skip the confirm field while the switch is
        // checked, so the requirements change and submit is re-evaluated at once.
        mDisplayView.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                mPasswordFirst.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                mPasswordSecond.setVisibility(View.GONE);
                mDivideView.setVisibility(View.GONE);
            } else {
                mPasswordFirst.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mPasswordSecond.setVisibility(View.VISIBLE);
                mDivideView.setVisibility(View.VISIBLE);
            }
            isActivityTranslucent();
        });

        // Types 1 and 8 get the register title, 4 and 5 the code title, and every other type the
        // set-password title; the privacy row is made visible for every type except 4 and 5.
        if (type == 1 || type == 8) {
            mTitleView.setText(com.belrebex.base.R.string.register_complete);
            privacyLayout.setVisibility(View.VISIBLE);
            serviceAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            serviceAgreement.getPaint().setAntiAlias(true);//抗锯齿
            serviceAgreement.setText("服务协议");
            personalAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            personalAgreement.getPaint().setAntiAlias(true);//抗锯齿
            personalAgreement.setText("隐私条款");
        } else if (type == 4 || type == 5) {
            mTitleView.setText(com.belrebex.base.R.string.login_set_code);
        } else {
            privacyLayout.setVisibility(View.VISIBLE);
            serviceAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            serviceAgreement.getPaint().setAntiAlias(true);//抗锯齿
            serviceAgreement.setText("服务协议");
            personalAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            personalAgreement.getPaint().setAntiAlias(true);//抗锯齿
            personalAgreement.setText("隐私条款");
            mTitleView.setText(com.belrebex.base.R.string.login_set_password);
        }

        // both password fields are watched for every type, including 4 and 5, where isActivityTranslucent
        // ignores them.
        mPasswordFirst.addTextChangedListener(codeTextWatcher);
        mPasswordSecond.addTextChangedListener(codeTextWatcher);

    }

    /**
     * Enables submit only when each field the current type needs is non-empty after spaces are
     * removed. For example, type 2 with password "abc123", code "1234", the switch off and an
     * empty confirm field stays disabled at the confirm check. Only emptiness is tested here;
     * matching and format are left to complete.
     */
    @Override
    protected void isActivityTranslucent() {
        if (type != 4 && type != 5) {
            // Only plain spaces are removed, so a field holding nothing but spaces counts as
            // empty.
            String password = mPasswordFirst.getText().toString().replace(" ", "");
            String passwordSecond = mPasswordSecond.getText().toString().replace(" ", "");
            String code = mCodeView.getText().toString().replace(" ", "");

            if (type == 8) {
                if (TextUtils.isEmpty(password)) {
                    mSubmitView.setEnabled(false);
                    return;
                }
            } else {
                if (TextUtils.isEmpty(password) || TextUtils.isEmpty(code)) {
                    mSubmitView.setEnabled(false);
                    return;
                }
            }

            // The confirm field is required only while it is shown, which is while the display
            // switch is off.
            if (!mDisplayView.isChecked()) {
                if (TextUtils.isEmpty(passwordSecond)) {
                    mSubmitView.setEnabled(false);
                    return;
                }
            }
            // The name is required only while its field is visible; setupViews hides it when
            // userId is non-empty.
            if (mUserNameView.getVisibility() == View.VISIBLE) {
                if (TextUtils.isEmpty(mUserNameView.getText().toString().replaceAll(" ", ""))) {
                    mSubmitView.setEnabled(false);
                    return;
                }
            }
            mSubmitView.setEnabled(true);
        } else {
            // Types 4 and 5 need nothing but a non-empty code.
            String code = mCodeView.getText().toString().replace(" ", "");
            mSubmitView.setEnabled(!TextUtils.isEmpty(code));
        }
    }

    /**
     * Fires only while isActivityTranslucent has left the button enabled; the checks below add the
     * matching, format and consent rules that the enable checks do not cover.
     */
    @OnClick(com.belrebex.base.R.id.next_step)
    void complete() {
        hideSoftInput();

        // both code-only paths end the same way on success: RESULT_OK with the type, then finish.
        // Type 5 unbinds the payment account with the code; type 4 verifies the code sent for binding.
        if (type == 4 || type == 5) {
            String code = mCodeView.getText().toString().replace(" ", "");
            showProgressDialog();

            if (type == 5) {
                // On success the cached AliInfoVO is cleared and EventPacketUserInfoChange is
                // posted before the result is set and the screen finishes.
                disposables.add(RepoProvider.getInstance().getCloudRepo().unbindAccount(code).compose(RxSchedulers.completableIoToMain()).subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        RedPacketCache.setAliInfo((AliInfoVO) null);
                        EventBus.getDefault().post(new EventPacketUserInfoChange());

                        hideProgressDialog();
                        Intent intent = new Intent();
                        intent.putExtra("type", type);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                        // ErrorHandler gives the observer's own showError a code and a message,
                        // and only the message is shown as a toast.
                        ErrorHandler.handle(e, this::showError);
                    }

                    private void showError(Integer code, String message) {
                        showCenterToast(message);
                    }
                }));
            } else {
                // The tracking event is sent before the request, so it is recorded whether or not
                // the code is accepted.
                LinkHandler.sendMessage(TrackEvents.Dj);
                disposables.add(RepoProvider.getInstance().getCloudRepo().verifySmsCode(code, "bindAccount").compose(RxSchedulers.completableIoToMain()).subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        hideProgressDialog();
                        Intent intent = new Intent();
                        intent.putExtra("type", type);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                        ErrorHandler.handle(e, this::showError);
                    }

                    private void showError(Integer code, String message) {
                        showCenterToast(message);
                    }
                }));
            }
        } else {
            String password = mPasswordFirst.getText().toString().replace(" ", "");
            String passwordSecond = mPasswordSecond.getText().toString().replace(" ", "");
            String code = mCodeView.getText().toString().replace(" ", "");

            // The two entries must match exactly only while the confirm field is shown; with the
            // switch on, the single password is taken as it is.
            if (!mDisplayView.isChecked() && !password.equals(passwordSecond)) {
                showCenterToast(getString(com.belrebex.base.R.string.two_password_different));
                return;
            }

            // The password must be at least 8 ASCII letters and digits, not all letters and not
            // all digits. "abcd1234" passes, while "abcdefgh", "12345678" and "abcd_123" are
            // rejected. Spaces were already removed, so "abcd 1234" is checked as "abcd1234".
            if (!password.matches("^(?![a-zA-Z]+$)(?![0-9]+$)[a-zA-Z0-9]{8,}$")) {
                showCenterToast(getString(com.belrebex.base.R.string.need_number_and_word));
                return;
            }

            // setupViews makes this row visible for every type that reaches this branch, so
            // consent is required on each password path.
            if (privacyLayout.getVisibility() == View.VISIBLE) {
                if (!privacyAgreed) {
                    showCenterToast("请先同意隐私条款和服务协议");
                    return;
                }
            }

            // Type 8 takes the token path and ignores the code; every other password type sends
            // the code.
            if (type == 8) {
                submitWithName(password);
            } else {
                register2(password, code);
            }
        }
    }

    /**
     * With no userId, a new account is created from the phone, password, code and name. With a
     * userId, the code is checked for that existing account together with the new password. Both
     * success callbacks go to onRegisterSuccess, and failures run the DataCallback default before
     * hiding the progress dialog.
     */
    private void register2(final String password, final String code) {
        if (TextUtils.isEmpty(userId)) {
            String name = mUserNameView.getText().toString().replaceAll(" ", "");

            // The name must pass isChineseName, and the length test here only caps it at 5
            // characters, so "abcdef" and a 6-character name both get the toast.
            if (TextUtils.isEmpty(name) || !DensityUtils.isChineseName(name) || name.length() > 5) {
                showCenterToast("姓名请输入2-5位中文");
                return;
            }

            showProgressDialog();
            accountService.registUser(phone, password, code, name, CommonHelper.createGuardDevice((Context) this), new DataCallback<Void>(this) {
                @Override
                public void onDataSuccess(Void aVoid) {
                    onRegisterSuccess(password);
                }

                @Override
                public void onException(int errorCode, String errorMsg) {
                    super.onException(errorCode, errorMsg);
                    hideProgressDialog();
                }
            });
        } else {
            showProgressDialog();
            accountService.verifyCheckCode(phone, code, userId, password, CommonHelper.createGuardDevice((Context) this), new DataCallback<Void>(this) {
                @Override
                public void onDataSuccess(Void aVoid) {
                    onRegisterSuccess(password);
                }

                @Override
                public void onException(int errorCode, String errorMsg) {
                    super.onException(errorCode, errorMsg);
                    hideProgressDialog();
                }
            });
        }
    }

    /**
     * The type 8 path validates the name, then fetches a token and passes it, with the name and
     * password, to registerWithToken. The progress dialog shown here is hidden by
     * registerWithToken or by its callbacks.
     */
    private void submitWithName(final String password) {
        final String name = mUserNameView.getText().toString().replaceAll(" ", "");

        if (TextUtils.isEmpty(name)) {
            showCenterToast(getString(com.belrebex.base.R.string.name_not_null));
            return;
        }

        if (!DensityUtils.isValidName(name)) {
            showCenterToast(getString(com.belrebex.base.R.string.name_not_good));
            return;
        }

        showProgressDialog();
        // The token result arrives as an untyped object and is cast to JSONObject before use.
        TokenFetcher.fetchToken(this, new DataCallback(this) {
            @Override
            protected void onDataSuccess(Object data) {
                onTokenReceived((JSONObject) data);
            }

            protected void onTokenReceived(JSONObject result) {
                registerWithToken(result, name, password);
            }
        });
    }

    /**
     * A null result or an empty token gives the same failure toast; org.json's optString returns
     * "" for an absent key, so a missing token lands in the second check. Otherwise the token,
     * password and name go to loginWithCmccNewUser, and its Boolean result is passed to
     * onLoginSuccess with empty first and second arguments.
     */
    private void registerWithToken(JSONObject data, String name, String password) {
        if (data == null) {
            hideProgressDialog();
            ToastUtils.show(this, "注册失败");
            return;
        }

        String token = data.optString("token");

        if (TextUtils.isEmpty(token)) {
            hideProgressDialog();
            ToastUtils.show(this, "注册失败");
            return;
        }

        RepoProvider.getInstance().getLoginRepo().loginWithCmccNewUser(token, password, name, new DataCallback(this) {
            @Override
            protected void onDataSuccess(Object data) {
                onRegisteredResult((Boolean) data);
            }

            protected void onRegisteredResult(Boolean data) {
                hideProgressDialog();
                onLoginSuccess("", "", false, data);
            }

            @Override
            public void onException(int errorCode, String errorMsg) {
                hideProgressDialog();
                // handleLoginError receives the phone held by AccountManager2, not the phone
                // extra. The default error handling runs only when it returns false.
                if (!handleLoginError(errorCode, AccountManager2.getInstance().getPhone(), "", false)) {
                    super.onException(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * A still-valid session is ended before doLogin, so the login with the phone and the password
     * just set starts from no session.
     */
    private void onRegisterSuccess(String password) {
        hideProgressDialog();
        if (AccountManager2.getInstance().isSessionValid()) {
            AccountManager2.getInstance().logoutAndClearToken(false);
        }
        doLogin(phone, password, false, false);
    }

    /**
     * EventBus calls this on the main thread for each EventLogout while the activity is
     * registered; any logout closes the screen.
     */
    public void onEventMainThread(EventLogout e) {
        finish();
    }

    /**
     * Handles the consent toggle and two links that open the agreement pages in
     * CommonWebViewActivity.
     */
    @OnClick({R.id.remember_privacy, R.id.service_agreement, R.id.personal_agreement})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.remember_privacy:
                // Each tap flips the flag and redraws the icon, so two taps restore the starting
                // state.
                privacyAgreed = !privacyAgreed;
                updatePrivacyIcon();
                break;
            case R.id.service_agreement:
                CommonWebViewActivity.start(this, "http://statics.example/cdn/htmls/service-contract/index.html", true, false);
                break;
            case R.id.personal_agreement:
                CommonWebViewActivity.start(this, "http://statics.example/cdn/htmls/privacy-policy/index.html", true, false);
                break;
        }
    }

    /**
     * Shows the selected glyph when agreed and empty text otherwise; complete checks the flag, not
     * the icon.
     */
    private void updatePrivacyIcon() {
        if (privacyAgreed) {
            rememberPrivacy.setText(com.belrebex.base.R.string.icon_font_denglu_xuanzhong);
        } else {
            rememberPrivacy.setText("");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.register;
    }

}
