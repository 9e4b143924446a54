/*
 * Collects a verification code from a code input view and, once it is complete, runs one of
 * several account actions chosen by activityType and the inherited type field. With activityType 2
 * the code confirms a guarded device and the password login from the login screen is then
 * repeated. Otherwise a six-character code cancels the account (type 6), changes the phone number
 * (type 7), migrates data (type 8) or logs in by code. The resend button is locked by a 30-second
 * CountDownTimer that restarts on each send. Successful account changes log out and return to
 * login, and any EventLogout posted on the EventBus, including the ones this screen posts,
 * finishes the activity.
 */
package com.belrebex.qoffice.biz.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zendarel.account.AccountManager2;
import com.zendarel.account.LoginDataSource;
import com.zendarel.chat.CommonHelper;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.utils.ToastUtils;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.widget.TitleTopBar;
import com.belrebex.base.core.widget.dialog.AlertDialogHelper;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.component.AppComponent;
import com.belrebex.core.eventbus.EventLogout;
import com.belrebex.haxc.R;
import com.belrebex.protocol.imlogin.GuardDevice;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.widget.VerificationCodeInputView;

import de.greenrobot.event.EventBus;

import io.reactivex.observers.DisposableObserver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 输入验证码
 */

public class EnterVerificationCodeActivity extends CodeBaseActivity implements VerificationCodeInputView.OnInputListener {

    /**
     * Chooses the flow: 2 means device verification after a password login (see
     * startWithPassword), and any other value sends codes with sendVerifyCode and verifies them
     * through dispatchVerify. Read once in onCreate, with 0 when the extra is absent.
     */
    private int activityType;

    /**
     * 从登录传入密码
     */
    private String password;
    /**
     * Remember flag passed as the third argument of doLogin after device verification; false when
     * the extra is absent.
     */
    private boolean isChecked;

    @BindView(R.id.title_bar)
    TitleTopBar mTitleBar;
    @BindView(R.id.vciv_code)
    VerificationCodeInputView vciv_code;
    @BindView(R.id.send_number_btn)
    TextView mSendNumberBtn;

    /**
     * Source used by resendCode to send a new device-verification code; assigned only when
     * activityType is 2.
     */
    private LoginDataSource verifyService;


    /**
     * 发送验证码确定一个不同的登录界面
     *
     * @param activity
     * @param phone
     * @param userId
     * @param type
     */
    public static void startWithUserId(Activity activity, String phone, String userId, int type, int activityType) {
        Intent intent = new Intent(activity, EnterVerificationCodeActivity.class);
        intent.putExtra("activityType", activityType);
        intent.putExtra("phone", phone);
        intent.putExtra("userId", userId);
        intent.putExtra("type", type);
        // The caller receives this screen's result under request code 111.
        activity.startActivityForResult(intent, 111);
    }

    /**
     * 从登录页面跳转来设备验证
     *
     * @param activity
     * @param phone
     * @param pwd
     * @param isRemind
     */
    public static void startWithPassword(Activity activity, String phone, String pwd, boolean isRemind, int activityType) {
        // Unlike startWithUserId this sends no userId or type extra, but it does send the password
        // and remember flag that onCreate reads when activityType is 2.
        Intent intent = new Intent(activity, EnterVerificationCodeActivity.class);
        intent.putExtra("activityType", activityType);
        intent.putExtra("phone", phone);
        intent.putExtra("password", pwd);
        intent.putExtra("isChecked", isRemind);
        activity.startActivityForResult(intent, 111);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so onEventMainThread receives EventLogout
        // for as long as the screen lives.
        EventBus.getDefault().register(this);
        activityType = getIntent().getIntExtra("activityType", 0);
        // password, isChecked, savedAccounts and verifyService are set only here. verifyService stays
        // null otherwise, so resendCode must only run when activityType is 2.
        if (activityType == 2) {
            password = getIntent().getStringExtra("password");
            isChecked = getIntent().getBooleanExtra("isChecked", false);
            savedAccounts = DensityUtils.getAccountMap();
            verifyService = RepoProvider.getInstance().getLoginRepo();
        }
        setupViews();
    }

    private void setupViews() {
        initBackButton();
        onAddClick();
        mSendNumberBtn.setOnClickListener(this::onSendClick);
    }

