/*
 * Drives the verification-code screen. It labels itself from the inherited type value, watches the
 * entered code, and on submission sends the code and phone to one of four account endpoints. Types
 * 7 and 8 also send the signed-in account's phone. Types 6, 7 and 8 run Rx calls tracked in the
 * inherited disposables and, on success, end the session through logoutAccount and open
 * LoginActivity. Any other type logs in with the code and hands off to enterAfterLogin.
 * EventLogout posts from logoutAccount and from the direct-to-Main path make this screen finish,
 * through the EventBus registration held from onCreate to onDestroy.
 */
package com.belrebex.qoffice.biz.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendarel.account.AccountManager2;
import com.zendarel.chat.CommonHelper;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.zendarel.repo.RepoProvider;
import com.zendarel.utils.ToastUtils;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.base.core.widget.TitleTopBar;
import com.belrebex.base.core.widget.dialog.AlertDialogHelper;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.eventbus.EventLogout;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.main.MainActivity;

import de.greenrobot.event.EventBus;

import io.reactivex.observers.DisposableObserver;

import java.util.HashMap;
import java.util.List;

/**
 * Relies on CodeBaseActivity for mCodeView, type, phone, userId, accountService and disposables;
 * this class reads them but never assigns them.
 */
@Deprecated
public class InputCodeActivity extends CodeBaseActivity {

    @BindView(R.id.title_bar)
    TitleTopBar title;
    @BindView(R.id.next_step)
    CustomizedButton mNextBtn;
    /**
     * Only the type 6 branch of onCreate makes this warning visible; other flows leave its
     * visibility as the layout sets it.
     */
    @BindView(R.id.caution)
    TextView caution;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBackButton();
        onAddClick();
        // Paired with the unregister in onDestroy; while registered, any EventLogout finishes this
        // screen.
        EventBus.getDefault().register(this);

        // Relabelling is per type; a type other than 3, 6, 7 or 8 keeps the title and button text
        // from the layout.
        if (type == 3) {
            mNextBtn.setText(getString(R.string.login));
        }

        if (type == 7) {
            title.setTitle(R.string.change_phone);

            mNextBtn.setText(R.string.complete);
        }

        if (type == 8) {
            title.setTitle(R.string.data_translate);
            mNextBtn.setText(R.string.data_translate_sure);
        }

