/*
 * Older device-verification screen: a hidden code field mirrors up to six typed characters into
 * six TextViews, and a next button submits the code. The button is disabled and greyed while the
 * field is empty, and a six-character code submits by itself whenever isActivityTranslucent runs.
 * Submitting sends the code with a device description, and on success the password login from the
 * login screen is repeated after 500 ms. Any EventLogout finishes the screen.
 */
package com.belrebex.qoffice.biz.login;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendarel.chat.CommonHelper;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.component.AppComponent;
import com.belrebex.core.eventbus.EventLogout;
import com.belrebex.haxc.R;
import com.belrebex.protocol.imlogin.GuardDevice;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

@Deprecated
public class GuardDevicesCheckCodeActivity extends CodeBaseActivity implements View.OnClickListener {

    @BindView(com.belrebex.base.R.id.next_step)
    Button mNextStep;

    /**
     * 从登录传入密码
     */
    private String password;
    private boolean isChecked;
    private ColorStateList nextStepColors;

    /**
     * Ids of the six digit boxes in display order; each id's position here is the character index
     * its box shows.
     */
    private int[] tvIds = {R.id.tvOne, R.id.tvTwo, R.id.tvThree, R.id.tvFour, R.id.tvFive, R.id.tvSix};
    /**
     * Filled by setupCodeViews in the same order as tvIds.
     */
    private ArrayList<TextView> codeViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // password and isChecked come from the login screen and are passed to doLogin after
        // verification.
        password = getIntent().getStringExtra("password");
        isChecked = getIntent().getBooleanExtra("isChecked", false);
        savedAccounts = DensityUtils.getAccountMap();
        initBackButton();
        onAddClick();
        setupCodeViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void setupCodeViews() {
        // The watcher is attached before the boxes are collected; a change in between meets an
        // empty codeViews list and does nothing.
        mCodeView.addTextChangedListener(codeWatcher);
        for (int i = 0; i < tvIds.length; i++) {
            codeViews.add((TextView) findViewById(tvIds[i]));
        }
    }

    private TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // All boxes are blanked first so deleted characters disappear, then each of the first
            // six characters fills its box; typing "12" fills the first two boxes and leaves four
            // blank.
            for (int i = 0; i < codeViews.size(); i++) {
                codeViews.get(i).setText("");
            }
            for (int i = 0; i < s.length() && i < codeViews.size(); i++) {
                codeViews.get(i).setText(s.charAt(i) + "");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @OnClick(R.id.next_step)
    void next() {
        // The keyboard is hidden before the request starts.
        DensityUtils.hideKeyboard(this, mCodeView);
        submitCode();
    }

    @OnClick(R.id.tvLinear)
    void touchCode() {
        // Tapping the box row makes the hidden field focusable and toggles the soft keyboard, so a
        // second tap can hide it again.
        mCodeView.setFocusable(true);
        mCodeView.setFocusableInTouchMode(true);
        mCodeView.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void submitCode() {
        // Spaces are removed and any non-empty code is sent; the six-character rule applies only
        // to auto-submit.
        String code = mCodeView.getText().toString().replace(" ", "");
        if (!TextUtils.isEmpty(code)) {
            showProgressDialog();
            GuardDevice guardDevice = CommonHelper.createGuardDevice(GuardDevicesCheckCodeActivity.this);
            accountService.verifyLoginCheckCode(phone, code, guardDevice, new DataCallback<Void>(this) {
                @Override
                public void onDataSuccess(Void result) {
                    // On success the dialog stays up while doLogin runs 500 ms later on the main
                    // handler; on failure the dialog is hidden and the entered code is kept.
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
                    hideProgressDialog();
                }
            });

        } else {
            showToast(getString(com.belrebex.base.R.string.please_write_right_code));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_get_code_commonly_devices;
    }

    @Override
    protected void isActivityTranslucent() {
        String code = mCodeView.getText().toString().replace(" ", "");
        if (TextUtils.isEmpty(code)) {
            mNextStep.setEnabled(false);
            // The button's own colors are saved only once, before the first grey override, so
            // re-enabling restores them rather than the grey.
            if (nextStepColors == null) {
                nextStepColors = mNextStep.getTextColors();
            }
            mNextStep.setTextColor(Color.parseColor("#f6f6f6"));
        } else {
            mNextStep.setEnabled(true);
            if (nextStepColors != null) {
                mNextStep.setTextColor(nextStepColors);
            }
        }
        // Six characters call next() at once, which hides the keyboard and sends the request.
        if (code.length() == 6) {
            next();
        }
    }

    // """""""""""""""""""""""""""""""""提供给外部回调的方法"""""""""""""""""""""""""""""""""""
    public void onEventMainThread(EventLogout eventLogout) {
        // Every EventLogout received while registered closes this screen, whatever its isFinish
        // value.
        finish();
    }

}
