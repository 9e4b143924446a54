/*
 * Builds the login request from the user's input and configured defaults, stores a successful
 * login's answer in McsConfig, and copies groups of stored values into a caller's map.
 * saveLoginResult writes each answer field, derives the Basic authorization value from the stored
 * account and token, then saves the session and account keys in one map. prepareLogin drops the
 * token and authorization value before a new login.
 */
package com.huawei.mcs.custom.auth.refresh;

import android.content.Context;
import android.content.pm.PackageManager;

import com.huawei.mcs.auth.callback.AuthState;
import com.huawei.mcs.auth.node.AuthNode;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.custom.operation.login.AuthRequest;
import com.huawei.mcs.custom.operation.login.LoginResult;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.mcs.util.DecodeUtil;
import com.huawei.tep.utils.StringUtil;

import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * The login's shared steps: filling the login request, keeping what the login answered, and
 * gathering the session values that are saved across runs.
 */
public final class LoginUtil {
    /**
     * Session values copied by putSessionConfig and saved after each successful login.
     */
    private static final String[] SESSION_KEYS = {"user_token", "user_token_expire", "userext_accessToken",
            "user_loginid", "user_author_key"};

    private static final String[] ACCOUNT_KEYS = {"user_account", "user_sysid", "user_deviceid", "user_nduid"};

    private static final String[] CERT_KEYS = {"server_cert_content", "server_cert_not_before"};

    private LoginUtil() {
    }

    /**
     * Fills the login request. The password is sent as its SHA-256 (or as given, for a dynamic
     * password); userPassSha256, the key of the answer, is the first 16 characters of the SHA-256
     * of the password, upper case.
     */
    public static void fillLoginParam(AuthRequest param, String userName, AuthNode.PwdType pwdType, String password,
                                      String verifyCode, String loginChannel, boolean isAutoLogin, String versionCode,
                                      String extInfo) throws PackageManager.NameNotFoundException, NoSuchAlgorithmException {
        // A null password is hashed as the empty string, so the request still gets a hash.
        String pass = password == null ? "" : password;
        String passSha = DecodeUtil.toSHA256(pass);
        param.msisdn = userName;
        param.pinType = pinTypeOf(pwdType);
        if (pwdType == AuthNode.PwdType.dynamic) {
            param.dycPassword = pass;
        } else {
            param.secInfo = passSha;
        }
        // substring throws when the hash is shorter than 16 characters; the prefix is sent
        // whatever the password type, a dynamic one included.
        param.userPassSha256 = passSha.substring(0, 16).toUpperCase();
        param.verifyCode = verifyCode;
        // An empty versionCode falls back to the installed app's versionName, then to the
        // configured applicationVersion.
        param.version = StringUtil.isNullOrEmpty(versionCode) ? appVersion() : versionCode;
        param.clientType = McsConfig.get("applicationClientType");
        param.cpId = StringUtil.isNullOrEmpty(loginChannel) ? McsConfig.get("mcloud_login_cpid") : loginChannel;
        param.requestIp = CommonUtil.getLocalIp();
        // getLocalIp returns "" when it finds no non-loopback IPv4 address, so the loopback
        // address is sent instead.
        if (StringUtil.isNullOrEmpty(param.requestIp)) {
            param.requestIp = "127.0.0.1";
        }
        param.loginMode = isAutoLogin ? "1" : "0";
        param.extInfo = extInfo;
    }

    /**
     * Dynamic maps to "1", thirdParty to "4"; any other type, null included, maps to "0".
     */
    private static String pinTypeOf(AuthNode.PwdType pwdType) {
        if (pwdType == AuthNode.PwdType.dynamic) {
            return "1";
        }
        if (pwdType == AuthNode.PwdType.thirdParty) {
            return "4";
        }
        return "0";
    }

    private static String appVersion() throws PackageManager.NameNotFoundException {
        Context context = McsConfig.getApplicationContext();
        String configured = McsConfig.get("applicationVersion");
        // Without an application context there is no package to ask; a NameNotFoundException from
        // getPackageInfo propagates out of fillLoginParam.
        if (context == null) {
            return configured;
        }
        String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        return StringUtil.isNullOrEmpty(name) ? configured : name;
    }

    /** Keeps what a successful login answered. */
    public static void saveLoginResult(LoginResult result) {
        McsConfig.setString("user_token", result.token);
        // An empty account keeps the one stored earlier, and the authorization value below reads
        // user_account back from McsConfig.
        if (!StringUtil.isNullOrEmpty(result.account)) {
            McsConfig.setString("user_account", result.account);
        }
        McsConfig.setString("user_sysid", result.userId);
        McsConfig.setString("user_loginid", result.loginId);
        McsConfig.setString("user_deviceid", result.deviceId);
        McsConfig.setString("userext_accessToken", result.authToken);
        // A non-positive expireTime leaves the earlier stored expiry in place.
        if (result.expireTime > 0) {
            McsConfig.setString("user_token_expire", String.valueOf(result.expireTime));
        }
        McsConfig.setString("user_author_key", authorKey(McsConfig.get("user_account"), result.token));
        AuthState.setTokenTime(System.currentTimeMillis());
        java.util.HashMap<String, String> saved = new java.util.HashMap<String, String>();
        // putSessionConfig rebuilds user_author_key from the stored account and token before
        // copying, so the saved map carries the value set just above.
        putSessionConfig(saved);
        putAccountConfig(saved);
        McsConfig.save(saved);
    }

    /** The Authorization header of the cloud requests: account and token. */
    private static String authorKey(String account, String token) {
        // For account "a" and token "t" the result is "Basic YTp0"; a null account or token
        // becomes empty, so both null encode ":".
        return "Basic " + android.util.Base64.encodeToString(
                ((account == null ? "" : account) + ":" + (token == null ? "" : token)).getBytes(),
                android.util.Base64.NO_WRAP);
    }

    public static void putSessionConfig(Map<String, String> map) {
        McsConfig.setString("user_author_key", authorKey(McsConfig.get("user_account"), McsConfig.get("user_token")));
        copy(map, SESSION_KEYS);
    }

    public static void putAccountConfig(Map<String, String> map) {
        copy(map, ACCOUNT_KEYS);
    }

    /**
     * Copies the stored server certificate values; fillConfigMap copies the same keys.
     */
    public static void fillCertHeaders(Map<String, String> map) {
        copy(map, CERT_KEYS);
    }

    public static void fillConfigMap(Map<String, String> map) {
        copy(map, CERT_KEYS);
    }

    /** Forgets the last login's session before a login with a given token. */
    public static void prepareLogin() {
        // Only the token and authorization value are cleared here; account, ids and expiry stay
        // stored.
        AuthState.clearLoginState();
        McsConfig.setString("user_token", null);
        McsConfig.setString("user_author_key", null);
        AuthState.setTokenTime(System.currentTimeMillis());
    }

    /**
     * Every key is put, overwriting any existing entry, with whatever McsConfig.get returns for
     * it.
     */
    private static void copy(Map<String, String> map, String[] keys) {
        for (String key : keys) {
            map.put(key, McsConfig.get(key));
        }
    }
}
