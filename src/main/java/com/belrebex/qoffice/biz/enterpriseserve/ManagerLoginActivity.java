/*
 * Shows a login form for an enterprise manager account, posts the account and password to the
 * manager login endpoint and, when a token comes back, saves the session in preferences, closes
 * itself and posts an EventManagerLogin. The server's first success can instead ask for a note
 * key. The code row then appears, the submit rule starts requiring the code, and a 60-second
 * countdown locks the code button. The shared noteKeyShown flag ties together the form check, the
 * request body and the response handling. A layout listener swaps the title and content panels as
 * the soft keyboard opens or closes, through a handler that delays each switch.
 */
package com.belrebex.qoffice.biz.enterpriseserve;

import com.zendarel.schedulers.AppSchedulers;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendarel.schedulers.RxSchedulers;
import com.zendarel.text.SimpleTextWatcher;
import com.zendarel.utils.JsonUtils;
import com.zendarel.utils.ThreadUtils;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.eventbus.EventManagerLogin;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.enterpriseserve.model.GuestManagerLoginResponse;
import com.belrebex.uban.ApiConfig;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 企业管理者登录
 */
public class ManagerLoginActivity extends SwipeBackActivity {

    @BindView(R.id.title_layout)
    LinearLayout mTitleLayout;
    @BindView(R.id.content_layout)
    LinearLayout mContentLayout;
    @BindView(R.id.rlLoginContainer)
    RelativeLayout llLoginContainer;
    @BindView(R.id.et_number)
    EditText etNumber;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.cb_code)
    CustomizedButton cbCode;
    @BindView(R.id.code_layout)
    LinearLayout codeLayout;
    @BindView(R.id.cb_submit)
    CustomizedButton cbSubmit;
    //请求验证码时间倒计时
    private int countdownSeconds = 0;
    /**
     * Holds the running interval subscription so that stopCountdown and onDestroy can cancel it;
     * startCountdown sets it.
     */
    private Disposable countdownDisposable;
    //记录验证码是否显示
    private boolean noteKeyShown;
    /**
     * Message 0 means the keyboard is up: it hides the content and shows the title. Message 1
     * brings the content panel back. updateLayoutForKeyboard posts both with a 200 ms delay.
     */
    private Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A delayed message can arrive after the activity is gone, so it is dropped before it
            // touches any view.
            if (isActivityGone()) return;
            switch (msg.what) {
                case 0:
                    mContentLayout.setVisibility(View.GONE);
                    mTitleLayout.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    mContentLayout.setVisibility(View.VISIBLE);
                    mTitleLayout.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * Re-checks the submit button on every edit of the number, password or code field.
     */
    private SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            updateSubmitEnabled();

        }
    };

    /**
     * Passes no extras, so the caller only needs a Context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ManagerLoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_manager_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DensityUtils.adapt(this);
        super.onCreate(savedInstanceState);
        // initViews reads the bound views, so it has to follow super.onCreate.
        initViews();

        etNumber.addTextChangedListener(textWatcher);
        etPassword.addTextChangedListener(textWatcher);
        etCode.addTextChangedListener(textWatcher);

        // Every layout pass of the container re-runs the keyboard check, which is how opening and
        // closing the keyboard are noticed.
        llLoginContainer.getViewTreeObserver().addOnGlobalLayoutListener(() -> updateLayoutForKeyboard());

    }

    private void updateLayoutForKeyboard() {
        // Cancels any pending switch so only the latest layout pass decides the panel state;
        // passes less than 200 ms apart collapse into one.
        uiHandler.removeMessages(0);
        uiHandler.removeMessages(1);
        if (llLoginContainer == null || llLoginContainer.getRootView() == null) {
            return;
        }
        // Root height minus container height approximates the keyboard height. With density 3 the
        // threshold is 300 px: a root of 2000 and a container of 1200 give 800, so message 0 is
        // posted.
        int heightDiff = llLoginContainer.getRootView().getHeight() - llLoginContainer.getHeight();
        if (heightDiff >= 100 * getResources().getDisplayMetrics().density) {
            //弹出输入法
            uiHandler.sendEmptyMessageDelayed(0, 200);

        } else {
            uiHandler.sendEmptyMessageDelayed(1, 200);
        }
    }

    /** The starting state: the code row hidden until the server asks for a code, submit off until the fields are filled. */
    private void initViews() {
        codeLayout.setVisibility(View.GONE);
        updateSubmitEnabled();
    }

    /**
     * Submit is enabled only when number and password are non-empty and, once the code row is
     * shown, the code is too; before any code is requested, number and password alone are enough.
     */
    private void updateSubmitEnabled() {
        if (TextUtils.isEmpty(etNumber.getText())) {
            cbSubmit.setEnabled(false);
            return;
        }
        if (TextUtils.isEmpty(etPassword.getText())) {
            cbSubmit.setEnabled(false);
            return;
        }
        if (noteKeyShown && TextUtils.isEmpty(etCode.getText())) {
            cbSubmit.setEnabled(false);
            return;
        }
        cbSubmit.setEnabled(true);
    }

    //登录
    private void doLogin(boolean codeOnly) {
        // A codeOnly request sends just the account and password to make the server issue a code,
        // and its error toast is suppressed.
        FormBody.Builder builder = new FormBody.Builder()
                .add("mainAcct", etNumber.getText().toString())
                .add("password", etPassword.getText().toString());
        // The note key is added only for a user submit after the code row has appeared; a codeOnly
        // call never sends it.
        if (noteKeyShown && !codeOnly) {
            builder.add("noteKey", etCode.getText().toString());
        }
        FormBody body = builder.build();
        Request request = new Request.Builder().url(ApiConfig.MANAGER_LOGIN_URL).post(body).build();
        OkHttpClient okHttpClient = new OkHttpClient();
        // The callback runs on an OkHttp worker thread, so each UI step is posted to the main
        // thread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ThreadUtils.runOnMainThread(() -> showToastRes(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A non-2xx response ends without any message, and a body that parses to null is
                // ignored as well.
                if (response.isSuccessful()) {
                    try {
                        GuestManagerLoginResponse loginResponse = JsonUtils.fromJson(response.body().string(), GuestManagerLoginResponse.class);
                        if (loginResponse != null) {
                            ThreadUtils.runOnMainThread(() -> {
                               handleResponse(loginResponse, codeOnly);
                            });
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    response.body().close();
                }
            }

            private void handleResponse(GuestManagerLoginResponse response, boolean codeOnly) {
                // A business code other than 200 is shown as a toast only for a user submit;
                // codeOnly failures stay silent.
                if (response.getCode() != 200) {
                    if (!codeOnly) {
                        showToast(response.getMsg());
                    }
                } else {
                    if (response.getData() != null) {
                        // The first success that asks for a note key reveals the code row instead
                        // of finishing. noteKeyShown is never reset, so later successes fall
                        // through to the token branch.
                        if (response.getData().isNoteKeyRequired() && !noteKeyShown) {
                            noteKeyShown = true;
                            codeLayout.setVisibility(View.VISIBLE);
                            updateSubmitEnabled();
                            // A codeOnly call comes from sendVerificationCode, which starts the
                            // countdown itself, so the countdown starts here only for a user
                            // submit.
                            if (!codeOnly) {
                                startCountdown();
                            }
                        } else {
                            // Without a token nothing is saved and the screen stays open.
                            if (!TextUtils.isEmpty(response.getData().getToken())) {
                                PreferenceUtils.getInstance().putString2("manager_acct", response.getData().getMainAcct());
                                PreferenceUtils.getInstance().putString2("manager_token", response.getData().getToken());
                                PreferenceUtils.getInstance().putBoolean2("manager_mode", true);
                                // Account, token and manager mode are saved before the screen
                                // finishes and EventManagerLogin is posted, so listeners find the
                                // new session already in preferences.
                                finish();
                                EventBus.getDefault().post(new EventManagerLogin());
                            }
                        }
                    }
                }

            }
        });
    }

    /**
     * The countdown starts at once, before the server replies and whatever the reply turns out to
     * be.
     */
    private void sendVerificationCode() {
        //调用不完整参数的登录请求来发送验证码
        doLogin(true);

        //开启倒计时
        startCountdown();
    }

    //开始倒计时
    private void startCountdown() {
        cbCode.setEnabled(false);
        countdownSeconds = 60;
        // interval(0, 1 s) ticks immediately, so the label reads 60s at once; the ticks are
        // observed on the main thread, where the button can be changed.
        countdownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS, RxSchedulers.timer())
                .subscribeOn(RxSchedulers.background()).observeOn(AppSchedulers.mainThread()).subscribe(
                        tick -> onCountdownTick(tick)
                );
    }

    /**
     * Shows the current value, then decrements it. The tick at 0 s shows 60, the tick at 59 s
     * shows 1 and leaves 0, and the tick at 60 s stops the countdown.
     */
    private void onCountdownTick(Long tick) throws Exception {
        if (countdownSeconds <= 0) {
            stopCountdown();
        } else {
            cbCode.setText(countdownSeconds + "s后重新获取");
            countdownSeconds--;
        }
    }

    //停止倒计时
    private void stopCountdown() {
        // Resets the button to its idle label and re-enables it; disposing ends any further ticks.
        countdownSeconds = 0;
        cbCode.setEnabled(true);
        cbCode.setText("获取验证码");
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
    }

    @Override
    public void onDestroy() {
        // Disposes the countdown so that no tick touches views after destruction.
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Both buttons go through this one handler and are told apart by view id.
     */
    @OnClick({R.id.cb_code, R.id.cb_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cb_code:
                sendVerificationCode();
                break;
            case R.id.cb_submit:
                doLogin(false);
                break;
        }
    }
}
