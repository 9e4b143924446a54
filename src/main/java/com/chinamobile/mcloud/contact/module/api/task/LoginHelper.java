package com.chinamobile.mcloud.contact.module.api.task;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.mcloud.common.module.api.SimpleCallback;
import com.chinamobile.mcloud.common.sdk.MCloudSDK;
import com.chinamobile.mcloud.common.util.preference.Preferences;
import com.chinamobile.mcloud.contact.R;
import com.chinamobile.mcloud.contact.module.sync.ContactSyncChecker;
import com.chinamobile.mcloud.contact.module.sync.ContactAuthHelper;
import com.chinamobile.mcloud.contact.module.sync.ContactSyncController;
import com.chinamobile.mcloud.contact.module.sync.Md5Utils;
import com.chinamobile.mcloud.contact.module.sync.ContactSyncHelper;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.mcs.custom.ticket.request.TicketLogin;
import com.huawei.mcs.custom.ticket.request.TicketRegLogin;
import com.huawei.tep.utils.Logger;

import java.net.URLEncoder;

/**
 * @describe 登录辅助类
 */
public class LoginHelper {
    private Context context;

    private McsCallback loginCallback;

    private SimpleCallback<String> listener;//登录结果监听

    private boolean loggingIn;

    public LoginHelper(Context context) {
        this.context = context.getApplicationContext();
        initCallback();
    }

