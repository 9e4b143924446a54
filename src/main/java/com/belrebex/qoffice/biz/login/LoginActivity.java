/*
 * Runs a login screen with password login, SMS-code login and a token-based one-tap login, and
 * sends users on to registration, password reset and help screens. onCreate either forwards an
 * already-authenticated user straight to MainActivity or wires up the inputs. Text watchers and
 * focus listeners keep the submit button's enabled state, the clear buttons, the avatar and the
 * auto-filled password in step with what is typed. codeLoginMode decides which fields show and
 * which rules enable submit, and clickSubmit branches on it to either request a code or run
 * loginWithPassword. A global-layout listener guesses whether the soft keyboard is open and posts
 * delayed messages to keyboardHandler, which collapses or restores the header.
 */
package com.belrebex.qoffice.biz.login;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendarel.aace.ConnectionPool;
import com.zendarel.auth.TokenFetcher;
import com.zendarel.task.Task2;
import com.zendarel.utils.FileNameUtils;
import com.zendarel.utils.ToastUtils;
import com.zendarel.chat.CaptchaGenerator;
import com.zendarel.chat.CommonHelper;
import com.zendarel.account.AccountManager2;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.R;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.NetworkUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.component.widget.textview.PhoneEditText;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.eventbus.EventLogout;
import com.belrebex.core.widget.dialog.ActionSheetDialog;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class LoginActivity extends LoginBaseActivity implements View.OnClickListener {

    @BindView(com.belrebex.haxc.R.id.rlLoginContainer)
    View llLoginContainer;
    @BindView(com.belrebex.haxc.R.id.tvPasswd)
    EditText mEtPasswd;
    @BindView(com.belrebex.haxc.R.id.tvPhone)
    PhoneEditText mEtPhone;
    @BindView(com.belrebex.haxc.R.id.login_divide)
    View mLoginDivide;
    @BindView(com.belrebex.haxc.R.id.RelativeLayoutBottom)
    View pswLayout;
    @BindView(com.belrebex.haxc.R.id.userhead)
    AvatarImageView mUserIcon;
    @BindView(com.belrebex.haxc.R.id.username)
    TextView mNameView;
    @BindView(com.belrebex.haxc.R.id.remember_passwd)
    TextView mRememberPasswordBtn;
    @BindView(com.belrebex.haxc.R.id.ib_submit)
    CustomizedButton submit;
    @BindView(com.belrebex.haxc.R.id.more)
    TextView more;
    @BindView(com.belrebex.haxc.R.id.tv_new_user)
    TextView tvNewUser;
    @BindView(com.belrebex.haxc.R.id.tv_cannot_login)
    TextView loginType;
    @BindView(com.belrebex.haxc.R.id.reset_password)
    TextView resetPassword;
    @BindView(com.belrebex.haxc.R.id.login_slogan)
    View slogan;
    @BindView(com.belrebex.haxc.R.id.mobile_login)
    View mLoginMobile;
    @BindView(com.belrebex.haxc.R.id.title_layout)
    View mTitleLayout;
    @BindView(com.belrebex.haxc.R.id.content_layout)
    View mContentLayout;
    @BindView(com.belrebex.haxc.R.id.title_username)
    TextView mTitleName;
    @BindView(com.belrebex.haxc.R.id.title_userhead)
    AvatarImageView mTitleHeader;
    @BindView(com.belrebex.haxc.R.id.login_title_layout)
    RelativeLayout loginTitleLayout;
    @BindView(com.belrebex.haxc.R.id.clear_phone_number)
    ImageView mClearPhoneContentBtn;
    @BindView(com.belrebex.haxc.R.id.clear_password_content)
    ImageView mClearPasswordContentBtn;

    @BindView(com.belrebex.haxc.R.id.clear_code_content)
    ImageView clearCodeContent;

    @BindView(com.belrebex.haxc.R.id.check_code_image)
    ImageView checkCodeImage;
    @BindView(com.belrebex.haxc.R.id.checkcode_layout)
    RelativeLayout checkcodeLayout;
    @BindView(com.belrebex.haxc.R.id.edit_check_code)
    EditText editCheckCode;
    /**
     * Starts true to match the checked glyph that onAddClick puts on mRememberPasswordBtn;
     * clickRemember flips the flag and the glyph together.
     */
    private boolean rememberPassword = true;
    /**
     * True only while the password field holds a value copied from savedAccounts by
     * phoneTextWatcher; emptying the field resets it, and it is passed on to loginWithPassword.
     */
    protected boolean passwordAutoFilled;
    /**
     * When true, the password row is hidden, submit requests an SMS code, and
     * clearFixedOrientation checks only the phone length.
     */
    boolean codeLoginMode;

    /**
     * Last account read by onRemoveClick, kept after any Base64 decoding.
     */
    String lastLoginAccount;

    /**
     * Receives the delayed keyboard messages from the layout listener in onAddClick: what 0 means
     * the keyboard is shown, what 1 means it is hidden.
     */
    private Handler keyboardHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages arrive 200 ms after posting, so the activity may be going away by then;
            // touching its views is skipped in that case.
            if (isActivityGone()) {
                return;
            }
            switch (msg.what) {
                case 0:
                    // Keyboard up: hide the large content header, show the compact title row and
                    // pull the phone field up to a 25dp top margin, converted to pixels for the
                    // screen density.
                    mContentLayout.setVisibility(View.GONE);
                    mTitleLayout.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mEtPhone.getLayoutParams();
                    layoutParams.topMargin = DensityUtils.dpToPx(LoginActivity.this, 25.0F);
                    mEtPhone.setLayoutParams(layoutParams);
                    slogan.setVisibility(View.GONE);
                    break;
                case 1:
                    // Keyboard down: undo case 0, restoring the phone field's margin from the
                    // login_et_margin_top dimension resource.
                    mContentLayout.setVisibility(View.VISIBLE);
                    mTitleLayout.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) mEtPhone.getLayoutParams();
                    layoutParams2.topMargin = getResources().getDimensionPixelOffset(R.dimen.login_et_margin_top);
                    mEtPhone.setLayoutParams(layoutParams2);
                    slogan.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * Plain entry with no extras, so onCreate treats it as a normal login and redirects to
     * MainActivity if an auth key already exists.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * The register extra makes onCreate call clickNewUser after setup, which opens
     * InputPhoneActivity in mode 1.
     */
    public static void launchRegister(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("register", true);
        context.startActivity(intent);
    }

    public static void launchWithPhone(Context context, String fromWhere,
            String phone) {
        Intent intent = new Intent(context, LoginActivity.class);
        // CLEAR_TOP closes any activities above an existing LoginActivity in the task instead of
        // stacking a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A non-null fromWhere stops onCreate from redirecting a logged-in user and clears the
        // remembered account info; phone is read back as lockAccount and pre-filled into the phone
        // field.
        intent.putExtra("fromWhere", fromWhere);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }

    public static void launchWithMessage(Context context,
            ForwardMessageVo forwardMessageVo) {
        Intent intent = new Intent(context, LoginActivity.class);
        // ForwardMessageVo must be Parcelable, since onCreate reads it back with
        // getParcelableExtra.
        intent.putExtra("messageVo", forwardMessageVo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window content out of screenshots and screen recordings and off
        // non-secure displays while credentials are typed here.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        String authKey = AccountManager2.getInstance().getAuthKey();
        forwardMessage = getIntent().getParcelableExtra("messageVo");
        lockAction = getIntent().getStringExtra("fromWhere");

        // Already logged in and not opened with fromWhere: the form is skipped entirely and this
        // activity closes.
        if (!TextUtils.isEmpty(authKey) && TextUtils.isEmpty(lockAction)) {
            //已在登录中
            MainActivity.launch(this);
            finish();
            return;
        }

        EventBus.getDefault().register(this);
        showDefaultAccount();

        if (lockAction != null) {
            // Any non-null fromWhere, even an empty string, wipes the stored remembered account.
            PreferenceUtils.getCache().putString2("rememberedAccountInfo", "");
        }

        PreferenceUtils.getCache().edit()
                .remove("user_tab")
                .apply();

        lockAccount = getIntent().getStringExtra("phone");

        // Map from phone number to saved password. phoneTextWatcher and onRemoveClick look entries
        // up here, so it has to be loaded before onAddClick runs.
        savedAccounts = DensityUtils.getSavedAccounts();

        if (getIntent().getBooleanExtra("register", false)) {
            clickNewUser();
        }

        // Installs the listeners and pre-fills the fields. It must run after savedAccounts is set,
        // because filling the phone field fires phoneTextWatcher, which reads that map.
        onAddClick();

        afterViewsInitialized();

        // Switching after onAddClick means the listeners already exist, and switchToCodeLogin
        // recomputes the submit state for the phone that was pre-filled.
        if (DensityUtils.isCodeLoginDefault()) {
            switchToCodeLogin();
            resetPassword.setText("客服电话");
        }

        // Shows the captcha row with a fresh image; loginWithPassword later compares the typed
        // code with CaptchaGenerator's current code.
        if (DensityUtils.isCaptchaEnabled()) {
            checkcodeLayout.setVisibility(View.VISIBLE);
            Bitmap bitmap = CaptchaGenerator.getInstance().createImage();
            checkCodeImage.setImageBitmap(bitmap);
        }

        // The warm-up runs as a background task, so connection setup does not block the UI thread.
        if (ConnectionPool.getInstance().needsWarmup()) {
            Task2.runAsync(new Runnable() {
                @Override
                public void run() {
                    ConnectionPool.getInstance().warmUp();
                }
            });
        }
    }

    /**
     * Hides the password row, retitles submit and the mode toggle, then re-evaluates whether
     * submit is enabled under the code-mode rule.
     */
    private void switchToCodeLogin() {
        codeLoginMode = true;
        submit.setText("获取验证码");
        mLoginDivide.setVisibility(View.GONE);
        mEtPasswd.setVisibility(View.GONE);
        loginType.setText("密码登录");
        pswLayout.setVisibility(View.GONE);
        clearFixedOrientation();
    }

    /**
     * Mirror of switchToCodeLogin. Both must touch the same set of views, otherwise the visible
     * rows and the codeLoginMode flag disagree.
     */
    private void switchToPasswordLogin() {
        codeLoginMode = false;
        submit.setText("登录");
        mLoginDivide.setVisibility(View.VISIBLE);
        mEtPasswd.setVisibility(View.VISIBLE);
        loginType.setText("验证码登录");
        pswLayout.setVisibility(View.VISIBLE);
        clearFixedOrientation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getTitleBarColor() {
        return getResources().getColor(com.belrebex.haxc.R.color.c_white);
    }

    /**
     * Despite the name, this is setup. It binds the watchers and focus listeners, restores the
     * last account, applies lockAccount, sets the submit state and starts keyboard detection.
     */
    public void onAddClick() {
        mEtPhone.setOnFocusChangeListener(phoneFocusListener);
        mEtPhone.setTextWatcher(phoneTextWatcher);
        mEtPasswd.setOnFocusChangeListener(passwordFocusListener);
        mEtPasswd.addTextChangedListener(passwordTextWatcher);
        editCheckCode.addTextChangedListener(checkCodeTextWatcher);
        mRememberPasswordBtn.setText(R.string.icon_font_denglu_xuanzhong);
        // Restores the last logged-in account first; a non-empty lockAccount then overwrites the
        // phone field because it is applied afterwards.
        onRemoveClick();

        if (!TextUtils.isEmpty(lockAccount)) {
            mEtPhone.setText(lockAccount);
            // Moves the cursor to the end of the filled text.
            mEtPhone.setSelection(mEtPhone.getText().toString().length());
        }

        clearFixedOrientation();

        llLoginContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    // Each layout pass cancels any pending decision, so only the state seen in the
                    // last pass within 200 ms takes effect, which debounces rapid layout changes.
                    public void onGlobalLayout() {
                        // 移除尚未处理的消息
                        keyboardHandler.removeMessages(0);
                        keyboardHandler.removeMessages(1);
                        if (llLoginContainer == null || llLoginContainer.getRootView() == null) {
                            return;
                        }
                        // The gap between the root view and the container is the area covered by
                        // the keyboard or system bars. At density 3.0 the threshold is 300 px; a
                        // 2400 px root minus a 1500 px container gives 900, so message 0 (keyboard
                        // shown) is posted.
                        int rootInvisibleHeight = llLoginContainer.getRootView().getHeight()
                                - llLoginContainer.getHeight();
                        float dpi = getResources().getDisplayMetrics().density;
                        float heightDiffTriggle = 100 * dpi;
                        if (rootInvisibleHeight >= heightDiffTriggle) {
                            // 高度差超过100dp视为软键盘弹出，延迟200ms处理
                            keyboardHandler.sendEmptyMessageDelayed(0, 200);
                            // The slogan is hidden at once, ahead of the delayed handler.
                            slogan.setVisibility(View.GONE);
                        } else {
                            keyboardHandler.sendEmptyMessageDelayed(1, 200);
                        }
                    }
                });
        mLoginMobile.setVisibility(View.VISIBLE);
    }

    void afterViewsInitialized() {

    }

    /**
     * Despite the name, reads the last login account from the cache, shows it in the phone field
     * and fills its saved password when savedAccounts has a non-empty one.
     */
    void onRemoveClick() {
        lastLoginAccount = PreferenceUtils.getCache().getString("lastestLoginAccount");

        if (!TextUtils.isEmpty(lastLoginAccount)) {
            // Values longer than 11 characters are treated as Base64 and decoded; values of 11 or
            // fewer are used as stored.
            if (lastLoginAccount.length() > 11) {
                lastLoginAccount = new String(Base64.decode(lastLoginAccount, Base64.DEFAULT));
            }
            mEtPhone.setText(lastLoginAccount);
            mEtPhone.setSelection(mEtPhone.getText().toString().length());

            // The loop over keys amounts to one map lookup; an empty saved password leaves the
            // password field unchanged.
            for (String s : savedAccounts.keySet()) {
                if (s.equals(lastLoginAccount)) {
                    String p = savedAccounts.get(lastLoginAccount);
                    if (!TextUtils.isEmpty(p)) {
                        mEtPasswd.setText(p);
                    }
                }
            }
        }
    }

    /**
     * Shows the avatar and name cached for this phone, or the default identity when nothing usable
     * is stored.
     */
    void loadSavedAccount(String phone) {
        String safeName = FileNameUtils.getSafeName(phone);

        // The key is built from FileNameUtils' safe form of the phone, so a lookup only hits if
        // the writer used the same transformation.
        String saveInfo = PreferenceUtils.getCache().getStringOrDefault("file_info_new" + safeName, "");

        if (!TextUtils.isEmpty(saveInfo)) {
            String text = new String(Base64.decode(saveInfo.getBytes(), Base64.DEFAULT));
            // The decoded text must have exactly two hyphen-separated parts, uid then name.
            // "42-Ann" gives uid 42 and name Ann, while a name containing a hyphen splits into
            // three parts and falls back to the default.
            String[] split = text.split("-");
            if (split.length == 2) {
                String uid = split[0];
                String userName = split[1];
                mUserIcon.setLogInAvatar(userName, uid);
                mNameView.setText("欢迎回来");

                mTitleHeader.setLogInAvatar(userName, uid);
                mTitleName.setText(userName);
                return;
            }
        }
        showDefaultAccount();
    }

    /**
     * Resets both the large and the compact header to the app icon and app name.
     */
    private void showDefaultAccount() {
        mUserIcon.setImageDrawable(getResources().getDrawable(com.belrebex.haxc.R.drawable.out_share));
        mNameView.setText(getResources().getString(com.belrebex.haxc.R.string.app_name));
        mTitleHeader.setImageDrawable(getResources().getDrawable(com.belrebex.haxc.R.drawable.out_share));
        mTitleName.setText(getResources().getString(com.belrebex.haxc.R.string.app_name));
    }

    TextWatcher phoneTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        // After each edit this sets a bold font for non-empty input and recomputes the submit
        // state. At exactly 11 characters it also looks up the saved password and the cached
        // profile.
        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s.toString())) {
                mEtPhone.setTypeface(Typeface.DEFAULT);
            } else {
                mEtPhone.setTypeface(Typeface.DEFAULT_BOLD);
            }
            String phoneNumber = mEtPhone.getPhoneNumber();
            clearFixedOrientation();

            // The flag is reset before any fill. Filling the password fires passwordTextWatcher,
            // which clears the flag only on empty text, so it ends true only when a saved password
            // was set here.
            passwordAutoFilled = false;
            if (phoneNumber.length() == 11) {
                for (String s1 : savedAccounts.keySet()) {
                    if (s1.equals(phoneNumber)) {
                        String s2 = savedAccounts.get(phoneNumber);
                        if (!TextUtils.isEmpty(s2)) {
                            mEtPasswd.setText(s2);
                            passwordAutoFilled = true;
                        }
                    }
                }

                loadSavedAccount(phoneNumber);
            } else {
                // Any length other than 11 clears the password and the identity, so editing the
                // phone never leaves another account's password in place.
                mEtPasswd.setText("");
                showDefaultAccount();
            }
        }
    };

    TextWatcher passwordTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Emptying the field, whether by the user or by phoneTextWatcher, means the password
            // is no longer the auto-filled one.
            if (s.length() <= 0) {
                passwordAutoFilled = false;
            }
            clearFixedOrientation();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    TextWatcher checkCodeTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // This clear button tracks every edit, while the phone and password clear buttons
            // update only on focus change.
            if (s.length() > 0) {
                clearCodeContent.setVisibility(View.VISIBLE);
            } else {
                clearCodeContent.setVisibility(View.GONE);
            }
            clearFixedOrientation();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Despite the name, this only decides whether submit is enabled. Code mode needs a phone of at
     * least 11 characters. Password mode also needs a non-blank password and, with captcha on,
     * exactly 4 code characters: phone 11, password "abc" and code "12345" give disabled.
     */
    void clearFixedOrientation() {
        int phoneLength = mEtPhone.getPhoneNumber().length();
        int passwordLength = mEtPasswd.getText().toString().trim().length();
        if (codeLoginMode) {
            if (phoneLength > 10) {
                submit.setEnabled(true);
            } else {
                submit.setEnabled(false);
            }
        } else {
            if (DensityUtils.isCaptchaEnabled()) {
                int codeLength = editCheckCode.getText().toString().trim().length();

                if (phoneLength > 10 && passwordLength > 0 && codeLength == 4) {
                    submit.setEnabled(true);
                } else {
                    submit.setEnabled(false);
                }
            } else {
                if (phoneLength > 10 && passwordLength > 0) {
                    submit.setEnabled(true);
                } else {
                    submit.setEnabled(false);
                }
            }
        }
    }

    View.OnFocusChangeListener phoneFocusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            // Focus callbacks can fire when the bound clear button is absent; the method returns
            // early then.
            if (mClearPhoneContentBtn == null) {
                return;
            }

            // The clear button shows only when the field is focused and holds non-blank text;
            // typing does not refresh it.
            if (hasFocus && mEtPhone.getText().toString().trim().length() > 0) {
                mClearPhoneContentBtn.setVisibility(View.VISIBLE);
            } else {
                mClearPhoneContentBtn.setVisibility(View.GONE);
            }

            if (hasFocus) {
                // The hint is removed while the field has focus and restored when it loses focus.
                mEtPhone.setHint("");
            } else {
                mEtPhone.setHint(getString(R.string.hint_plz_enter_phone_number));
            }
        }
    };

    View.OnFocusChangeListener passwordFocusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // View updates are skipped once the activity is going away.
            if (isActivityGone()) {
                return;
            }

            if (hasFocus && mEtPasswd.getText().toString().trim().length() > 0) {
                mClearPasswordContentBtn.setVisibility(View.VISIBLE);
            } else {
                mClearPasswordContentBtn.setVisibility(View.GONE);
            }

            if (hasFocus) {
                mEtPasswd.setHint("");
            } else {
                mEtPasswd.setHint(getString(R.string.hint_plz_enter_passwd));
            }
        }
    };

    @OnClick(com.belrebex.haxc.R.id.remember_passwd)
    void clickRemember() {
        // Toggles the flag that clickSubmit and onUnifiedAuthResult pass into the login calls.
        rememberPassword = !rememberPassword;
        updateRememberIcon();
    }

    @OnClick(com.belrebex.haxc.R.id.rlLoginContainer)
    void clickAll() {
        // Tapping the container outside the fields hides the keyboard.
        hideSoftInput();
    }

    private void updateRememberIcon() {
        if (rememberPassword) {
            mRememberPasswordBtn.setText(R.string.icon_font_denglu_xuanzhong);
        } else {
            // The unchecked state shows no glyph at all.
            mRememberPasswordBtn.setText("");
        }
    }

    @OnClick(com.belrebex.haxc.R.id.ib_submit)
    void clickSubmit() {
        // Spaces from the field's formatting are removed: "123 4567 8901" becomes 12345678901,
        // which has 11 characters and starts with 1, so it passes code-mode validation.
        final String phone = mEtPhone.getText().toString().replace(" ", "");
        String password = mEtPasswd.getText().toString().trim();
        if (codeLoginMode) {
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showToast(LoginActivity.this, R.string.rolodex_edit_no_phone);
            } else if (phone.length() != 11 || !phone.startsWith("1")) {
                ToastUtils.showToast(LoginActivity.this, R.string.input_phone_error);
            } else {
                showProgressDialog();
                // An empty result opens RegisterActivity with mode 1; a non-empty one is passed to
                // EnterVerificationCodeActivity with 3 and 1.
                RepoProvider.getInstance().getLoginRepo().getCheckCode(phone, 0, new DataCallback<String>(this) {
                    @Override
                    public void onDataSuccess(String s) {
                        hideProgressDialog();
                        if (TextUtils.isEmpty(s)) {
                            RegisterActivity.start(LoginActivity.this, phone, s, 1);
                        } else {
                            EnterVerificationCodeActivity
                                    .startWithUserId(LoginActivity.this, phone, s, 3, 1);
                        }
                    }

                    @Override
                    public void onException(int error, String message) {
                        // Default error handling runs first, then the progress dialog is
                        // dismissed.
                        super.onException(error, message);
                        hideProgressDialog();
                    }
                });
            }
        } else {
            // Password mode passes both flags as they stand at click time.
            loginWithPassword(phone, password, rememberPassword, passwordAutoFilled);
        }
    }

    /**
     * Checks run in order: network, non-empty password, then, when captcha is enabled, a non-empty
     * code that exactly matches the generator's current code. Any failure shows a message and
     * stops; only after all pass is progress shown and doLogin called.
     */
    protected void loginWithPassword(String phone, final String password, boolean rememberPassword,
            boolean passwordAutoFilled) {
        hideSoftInput();
        if (NetworkUtils.isNetworkConnected(this)) {
            if (TextUtils.isEmpty(password)) {
                showCenterToast(getString(R.string.need_number_and_word));
            } else {
                if (DensityUtils.isCaptchaEnabled()) {
                    String code = editCheckCode.getText().toString();
                    if (TextUtils.isEmpty(code)) {
                        ToastUtils.showToast(this, "图形验证码不能为空");
                        return;
                    } else if (!code.equals(CaptchaGenerator.getInstance().getCode())) {
                        ToastUtils.showToast(this, "图形验证码错误");
                        return;
                    }
                }
                showProgressMessage(getString(R.string.login_loading));

                doLogin(phone, password, rememberPassword, passwordAutoFilled);
            }
        } else {
            ToastUtils.showToast(this, getString(com.belrebex.haxc.R.string.no_network));
        }
    }

    @OnClick(com.belrebex.haxc.R.id.reset_password)
    void resetPassword() {
        // With code login as the default, this link opens the app settings; otherwise it starts
        // InputPhoneActivity in mode 2 with the current phone text.
        if (DensityUtils.isCodeLoginDefault()) {
            CommonHelper.openAppSettings(this);
        } else {
            InputPhoneActivity.launch(this, mEtPhone.getText().toString(), 2);
        }
    }

    @OnClick(com.belrebex.haxc.R.id.mobile_login)
    void mobileLogin() {
        // Notices stay suppressed while the permission prompt is up and are turned back on in
        // onPhonePermissionResult.
        setSuppressNotice(true);
        new RxPermissions(LoginActivity.this).request(new String[]{Manifest.permission.READ_PHONE_STATE})
                .subscribe(aBoolean -> onPhonePermissionResult(aBoolean));
    }

    private void onPhonePermissionResult(Boolean aBoolean) throws Exception {
        setSuppressNotice(false);
        // Granted: fetch a token and pass it to onUnifiedAuthResult after hiding the dialog.
        // Denied: show a permission dialog and close the login screen when it is dismissed.
        if (aBoolean) {
            showProgressDialog();
            TokenFetcher.fetchToken(this, new DataCallback<JSONObject>(this) {
                @Override
                protected void onDataSuccess(JSONObject jsonObject) {
                    onTokenResult(jsonObject);
                }

                protected void onTokenResult(JSONObject jsonObject) {
                    hideProgressDialog();
                    onUnifiedAuthResult(jsonObject);
                }
            });
        } else {
            CommonHelper.showPermissionDialog(this, "请先在设置中开启获取设备状态码权限", new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    LoginActivity.this.finish();
                }
            });
        }
    }

    /**
     * A null response, or a missing or empty token, shows the same failure toast; otherwise the
     * token is exchanged for a login.
     */
    private void onUnifiedAuthResult(JSONObject jsonObject) {
        if (jsonObject == null) {
            hideProgressDialog();
            ToastUtils.showToast(this, "统一认证登录存在异常，建议用其他方式登录");
            return;
        }
        String token = jsonObject.optString("token");
        if (!TextUtils.isEmpty(token)) {
            RepoProvider.getInstance().getLoginRepo().loginWithCmccSign(token, "", new DataCallback<Boolean>(LoginActivity.this) {
                @Override
                protected void onDataSuccess(Boolean passwordAutoFilled) {
                    onTokenLoginResult(passwordAutoFilled);
                }

                protected void onTokenLoginResult(Boolean passwordAutoFilled) {
                    hideProgressDialog();
                    // Token login carries no phone or password, so empty strings go to
                    // onLoginSuccess, and the Boolean result is used as the auto-filled flag.
                    onLoginSuccess("", "", rememberPassword, passwordAutoFilled.booleanValue());
                }

                @Override
                public void onException(int error, String message) {
                    // Error codes 329, 327 and 301 send the user to RegisterActivity with mode 8
                    // and an empty phone. Other codes go to handleLoginError, and default handling
                    // runs only if it returns false.
                    hideProgressDialog();
                    //注册
                    if (error == 329 || error == 327 || error == 301) {
                        RegisterActivity.start(LoginActivity.this, "", "", 8);
                    } else if (!handleLoginError(error, AccountManager2.getInstance().getPhone(), "", rememberPassword)) {
                        super.onException(error, message);
                    }
                }
            });
        } else {
            hideProgressDialog();
            ToastUtils.showToast(this, "统一认证登录存在异常，建议用其他方式登录");
        }
    }

    /**
     * Builds a three-item help sheet; with code login as the default, the resource list is
     * replaced by a fixed one.
     */
    @OnClick(com.belrebex.haxc.R.id.more)
    void clickMore() {
        String[] title;
        title = getResources().getStringArray(R.array.login_help_menu);
        if (DensityUtils.isCodeLoginDefault()) {
            title = new String[]{"测试网络连通性", "重置密码", "帮助"};
        }
        final ActionSheetDialog dialog = new ActionSheetDialog(LoginActivity.this, title);
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 runs the network check and position 2 opens the FAQ page in a web
                // view. Position 1 opens InputPhoneActivity in mode 2 when code login is the
                // default, and the app settings when it is not. The dialog is dismissed after any
                // item.
                switch (position) {
                    case 0:
                        CheckNetActivity.start(LoginActivity.this);
                        break;
                    case 1:
                        if (DensityUtils.isCodeLoginDefault()) {
                            InputPhoneActivity.launch(LoginActivity.this, mEtPhone.getText().toString(), 2);
                        } else {
                            CommonHelper.openAppSettings(LoginActivity.this);
                        }
                        break;
                    case 2:
                        CommonWebViewActivity.start(LoginActivity.this, "https://static.example/cdn/htmls/FAQ/login.html");
                        break;
                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @OnClick(com.belrebex.haxc.R.id.tv_cannot_login)
    void clickNotLogin() {
        // With code login as the default, this link toggles between the two modes; otherwise it
        // opens InputPhoneActivity in mode 3 with the current phone text.
        if (DensityUtils.isCodeLoginDefault()) {
            if (codeLoginMode) {
                switchToPasswordLogin();
            } else {
                switchToCodeLogin();
            }
        } else {
            // Falls back to an empty phone when the field or its text is null.
            String phone = mEtPhone != null && mEtPhone.getText() != null ?
                    mEtPhone.getText().toString() :
                    "";
            InputPhoneActivity.launch(LoginActivity.this, phone, 3);
        }
    }

    @OnClick(com.belrebex.haxc.R.id.tv_new_user)
    void clickNewUser() {
        String phone = mEtPhone != null && mEtPhone.getText() != null ?
                mEtPhone.getText().toString() :
                "";
        InputPhoneActivity.launch(LoginActivity.this, phone, 1);
    }

    @OnClick(com.belrebex.haxc.R.id.check_code_image)
    void clickCheckCode() {
        // Shows a new captcha image; the typed code is checked against the generator at submit
        // time, not here.
        Bitmap bitmap = CaptchaGenerator.getInstance().createImage();
        checkCodeImage.setImageBitmap(bitmap);
    }

    /**
     * greenrobot EventBus calls onEventMainThread handlers on the main thread; a logout event
     * closes this screen.
     */
    public void onEventMainThread(EventLogout event) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return com.belrebex.haxc.R.layout.activity_login;
    }

    @OnClick({com.belrebex.haxc.R.id.clear_phone_number, com.belrebex.haxc.R.id.clear_password_content, com.belrebex.haxc.R.id.clear_code_content})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.belrebex.haxc.R.id.clear_phone_number:
                mEtPhone.setText("");
                mClearPhoneContentBtn.setVisibility(View.GONE);
                break;
            case com.belrebex.haxc.R.id.clear_password_content:
                mEtPasswd.setText("");
                mClearPasswordContentBtn.setVisibility(View.GONE);
                break;
            case com.belrebex.haxc.R.id.clear_code_content:
                editCheckCode.setText("");
                clearCodeContent.setVisibility(View.GONE);
        }
    }
}
