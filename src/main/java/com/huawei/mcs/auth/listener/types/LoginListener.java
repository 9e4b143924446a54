package com.huawei.mcs.auth.listener.types;

/**
 * Hears that the account has to log in again.
 */
public interface LoginListener {
    void onLoginRequired();
}
