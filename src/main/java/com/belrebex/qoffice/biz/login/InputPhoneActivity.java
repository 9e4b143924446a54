/*
 * Collects an 11-digit phone number beginning with 1 and routes it by the "type" extra passed to
 * launch. Types 7 and 8 request a code through sendAuthCode2 and open
 * EnterVerificationCodeActivity. Type 1 first looks up an existing user id and either shows
 * RegisteredTipActivity or continues like the remaining types. Those types call getCheckCode and
 * open RegisterActivity, or, for type 3 with a non-empty result, the verification screen. The
 * progress dialog shown on submission is hidden by whichever callback ends the chain, and any
 * EventLogout finishes the screen.
 */
package com.belrebex.qoffice.biz.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.zendarel.account.AccountManager2;
import com.zendarel.chat.CommonHelper;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.zendarel.repo.RepoProvider;
import android.text.method.LinkMovementMethod;
import com.zendarel.utils.ToastUtils;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.widget.TitleTopBar;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.widget.textview.PhoneEditText;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.eventbus.EventLogout;
import com.belrebex.core.widget.SpanHelper;
import com.belrebex.haxc.R;

import de.greenrobot.event.EventBus;

import io.reactivex.observers.DisposableObserver;

public class InputPhoneActivity extends SwipeBackActivity {

    @BindView(R.id.register_phone)
    PhoneEditText mPhoneView;
    @BindView(R.id.clear_phone_number)
    View mClearView;
    @BindView(R.id.next_step)
    View mNextView;
    @BindView(R.id.title_bar)
    TitleTopBar title;
    @BindView(R.id.input_phone_text1)
    TextView inputPhoneText1;
    @BindView(R.id.input_phone_text2)
    LinearLayout inputPhoneText2;
    @BindView(R.id.input_phone_text3)
    TextView inputPhoneText3;
    @BindView(R.id.input_phone_text4)
    TextView inputPhoneText4;

    /**
     * Read once from the "type" extra in onCreate, defaulting to 2, and consulted by next(),
     * sendVerifyCode, routeByPhone and verifyPhoneStatus.
     */
    private int flowType;

