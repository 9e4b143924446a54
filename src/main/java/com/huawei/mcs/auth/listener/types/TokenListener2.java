package com.huawei.mcs.auth.listener.types;

/**
 * Hears a new token.
 */
public interface TokenListener2 {
    void onToken(String token);
}
