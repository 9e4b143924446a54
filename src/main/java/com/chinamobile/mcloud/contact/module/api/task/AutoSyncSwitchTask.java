package com.chinamobile.mcloud.contact.module.api.task;

import android.content.Context;
import android.os.AsyncTask;

import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.platform.VCardParser;
import com.chinamobile.mcloud.common.module.api.SimpleCallback;
import com.chinamobile.mcloud.common.util.StringUtils;
import com.chinamobile.mcloud.common.util.Util;
import com.chinamobile.mcloud.common.util.preference.Preferences;
import com.chinamobile.mcloud.contact.model.SyncChoice;
import com.chinamobile.mcloud.contact.module.sync.ContactSyncController;
import com.chinamobile.mcloud.contact.module.sync.ContactSyncHelper;

import org.json.JSONObject;

/**
 * @describe 开关自动同步任务
 */
public class AutoSyncSwitchTask extends AsyncTask<Void, Void, String> {

    private Context context;

    private ContactSyncController sessionManager;

    private boolean enable;//是否启动自动同步
    private Auth auth;
    private int syncType;

    private SimpleCallback<SyncChoice> callback;

    public AutoSyncSwitchTask(Context context, boolean enable, Auth auth, int syncType, SimpleCallback<SyncChoice> callback) {
        this.context = context;
        this.enable = enable;
        this.auth = auth;
        this.syncType = syncType;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        sessionManager = ContactSyncController.getInstance(context);
    }

    @Override
    protected String doInBackground(Void... params) {
        String result = ContactSyncHelper.syncContacts(context, auth, enable);
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }

    protected void handleResult(final String result) {
        boolean requestSucc = false;
        String errorMsg = null;
        if (result != null && !result.equals("client procotol exception") && !result.equals("network io exception")) {
            JSONObject jsonObj = VCardParser.getJsonObj(result);
            if (jsonObj != null) {
                try {
                    if (!jsonObj.isNull("result") && jsonObj.getString("result") != null) {
                        if (enable) {//开启自动同步
                            sessionManager.cancelSync();
                            sessionManager.enableAutoSync(syncType);
                            ContactSyncHelper.startSync(context);
                            requestSucc = true;
                            callback.onSuccess(new SyncChoice(1, syncType));
                            Preferences.getInstance(context).optContact().putContactsSyncType(syncType);
                            Preferences.getInstance(context).optContact().putContactsIsAuto(0);
                            Util.toast(context, "已开启通讯录自动同步");
                        } else {
                            requestSucc = true;
                            Preferences.getInstance(context).optContact().putContactsIsAuto(-1);
                            callback.onSuccess(new SyncChoice(0, syncType));
                            Util.toast(context, "已关闭通讯录自动同步");
                        }
                    }
                    if (!jsonObj.isNull("error")) {
                        if (StringUtils.isNotEmpty(jsonObj.getJSONObject("error").optString("message"))) {
                            errorMsg = jsonObj.getJSONObject("error").optString("message");
                            Util.toast(context, errorMsg);
                            String errorCode = jsonObj.getJSONObject("error").optString("code");
                            sessionManager.onSyncStatus(errorCode, context);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (!requestSucc) {
            sessionManager.disableAutoSync();

            if (StringUtils.isEmpty(errorMsg)) {
                if (enable) {
                    Util.toast(context, "开启通讯录自动同步异常，请重试");
                    callback.onSuccess(new SyncChoice(0, -1));
                } else {
                    Util.toast(context, "关闭通讯录自动同步异常，请重试");
                    callback.onSuccess(new SyncChoice(1, -1));
                }
            }
        }
    }
}