    /**
     * Started for a result with request code 111; an empty or null oldPhone leaves the field blank
     * and the button disabled.
     */
    public static void launch(Activity activity, String oldPhone, int type) {
        Intent it = new Intent(activity, InputPhoneActivity.class);
        it.putExtra("phone", oldPhone);
        it.putExtra("type", type);
        activity.startActivityForResult(it, 111);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps this window out of screenshots and screen recordings while a phone
        // number is on it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        initBackButton();
        EventBus.getDefault().register(this);
        String phone = getIntent().getStringExtra("phone");
        mPhoneView.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The enable rule is only a lower bound; next() still rejects any number whose
                // length is not exactly 11.
                if (mPhoneView.getPhoneNumber().length() >= 11) {
                    mNextView.setEnabled(true);
                } else {
                    mNextView.setEnabled(false);
                }
            }
        });
        // The watcher is installed before this prefill; only an empty extra disables the button
        // explicitly.
        if (!TextUtils.isEmpty(phone)) {
            mPhoneView.setText(phone);
            mPhoneView.setSelection(mPhoneView.getText().toString().length());
        } else {
            mNextView.setEnabled(false);
        }
        flowType = getIntent().getIntExtra("type", 2);
        if (flowType == 7) {
            title.setTitle(R.string.change_phone);
            inputPhoneText1.setVisibility(View.VISIBLE);
            inputPhoneText1.setText("更换手机号后，登录的手机号和乡村通信录均同步修改");
            mPhoneView.setHint("请输入新手机号码");
        }

        if (flowType == 8) {
            title.setTitle(R.string.data_translate);
            inputPhoneText4.setVisibility(View.VISIBLE);
            inputPhoneText4.setText("为了信息安全，需要对旧手机号码进行验证");
            inputPhoneText3.setVisibility(View.VISIBLE);
            // LinkMovementMethod is needed for the ClickSpan below to receive taps.
            inputPhoneText3.setMovementMethod(LinkMovementMethod.getInstance());
            String phone2 = getString(R.string.phone_num);
            SpannableString spannableString = new SpannableString("温馨提示:" +
                    "\n1.修改成功后，新手机号码将会和旧手机号码账号进行关联" +
                    "\n2.如果旧手机号码不再使用，请联系客服：" +
                    phone2
            );

            // The span starts where the fixed prompt ends and covers phone2.length() characters,
            // which is exactly the number appended at the end. EXCLUSIVE_EXCLUSIVE keeps text
            // inserted at either edge outside it. If the prompt literal changes, both copies used
            // for the offsets must change with it.
            spannableString.setSpan(new SpanHelper.ClickSpan() {
                @Override
                public void onClick(View view) {
                    CommonHelper.showCallDialog(InputPhoneActivity.this, phone2);
                }
            }, "温馨提示:\n1.修改成功后，新手机号码将会和旧手机号码账号进行关联\n2.如果旧手机号码不再使用，请联系客服：".length(), "温馨提示:\n1.修改成功后，新手机号码将会和旧手机号码账号进行关联\n2.如果旧手机号码不再使用，请联系客服：".length() + phone2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            inputPhoneText3.setText(spannableString);

            // In type 8 the number comes only from the launch extra: the field is not editable,
            // the keyboard stays hidden, and no clear button is wired.
            mPhoneView.setEnabled(false);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } else {
            mPhoneView.setClearView(mClearView);
            mClearView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    mPhoneView.setText("");
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.next_step)
    void next() {
        String phone = mPhoneView.getPhoneNumber();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showRes(this, R.string.rolodex_edit_no_phone);
            return;
        }
        // Example: "13800000000" passes, while "23800000000" or a 10-digit number gets the
        // input-error toast.
        if (phone.length() == 11 && phone.startsWith("1")) {
            if (flowType == 7) {
                // A type 7 change to the number already signed in stops here without any request.
                if (phone.equals(AccountManager2.getInstance().getPhone())) {
                    ToastUtils.show(this, "手机号码未更换");
                    return;
                }
                LinkHandler.sendMessage(TrackEvents.CHANGE_PHONE_NEXT);
                // Type 7 passes 1 and type 8 passes 0 as the last sendAuthCode2 argument.
                sendVerifyCode(phone, 1);
            } else if (flowType == 8) {
                sendVerifyCode(phone, 0);
            } else {
                // The dialog stays up through the lookup chain; verifyPhoneStatus and routeByPhone
                // hide it in their callbacks.
                showProgressDialog();
                verifyPhoneStatus(phone);
            }
        } else {
            ToastUtils.showRes(this, R.string.input_phone_error);
        }
    }

    /**
     * Requests a code for phone and, on success, opens the verification screen with an empty user
     * id and the current flowType. Errors show only ErrorHandler's message, and the subscription
     * is added to disposables.
     */
    private void sendVerifyCode(final String phone, int type) {
        showProgressDialog();
        disposables.add(RepoProvider.getInstance().getLoginRepo().sendAuthCode2(phone, 0, type).subscribeWith(new DisposableObserver() {
            @Override
            public void onError(Throwable e) {
                hideProgressDialog();
                ErrorHandler.handle(e, (m, n) -> showError(m, n));
            }

            private void showError(Integer integer, String s) {
                ToastUtils.show(InputPhoneActivity.this, s);
            }

            @Override
            public void onNext(Object o) {
                hideProgressDialog();
                EnterVerificationCodeActivity.startWithUserId(InputPhoneActivity.this, phone, "", flowType, 1);
            }

            @Override
            public void onComplete() {

            }
        }));
    }

    /**
     * Fetches a check value for the phone and hides the dialog before navigating. For type 3, an
     * empty result opens RegisterActivity with type 1. A non-empty result goes to the verification
     * screen in the slot that sendVerifyCode fills with an empty string. Every other type opens
     * RegisterActivity with the value and its own type.
     */
    private void routeByPhone(final String phone) {
        RepoProvider.getInstance().getLoginRepo().getCheckCode(phone, 0, new DataCallback<String>(this) {
            @Override
            public void onDataSuccess(String s) {
                InputPhoneActivity.this.hideProgressDialog();
                if (flowType == 3) {
                    if (TextUtils.isEmpty(s)) {
                        RegisterActivity.start(InputPhoneActivity.this, phone, s, 1);
                    } else {
                        EnterVerificationCodeActivity.startWithUserId(InputPhoneActivity.this, phone, s, flowType, 1);
                    }
                } else {
                    RegisterActivity.start(InputPhoneActivity.this, phone, s, flowType);
                }
            }

            @Override
            public void onException(int code, String msg) {
                // Default error handling runs before the dialog is hidden.
                super.onException(code, msg);
                InputPhoneActivity.this.hideProgressDialog();
            }
        });
    }

    /**
     * Only type 1 checks for an existing user id before routeByPhone.
     */
    private void verifyPhoneStatus(String phone) {
        if (flowType == 1) {
            RepoProvider.getInstance().getLoginRepo().getUid(phone, new DataCallback<String>(this) {
                @Override
                public void onDataSuccess(String s) {
                    // An empty id continues to routeByPhone with the dialog still shown; a
                    // non-empty id opens RegisteredTipActivity with that id and closes this
                    // screen.
                    if (TextUtils.isEmpty(s)) {
                        routeByPhone(phone);
                    } else {
                        InputPhoneActivity.this.hideProgressDialog();
                        RegisteredTipActivity.start(InputPhoneActivity.this, s, phone);

                        InputPhoneActivity.this.finish();
                    }
                }

                @Override
                public void onException(int code, String msg) {
                    super.onException(code, msg);
                    InputPhoneActivity.this.hideProgressDialog();
                }
            });
        } else {
            routeByPhone(phone);
        }
    }

    /**
     * Both agreement links open fixed pages in CommonWebViewActivity with the same two flags.
     */
    @OnClick(R.id.service_agreement)
    void clickService() {
        CommonWebViewActivity.start(this, "http://statics.example/cdn/htmls/service-contract/index.html",
                true, false);
    }

    @OnClick(R.id.personal_agreement)
    void clickPerson() {
        CommonWebViewActivity.start(this, "http://statics.example/cdn/htmls/privacy-policy/index.html",
                true, false);
    }

    /**
     * Finishes on any EventLogout, regardless of its isFinish value.
     */
    public void onEventMainThread(EventLogout event) {
        this.finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.input_phone;
    }
}