    private void onSendClick(View view) {
        // The countdown restarts before the request so the button is disabled at once, even if
        // sending then fails; 30 * 1000 is 30 seconds in milliseconds.
        startCountDown(30 * 1000);
        // Device verification resends through verifyService; every other flow uses the inherited
        // sendVerifyCode.
        if (activityType == 2) {
            resendCode();
        } else {
            sendVerifyCode();
        }
    }

    @Override
    protected void initBackButton() {
        // Back clicks are handled by this activity as its own View.OnClickListener.
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);
    }

    /**
     * The resend button is locked for the first 30 seconds after the screen opens; the number the code went to shows.
     */
    @Override
    protected void onAddClick() {
        startCountDown(30 * 1000);
        // Registers this activity so the input view calls onComplete with the finished code.
        vciv_code.setOnInputListener(this);
        mPhoneNumberView.setText(phone);
    }

    @Override
    protected void startCountDown(long duration) {
        // Any running timer is cancelled first; otherwise two timers would tick together and the
        // older one's onFinish would re-enable the button early.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Ticks every 1000 ms until duration runs out, then onFinish fires once.
        countDownTimer = new CountDownTimer(duration, 1000) {

            @Override
            public void onTick(long ms) {
                // ms is a remaining duration, shown as minutes and seconds. 25000 ms
                // shows "00:25".
                mSendNumberBtn.setText(getString(com.belrebex.base.R.string.code_time_message, String.format("%02d:%02d", ms / 60000, (ms / 1000) % 60)));
                // Disabling on every tick keeps the button locked for the whole countdown.
                mSendNumberBtn.setEnabled(false);
            }

            @Override
            public void onFinish() {
                // When time runs out the button is enabled again and relabelled for resending.
                mSendNumberBtn.setEnabled(true);
                mSendNumberBtn.setText("重发验证码");
            }
        };
        countDownTimer.start();
    }

    /**
     * Formats epoch milliseconds in the device's default time zone and locale; a null or empty
     * format falls back to year.month.day hour:minute, so 0 ms in UTC shows 1970.01.01 00:00.
     */
    public static String formatTime(long ms, String format) {
        Date date = new Date(ms);
        SimpleDateFormat sdf;
        if (TextUtils.isEmpty(format)) {
            sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        } else {
            sdf = new SimpleDateFormat(format);
        }

        return sdf.format(date);
    }

    @Override
    protected void onRemoveClick() {
        // Spaces are stripped only for the length check and dispatchVerify, so "123 456" becomes
        // "123456" and passes; the device-verification branch reads the raw field instead.
        String code = verificationCode.replace(" ", "");
        if (activityType == 2) {
            verifyGuardCode();
        } else {
            // Codes of any other length do nothing, so no request starts until exactly six
            // characters remain.
            if (code.length() == 6) {
                dispatchVerify(code);
            }
        }
    }

    private void verifyGuardCode() {
        // Only emptiness is checked here; any non-empty code is sent as it is, spaces included.
        if (!TextUtils.isEmpty(verificationCode)) {
            showProgressDialog();
            GuardDevice guardDevice = CommonHelper.createGuardDevice(EnterVerificationCodeActivity.this);
            // On success the progress dialog stays up and doLogin runs 500 ms later on the main
            // handler with the password and remember flag from the login screen.
            accountService.verifyLoginCheckCode(phone, verificationCode, guardDevice, new DataCallback<Void>(this) {
                @Override
                public void onDataSuccess(Void result) {
                    AppComponent.getInstance().getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            doLogin(phone, password, isChecked, true);
                        }
                    }, 500);

                }

                @Override
                public void onException(int errCODE, String errorMsg) {
                    super.onException(errCODE, errorMsg);
                    // 清空验证码内容
                    vciv_code.clearCode();
                    hideProgressDialog();
                }
            });

        } else {
            showToast(getString(com.belrebex.base.R.string.please_write_right_code));
        }
    }

    void dispatchVerify(String code) {
        // type selects the action: 6, 7 and 8 change the account and end in returnToLogin, while
        // any other value logs in by code.
        if (type == 6) {
            // 注销账号
            AlertDialogHelper.showConfirmDialog(this, "注销账号后所有数据将丢失！确定注销？", new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // The request starts only after the user confirms; dismissing the dialog
                    // leaves the screen and the entered code as they are.
                    showProgressDialog();

                    // The subscription is added to disposables, the activity's container for its
                    // Rx subscriptions.
                    disposables.add(accountService.cancelUser2(phone, code)
                            .subscribeWith(new DisposableObserver<Object>() {
                                @Override
                                public void onNext(Object object) {
                                    // On success the local session is cleared and the login screen
                                    // opened by returnToLogin.
                                    hideProgressDialog();
                                    ToastUtils.show(EnterVerificationCodeActivity.this, "注销成功");
                                    returnToLogin();

                                }

                                @Override
                                public void onError(Throwable t) {
                                    // 清空验证码内容
                                    vciv_code.clearCode();
                                    hideProgressDialog();
                                    // ErrorHandler turns the throwable into a code and a message,
                                    // and only the message is shown.
                                    ErrorHandler.handle(t, (errCode, errMsg) -> showError(errCode, errMsg));

                                }

                                // Nothing to do on completion; onNext and onError carry all the
                                // handling.
                                @Override
                                public void onComplete() {

                                }


                                // The first argument is not used; the toast carries only the
                                // message.
                                private void showError(Integer second, String msg) {
                                    ToastUtils.show(EnterVerificationCodeActivity.this, msg);
                                }
                            }));
                }
            });
        } else if (type == 7) {
            // TrackEvents.CHANGE_PHONE_NUMBER is sent through LinkHandler before the request
            // starts, so it goes out whether or not the change succeeds.
            LinkHandler.sendMessage(TrackEvents.CHANGE_PHONE_NUMBER);
            showProgressDialog();
            // The current account's phone is passed as the old number and this screen's phone as
            // the new one.
            disposables.add(accountService.replaceMobile2(AccountManager2.getInstance().getPhone(), phone, code)
                    .subscribeWith(new DisposableObserver<Object>() {
                        @Override
                        public void onNext(Object object) {
                            hideProgressDialog();
                            ToastUtils.show(EnterVerificationCodeActivity.this, "更换手机号成功");
                            returnToLogin();
                        }

                        @Override
                        public void onError(Throwable t) {
                            // 清空验证码内容
                            vciv_code.clearCode();
                            hideProgressDialog();
                            ErrorHandler.handle(t, (errCode, errMsg) -> showError(errCode, errMsg));

                        }

                        @Override
                        public void onComplete() {

                        }

                        private void showError(Integer second, String msg) {
                            ToastUtils.show(EnterVerificationCodeActivity.this, msg);
                        }
                    }));
        } else if (type == 8) {
            showProgressDialog();
            // Argument order differs from type 7: this screen's phone comes first and the current
            // account's phone second, and the call goes through the login repository from
            // RepoProvider rather than accountService.
            disposables.add(RepoProvider.getInstance().getLoginRepo().migrationMobile2(phone,AccountManager2.getInstance().getPhone(),code).subscribeWith(new DisposableObserver<Object>() {
                @Override
                public void onNext(Object o) {
                    hideProgressDialog();
                    ToastUtils.show(EnterVerificationCodeActivity.this, "数据迁移成功，请重新登录");
                    returnToLogin();
                }

                @Override
                public void onError(Throwable t) {
                    // 清空验证码内容
                    vciv_code.clearCode();
                    hideProgressDialog();
                    ErrorHandler.handle(t, (errCode, errMsg) -> showError(errCode, errMsg));
                }

                @Override
                public void onComplete() {

                }

                private void showError(Integer second, String msg) {
                    ToastUtils.show(EnterVerificationCodeActivity.this, msg);
                }
            }));

        } else {
            showProgressDialog();
            // Logs in by code; the Boolean delivered on success becomes the needSetPwd flag of
            // navigateAfterLogin.
            accountService.loginWithCheckCode(phone, code, CommonHelper.createGuardDevice(EnterVerificationCodeActivity.this), new DataCallback<Boolean>(this) {
                @Override
                protected void onDataSuccess(Boolean bool) {
                    handleLoginSuccess(bool);
                }

                protected void handleLoginSuccess(Boolean registered) {
                    hideProgressDialog();
                    // The phone is cached Base64-encoded under lastestLoginAccount, using the
                    // platform default charset; returnToLogin empties this key.
                    PreferenceUtils.getCache().putString2("lastestLoginAccount", new String(Base64.encode(phone.getBytes(), Base64.DEFAULT)));
                    navigateAfterLogin(registered);
                }

                @Override
                public void onException(int errCODE, String errorMsg) {
                    hideProgressDialog();
                    // These two error codes open SetPasswordActivity with the phone, code, userId,
                    // type and the error code itself instead of showing an error, and the entered
                    // code is kept.
                    if (errCODE == 329 || errCODE == 327) {
                        SetPasswordActivity.start(EnterVerificationCodeActivity.this, phone, code, userId, type, errCODE);
                    } else {
                        // 清空验证码内容
                        vciv_code.clearCode();
                        super.onException(errCODE, errorMsg);
                    }
                }
            });
        }
    }


    private void navigateAfterLogin(boolean needSetPwd) {
        List<Long> orgIds = AccountManager2.getInstance().getOrgIds();
        // With more than one organisation and the flag set, the user picks one in
        // LoginSelectOrgActivity; for example 3 orgs with true go to selection, while 1 org with
        // true selects org 0 and opens MainActivity.
        if (orgIds.size() > 1 && needSetPwd) {
            LoginSelectOrgActivity.start(this);
        } else {
            // Reaching this test with the flag set and a non-empty list means exactly one
            // organisation, since larger lists took the branch above.
            if (needSetPwd && orgIds.size() > 0) {
                // The request is started without waiting for its result, so MainActivity opens
                // before it finishes.
                RepoProvider.getInstance().getLoginRepo().setUidOrg2(orgIds.get(0)).subscribe();
            }
            EventLogout eventLogout = new EventLogout();
            eventLogout.isFinish = true;
            // isFinish is set before posting; this activity's own onEventMainThread finishes it
            // when the event arrives.
            EventBus.getDefault().post(eventLogout);
            MainActivity.launchWithLogin(this, true);
        }
    }

    @Override
    public void onInput() {

    }

    private void returnToLogin() {
        // 清空本地缓存
        String localPhone = AccountManager2.getInstance().getPhone();
        // localPhone was read before logoutAndClearToken and is used below as the key into the
        // saved-account map.
        AccountManager2.getInstance().logoutAndClearToken(true);
        PreferenceUtils.getCache().putString2("lastestLoginAccount", "");
        // 清除账号对应的验证码
        HashMap<String, String> clearMap = DensityUtils.getAccountMap();
        // The map is rewritten only when it exists and holds an entry for that number.
        if (clearMap != null && clearMap.get(localPhone) != null) {
            clearMap.remove(localPhone);
            DensityUtils.saveAccountMap(clearMap);
        }
        EventLogout eventLogout = new EventLogout();
        eventLogout.isFinish = true;
        // Posting EventLogout finishes this screen through onEventMainThread along with any other
        // listeners, and LoginActivity is launched after it.
        EventBus.getDefault().post(eventLogout);

        LoginActivity.launch(EnterVerificationCodeActivity.this);
    }

    /**
     * Last complete code from the input view; null until onComplete first runs.
     */
    String verificationCode;

    @Override
    public void onComplete(String code) {
        // Stored before onRemoveClick because both verification paths read this field, not a
        // parameter.
        this.verificationCode = code;
        onRemoveClick();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called on the main thread by greenrobot EventBus for every EventLogout posted while
     * registered, whatever its isFinish value.
     */
    public void onEventMainThread(EventLogout logout) {
        finish();
    }


    /**
     * 重发验证码
     */
    public void resendCode() {
        // The second argument is passed as 0. Success needs no action because onSendClick already
        // started the countdown, and failures fall through to DataCallback's default handling.
        verifyService.getCheckCode(phone, 0, new DataCallback<String>(this) {

            @Override
            public void onException(int errCODE, String errorMsg) {
                super.onException(errCODE, errorMsg);
            }

            @Override
            public void onDataSuccess(String s) {

            }
        });
    }

    @Override
    public int getLayoutId() {
        // The layout must contain title_bar, vciv_code and send_number_btn, which the view binding
        // requires.
        return R.layout.actiivty_codeedit;
    }
}
