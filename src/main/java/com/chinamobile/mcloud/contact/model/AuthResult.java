package com.chinamobile.mcloud.contact.model;

import com.chinamobile.icloud.im.sync.model.Auth;

/**
 * The outcome of signing in to the contact cloud, with the session's Auth.
 */
public class AuthResult {
    private boolean success;

    private Auth auth;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Auth getAuth() {
        return auth;
    }

    public void setAuth(Auth auth) {
        this.auth = auth;
    }
}
