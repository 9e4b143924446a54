/*
 * Handles the shared password-login flow. doLogin sends the phone, password and a device
 * description to the login repository, and its callbacks lead to onLoginSuccess or to error
 * handling. On error code 326 it repeats the same request once with the boolean argument set to
 * true. Other codes go through handleLoginError, which opens a device-attention screen, shows a
 * confirm dialog, or falls back to the callback's default handling. onLoginSuccess persists
 * accounts and the last login phone, resets cached versions, announces the login, and chooses the
 * next screen from lockAction, lockAccount, forwardMessage and the organization count.
 */
package com.belrebex.qoffice.biz.login;

import android.text.TextUtils;
import android.util.Base64;

import com.zendarel.account.AccountManager2;
import com.zendarel.chat.CommonHelper;
import com.zendarel.enterprise.HomeRepository;
import com.zendarel.message.TrackEvents;
import com.zendarel.repo.RepoProvider;
import com.zendarel.session.SessionHelper;
import com.zendarel.link.LinkHandler;
import com.zendarel.utils.FileNameUtils;
import com.belrebex.base.R;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.eventbus.EventLogout;
import com.belrebex.protocol.imlogin.GuardDevice;
import com.belrebex.qoffice.biz.im.SelectChatActivity;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.setting.handlock.LockSetupActivity;
import com.belrebex.qoffice.biz.work.util.WorkCache;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

public class LoginBaseActivity extends AppBaseActivity {
    /**
     * Maps a phone to its stored password. An empty password marks an account that is kept without
     * one. The map may be null until onLoginSuccess loads it from DensityUtils.
     */
    protected HashMap<String, String> savedAccounts;
    protected String lockAccount;
    protected String lockAction;
    /**
     * App内分享
     */
    protected ForwardMessageVo forwardMessage;

    /**
     * When needMD5 is false, the password is hashed with FileNameUtils.md5 before sending;
     * otherwise it is sent unchanged. That sent form is what is saved on success and what is
     * passed to the retry and to the error screens.
     */
    protected void doLogin(final String phone, final String passwd, final boolean isRmPasswd, boolean
            needMD5) {
        String p;
        if (!needMD5) {
            p = FileNameUtils.md5(passwd);
        } else {
            p = passwd;
        }
        final String sentPasswd = p;

        // The retry reuses this same GuardDevice, so both requests describe the device
        // identically.
        final GuardDevice guardDevice = CommonHelper.createGuardDevice(this);

        RepoProvider.getInstance().getLoginRepo().loginWithPassword(phone, p, guardDevice, false, new DataCallback<Boolean>(this) {
            @Override
            public void onDataSuccess(Boolean data) {
                onLoginSuccess(phone, sentPasswd, isRmPasswd, data);
            }

            @Override
            public void onException(int errorCode, String errorMsg) {
                // The progress dialog is hidden before any branch, so the retry below runs without
                // it.
                hideProgressDialog();
                // Code 326 gets exactly one retry, with the fourth argument true. A second
                // failure, even another 326, goes straight to handleLoginError, so there is no
                // loop.
                if (errorCode == 326) {
                    RepoProvider.getInstance().getLoginRepo().loginWithPassword(phone, sentPasswd, guardDevice, true, new DataCallback<Boolean>(LoginBaseActivity.this) {
                        @Override
                        public void onDataSuccess(Boolean data) {
                            onLoginSuccess(phone, sentPasswd, isRmPasswd, data);
                        }

                        @Override
                        public void onException(int errorCode, String errorMsg) {
                            hideProgressDialog();
                            // Here super is the inner callback's DataCallback.onException. It is
                            // the default handling for codes that handleLoginError does not take.
                            if (!handleLoginError(errorCode, phone, sentPasswd, isRmPasswd))
                                super.onException(errorCode, errorMsg);
                        }
                    });
                    return;
                }

                if (!handleLoginError(errorCode, phone, sentPasswd, isRmPasswd))
                    super.onException(errorCode, errorMsg);
            }
        });
    }

    /**
     * Returns true when the error was handled here, either by opening the device-attention screen
     * or by showing a dialog. A false result tells the caller to use DataCallback's default
     * handling.
     */
    protected boolean handleLoginError(int errorCode, String phone, String sentPasswd, boolean isRmPasswd) {
        if (errorCode == 325) {//遇到关注新设备登录
            AttentionGuardDevicesActivity.start(this, phone, sentPasswd, isRmPasswd);

            return true;
        }

        return showLoginErrorDialog(errorCode, phone);
    }

    /**
     * With remember on, the phone maps to the password, replacing any earlier value. With remember
     * off, the phone is still kept, but with an empty password, which overwrites a previously
     * saved one.
     */
    protected void saveAccount(String phone, String passwd, boolean isRmpasswd) {
        if (isRmpasswd) {
            if (!savedAccounts.containsKey(phone)) {
                savedAccounts.put(phone, passwd);
            } else {
                savedAccounts.remove(phone);
                savedAccounts.put(phone, passwd);
            }
        } else {
            savedAccounts.put(phone, "");
        }
    }