    private void initCallback() {
        loginCallback = new McsCallback() {
            @Override
            public int mcsCallback(Object holder, McsRequest request, McsEvent event, McsParam op) {
                int errorCode = 0;
                String errorMsg = "";
                boolean isTicketLogin = request instanceof TicketLogin;
                if (isTicketLogin) {
                    try {
                        if (((TicketLogin) request).output != null) {
                            errorCode = Integer.parseInt(((TicketLogin) request).output.errorCode);
                            errorMsg = ((TicketLogin) request).output.msg;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (request instanceof TicketRegLogin) {
                    try {
                        errorCode = Integer.parseInt(((TicketRegLogin) request).output.errorCode);
                        errorMsg = ((TicketRegLogin) request).output.msg;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
                switch (event) {
                    case success:
                        if (isTicketLogin) {  //登录成功
                            if (errorCode == 0) {
                                onThirdLoginSuccess(request, event);
                            } else {
                                handleThirdLoginError(errorCode, errorMsg);
                            }
                        } else if (request instanceof TicketRegLogin) {
                            if (errorCode == 0) {
                                onRegisterLoginSuccess(request, event);
                            } else {
                                handleRegisterError(errorCode, errorMsg);
                            }
                        }
                        break;
                    default:
                        if (isTicketLogin) {  //注册/登录错误
                            handleThirdLoginError(errorCode, errorMsg);
                        } else if (request instanceof TicketRegLogin) {
                            handleRegisterError(errorCode, errorMsg);
                        }
                        break;
                }
                loggingIn = false;
                return 0;
            }
        };

    }

    /**
     * @describe 用移动云盘的用户token注册登录
     */
    public void registerWithToken() {
        if (context == null) {
            return;
        }
        String token = ContactAuthHelper.getLoginRcsToken2(context) == null ? "" : ContactAuthHelper.getLoginRcsToken2(context);
        Logger.d("devuser Login Token :" + (TextUtils.isEmpty(token) ? "" : "***"));
        Logger.d("devuser Login Token encode :" + (TextUtils.isEmpty(token) ? "" : "***"));
        TicketRegLogin req = new TicketRegLogin(this, loginCallback);
        req.appid = "";
        req.gateway = "1";
        req.credential = URLEncoder.encode(token);
        req.service = "";
        req.password = Md5Utils.getStringMd5("123456");
        req.type = "cytoken";
        req.send();
    }

    /**
     * @describe 通过移动云盘的用户token登录
     */
    public void loginWithUserToken() {
        if (context == null) {
            return;
        }
        if (loggingIn) {
            return;
        }
        loggingIn = true;
        String token = McsConfig.get("user_token");
        Logger.d("devuser Login Token :" + (TextUtils.isEmpty(token) ? "" : "***"));
        if (TextUtils.isEmpty(token)) {
            Logger.d("devuser token empty!");
            loggingIn = false;
            notifyLoginFail("");
            return;
        }
        String type = "cytoken";
        Logger.d("devuser login type = " + type);
        TicketLogin request = new TicketLogin(this, loginCallback);
        request.appid = "";
        request.gateway = "1";
        request.credential = URLEncoder.encode(token);
        request.service = "";
        request.once = "";
        request.type = type;
        request.send();
    }

    /**
     * 登录令牌登录成功
     */
    private void onThirdLoginSuccess(McsRequest request, McsEvent event) {
        final String expires = ((TicketLogin) request).output.data.expires;
        String st = ((TicketLogin) request).output.data.st;
        String id = ((TicketLogin) request).output.data.id;
        if ((expires != null) && (st != null)) {  //登录成功
            Logger.d("第三方令牌登录成功,expires:" + expires + "" + id);
            ContactAuthHelper.saveContactsToken(context, st, expires);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    saveContactsInfo();
                }
            }).start();
            notifyLoginSuccess();
        } else {  //登录失败
            Logger.d("第三方令牌登录FAILED");
            if (request.result.mcsCode != null) {
                handleThirdLoginError(Integer.parseInt(request.result.mcsCode), request.result.mcsDesc);
            }
        }
    }

    private void saveContactsInfo() {
        ContactSyncController con = ContactSyncController.getInstance(context);
        Auth auth = con.getAuthProvider().getAuth();
        auth.setResult_code(0);
        String userId = con.getUserId();
        Logger.d("save getUserIdBySession:" + userId);
        Preferences.getInstance(context).optContact().putContactsId(userId);
        auth.setResult_code(0);
        if (!Preferences.getInstance(context).optContact().getContactsGetStatus()) {  //从没获取过
            if (ContactSyncChecker.hasContactsPermission(context)) {  //有通讯录权限
                boolean flag = con.isAutoSyncEnabled();
                Logger.i("save id --------------get status:" + flag);
                if (flag) {
                    con.updateAutoSyncSetting(0);
                }
            }
            //判断是否开启自动同步
            if (Preferences.getInstance(context).optContact().getContactsIsAuto() == 0) {  //开启了
                ContactSyncHelper.syncContacts(context, con.getAuthProvider().getAuth(), true);
            }
            Preferences.getInstance(context).optContact().putContactsGetStatus(true);
        } else {
            Logger.d("----------already----get status:");
        }
    }

    /**
     * 注册登录成功
     */
    private void onRegisterLoginSuccess(McsRequest request, McsEvent event) {
        String expires = ((TicketRegLogin) request).output.data.expires;
        String st = ((TicketRegLogin) request).output.data.st;
        String id = ((TicketRegLogin) request).output.data.id;

        if ((expires != null) && (st != null)) {  //登录成功
            Logger.d("devuser 注册并登录成功,expires=" + expires + "" + id);
            //保存登录信息
            ContactAuthHelper.saveContactsToken(context, st, expires);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    saveContactsInfo();
                }
            }).start();
            notifyLoginSuccess();
        } else {  //登录失败
            Logger.d("");
            if (request.result.mcsCode != null) {
                handleRegisterError(Integer.parseInt(request.result.mcsCode), request.result.mcsDesc);
            }
        }
    }

    private void handleThirdLoginError(int errorCode, String errorMsg) {
        Logger.e("devuser ThirdLogin error Code: " + errorCode + " error info " + errorMsg);
        switch (errorCode) {
            case 1002://未注册
                registerWithToken();
                break;
            case 1004://认证未通过
                if(MCloudSDK.getInstance().callback != null) {
                    MCloudSDK.getInstance().callback.loginAgain(true);
                }
                break;
            case 1008:
                notifyLoginFail(errorMsg);
                break;
            case 1100://登录错误
                registerWithToken();
                break;
            case 200000503:
                notifyLoginFail(context.getString(R.string.mcloud_sdk_contact_login_error_200000503));
                break;
            default:
                notifyLoginFail(context.getString(R.string.mcloud_sdk_contact_contacts_unkown_error));
                break;
        }
    }

    private void handleRegisterError(int errorCode, String errorMessage) {
        Logger.e("devuser RegisterAndLogin error Code: " + errorCode + "error info " + errorMessage);
        switch (errorCode) {
            case 1100://登录错误
                notifyLoginFail(context.getString(R.string.mcloud_sdk_contact_contacts_login_fail));
                break;
            case 1101://注册错误
                notifyLoginFail(context.getString(R.string.mcloud_sdk_contact_contacts_register_fail));
                break;
            case 200000503:
                notifyLoginFail(context.getString(R.string.mcloud_sdk_contact_login_error_200000503));
                break;
            default:
                notifyLoginFail(context.getString(R.string.mcloud_sdk_contact_contacts_unkown_error));
                break;
        }
    }

    private void notifyLoginFail(String msg) {
        Logger.d("devuser loginFail " + msg);
        if (listener != null) {
            if (msg.equals("")){
                listener.onError(McsError.tokenError);
            }else{
                listener.onError(McsError.McsError);
            }
        }
    }

    private void notifyLoginSuccess(){
        Logger.d("devuser loginSucess ");
        if (listener != null) {
            listener.onSuccess("loginSucess");
        }
    }

    /**
     * @param listener 登录结果监听
     */
    public void setListener(SimpleCallback<String> listener) {
        this.listener = listener;
    }

}
