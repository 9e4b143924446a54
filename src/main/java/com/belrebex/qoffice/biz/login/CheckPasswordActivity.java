/*
 * Asks the signed-in user for their password and verifies it before the next step of an account
 * action. The action type comes in through start, and the next button stays disabled until text is
 * entered. next sends the encoded password to the login repository. On success, type 6 requests an
 * auth code for the logged-in phone and opens EnterVerificationCodeActivity, while any other type
 * opens InputPhoneActivity; errors show a toast.
 */
package com.belrebex.qoffice.biz.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.zendarel.account.AccountManager2;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.zendarel.repo.RepoProvider;
import com.zendarel.utils.FileNameUtils;
import com.zendarel.utils.ToastUtils;
import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.base.core.widget.TitleTopBar;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.eventbus.EventLogout;
import com.belrebex.haxc.R;

import de.greenrobot.event.EventBus;

import io.reactivex.observers.DisposableObserver;

public class CheckPasswordActivity extends SwipeBackActivity {
    @BindView(R.id.tvPasswd)
    EditText tvPasswd;
    @BindView(R.id.clear_phone_number)
    ImageView clearPhoneNumber;
    @BindView(com.belrebex.base.R.id.next_step)
    CustomizedButton nextStep;
    @BindView(R.id.title_bar)
    TitleTopBar titleBar;

    /**
     * Read in onCreate from the type extra, defaulting to 7; it decides the title and where next
     * leads.
     */
    private int actionType;

    public static void start(Activity activity, int actionType) {
        Intent intent = new Intent(activity, CheckPasswordActivity.class);
        intent.putExtra("type", actionType);
        activity.startActivityForResult(intent, 111);
    }

    @Override
    public int getLayoutId() {
        return R.layout.check_password;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The BindView fields are used right after this call, so they must already be bound when
        // it returns.
        super.onCreate(savedInstanceState);
        initBackButton();
        EventBus.getDefault().register(this);
        // Clearing the text fires afterTextChanged, which hides this icon and disables next.
        clearPhoneNumber.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                tvPasswd.setText("");
            }
        });
        tvPasswd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable et) {
                String s = et.toString();
                // Any nonempty text, even one character, enables next; there is no other length
                // rule.
                if (s.length() > 0) {
                    clearPhoneNumber.setVisibility(View.VISIBLE);
                    nextStep.setEnabled(true);
                } else {
                    clearPhoneNumber.setVisibility(View.GONE);
                    nextStep.setEnabled(false);
                }
            }
        });

        actionType = getIntent().getIntExtra("type", 7);
        if(actionType== 6){//注销账户
            titleBar.setTitle(com.belrebex.base.R.string.delete_account);
        }

        // The watcher runs only on changes, so the button is disabled here for the empty starting
        // field.
        nextStep.setEnabled(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(com.belrebex.base.R.id.next_step)
    void next() {
        LinkHandler.sendMessage(TrackEvents.CLICK_CHECK_PASSWORD_NEXT);
        String password = tvPasswd.getText().toString();
        showProgressDialog();
        // The password is encoded with FileNameUtils.encodePassword before it is sent, and the
        // subscription is added to the base activity's disposables.
        disposables.add(RepoProvider.getInstance().getLoginRepo().verifyPasswd2(FileNameUtils.encodePassword(password)).subscribeWith(new DisposableObserver<Object>() {
            @Override
            public void onNext(Object o) {
                // The first progress dialog is hidden before a second one is shown for the code
                // request.
                hideProgressDialog();
                if (actionType == 6) {
                    showProgressDialog();
                    // The code goes to the phone of the signed-in account, not to anything typed
                    // here.
                    String loginPhone=AccountManager2.getInstance().getPhone();
                    disposables.add(RepoProvider.getInstance().getLoginRepo().sendAuthCode2(loginPhone,0, 0)
                            .subscribeWith(new DisposableObserver<java.lang.Object>() {
                                @Override
                                public void onNext(java.lang.Object o) {
                                    hideProgressDialog();
                                    // The phone is read again from AccountManager2, and the empty
                                    // string and the values 6 and 1 are passed on as given.
                                    EnterVerificationCodeActivity.startWithUserId(CheckPasswordActivity.this, AccountManager2.getInstance().getPhone(),"",
                                            6, 1);
                                }

                                @Override
                                public void onError(Throwable error) {
                                    hideProgressDialog();
                                    // ErrorHandler turns the error into a code and a message; only
                                    // the message is shown.
                                    ErrorHandler.handleError(error, (code, msg) -> showError(code, msg));
                                }

                                private void showError(Integer code, String msg) {
                                    ToastUtils.show(CheckPasswordActivity.this, msg);
                                }

                                @Override
                                public void onComplete() {

                                }
                            }));

                } else {
                    // Every type other than 6 goes to InputPhoneActivity with an empty phone and
                    // the same type.
                    InputPhoneActivity.launch(CheckPasswordActivity.this, "", actionType);
                }
            }

            @Override
            public void onError(Throwable error) {
                hideProgressDialog();
                ErrorHandler.handleError(error, (code, msg) -> showError(code, msg));
            }

            private void showError(Integer code, String msg) {
                ToastUtils.show(CheckPasswordActivity.this, msg);
            }

            @Override
            public void onComplete() {

            }
        }));

    }


    /**
     * EventBus delivers this on the main thread, and only between registration in onCreate and
     * unregistration in onDestroy.
     */
    public void onEventMainThread(EventLogout event) {
        CheckPasswordActivity.this.finish();
    }
}