    protected void onLoginSuccess(String phone, String passwd, boolean isRmPasswd, boolean isRepeat) {
        hideProgressDialog();

        // An empty phone skips all account persistence, but the rest of the success path still
        // runs.
        if (!TextUtils.isEmpty(phone)) {
            if (savedAccounts == null) {
                savedAccounts = DensityUtils.getSavedAccounts();
            }

            saveAccount(phone, passwd, isRmPasswd);
            DensityUtils.saveAccounts(savedAccounts);

            // The phone is stored Base64-encoded under lastestLoginAccount. Android's DEFAULT flag
            // appends a line break to the encoded text.
            PreferenceUtils.getCache().putString2("lastestLoginAccount", new String(Base64.encode(phone.getBytes(), Base64.DEFAULT)));
        }

        WorkCache.clearHomeWorkVersion();
        WorkCache.clearWorkATOVersion();
        HomeRepository.clearCardVersion();
        SessionHelper.onLogin(this, AccountManager2.getInstance().getPhone());
        LinkHandler.sendMessage(TrackEvents.BF);
        // subscribe() with no observer starts the request and ignores its result. An error goes to
        // RxJava's global error handler.
        RepoProvider.getInstance().getLoginRepo().openApp2().subscribe();
        EventLogout event = new EventLogout();
        event.isFinish = true;
        EventBus.getDefault().post(event);

        // Hand-lock setup takes priority when lockAction is handLock and lockAccount equals the
        // logged-in phone. Otherwise a pending forward message opens the chat picker, and only
        // after that is the organization path chosen.
        if (lockAction != null && lockAction.equals("handLock") && lockAccount.equals(phone)) {
            LockSetupActivity.startWithSource(this, "login");
        } else {
            if (forwardMessage != null) {
                SelectChatActivity.startWithForward(LoginBaseActivity.this, forwardMessage);
            } else {
                setSkipGestureCheck(true);

                List<Long> orgIds = AccountManager2.getInstance().getOrgIds();

                // Example: with 3 orgIds and isRepeat true, the organization picker opens. With 1
                // orgId and isRepeat true, that id goes to setUidOrg2 and MainActivity opens. With
                // isRepeat false, MainActivity opens directly.
                if (orgIds.size() > 1 && isRepeat) {//多个组织，选择组织
                    LoginSelectOrgActivity.start(this);
                } else {
                    if (isRepeat && orgIds.size() > 0) {
                        RepoProvider.getInstance().getLoginRepo().setUidOrg2(orgIds.get(0)).subscribe();
                    }

                    MainActivity.launchAfterLogin(LoginBaseActivity.this, true, isRepeat);
                }
            }
        }
    }

    /**
     * Maps an error code to dialog texts. A code with no mapping leaves the title empty, shows
     * nothing and returns false. Empty button and cancel texts are not applied, so the dialog
     * keeps its own labels.
     */
    private boolean showLoginErrorDialog(final int errorCode, final String phone) {
        String title = "";
        String msg = "";
        String btnText = "";
        String cancleText = "";

        if (errorCode == 301) {
            title = getString(R.string.nopremission);
            msg = getString(R.string.nopremission_toapp);
        } else if (errorCode == 327) {
            title = getString(R.string.please_set_password);
        } else if (errorCode == 328) {
            title = getString(R.string.nopremission);
            msg = getString(R.string.nopremission_connectmanager);
            btnText = getString(R.string.connectmanager);
        } else if (errorCode == 336) {
            title = "你已三次输错密码，建议使用验证码登录，或十分钟后重新尝试";
            btnText = "";
            cancleText = "";
        }

        boolean isTitleEmpty = TextUtils.isEmpty(title);
        if (!isTitleEmpty) {
            // The confirm action is chosen by the same code: app settings, InputPhoneActivity with
            // 2 or 3 as its last argument, or the no-permission organization list.
            ConfirmDialog d = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    if (errorCode == 301) {
                        CommonHelper.openAppSettings(LoginBaseActivity.this);
                    } else if (errorCode == 327) {
                        InputPhoneActivity.launch(LoginBaseActivity.this, phone, 2);
                    } else if (errorCode == 328) {
                        LoginnopremissonActivity.start(LoginBaseActivity.this, phone);
                    }else if (errorCode == 336){
                        InputPhoneActivity.launch(LoginBaseActivity.this, phone, 3);
                    }
                }
            });
            d.setTitleAndContent(title, msg);

            if (!TextUtils.isEmpty(btnText)) {
                d.setConfirmText(btnText);
            }
            if (!TextUtils.isEmpty(cancleText)) {
                d.setCancelText(cancleText);
            }

            // If the activity is gone the dialog is skipped, but the method still returns true, so
            // the caller treats the error as handled.
            if (!isActivityGone()) {
                d.show();
            }
        }

        return !isTitleEmpty;
    }
}