        if (type == 6) {
            title.setTitle(R.string.delete_account);
            mNextBtn.setText("确定注销");
            caution.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void isActivityTranslucent() {
        // Spaces are stripped first, so an entry shown as "123 456" is checked as the six
        // characters "123456".
        String code = mCodeView.getText().toString().replace(" ", "");
        // Any non-empty code enables the button; the length check below only decides the automatic
        // submit.
        if (TextUtils.isEmpty(code)) {
            mNextBtn.setEnabled(false);
        } else {
            mNextBtn.setEnabled(true);
        }
        // 验证码满6位时自动提交（注销、换号、迁移除外）
        if (code.length() == 6 && type != 6 && type != 7 && type != 8) {
            // Calls next() directly, so each time this method runs while the stripped text is
            // exactly six characters long, the code is submitted again.
            next();
        }
    }

    @OnClick(R.id.next_step)
    void next() {
        // Read again here rather than passed in, so a tap and the automatic submit both use the
        // same stripped text.
        String code = mCodeView.getText().toString().replace(" ", "");
        if (type == 6) {
            // For type 6 the request is issued only from onConfirm, after the user accepts the
            // warning dialog.
            AlertDialogHelper.showConfirmDialog(InputCodeActivity.this, "注销账号后所有数据将丢失！确定注销？", new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    showProgressDialog();
                    disposables.add(accountService.cancelUser2(phone, code)
                            .subscribeWith(new DisposableObserver() {
                                @Override
                                public void onError(Throwable e) {
                                    hideProgressDialog();
                                    // ErrorHandler yields a code and a message; only the message
                                    // reaches the toast, and the integer is ignored.
                                    ErrorHandler.handle(e, (m, n) -> showError(m, n));
                                }

                                private void showError(Integer integer, String s) {
                                    ToastUtils.show(InputCodeActivity.this, s);
                                }

                                @Override
                                public void onNext(Object o) {
                                    hideProgressDialog();
                                    ToastUtils.show(InputCodeActivity.this, "注销成功");
                                    // A successful cancellation ends the session the same way as
                                    // the phone-change and migration branches.
                                    logoutAccount();
                                }

                                @Override
                                public void onComplete() {

                                }
                            }));
                }
            });
        } else if (type == 7) {
            // The tracking event is sent before the request, so it is recorded whether or not the
            // change succeeds.
            LinkHandler.sendMessage(TrackEvents.CHANGE_PHONE_COMPLETE);
            showProgressDialog();
            // Argument order is the signed-in account's phone, then the phone being verified, then
            // the code.
            disposables.add(accountService.replaceMobile2(AccountManager2.getInstance().getPhone(), phone, code).subscribeWith(new DisposableObserver() {
                @Override
                public void onError(Throwable e) {
                    hideProgressDialog();
                    ErrorHandler.handle(e, (m, n) -> showError(m, n));
                }

                private void showError(Integer integer, String s) {
                    ToastUtils.show(InputCodeActivity.this, s);
                }

                @Override
                public void onNext(Object o) {
                    hideProgressDialog();
                    ToastUtils.show(InputCodeActivity.this, "更换手机号成功");
                    logoutAccount();
                }

                @Override
                public void onComplete() {

                }
            }));
        } else if (type == 8) {
            showProgressDialog();
            // The phone order here is the reverse of the type 7 call: the phone being verified
            // first, the signed-in account's phone second.
            disposables.add(RepoProvider.getInstance().getLoginRepo().migrationMobile2(phone, AccountManager2.getInstance().getPhone(), code).subscribeWith(new DisposableObserver() {
                @Override
                public void onError(Throwable e) {
                    hideProgressDialog();
                    ErrorHandler.handle(e, (m, n) -> showError(m, n));
                }

                private void showError(Integer integer, String s) {
                    ToastUtils.show(InputCodeActivity.this, s);
                }

                @Override
                public void onNext(Object o) {
                    hideProgressDialog();
                    ToastUtils.show(InputCodeActivity.this, "数据迁移成功，请重新登录");
                    logoutAccount();
                }

                @Override
                public void onComplete() {

                }
            }));
        } else {
            showProgressDialog();
            // Unlike the Rx branches, this request reports through a DataCallback and is not added
            // to disposables.
            accountService.loginWithCheckCode(phone, code, CommonHelper.createGuardDevice(this),
                    new DataCallback<Boolean>(this) {
                        @Override
                        protected void onDataSuccess(Boolean aBoolean) {
                            onLoginResult(aBoolean);
                        }

                        protected void onLoginResult(Boolean resultCode) {
                            InputCodeActivity.this.hideProgressDialog();
                            // The phone is stored Base64-encoded under "lastestLoginAccount"
                            // before navigating; logoutAccount writes an empty string to the same
                            // key.
                            PreferenceUtils.getCache().putString2("lastestLoginAccount", new String(Base64.encode(phone.getBytes(), Base64.DEFAULT)));
                            enterAfterLogin(resultCode);
                        }

                        @Override
                        public void onException(int errorCode, String errorMsg) {
                            InputCodeActivity.this.hideProgressDialog();
                            // Error codes 329 and 327 are not shown as errors; they open
                            // SetPasswordActivity with phone, code, userId, type and the error
                            // code itself. Every other error falls back to DataCallback's default
                            // handling.
                            if (errorCode == 329 || errorCode == 327) {
                                SetPasswordActivity.start(InputCodeActivity.this, phone, code, userId, type, errorCode);
                            } else {
                                super.onException(errorCode, errorMsg);
                            }
                        }
                    });
        }
    }

    /**
     * Ends the session after a cancellation, phone change or migration. It clears the token,
     * blanks the remembered login account and drops the old number from the phone-account map. It
     * then posts EventLogout and opens LoginActivity.
     */
    private void logoutAccount() {
        // 登出当前号码
        String currentLoginPhoneNum = AccountManager2.getInstance().getPhone();

        AccountManager2.getInstance().logoutAndClearToken(true);
        PreferenceUtils.getCache().putString2("lastestLoginAccount", "");

        HashMap<String, String> phoneIsNeedAccount = DensityUtils.getPhoneAccountMap();
        // Both a missing map and a missing entry skip the write, so savePhoneAccountMap runs only
        // when an entry was actually removed.
        if (phoneIsNeedAccount != null && phoneIsNeedAccount.get(currentLoginPhoneNum) != null) {
            // 去掉当前手机号的记录
            phoneIsNeedAccount.remove(currentLoginPhoneNum);
            DensityUtils.savePhoneAccountMap(phoneIsNeedAccount);
        }
        // Posted before LoginActivity.launch; this screen's own subscriber finishes it on receipt.
        EventLogout event = new EventLogout();
        event.isFinish = true;
        EventBus.getDefault().post(event);
        LoginActivity.launch(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Routes a successful code login. With orgIds [5, 9] and resultCode true, the user picks an
     * organisation and this screen stays open. With [5] and true, organisation 5 is set and Main
     * opens. With an empty list or resultCode false, Main opens without setting one. getOrgIds()
     * must not return null, because size() is called unguarded.
     */
    private void enterAfterLogin(boolean resultCode) {
        List<Long> orgIds = AccountManager2.getInstance().getOrgIds();
        if (orgIds.size() > 1 && resultCode) {
            LoginSelectOrgActivity.start(this);
        } else {
            if (resultCode && orgIds.size() > 0) {
                // The subscription is neither kept nor added to disposables, and launching Main
                // does not wait for it.
                RepoProvider.getInstance().getLoginRepo().setUidOrg2(orgIds.get(0)).subscribe();
            }
            // Only this branch posts EventLogout, so this screen finishes when going straight to
            // Main but not when going to organisation selection.
            EventLogout event = new EventLogout();
            event.isFinish = true;
            EventBus.getDefault().post(event);
            MainActivity.launchWithLogin(this, true);
        }
    }

    /**
     * Finishes on every EventLogout, whatever its isFinish value.
     */
    public void onEventMainThread(EventLogout event) {
        this.finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.input_code;
    }
}
