/*
 * Sends a logout request carrying the stored account, user id, token and login id, and on the
 * answer clears the local token state. On success it clears and reports success to the listener;
 * on error it clears only when forced, then goes through doError. pause and cancel stop the
 * request and report the matching event, and every report reaches the listener with authNode,
 * whose tokenValid reflects the cleared state.
 */
package com.huawei.mcs.custom.auth.refresh;

import com.huawei.mcs.auth.callback.AuthCallback;
import com.huawei.mcs.auth.callback.AuthState;
import com.huawei.mcs.auth.model.logout.LogoutInput;
import com.huawei.mcs.auth.node.AuthNode;
import com.huawei.mcs.auth.request.LogoutRequest;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.tep.utils.Logger;

/**
 * Logs the account out on the server and then forgets the token and the saved login.
 * forceLogout: forget the local login even when the server's logout fails.
 */
public class LogoutOperation extends McsOperation {
    private static final String TAG = "McloudLogout";

    private AuthCallback listener;

    private LogoutRequest request;

    private AuthNode authNode;

    private boolean forceLogout;

    public LogoutOperation(Object invoker, AuthCallback listener, Boolean forceLogout) {
        if (!preInit()) {
            return;
        }
        this.mInvoker = invoker;
        this.listener = listener;
        // A null forceLogout counts as false.
        this.forceLogout = forceLogout != null && forceLogout;
        this.authNode = new AuthNode();
        this.request = new LogoutRequest(invoker, this);
    }

    @Override
    public void exec() {
        if (!preExec()) {
            return;
        }
        LogoutInput input = new LogoutInput();
        input.msisdn = McsConfig.get("user_account");
        input.userid = McsConfig.get("user_sysid");
        input.token = McsConfig.get("user_token");
        input.loginid = McsConfig.get("user_loginid");
        request.input = input;
        request.send();
    }

    @Override
    public int mcsCallback(Object invoker, McsRequest mcsRequest, McsEvent event, McsParam param) {
        // Kept before branching so callback can write the error code and description into it.
        result = mcsRequest.result;
        if (event == McsEvent.success) {
            status = McsStatus.succeed;
            clearLogin();
            callback(event, null, null, param);
        } else if (event == McsEvent.error) {
            if (forceLogout) {
                clearLogin();
            }
            doError();
        }
        // Events other than success and error are ignored here.
        return 0;
    }

    /**
     * Clears the login state and the stored token and expiry, but not the account, ids or
     * authorization value.
     */
    private void clearLogin() {
        AuthState.clearLoginState();
        McsConfig.setString("user_token", null);
        McsConfig.setString("user_token_expire", null);
        // Read after clearing, so the listener sees the token validity that remains.
        authNode.tokenValid = AuthState.isTokenValid();
    }

    @Override
    public void pause() {
        if (!prePause()) {
            return;
        }
        // The request is cancelled before the listener is told.
        request.cancel();
        callback(McsEvent.paused, null, null, null);
    }

    @Override
    public void cancel() {
        if (!preCancel()) {
            return;
        }
        request.cancel();
        callback(McsEvent.canceled, null, null, null);
    }

    @Override
    protected void callback(McsEvent event, McsError error, String desc, McsParam param) {
        // Only error events carry an error code and description into result.
        if (event == McsEvent.error) {
            result.mcsError = error;
            result.mcsDesc = desc;
        }
        Logger.d(TAG, "callback: event " + event);
        // Without a listener the event is only logged.
        if (listener != null) {
            listener.authCallback(mInvoker, this, event, param, authNode);
        }
    }
}
