/*
 * Writes the host's init settings into McsConfig, then runs single-sign-on logins and token
 * refreshes through the SDK's operations. Each login builds an McloudSsoLogin from the account's
 * passid and token and the config's key, client type, cpid and version. It adds the pintype option
 * when one is given, then executes. The auth callback turns the login's events into one boolean
 * result for the caller, and the init config is kept for every later login.
 */
package com.chinamobile.mcloud.common.sdk;

import android.content.Context;

import com.huawei.mcs.auth.callback.AuthCallback;
import com.huawei.mcs.auth.node.AuthNode;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.custom.auth.refresh.LoginUtil;
import com.huawei.mcs.custom.auth.refresh.McloudSsoLogin;
import com.huawei.mcs.custom.operation.OperationFactory;
import com.huawei.tep.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Drives the account operations of the SDK: the single-sign-on login with the host's token and
 * the token refresh. Hands the SDK's settings from the init config to McsConfig.
 */
class MCSManager {
    private static final String TAG = "MCSManager";

    interface Callback {
        void onLoginResult(boolean isSuccess, String phoneNum);
    }

    private final MCloudInitConfig config;

    MCSManager(Context context, MCloudInitConfig config) {
        this.config = config;
        // McsConfig is initialised before any setting is written, and the user agent is built only
        // after all five settings are set.
        McsConfig.init(context);
        McsConfig.setString("applicationClientType", config.getClientType());
        McsConfig.setString("AppChannel", config.getChannel());
        McsConfig.setString("applicationVersion", config.getVersionCode());
        McsConfig.setString("mcloud_login_cpid", config.getCpid());
        McsConfig.setString("mcloud_login_key", config.getSsoKey());
        McsConfig.initUserAgent();
    }

    void login(MCloudLoginConfig loginConfig, Callback callback) {
        startSsoLogin(loginConfig, callback);
    }

    /** A new sign-in: the last session is forgotten first. */
    void loginSSO(MCloudLoginConfig loginConfig, Callback callback) {
        LoginUtil.prepareLogin();
        startSsoLogin(loginConfig, callback);
    }

    private void startSsoLogin(final MCloudLoginConfig loginConfig, final Callback callback) {
        McloudSsoLogin login = new McloudSsoLogin(this, new AuthCallback() {
            @Override
            public int authCallback(Object userData, McsOperation opr, McsEvent event, McsParam param,
                                    AuthNode node) {
                Logger.i(TAG, "sso login event: " + event);
                // Only success, error and canceled reach the caller; any other event is logged and
                // produces no callback.
                if (event == McsEvent.success) {
                    String account = McsConfig.get("user_account");
                    // The account stored in McsConfig is preferred; when it is null, the passid
                    // the caller gave is reported instead.
                    callback.onLoginResult(true, account != null ? account : loginConfig.getPassid());
                } else if (event == McsEvent.error || event == McsEvent.canceled) {
                    callback.onLoginResult(false, loginConfig.getPassid());
                }
                // The same 0 is returned for every event.
                return 0;
            }
        }, loginConfig.getPassid(), loginConfig.getSsoToken(), config.getSsoKey(), null, config.getClientType(),
                config.getCpid(), config.getVersionCode(), loginConfig.getPintype());
        if (loginConfig.getPintype() != null) {
            Map<String, String> options = new HashMap<String, String>();
            options.put("pintype", loginConfig.getPintype());
            login.option(options);
        }
        login.exec();
    }

    /** Refreshes the token on the server (or logs in again when it can no longer be refreshed). */
    void refreshToken() {
        // Events are only logged, so the caller cannot tell whether the refresh worked.
        OperationFactory.createAuthRefreshOperation(this, new AuthCallback() {
            @Override
            public int authCallback(Object userData, McsOperation opr, McsEvent event, McsParam param,
                                    AuthNode node) {
                Logger.i(TAG, "token refresh event: " + event);
                return 0;
            }
        }, true).exec();
    }
}
