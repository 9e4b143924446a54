package com.chinamobile.mcloud.contact.module.api.task;

import android.content.Context;
import android.os.AsyncTask;

import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.platform.VCardParser;
import com.chinamobile.mcloud.common.util.preference.Preferences;
import com.chinamobile.mcloud.contact.model.AuthResult;
import com.chinamobile.mcloud.contact.module.api.ResultCallback;
import com.chinamobile.mcloud.contact.module.net.NetUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * @describe 登录结果请求
 */
public class LoginResultTask extends AsyncTask<Void, Void, String> {

    private Context context;

    private String loginToken;
    private JSONObject requestParams;
    private ResultCallback<AuthResult> callback;



    public LoginResultTask(Context context, String loginToken, JSONObject requestParams, ResultCallback<AuthResult> callback) {
        this.context = context;
        this.loginToken = loginToken;
        this.requestParams = requestParams;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Void... params) {
        String ret = NetUtils.connServerForResult(context, loginToken, requestParams);
        return ret;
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
        if (result != "network io exception"
                && result != "client procotol exception") {
            authResult.setSuccess(true);
            fillAuthFromResponse(auth, result, true);
            auth.setUsername(Preferences.getInstance(context).getPhoneNumber());
            authResult.setAuth(auth);
            callback.onSuccess(authResult);
        } else {
            auth.setError_message("");
            authResult.setAuth(auth);
            authResult.setSuccess(false);
            callback.onFail(authResult);
        }

    }

    public void fillAuthFromResponse(Auth auth, String userInfo,
                                     boolean needSession) {
        HashMap<String, String> userMap = VCardParser.getLoginMap(userInfo);
        if (null == userMap) {
            return;
        }
        int code = userMap.get("code") == null ? 1 : 0;
        auth.setResult_code(code);
        if (code == 0) {
            try {
                auth.setError_code(Integer.parseInt((userMap.get("code") == null ? "0"
                        : userMap.get("code").toString())));
            } catch (Exception e) {
            }

        }
        auth.setUpgrade_status(Integer
                .parseInt((userMap.get("upgrade_status") == null ? "0"
                        : userMap.get("upgrade_status").toString())));
        auth.setError_message(userMap.get("message"));
        auth.setSession_key(userMap.get("artifact"));
        auth.setUpgrade_title(userMap.get("title"));
        auth.setUpgrade_content(userMap.get("content"));
        auth.setUpgrade_url(userMap.get("upgrade_url"));
        if (needSession) {
            auth.setSession(userMap.get("session"));
        }
        auth.setAutoSync("1".equals(userMap.get("auto_sync_status")));
        auth.setUser_id_139(userMap.get("user_id"));
        auth.setUserId(userMap.get("user_id"));
        auth.setCcid(userMap.get("pass_id"));
        auth.setmContact_session(userMap.get("mcontact_session"));
        if (userMap.get("password") != null) {
            auth.setPasswordState(Integer.parseInt(userMap.get("password").toString()));
        }
        auth.setUsername(userMap.get("mobile"));
        auth.setContactUserId(userMap.get("contact_user_id"));
        userMap.clear();
    }
}
