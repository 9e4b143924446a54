/*
 * Keeps the user's session token usable by refreshing the stored token with a refresh request, or
 * by running a full login with credentials stored in McsConfig, or by reporting success at once
 * while the token is still valid. exec picks the path, mcsCallback handles the refresh reply and
 * can fall back to login, and LoginCallback handles the login result. stage records which path
 * produced the outcome and reaches the listener as paramInt[0]. Every outcome, including pause and
 * cancel, goes through the overridden callback to the listener together with authData.
 */
package com.huawei.mcs.custom.auth.refresh;

import com.huawei.mcs.auth.callback.AuthCallback;
import com.huawei.mcs.auth.callback.AuthState;
import com.huawei.mcs.auth.node.AuthNode;
import com.huawei.mcs.auth.model.tokenrefresh.TokenRefreshInput;
import com.huawei.mcs.auth.request.AuthTokenRefreshRequest;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class AuthRefreshOperation extends McsOperation {
    private AuthCallback listener;
    private AuthTokenRefreshRequest tokenRequest;
    private AuthNode authData;
    /**
     * 0 while refreshing or when no work was needed, 1 from the moment the login path starts, so a
     * listener can tell a refresh result from a login result.
     */
    private int stage;
    private boolean forceRefresh;
    private LoginOperation loginOperation;
    private String version;

    /**
     * The Boolean is auto-unboxed when passed to initialize, so a null forceRefresh throws
     * NullPointerException here.
     */
    public AuthRefreshOperation(Object invoker, AuthCallback listener, Boolean forceRefresh) {
        initialize(invoker, listener, forceRefresh);
    }

    public void initialize(Object invoker, AuthCallback listener, boolean forceRefresh) {
        // When preInit returns false nothing is created, so tokenRequest and authData stay null.
        if (!preInit()) {
            return;
        }
        authData = new AuthNode();
        tokenRequest = new AuthTokenRefreshRequest(invoker, this);
        mInvoker = invoker;
        this.listener = listener;
        this.forceRefresh = forceRefresh;
        stage = 0;
    }

    @Override
    public void option(Map<String, String> param) {
        if (param == null || param.isEmpty()) {
            return;
        }
        // The version is only forwarded to LoginOperation in startLogin; if the key is absent it
        // stays null and null is still put into the login options.
        if (param.containsKey("version")) {
            version = param.get("version");
        }
    }

    @Override
    public int mcsCallback(Object invoke, McsRequest mcsBase, McsEvent event, McsParam param) {
        // Taken from the request first so that notify and notifyError read this reply's error
        // fields.
        result = mcsBase.result;
        if (event == McsEvent.success) {
            status = McsStatus.succeed;
            AuthState.setTokenTime(System.currentTimeMillis());
            stage = 0;
            String token = tokenRequest.output.token;
            // An empty token is reported as an error and nothing is written to McsConfig, although
            // the status and token time above are already set.
            if (StringUtil.isNullOrEmpty(token)) {
                notifyError(McsError.IllegalOutputParam, "Refresh token is null");
                Logger.e("McloudAuthRefresh", "Refresh token is null");
                return 0;
            }
            McsConfig.setString("user_token", token);
            McsConfig.setString("userext_accessToken", tokenRequest.output.accessToken);
            int expiredTime = tokenRequest.output.expireTime;
            // Stored as text, so an expireTime of 3600 is saved as "3600".
            McsConfig.setString("user_token_expire", "" + expiredTime);
            authData.expireTime = expiredTime;
            // LoginUtil adds session and account values to updateCfg, which save then stores in
            // one batch.
            Map<String, String> updateCfg = new HashMap<String, String>();
            LoginUtil.putSessionConfig(updateCfg);
            LoginUtil.putAccountConfig(updateCfg);
            McsConfig.save(updateCfg);
            notify(event);
        } else {
            String mcsCode = mcsBase.result.mcsCode;
            // these codes mean the token can no longer be refreshed, so log in again
            if ("4006".equals(mcsCode) || "200044006".equals(mcsCode)) {
                // The result arrives later through LoginCallback, not through this method.
                startLogin();
            } else {
                stage = 0;
                notify(event);
            }
        }
        return 0;
    }

    private void notify(McsEvent event) {
        McsParam param = new McsParam();
        // The current stage travels as the only element of paramInt.
        param.paramInt = new int[]{stage};
        callback(event, result.mcsError, result.mcsDesc, param);
    }

    @Override
    public void exec() {
        if (!preExec()) {
            return;
        }
        // A forced refresh skips the expiry check; an unforced call with an expired token logs in
        // directly without trying a refresh.
        if (forceRefresh) {
            refreshToken();
        } else if (AuthState.isTokenExpired()) {
            startLogin();
        } else {
            // No request is sent, so listeners get success with stage 0 and whatever result
            // already holds.
            status = McsStatus.succeed;
            stage = 0;
            notify(McsEvent.success);
            Logger.d("McloudAuthRefresh", "TOKEN has effective");
        }
    }

    private void refreshToken() {
        stage = 0;
        checkInput2();
        // checkInput2 has already reported the error, so returning here only avoids sending the
        // request.
        if (status == McsStatus.failed) {
            return;
        }
        fillRequestParams();
        tokenRequest.send();
    }

    private void startLogin() {
        Logger.i("McloudAuthRefresh", "BEGIN LOGIN");
        // Set before LoginOperation starts so any error it reports carries stage 1.
        stage = 1;
        String account = McsConfig.get("user_loginname");
        String pass = McsConfig.get("user_loginpass");
        AuthNode.PwdType passType = AuthNode.pwdTypeFromString(McsConfig.get("user_passtype"));
        String extInfo = McsConfig.get("user_loginextinfo");
        // Credentials, password type and extra info all come from values saved by an earlier
        // login.
        loginOperation = new LoginOperation(this, new LoginCallback(), account, pass, null, passType, true, extInfo);
        String xsource = McsConfig.get("user_loginxsource");
        loginOperation.setLoginSource(xsource);
        Map<String, String> options = new HashMap<String, String>();
        options.put("version", version);
        loginOperation.option(options);
        loginOperation.exec();
    }

    private void fillRequestParams() {
        TokenRefreshInput input = new TokenRefreshInput();
        input.account = McsConfig.get("user_account");
        input.token = McsConfig.get("user_token");
        input.userid = McsConfig.get("user_sysid");
        input.clientType = McsConfig.get("applicationClientType");
        // Logs the previous input, because the new one is only assigned on the next line.
        Logger.d("McloudAuthRefresh", "setRequest: this.mInvoker" + mInvoker + " authTokenRefresh.input " + tokenRequest.input);
        // Replaces the input on every refresh so it always uses the latest stored token and ids.
        tokenRequest.input = input;
    }

    private void checkInput2() {
        String token = McsConfig.get("user_token");
        if (StringUtil.isNullOrEmpty(token)) {
            Logger.e("McloudAuthRefresh", "AuthRefresh checkInput() token is empty.");
            status = McsStatus.failed;
            notifyError(McsError.IllegalInputParam, "AuthRefresh checkInput() token is empty.");
            return;
        }
        // Either account or user id is enough; the check fails only when both are empty.
        if (StringUtil.isNullOrEmpty(McsConfig.get("user_account")) && StringUtil.isNullOrEmpty(McsConfig.get("user_sysid"))) {
            Logger.e("McloudAuthRefresh", "AuthRefresh checkInput() account and userid is empty.");
            status = McsStatus.failed;
            notifyError(McsError.IllegalInputParam, "AuthRefresh checkInput() token is empty.");
        }
    }

    @Override
    public void pause() {
        if (!prePause()) {
            return;
        }
        if (tokenRequest != null) {
            tokenRequest.cancel();
        }
        // loginOperation exists only after startLogin has run, so a refresh-only operation skips
        // this.
        if (loginOperation != null) {
            loginOperation.cancel();
        }
        callback(McsEvent.paused, null, null, null);
    }

    @Override
    public void cancel() {
        if (!preCancel()) {
            return;
        }
        if (tokenRequest != null) {
            tokenRequest.cancel();
        }
        if (loginOperation != null) {
            loginOperation.cancel();
        }
        callback(McsEvent.canceled, null, null, null);
    }

    private void notifyError(McsError error, String desc) {
        status = McsStatus.failed;
        // Written before callback, which writes the same fields again for error events.
        result.mcsDesc = desc;
        result.mcsError = error;
        McsParam param = new McsParam();
        param.paramInt = new int[]{stage};
        callback(McsEvent.error, error, desc, param);
    }

    @Override
    protected void callback(McsEvent event, McsError error, String errorDesc, McsParam param) {
        // Paused and canceled events pass null error fields, so only error events overwrite
        // result.
        if (event == McsEvent.error) {
            result.mcsError = error;
            result.mcsDesc = errorDesc;
        }
        if (listener != null) {
            // authData is the operation's own node unless LoginCallback has replaced it with the
            // login's node.
            listener.authCallback(mInvoker, this, event, param, authData);
        }
        Logger.d("McloudAuthRefresh", "callback: this.mInvoker" + mInvoker + " mcsEvent: " + event);
    }

    public AuthTokenRefreshRequest getTokenRequest() {
        return tokenRequest;
    }

    class LoginCallback implements AuthCallback {

        @Override
        public int authCallback(Object invoke, McsOperation task, McsEvent event, McsParam param,
                                AuthNode authData) {
            Logger.d("McloudAuthRefresh", "Login authCallback");
            // Reasserted because this callback can only be reached through the login path.
            stage = 1;
            // The login's node replaces the refresh node, so the listener gets the login's data.
            AuthRefreshOperation.this.authData = authData;
            // Copies the login task's result so notify and notifyError report the login's error
            // fields.
            result = task.result;
            switch (event) {
                case success:
                    status = McsStatus.succeed;
                    // Login success also restarts the token timer, just as a successful refresh
                    // does.
                    AuthState.setTokenTime(System.currentTimeMillis());
                    AuthRefreshOperation.this.notify(event);
                    break;

                default:
                    status = McsStatus.failed;
                    notifyError(task.result.mcsError, task.result.mcsDesc);
                    break;
            }

            return -1;
        }
    }

}
