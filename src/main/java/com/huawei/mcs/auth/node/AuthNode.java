package com.huawei.mcs.auth.node;

import com.huawei.mcs.auth.model.version.ClientVersion;

import java.util.Map;

/**
 * What an account operation (login, token refresh, logout) hands its listener: whether a new
 * login is needed, the token's lifetime, the client update offered, and extra values.
 */
public class AuthNode {

    /** How the login's password is to be read. */
    public enum PwdType {
        original,
        dynamic,
        thirdParty
    }

    public PwdType pwdType;

    /** True while the token is not (or no longer) valid, i.e. a login is needed. */
    public boolean tokenValid;

    public ClientVersion clientVersion;

    /** Lifetime of the access token, in seconds. */
    public int atExpireTime;

    /** Lifetime of the refreshed token, in seconds. */
    public int expireTime;

    public Map<String, String> extras;

    /** The verify-code picture that a login needing one brings back. */
    public byte[] responseBytes;

    public static String pwdTypeToString(PwdType type) {
        return type == null ? null : type.name();
    }

    /** The type named by the text; original for an unknown or missing name. */
    public static PwdType pwdTypeFromString(String name) {
        if (name != null) {
            for (PwdType t : PwdType.values()) {
                if (t.name().equals(name)) {
                    return t;
                }
            }
        }
        return PwdType.original;
    }
}
