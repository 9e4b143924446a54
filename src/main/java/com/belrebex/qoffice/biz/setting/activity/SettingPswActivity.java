/*
 * Collects the three fields and checks them in order, stopping at the first failure with a toast,
 * then sends the change while a progress dialog shows. On success it rewrites any password the
 * saved login list holds for this phone and closes. On failure it hides the dialog and hands the
 * error to DataCallback.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import java.util.HashMap;

import com.zendarel.account.AccountManager2;
import com.zendarel.repo.RepoProvider;
import com.zendarel.utils.FileNameUtils;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.haxc.R;

/**
 * Changing the login password: the old one, then the new one twice (both the same, at least six
 * characters); the server takes the passwords as their MD5.
 */
public class SettingPswActivity extends AppBaseActivity {
    private EditText oldPassword;
    private EditText newPassword;
    private EditText newPasswordAgain;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingPswActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_psw;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBackButton();
        oldPassword = (EditText) findViewById(R.id.et_old_password);
        newPassword = (EditText) findViewById(R.id.et_new_password);
        newPasswordAgain = (EditText) findViewById(R.id.et_new_password_again);
        findViewById(R.id.bt_submit).setOnClickListener(v -> submit());
    }

    /**
     * The checks run in this order: old password empty, new password shorter than six,
     * confirmation differs. For example, old "abc", new "12345" and confirm "12345" stops at the
     * length check. No input is trimmed, so spaces count toward the length and the match.
     */
    private void submit() {
        String old = oldPassword.getText().toString();
        String password = newPassword.getText().toString();
        if (TextUtils.isEmpty(old)) {
            showToastRes(R.string.wage_input_old_pwd);
            return;
        }
        if (password.length() < 6) {
            showToastRes(R.string.setting_psw_too_short);
            return;
        }
        if (!password.equals(newPasswordAgain.getText().toString())) {
            showToastRes(R.string.setting_psw_not_same);
            return;
        }
        showDefaultProgress(false);
        // The account's phone identifies the user, and the new password is passed before the old
        // one.
        RepoProvider.getInstance().getLoginRepo().modifyPasswd(AccountManager2.getInstance().getPhone(),
                password, old, new DataCallback<Void>(this) {
                    @Override
                    protected void onDataSuccess(Void data) {
                        hideProgressDialog();
                        // a password the login screen remembers for this phone (its MD5) becomes the new one
                        HashMap<String, String> saved = DensityUtils.getSavedAccounts();
                        String phone = AccountManager2.getInstance().getPhone();
                        // A missing entry gives null, which isEmpty treats as empty. So a phone
                        // saved without a password stays that way, and only a stored password is
                        // replaced.
                        if (!TextUtils.isEmpty(saved.get(phone))) {
                            saved.put(phone, FileNameUtils.md5(password));
                            DensityUtils.saveAccounts(saved);
                        }
                        showToastRes(R.string.setting_psw_done);
                        finish();
                    }

                    // The dialog is hidden here first, then the error goes to DataCallback's own
                    // handling.
                    @Override
                    public void onException(int errorCode, String message) {
                        hideProgressDialog();
                        super.onException(errorCode, message);
                    }
                });
    }
}
