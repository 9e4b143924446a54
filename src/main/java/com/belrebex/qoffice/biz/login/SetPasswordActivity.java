package com.belrebex.qoffice.biz.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendarel.account.AccountManager2;
import com.zendarel.chat.CommonHelper;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.core.eventbus.EventLogout;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.main.MainActivity;

import de.greenrobot.event.EventBus;

/**
 * 修改密码 需要两次输入相同密码的
 *
 */
public class SetPasswordActivity extends LoginBaseActivity {

    private String phone;
    private String checkCode;
    private int loginType;
    private String userId;
    private int passFlag; // 0 显示跳过按钮，其他值隐藏

    @BindView(R.id.divider)
    View mDivideView;

    @BindView(R.id.title)
    TextView mTitleView;

    @BindView(R.id.register_username)
    EditText mUserNameView;

    @BindView(R.id.name_devide_1)
    View devide1;

    @BindView(R.id.name_devide_2)
    View devide2;

    @BindView(R.id.register_passwod_1)
    EditText mPasswordFirst;

    @BindView(R.id.register_passwod_2)
    EditText mPasswordSecond;

    @BindView(R.id.pass)
    View mPassView;

    @BindView(com.belrebex.base.R.id.next_step)
    Button mSubmitView;

    @BindView(R.id.display_password)
    SwitchButton mDisplayView;

    protected TextWatcher passwordWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void afterTextChanged(Editable s) {
            onAddClick();
        }
    };

    public static void start(Activity act, String phoneNo, String checkCode, String userId, int type, int passFlag) {

        Intent intent = new Intent(act, SetPasswordActivity.class);
        intent.putExtra("phone", phoneNo);

        intent.putExtra("userId", userId);
        intent.putExtra("type", type);
        intent.putExtra("checkCode", checkCode);
        intent.putExtra("", passFlag);
        act.startActivityForResult(intent, 111);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        initBackButton();
        initViews();

        if(DensityUtils.isStrictPasswordRule()) {
            mPasswordFirst.setHint("");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews(){
        phone = getIntent().getStringExtra("phone");
        userId = getIntent().getStringExtra("userId");
        loginType = getIntent().getIntExtra("type", 2);
        checkCode = getIntent().getStringExtra("checkCode");
        passFlag = getIntent().getIntExtra("", 0);

        if (passFlag == 0) {
            mPassView.setVisibility(View.VISIBLE);
        } else {
            mPassView.setVisibility(View.GONE);
        }

        String appName = getString(R.string.app_name);

        mSubmitView.setText(getString(com.belrebex.base.R.string.guide_text_enter, appName));

        if (!TextUtils.isEmpty(userId)) {
            mUserNameView.setVisibility(View.GONE);
            devide1.setVisibility(View.GONE);
            devide2.setVisibility(View.GONE);
        } else {
            mUserNameView.addTextChangedListener(passwordWatcher);
        }

        mDisplayView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    // 明文显示第一个输入框的密码，隐藏第二个输入框
                    mPasswordFirst.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mPasswordSecond.setVisibility(View.GONE);
                    mDivideView.setVisibility(View.GONE);

                } else {
                    // 隐藏密码，两个输入框都显示
                    mPasswordFirst.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mPasswordSecond.setVisibility(View.VISIBLE);
                    mDivideView.setVisibility(View.VISIBLE);
                }
            }
        });


        if (loginType == 1) {
            mTitleView.setText(com.belrebex.base.R.string.register_complete);
        } else {
            mTitleView.setText(com.belrebex.base.R.string.login_set_password);
        }
        mPasswordFirst.addTextChangedListener(passwordWatcher);
        mPasswordSecond.addTextChangedListener(passwordWatcher);
    }

    protected void onAddClick() {

        String mPasswordFirstStr = mPasswordFirst.getText().toString().replace(" ", "");
        String mPasswordSecondStr = mPasswordSecond.getText().toString().replace(" ", "");
        if (TextUtils.isEmpty(mPasswordFirstStr)) {
            mSubmitView.setEnabled(false);
            return;
        }

        if (!mDisplayView.isChecked() && TextUtils.isEmpty(mPasswordSecondStr)) {
            mSubmitView.setEnabled(false);
            return;
        }

        if (mUserNameView.getVisibility() == View.VISIBLE && TextUtils.isEmpty(mUserNameView.getText().toString().replaceAll(" ", ""))) {
            mSubmitView.setEnabled(false);
            return;
        }

        mSubmitView.setEnabled(true);
    }


    @OnClick(R.id.pass)
    void pass() {
        clearFixedOrientation();
    }

    @OnClick(com.belrebex.base.R.id.next_step)
    void compelete() {
        hideSoftInput();

        final String passwordFirst = mPasswordFirst.getText().toString().replace(" ","");
        final String passwordSecond = mPasswordSecond.getText().toString().replace(" ","");

        if (!mDisplayView.isChecked()) {
            if (!passwordFirst.equals(passwordSecond)) {
                showCenterToast(getString(com.belrebex.base.R.string.two_password_different));
                return;
            }
        }


        if(DensityUtils.isStrictPasswordRule()) {
            if(!passwordFirst.matches("")) {
                showCenterToast("密码最低为8位，且须包括大写字母、小写字母、数字、特殊字符里面的三种");
                return;
            }
        } else {
            if (!passwordFirst.matches("")) {
                showCenterToast(getString(com.belrebex.base.R.string.need_number_and_word));
                return;
            }
        }

        if (TextUtils.isEmpty(userId)){
            String username = mUserNameView.getText().toString().replaceAll(" ", "");
            if (TextUtils.isEmpty(username)) {
                showCenterToast(getString(com.belrebex.base.R.string.name_not_null));
                return;
            }

            if (!DensityUtils.isNameValid(username)) {
                showCenterToast(getString(com.belrebex.base.R.string.name_not_good));
                return;
            }

            showProgressDialog();
            RepoProvider.getInstance().getLoginRepo().registUser(phone, passwordFirst, checkCode, username,
                    CommonHelper.createGuardDevice(this), new DataCallback<Void>(SetPasswordActivity.this) {
                        @Override
                        public void onDataSuccess(Void data) {
                            onSetPasswordSuccess(passwordFirst);
                        }

                        @Override
                        public void onException(int errno, String data) {
                            super.onException(errno, data);
                            hideProgressDialog();
                        }
                    });
        } else {
            showProgressDialog();
            RepoProvider.getInstance().getLoginRepo().verifyCheckCode(phone, checkCode, userId, passwordFirst,
                    CommonHelper.createGuardDevice(this), new DataCallback<Void>(SetPasswordActivity.this) {
                        @Override
                        public void onDataSuccess(Void data) {
                            onSetPasswordSuccess(passwordFirst);
                        }

                        @Override
                        public void onException(int errno, String data) {
                            super.onException(errno, data);
                            hideProgressDialog();
                        }
                    });
        }
    }

    private void onSetPasswordSuccess(String password) {

        hideProgressDialog();
        if (!TextUtils.isEmpty(AccountManager2.getInstance().getAuthKey())) {
            AccountManager2.getInstance().logoutAndClearToken(false);
        }
        doLogin(phone, password, false, false);
    }


    private void clearFixedOrientation(){
        EventLogout eventLogout = new EventLogout();
        eventLogout.isFinish = true;
        EventBus.getDefault().post(eventLogout);
        MainActivity.launch(SetPasswordActivity.this);
    }

    public void onEventMainThread(EventLogout e) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.set_password;
    }
}
