/*
 * Base screen for entering a verification code sent to the phone number passed in the launching
 * intent. onCreate reads phone, userId and type from the intent. onAddClick must then run once the
 * views are bound; it shows the formatted number, builds the resend links, starts a 30-second
 * countdown and watches the code field. The resend links stay hidden while the countdown runs and
 * reappear when it ends. Each link restarts the countdown and requests a new code, and type
 * decides which backend call is used. SmsReceiver can fill the code field from an incoming text
 * that holds six digits.
 */
package com.belrebex.qoffice.biz.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.zendarel.account.LoginDataSource;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.utils.NetworkUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.haxc.R;

import io.reactivex.observers.DisposableObserver;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CodeBaseActivity extends LoginBaseActivity {
    @BindView(R.id.register_checkcode)
    public EditText mCodeView;
    @BindView(R.id.can_not_get_text)
    TextView mCanNotGetText;
    @BindView(R.id.code_message)
    TextView mCodeMessage;
    @BindView(R.id.phone_number)
    TextView mPhoneNumberView;

    /**
     * Only one timer is live at a time: startCountDown cancels the old one before it creates a new
     * one, and onDestroy cancels whatever is left.
     */
    protected CountDownTimer countDownTimer;
    protected String phone;
    /**
     * Starts as the intent value and is replaced by the string that getCheckCode returns on
     * success.
     */
    protected String userId;
    /**
     * Selects the backend call in sendVerifyCode and onRemoveClick. Types 4 and 5 go through the
     * cloud repo, 6 and 7 through sendAuthCode2, and any other value goes through getCheckCode.
     */
    protected int type;
    protected LoginDataSource accountService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountService = RepoProvider.getInstance().getLoginRepo();
        phone = getIntent().getStringExtra("phone");
        userId = getIntent().getStringExtra("userId");
        // Falls back to 2 when the intent has no "type" extra, which sends requests down the
        // getCheckCode branch.
        type = getIntent().getIntExtra("type", 2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops pending onTick and onFinish callbacks from writing to the views of
        // a destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }



    /**
     * Fills the screen: shows the number, installs the resend links, starts the first countdown
     * and attaches the code watcher. phone must be non-null because its length is read directly.
     */
    protected void onAddClick() {
        String phoneNum = "";
        // Numbers of 11 or more characters are split 3/4/rest, so "13812345678" becomes "138 1234
        // 5678". Shorter ones are shown unchanged.
        if (phone.length() >= 11) {
            // Group the digits as 3 4 rest
            phoneNum = phone.substring(0, 3) + " " + phone.substring(3, 7) + " "
                    + phone.substring(7, phone.length());
        }
        else {
            phoneNum = phone;
        }
        mPhoneNumberView.setText(phoneNum);
        clearFixedOrientation();
        // MINUTE_IN_MILLIS / 2 is 30000 ms, the same span used by every restart of the countdown
        // in this class.
        startCountDown(DateUtils.MINUTE_IN_MILLIS / 2);
        mCodeView.addTextChangedListener(codeTextWatcher);
    }

    /**
     * Forwards every finished edit of the code field to isActivityTranslucent, which subclasses
     * can override to react to the entered code.
     */
    protected TextWatcher codeTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            isActivityTranslucent();
        }
    };



    /**
     * Builds the clickable text that appears when the countdown ends. Characters 7 to 11 request
     * the code again through sendVerifyCode, and characters 12 to 16 open a confirmation dialog
     * that leads to onRemoveClick. The fixed ranges require the string resource to be at least 16
     * characters long.
     */
    protected void clearFixedOrientation() {
        String str = getString(com.belrebex.base.R.string.can_not_get_checkcode);
        SpannableString ss = new SpannableString(str);
        ClickableSpan phoneContactSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The countdown restarts before the request, so the links hide at once even when
                // sendVerifyCode finds no network.
                startCountDown(DateUtils.MINUTE_IN_MILLIS / 2);
                sendVerifyCode();
            }

        };

        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is inserted at either
        // edge.
        ss.setSpan(phoneContactSpan, 7, 11,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.c_brand)),
                7, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        ClickableSpan contactSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The request in onRemoveClick runs only if the user confirms this dialog.
                ConfirmDialog confirmDialog = new ConfirmDialog(CodeBaseActivity.this, new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        onRemoveClick();
                    }

                });
                confirmDialog.setTitleText(getResources().getString(com.belrebex.base.R.string.confirm_pick));
                View view = LayoutInflater.from(CodeBaseActivity.this).inflate(R.layout.dialog_text_view, null);
                TextView textView = (TextView) view;
                textView.setText(getString(com.belrebex.base.R.string.call_to_get_voice_code));
                confirmDialog.setCustomView(textView);
                confirmDialog.show();

            }

        };

        ss.setSpan(contactSpan, 12, 16,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.c_brand)),
                12, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        mCanNotGetText.setMovementMethod(LinkMovementMethod.getInstance());
        mCanNotGetText.setText(ss);

    }



    // Called after the code input changes; empty by default
    protected void isActivityTranslucent() {


    }

    /**
     * Restarts the countdown from time ms, ticking once a second. The resend text stays hidden
     * until onFinish shows it again. mCodeMessage shows the remaining whole seconds, so 29999 ms
     * left displays 29 because the division truncates.
     */
    protected void startCountDown(long time) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        mCanNotGetText.setVisibility(View.GONE);

        countDownTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mCodeMessage.setVisibility(View.VISIBLE);
                String temp = String.valueOf(millisUntilFinished / 1000);
                mCodeMessage.setText(getString(com.belrebex.base.R.string.code_message, temp));
            }

            @Override
            public void onFinish() {
                mCodeMessage.setVisibility(View.GONE);
                mCanNotGetText.setVisibility(View.VISIBLE);

            }
        };
        countDownTimer.start();

    }

    protected void onRemoveClick() {
        // Offline, only a toast is shown and the countdown is not restarted.
        if(NetworkUtils.isNetworkConnected(this)){
            startCountDown(DateUtils.MINUTE_IN_MILLIS / 2);
            if (type == 4 || type == 5) {

                // Type 5 requests the code for "unbindAccount" and type 4 for "bindAccount".
                String method = type == 5 ? "unbindAccount" : "bindAccount";
                // This method passes 2 where sendVerifyCode passes 1. The same 2-versus-1 split
                // applies to the sendAuthCode2 and getCheckCode calls below.
                int perMissionType = 2;
                io.reactivex.observers.DisposableCompletableObserver observer = new io.reactivex.observers.DisposableCompletableObserver() {

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // ErrorHandler turns the throwable into a code and a message; only the
                        // message is shown, as a centered toast.
                        ErrorHandler.handle(e, this::showError);
                    }

                    private void showError(Integer code, String errorStr) {
                        showCenterToast(errorStr);
                    }
                };
                RepoProvider.getInstance().getCloudRepo().sendSmsCode(perMissionType, method).compose(RxSchedulers.applyCompletableSchedulers()).subscribeWith(observer);
                // Adding the observer to disposables ties the request to the activity's
                // disposables set.
                disposables.add(observer);
            } else if (type == 6 || type == 7) {
                disposables.add(
                        RepoProvider.getInstance().getLoginRepo().sendAuthCode2(phone, 2, 0).subscribeWith(new DisposableObserver<Object>() {
                            @Override
                            public void onNext(Object obj) {

                            }

                            @Override
                            public void onError(Throwable e) {
                                ErrorHandler.handle(e, (code, errorStr)->{
                                    showCenterToast(errorStr);
                                });
                            }

                            @Override
                            public void onComplete() {
                            }
                        })
                );
            }else {
                // On success the returned string replaces userId, so later steps use the id from
                // the latest request.
                accountService.getCheckCode(phone, 2, new DataCallback<String>(this) {
                    @Override
                    public void onDataSuccess(String s) {
                        userId = s;
                    }

                });
            }
        }else{
            showCenterToast(getString(R.string.no_network));
        }
    }

    /**
     * Requests a fresh code through the branch chosen by type. Unlike onRemoveClick it does not
     * restart the countdown itself, because the clickable span does that before calling it.
     */
    protected void sendVerifyCode() {
        if(NetworkUtils.isNetworkConnected(this)){
            if(type == 4 || type == 5){
                int perMissionType = 1;
                String method = type == 5 ? "unbindAccount" : "bindAccount";
                io.reactivex.observers.DisposableCompletableObserver observer = new io.reactivex.observers.DisposableCompletableObserver() {
                    @Override
                    public void onError(Throwable e) {

                        ErrorHandler.handle(e, this::showError);
                    }

                    @Override
                    public void onComplete() {

                    }

                    private void showError(Integer code, String errorStr) {
                        showCenterToast(errorStr);
                    }
                };
                RepoProvider.getInstance().getCloudRepo().sendSmsCode(perMissionType, method).compose(RxSchedulers.applyCompletableSchedulers()).subscribeWith(observer);
                disposables.add(observer);
            }else if (type == 7 || type == 6) {
                disposables.add(
                        RepoProvider.getInstance().getLoginRepo().sendAuthCode2(phone, 1, 0).subscribeWith(new DisposableObserver<Object>() {
                            @Override
                            public void onNext(Object obj) {
                                Log.d("test","213213");
                            }

                            @Override
                            public void onError(Throwable e) {
                                ErrorHandler.handle(e, (code, errorStr)->{
                                    showCenterToast(errorStr);
                                });
                            }

                            @Override
                            public void onComplete() {
                            }
                        })
                );
            }else {
                accountService.getCheckCode(phone, 1, new DataCallback<String>(this) {
                    @Override
                    public void onDataSuccess(String s) {
                        userId = s;

                    }

                    @Override
                    public void onException(int errorCode, String errorMessage) {
                        super.onException(errorCode, errorMessage);
                    }
                });
            }

        }else{
            showCenterToast(getString(R.string.no_network));
        }

    }

    //自动填写验证码
    public class SmsReceiver extends BroadcastReceiver {

        /**
         * Reads the raw PDUs from the "pdus" extra, decodes each one into an SmsMessage and
         * searches its body for the first run of six digits. For example, "code 482913, valid 5
         * min" yields "482913". The first match goes into the enclosing activity's mCodeView with
         * the cursor at its end, and the method returns. Messages with no body or no six digits
         * are skipped.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (null == bundle) {
                return;
            }

            Object[] pdus = (Object[]) bundle.get("pdus");
            if (null == pdus || pdus.length <= 0)
                return;

            try {
                for (Object pdu : pdus) {
                    byte[] pduByte = (byte[]) pdu;
                    SmsMessage message = SmsMessage.createFromPdu(pduByte);
                    if (null == message)
                        continue;
                    String msgBody = message.getDisplayMessageBody();
                    if (TextUtils.isEmpty(msgBody))
                        continue;
                    // \d{6} also matches the first six digits of a longer number, so "12345678"
                    // gives "123456".
                    final Pattern p = Pattern.compile("(\\d{6})");
                    final Matcher m = p.matcher(msgBody);
                    if (m.find()) {
                        String code = m.group(1);
                        if (null != code && code.length() == 6) {
                            mCodeView.setText(code);
                            mCodeView.setSelection(code.length());
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception while decoding or matching ends processing silently and leaves the
                // field as it was.
                return;
            }
        }
    }

}
