package com.cmic.cmccssolibrary.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the carrier's one-key sign-in SDK (AuthnHelper of com.cmic.cmccssolibrary), which can't be had: it
 * answers on the main thread with the token and pass id of the settings qoffice.cmcc.token and qoffice.cmcc.passid
 * (resultCode "103000"), or, with no token set, with the SDK's "no sign-in on this device" answer (resultCode
 * "200022", no token), which the app treats as a failed sign-in.
 */
public class AuthnHelper {
    public static final String TOKEN_SETTING = "qoffice.cmcc.token";
    public static final String PASS_ID_SETTING = "qoffice.cmcc.passid";

    private static AuthnHelper instance;

    private AuthnHelper() {
    }

    public static synchronized AuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AuthnHelper();
        }
        return instance;
    }

    public void init(String appId, String appKey) {
    }

    public void setTimeOut(int millis) {
    }

    public void getTokenImp(String authType, final TokenListener listener) {
        final JSONObject result = new JSONObject();
        try {
            String token = System.getProperty(TOKEN_SETTING);
            if (TextUtils.isEmpty(token)) {
                result.put("resultCode", "200022");
                result.put("desc", "no carrier sign-in on this device");
            } else {
                result.put("resultCode", "103000");
                result.put("token", token);
                result.put("passid", System.getProperty(PASS_ID_SETTING, ""));
                result.put("authType", authType);
            }
        } catch (JSONException ignored) {
            // the keys and values are plain strings
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onGetTokenComplete(result));
    }
}
