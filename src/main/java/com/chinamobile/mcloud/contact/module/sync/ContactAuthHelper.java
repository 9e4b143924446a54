package com.chinamobile.mcloud.contact.module.sync;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.icloud.im.sync.data.ContactAccessor;
import com.chinamobile.icloud.im.sync.platform.ContactSyncManager;
import com.chinamobile.mcloud.common.module.api.SimpleCallback;
import com.chinamobile.mcloud.common.util.preference.Preferences;
import com.chinamobile.mcloud.contact.R;
import com.chinamobile.mcloud.contact.module.api.ContactFacade;
import com.chinamobile.mcloud.contact.module.api.log.ContactSyncLog;
import com.chinamobile.mcloud.contact.module.net.NetUtils;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.tep.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactAuthHelper {
    private static final int MILLIS_PER_SECOND = 1000;

    public static void ensureContactsToken(final Context context, final SimpleCallback<Boolean> callback) {
        if (!isContactsTokenValid(context)) {
            ContactFacade.getInstance(context).runCallbackTask(new SimpleCallback<String>() {
                @Override
                public void onSuccess(@NonNull String token) {
                    onTokenReceived(token);
                }

                public void onTokenReceived(@NonNull String token) {
                    callback.onSuccess(true);
                }

                @Override
                public void onError(McsError error) {
                    callback.onSuccess(false);
                }

            });
        } else {
            callback.onSuccess(true);
        }
    }

    public static boolean isContactsTokenValid(Context context) {//判断彩云token是否有效
        long lastLoginTime = Preferences.getInstance(context).optContact().getLastLoginContactsTime();
        Logger.d("当前彩云号token："+(TextUtils.isEmpty(getContactsToken2(context)) ? "" : "******"));
        Logger.d("当前彩云号获取时间："+lastLoginTime);
        Logger.d("当前彩云号token有效期"+(getContactsExpiresMillis(context) / 1000)+"");
        Logger.d(System.currentTimeMillis()+"");
        Logger.d("当前彩云号已使用时间："+((System.currentTimeMillis() - lastLoginTime) / 1000)+"");
        boolean timeValid = (System.currentTimeMillis() - lastLoginTime) < (getContactsExpiresMillis(context) / 2);
        return !TextUtils.isEmpty(getContactsToken2(context)) && timeValid;
    }


    public static Long getContactsExpiresMillis(Context context) {
        String expiresSecond = Preferences.getInstance(context).optContact().getContactsExpiresSecond();
        if (TextUtils.isEmpty(expiresSecond)) {
            return 0L;
        }
        return Long.valueOf(expiresSecond) * MILLIS_PER_SECOND;
    }

    public static void saveContactsToken(Context context, String contactsToken, String contactsExpiresSecond) {
        if (context == null || contactsToken == null) {
            return;
        }

        Preferences.getInstance(context).optContact().putContactsToken(contactsToken);
        Preferences.getInstance(context).optContact().putLastLoginContactsTime(System.currentTimeMillis());
        Preferences.getInstance(context).optContact().putContactsExpiresSecond(contactsExpiresSecond);
    }

    public static String getContactsToken2(Context context) {
        return Preferences.getInstance(context).optContact().getContactsToken();
    }

    public static String getContactsId2(Context ctx) {
        return Preferences.getInstance(ctx).optContact().getContactsId();
    }


    public static String getLoginRcsToken2(Context context) {
        String rcsToken = Preferences.getInstance(context).optContact().getLoginRcsToken();
        if (!Preferences.getInstance(context).optContact().getSecurityFixLoginRcsToken()) {
            saveLoginRcsToken(context, rcsToken);
            return rcsToken;
        }

        String account = Preferences.getInstance(context).getAccount();
        String realToken = "";
        try {
            String preKey = account + TokenCipher.getSecret();
            realToken = TokenCipher.decrypt(preKey, rcsToken);
        } catch (Exception e) {
            Log.e("", "Failed to getLoginRcsToken, Exception = " + e.getMessage());
        }
        return realToken;
    }

    public static void setContactsListener(final Context context, final ContactSyncLog syncLog, final int retryCount) {
    }

    public static void reset(Context context) {
    }

    public static void saveLoginRcsToken(Context context, String contactsToken) {
        try {
            String preKey = Preferences.getInstance(context).getAccount() + TokenCipher.getSecret();
            contactsToken = TokenCipher.encrypt(preKey, contactsToken);
            Preferences.getInstance(context).optContact().putLoginRcsToken(contactsToken);
            Preferences.getInstance(context).optContact().putSecurityFixLoginRcsToken(true);
            return;
        } catch (Exception e) {
            Log.e("", "Failed to setLoginRcsToken, Exception = " + e.getMessage());
        }
    }

    public static int getLocalContactsCount2(Context context) {
        int count = -1;
        try {
            count = ContactAccessor.getInstance().getLocalContactsCount(context);
        } catch (Exception e) {
            Logger.e( e.toString());
        }
        return count;
    }

    public static int[] getDefaultIconIds() {
        int systemIconId = R.drawable.mcloud_sdk_contact_message_detail_default_01;
        int ambiguousIconId = R.drawable.mcloud_sdk_contact_message_detail_default_s_01;
        return new int[]{ambiguousIconId,systemIconId};
    }


    public static JSONObject buildLoginRequest(Context mContext, int type,
                                               String account, String token) {
        JSONObject json = new JSONObject();
        try {
            json.put("", "2.0");
            JSONObject paramOb = new JSONObject();
            paramOb.put("device_id",
                    ContactSyncManager.getDeviceId(mContext));
            paramOb.put("from", NetUtils.getChannel(mContext));
            paramOb.put("version", "3.0.0");

            final String method = "auth/login";
            json.put("method", method);
            paramOb.put("username", account);
            paramOb.put("", 2);
            paramOb.put("client_id", 4);
            paramOb.put("password", token);
            paramOb.put("app_id", "");
            json.put("params", paramOb);
            json.put("", "");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return json;
    }
}
