package com.huawei.mcs.auth.model.tokenrefresh;

/**
 * The token-refresh answer: return code, description, new token, its lifetime in seconds and the
 * access token.
 */
public class TokenRefreshOutput {
    public int returnCode;

    public String desc;

    public String token;

    public int expireTime;

    public String accessToken;

    @Override
    public String toString() {
        return "TokenRefreshOutput [returnCode=" + returnCode + ", desc=" + desc + ", expireTime=" + expireTime + "]";
    }
}
