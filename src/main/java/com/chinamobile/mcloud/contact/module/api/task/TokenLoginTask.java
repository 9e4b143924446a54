package com.chinamobile.mcloud.contact.module.api.task;

import android.content.Context;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.chinamobile.icloud.im.sync.interval.util.IntervalSP;
import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.chinamobile.icloud.im.sync.platform.ContactSyncManager;
import com.chinamobile.mcloud.common.util.Util;
import com.chinamobile.mcloud.common.util.preference.Preferences;
import com.chinamobile.mcloud.contact.model.AuthResult;
import com.chinamobile.mcloud.contact.module.api.ResultCallback;
import com.chinamobile.mcloud.contact.module.net.core.IntervalSyncManager;
import com.chinamobile.mcloud.contact.module.net.NetUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 分布式登录
 */
public class TokenLoginTask extends AsyncTask<Void, Void, String> {

    private Context context;

    private ResultCallback<AuthResult> callback;

    private String token;

    public TokenLoginTask(String token, Context context, ResultCallback<AuthResult> callback) {
        this.token = token;
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Void... params) {
        String simSubscriberId = getSimSubscriberId(context);//IMSI
        Auth auth = new Auth();
        auth.setApkVersion("3.0.5");
        auth.setChannelId(NetUtils.getChannel(context));
        auth.setDeviceId(ContactSyncManager.getDeviceId(context));
        ContactManager.init(context);
        String loginXml = ContactManager.getInstance().loginByOtherToken(auth, token, "", "", simSubscriberId, null, null);
        return loginXml;
    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }

    /**
     * @param result 登录返回的结果
     */
    protected void handleResult(String result) {
        AuthResult authResult = new AuthResult();
        Auth auth = new Auth();
        if (result != "network io exception" && result != "client procotol exception") {
            String session = parseSession(result);
            if (!TextUtils.isEmpty(session)) {
                Preferences.getInstance(context).optContact().putContactLoginSession(session);
                IntervalSyncManager.getInstance().setAutoSync(false);
                IntervalSyncManager.getInstance().stopInterval();
                IntervalSP.saveSyncMode(context, -1);
                NetUtils.setLoggedIn(context, true);
                authResult.setSuccess(true);
                auth.setUsername(Preferences.getInstance(context).getPhoneNumber());
                authResult.setAuth(auth);
                callback.onSuccess(authResult);
            } else {
                Util.toast(context, "");
                auth.setError_message("");
                authResult.setAuth(auth);
                authResult.setSuccess(false);
                callback.onFail(authResult);
            }
        } else {
            auth.setError_message("");
            authResult.setAuth(auth);
            authResult.setSuccess(false);
            callback.onFail(authResult);
        }
    }

    public static String getSimSubscriberId(Context context) {
        String subscriberId = null;
        try {
            TelephonyManager mTelephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            subscriberId = mTelephonyManager.getSubscriberId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return (TextUtils.isEmpty(subscriberId) ? "unknown" : subscriberId);
    }

    private String parseSession(String loginXml) {
        String session = "";
        try {
            JSONObject loginRes = new JSONObject(loginXml).optJSONObject("result");
            if (loginRes == null) {
                return session;
            }
            session = loginRes.optString("session");
            loginRes.optString("user_id");
        } catch (JSONException e) {
        }
        return session;
    }

}
