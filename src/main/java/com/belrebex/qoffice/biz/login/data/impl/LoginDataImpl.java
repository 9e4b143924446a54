/*
 * Implements LoginDataSource for the app's account flows: password, check-code and token logins,
 * check-code and password handling, two-step scan login, guard devices, web-session status and
 * account administration calls. Many methods call an async protocol client and, in its callback,
 * gate on an ErrorCodeResolver check before handing the result to a ResultCallback through
 * AppComponent's handler or ThreadUtils.runOnUiThread. Each successful login releases RepoProvider
 * and then records the session in AccountManager2, whose user id, phone, org id and server time
 * later calls read. Scan login makes two direct OkHttp POSTs, check then confirm, where check
 * yields the confirmTicket that confirm needs. Each method ending in 2 returns an RxJava
 * Observable or Completable that first asks NetworkChecker for connectivity and then makes
 * blocking client calls.
 */
package com.belrebex.qoffice.biz.login.data.impl;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.zendarel.account.AccountManager2;
import com.zendarel.account.LoginDataSource;
import com.zendarel.chat.CommonHelper;
import com.zendarel.chat.ErrorCodeResolver;
import com.zendarel.aace.ConnectionPool;
import com.zendarel.utils.FileNameUtils;
import com.zendarel.utils.ThreadUtils;
import com.zendarel.repo.RepoProvider;
import com.zendarel.rolodex.RolodexRepository;
import com.zendarel.task.Task2;
import com.belrebex.base.R;
import com.belrebex.base.core.NetworkChecker;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.utils.ResultCallback;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.component.AppComponent;
import com.belrebex.component.AppContext;
import com.belrebex.core.eventbus.EventWebLogin;
import com.belrebex.protocol.accountleft.AccountLeftClient;
import com.belrebex.protocol.accountleft.GetUserLeftCountCallback;
import com.belrebex.protocol.cmcc4glogin.Cmcc4GLoginClient;
import com.belrebex.protocol.cmcc4glogin.LoginFromPhoneNewUserCallback;
import com.belrebex.protocol.cmcc4glogin.LoginFromPhoneWithSignCallback;
import com.belrebex.protocol.cmcc4glogin.LoginRequestCmcc4G;
import com.belrebex.protocol.cmcc4glogin.LoginResponseCmcc4G;
import com.belrebex.protocol.cmcc4glogin.PhoneInfoCmcc4G;
import com.belrebex.protocol.cmcc4glogin.UserInfoCmcc4G;
import com.belrebex.protocol.entsrv.EntAdminResult;
import com.belrebex.protocol.entsrv.EntSrvClient;
import com.belrebex.protocol.imlogin.CheckcodeLoginCallback;
import com.belrebex.protocol.imlogin.DelGuardDeviceCallback;
import com.belrebex.protocol.imlogin.GetCheckCodeCallback;
import com.belrebex.protocol.imlogin.GetGuardDeviceCallback;
import com.belrebex.protocol.imlogin.GetUidOrgInfoCallback;
import com.belrebex.protocol.imlogin.GetUserNameCallback;
import com.belrebex.protocol.imlogin.GuardDevice;
import com.belrebex.protocol.imlogin.IMLoginClient;
import com.belrebex.protocol.imlogin.LoginStruct;
import com.belrebex.protocol.imlogin.ModifyPasswdCallback;
import com.belrebex.protocol.imlogin.NewPasswdLoginCallback;
import com.belrebex.protocol.imlogin.RegistUserCallback;
import com.belrebex.protocol.imlogin.ScanTwoDimensionCodeCallback;
import com.belrebex.protocol.imlogin.TwoDimensionCodeConfirmCallback;
import com.belrebex.protocol.imlogin.UidOrgInfo;
import com.belrebex.protocol.imlogin.UserProfile;
import com.belrebex.protocol.imlogin.VerifyCheckCodeCallback;
import com.belrebex.protocol.imlogin.VerifyLoginCheckCodeCallback;
import com.belrebex.protocol.userstoragecenter.UserStorageCenterClient;
import com.belrebex.protocol.webstatus.GetNotifyCallback;
import com.belrebex.protocol.webstatus.KickOutCallback;
import com.belrebex.protocol.webstatus.SetNotifyCallback;
import com.belrebex.protocol.webstatus.WebStatusClient;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.uban.ApiConfig;

import de.greenrobot.event.EventBus;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Extends NetworkChecker for isThereInternetConnection, which every Rx-returning method calls
 * first; when it returns false the subscribe body returns without emitting anything itself. The
 * class holds no fields, so all session state lives in AccountManager2, RepoProvider and
 * PreferenceUtils.
 */
public class LoginDataImpl extends NetworkChecker implements LoginDataSource {

    /**
     * Sends the password login with the account, password, guard device and the always flag; on
     * success the callback receives loginStruct.getIsFirstLogin(), letting the caller branch on a
     * first login.
     */
    @Override
    public void loginWithPassword(final String account, String password, GuardDevice guardDevice, boolean always, final ResultCallback<Boolean> callback) {
        // The protocol client calls back later on its own thread; ConnectionPool's clientInfo and
        // ApiConfig.siteId are sent along with the credentials.
        IMLoginClient.get().async_newPasswdLogin(account, password, "1.0.4", guardDevice, always, ApiConfig.siteId, ConnectionPool.getInstance().clientInfo, new NewPasswdLoginCallback() {
            @Override
            protected void process(final int code, final LoginStruct loginStruct) {
                // All result handling, including the checkLoginResult gate, runs on AppComponent's
                // handler, so the callback and the AccountManager2 update both happen there rather
                // than on the protocol callback thread.
                AppComponent.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (ErrorCodeResolver.checkLoginResult(code, callback)) {
                            // Repositories tied to the previous session are released before
                            // AccountManager2.login records the new account, so anything built
                            // afterwards sees the new user; every login method here uses the same
                            // release-then-login order.
                            RepoProvider.getInstance().release();
                            AccountManager2.getInstance().login(account, loginStruct, true);
                            if (callback != null) {
                                callback.onDataReceived(loginStruct.getIsFirstLogin());
                            }
                        }
                    }
                });
            }
        }, 10 * 1000, false);
    }

    /**
     * Token-based login: the request carries token and passId, and a guard device built from the
     * app context is sent instead of a caller-supplied one. The account recorded on success is the
     * mobile number from the response, not any input.
     */
    @Override
    public void loginWithCmccSign(String token, String passId, final ResultCallback<Boolean> callback) {
        LoginRequestCmcc4G loginRequest = new LoginRequestCmcc4G();
        loginRequest.setToken(token);
        loginRequest.setPassId(passId);
        Cmcc4GLoginClient.get().async_loginFromPhoneWithSign(loginRequest, "1.0.4", CommonHelper.createGuardDevice(AppContext.getContext()), false, ApiConfig.siteId, new LoginFromPhoneWithSignCallback() {
            @Override
            protected void process(final int code, final LoginStruct loginStruct, final LoginResponseCmcc4G loginResponseCmcc4G) {
                AppComponent.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Success needs all three: code 0, a response, and a non-empty mobile. For
                        // example code 0 with an empty mobile falls through to the error branches,
                        // reporting the server's errMsg if present, otherwise the fixed fallback
                        // message, both with the original code.
                        if (code == 0 && loginResponseCmcc4G != null && !TextUtils.isEmpty(loginResponseCmcc4G.getMobile())) {
                            RepoProvider.getInstance().release();
                            AccountManager2.getInstance().login(loginResponseCmcc4G.getMobile(), loginStruct, true);
                            if (callback != null) {
                                callback.onDataReceived(loginStruct.getIsFirstLogin());
                            }
                        } else if (loginResponseCmcc4G != null && !TextUtils.isEmpty(loginResponseCmcc4G.getErrMsg())) {
                            if (callback != null) {
                                callback.onException(code, loginResponseCmcc4G.getErrMsg());
                            }
                        } else {
                            if (callback != null) {
                                callback.onException(code, "统一认证登录存在异常，建议用其他方式登录");
                            }
                        }
                    }
                });
            }
        }, 10 * 1000, false);
    }

    /**
     * Variant that creates the user from a token plus a chosen name and password carried in
     * UserInfoCmcc4G; unlike loginWithCmccSign it sets no passId on the request.
     */
    @Override
    public void loginWithCmccNewUser(String token, String password, String loginName, final ResultCallback<Boolean> callback) {
        LoginRequestCmcc4G loginRequest = new LoginRequestCmcc4G();
        loginRequest.setToken(token);
        UserInfoCmcc4G userInfoCmcc4G = new UserInfoCmcc4G();
        userInfoCmcc4G.setName(loginName);
        userInfoCmcc4G.setPassword(password);
        Cmcc4GLoginClient.get().async_loginFromPhoneNewUser(loginRequest, "1.0.4", CommonHelper.createGuardDevice(AppContext.getContext()), false, ApiConfig.siteId, userInfoCmcc4G, new LoginFromPhoneNewUserCallback() {
            @Override
            protected void process(final int code, final LoginStruct loginStruct, final LoginResponseCmcc4G loginResponseCmcc4G) {
                AppComponent.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 0 && loginResponseCmcc4G != null && !TextUtils.isEmpty(loginResponseCmcc4G.getMobile())) {
                            RepoProvider.getInstance().release();
                            AccountManager2.getInstance().login(loginResponseCmcc4G.getMobile(), loginStruct, true);
                            if (callback != null) {
                                callback.onDataReceived(loginStruct.getIsFirstLogin());
                            }
                        } else if (loginResponseCmcc4G != null && !TextUtils.isEmpty(loginResponseCmcc4G.getErrMsg())) {
                            if (callback != null) {
                                callback.onException(-1, loginResponseCmcc4G.getErrMsg());
                            }
                        } else {
                            // Without a server message, the fixed fallback message is sent only
                            // when checkLoginResult(code, callback) returns true; when it returns
                            // false this branch sends nothing further itself.
                            if (callback != null) {
                                if (ErrorCodeResolver.checkLoginResult(code, callback)) {
                                    callback.onException(code, "统一认证登录存在异常，建议用其他方式登录");
                                }
                            }
                        }
                    }
                });
            }
        }, 10 * 1000, false);
    }

    /**
     * Logs in with a check code, such as one delivered after getCheckCode.
     */
    @Override
    public void loginWithCheckCode(final String account, String checkCode, GuardDevice guardDevice, final ResultCallback<Boolean> callback) {
        IMLoginClient.get().async_checkcodeLogin(account, checkCode, "1.0.4", guardDevice, ApiConfig.siteId, ConnectionPool.getInstance().clientInfo, new CheckcodeLoginCallback() {
            @Override
            protected void process(int code, final LoginStruct loginStruct) {
                // Unlike loginWithPassword, the checkLoginResult gate runs on the protocol
                // callback thread and only the success path is moved through
                // ThreadUtils.runOnUiThread.
                if (ErrorCodeResolver.checkLoginResult(code, callback)) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            RepoProvider.getInstance().release();
                            AccountManager2.getInstance().login(account, loginStruct, true);
                            if (callback != null) {
                                callback.onDataReceived(loginStruct.getIsFirstLogin());
                            }
                        }
                    });
                }
            }
        }, 10 * 1000, false);
    }

    /**
     * Requests a check code for the account; smsModel is passed through unchanged. The callback
     * receives the checkToken the server returns, the value verifyCheckCode takes as its
     * checkToken argument.
     */
    @Override
    public void getCheckCode(String account, int smsModel, final ResultCallback<String> callback) {
        IMLoginClient.get().async_getCheckCode(account, smsModel, ApiConfig.siteId, "1.0.4", new GetCheckCodeCallback() {
            @Override
            protected void process(final int code, final String checkToken) {
                AppComponent.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (ErrorCodeResolver.checkLoginResult(code, callback)) {
                            if (callback != null) {
                                callback.onDataReceived(checkToken);
                            }
                        }
                    }
                });
            }
        }, 10 * 1000, false);
    }

    /**
     * Looks up the account's profile and delivers only its uid string.
     */
    @Override
    public void getUid(String account, final ResultCallback<String> callback) {
        IMLoginClient.get().async_getUserName(account, ApiConfig.siteId, new GetUserNameCallback() {
            @Override
            protected void process(final int code, final UserProfile userProfile) {
                AppComponent.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (ErrorCodeResolver.checkLoginResult(code, callback)) {
                            if (callback != null) {
                                callback.onDataReceived(userProfile.getUid());
                            }
                        }
                    }
                });
            }
        }, 10 * 1000, false);
    }

    /**
     * Verifies the check code together with its checkToken and sets the new password; the password
     * goes through FileNameUtils.encode before sending, while account and code go as given.
     * Success delivers null since a Void callback carries no value.
     */
    @Override
    public void verifyCheckCode(String account, String checkCode, String checkToken, String password, GuardDevice guardDevice, final ResultCallback<Void> callback) {
        IMLoginClient.get().async_verifyCheckCode(account, checkCode, FileNameUtils.encode(password), checkToken, guardDevice, ApiConfig.siteId, new VerifyCheckCodeCallback() {
            @Override
            protected void process(final int code) {
                AppComponent.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (ErrorCodeResolver.checkLoginResult(code, callback)) {
                            if (callback != null) {
                                callback.onDataReceived(null);
                            }
                        }
                    }
                });
            }
        }, 10 * 1000, false);
    }

    /**
     * Both new and old passwords go through FileNameUtils.encode, and the client receives them in
     * the order new, old, then account.
     */
    @Override
    public void modifyPasswd(String account, String password, String oldPassword, final ResultCallback<Void> callback) {
        IMLoginClient.get().async_modifyPasswd(FileNameUtils.encode(password), FileNameUtils.encode(oldPassword), account, new ModifyPasswdCallback() {
            @Override
            protected void process(final int code) {
                AppComponent.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // 311 and 308 mean the original password was rejected
                        if (code == 311 || code == 308) {
                            // These two codes are tested before checkLoginResult, so they get the
                            // LOGIN_ORIGIN_PWD_ERROR resource text instead of whatever the
                            // resolver produces; the code itself is passed on unchanged, e.g. 311
                            // reaches onException as 311.
                            String erroMssage = AppContext.getContext().getResources().getString(R.string.LOGIN_ORIGIN_PWD_ERROR);
                            callback.onException(code, erroMssage);
                        } else if (ErrorCodeResolver.checkLoginResult(code, callback)) {
                            if (callback != null) {
                                callback.onDataReceived(null);
                            }
                        }
                    }
                });
            }
        }, 10 * 1000, false);
    }

    /**
     * Sends sceneId and ticket from a scanned two-dimension code; the callback receives the
     * loginAccount the server returns for it. No arguments follow the callback here, unlike the
     * login calls.
     */
    @Override
    public void scanTwoDimensionCode(final String sceneId, String ticket, final ResultCallback<String> callback) {
        IMLoginClient.get().async_scanTwoDimensionCode(sceneId, ticket, new ScanTwoDimensionCodeCallback() {
            @Override
            protected void process(final int code, final String loginAccount) {
                // The result is checked before posting, so only a passing code reaches the
                // handler.
                if (ErrorCodeResolver.checkLoginResult(code, callback)) {
                    AppComponent.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onDataReceived(loginAccount);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Scan-login step one: POSTs an empty JSON body with ticket, current uid and siteId headers,
     * and on a body code of 200 with a data object delivers data.confirmTicket, which
     * confirmScanLogin needs next.
     */
    @Override
    public void checkScanLogin(String ticket, final ResultCallback<String> callback) {
        // Task2.runAsync moves the blocking HTTP work off the caller's thread; every outcome is
        // posted back through ThreadUtils.runOnUiThread.
        Task2.runAsync(new Runnable() {
            @Override
            public void run() {
                Request.Builder builder = new Request.Builder()
                        .addHeader("ticket", ticket)
                        .addHeader("uid", AccountManager2.getInstance().getUserId())
                        .addHeader("siteId", String.valueOf(ApiConfig.siteId));
                // The body is empty; all inputs travel as headers.
                RequestBody requestBody = RequestBody.create(RolodexRepository.jsonMediaType, "");
                Response okResponse = null;
                int code = 0;
                String msg = "";
                try {
                    Request request = builder
                            .url(ApiConfig.baseUrl + "developer/login/scan/check")
                            .post(requestBody)
                            .build();
                    // A new OkHttpClient is built per call and execute() blocks until the response
                    // arrives, which is why the whole method runs inside Task2.runAsync.
                    okResponse = new OkHttpClient().newCall(request).execute();
                    if (okResponse.isSuccessful()) {
                        // body().string() reads the whole body; malformed JSON throws into the
                        // catch, leaving msg empty.
                        String body = okResponse.body().string();
                        JSONObject jsonObject = new JSONObject(body);
                        // HTTP success alone is not enough: the JSON body's own code field must be
                        // 200. Any other value, or 200 without data, leaves code at 0 and takes
                        // the server's msg text.
                        if (jsonObject.optInt("code") == 200) {
                            JSONObject data = jsonObject.optJSONObject("data");
                            if (data != null) {
                                // optString returns an empty string when confirmTicket is absent,
                                // so the success path can deliver an empty ticket.
                                final String confirmTicket = data.optString("confirmTicket");
                                ThreadUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            callback.onDataReceived(confirmTicket);
                                        }
                                    }
                                });
                                // Returning inside try still runs finally, so the response is
                                // closed on the success path too, and the error callback below is
                                // skipped.
                                return;
                            } else {
                                msg = jsonObject.optString("msg");
                            }
                        } else {
                            msg = jsonObject.optString("msg");
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    if (okResponse != null) {
                        // Closing in finally releases the connection on every path, including the
                        // early return and thrown exceptions.
                        okResponse.close();
                    }
                }

                // The error message is chosen in order: JSON msg, then HTTP status. For example an
                // HTTP 500 leaves msg empty, so code becomes 500 and msg the status message; a
                // JSON error keeps code 0 with the server's msg.
                if (TextUtils.isEmpty(msg) && okResponse != null) {
                    code = okResponse.code();
                    msg = okResponse.message();
                }

                // Reached when no response arrived, e.g. a network exception before execute
                // returned: okResponse is null, code stays 0 and the generic server_error string
                // is used.
                if (TextUtils.isEmpty(msg)) {
                    msg = YbApplication.getInstance().getString(com.belrebex.haxc.R.string.server_error);
                }

                // code and msg are reassigned above, so the anonymous Runnable needs these final
                // copies.
                final int code1 = code;
                final String msg1 = msg;

                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onException(code1, msg1);
                        }
                    }
                });
            }
        });
    }

    /**
     * Scan-login step two: sends the ticket and the confirmTicket from checkScanLogin, plus uid,
     * siteId, current org id and a token signed from the server time. Success is a body code of
     * 200; errors follow the same msg, then HTTP status, then server_error order as
     * checkScanLogin.
     */
    @Override
    public void confirmScanLogin(String ticket, String confirmTicket, final ResultCallback<Void> callback) {
        Task2.runAsync(new Runnable() {
            @Override
            public void run() {
                // One server-time read feeds both signWithTime and the timestamp header, so the
                // signed value and the sent timestamp match; reading the time twice could make
                // them differ.
                long time = AccountManager2.getInstance().getServerTime();
                Request.Builder builder = new Request.Builder()
                        .addHeader("ticket", ticket)
                        .addHeader("uid", AccountManager2.getInstance().getUserId())
                        .addHeader("siteId", String.valueOf(ApiConfig.siteId))
                        .addHeader("confirmTicket", confirmTicket)
                        .addHeader("token", AccountManager2.getInstance().signWithTime(time))
                        .addHeader("timestamp", String.valueOf(time))
                        .addHeader("orgId", String.valueOf(AccountManager2.getInstance().getCurrentOrgId()));
                Response okResponse = null;
                int code = 0;
                // Starts as null rather than empty; TextUtils.isEmpty treats both alike, so the
                // fallback logic below behaves as in checkScanLogin.
                String msg = null;
                try {
                    RequestBody requestBody = RequestBody.create(RolodexRepository.jsonMediaType, "");
                    Request request = builder
                            .url(ApiConfig.baseUrl + "developer/login/scan/confirm")
                            .post(requestBody)
                            .build();
                    // Blocking call on the Task2 worker, as in checkScanLogin.
                    okResponse = new OkHttpClient().newCall(request).execute();
                    if (okResponse.isSuccessful()) {
                        String body = okResponse.body().string();
                        JSONObject jsonObject = new JSONObject(body);
                        // A body code other than 200 takes msg and leaves code 0; on success no
                        // data object is read.
                        if (jsonObject.optInt("code") == 200) {
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onDataReceived(null);
                                    }
                                }
                            });
                            return;
                        } else {
                            msg = jsonObject.optString("msg");
                        }
                    }
                } catch (Throwable e) {
                } finally {
                    if (okResponse != null) {
                        okResponse.close();
                    }
                }

                // As in checkScanLogin, an HTTP failure such as 403 yields code 403 with the
                // status message, and a thrown exception leaves code 0 with server_error.
                if (TextUtils.isEmpty(msg) && okResponse != null) {
                    code = okResponse.code();
                    msg = okResponse.message();
                }

                if (TextUtils.isEmpty(msg)) {
                    msg = YbApplication.getInstance().getString(com.belrebex.haxc.R.string.server_error);
                }

                final int code1 = code;
                final String msg1 = msg;

                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onException(code1, msg1);
                        }
                    }
                });
            }
        });
    }

    /**
     * Confirms the two-dimension code identified by sceneId and ticket; the resolver gate runs on
     * the protocol callback thread before success is posted to AppComponent's handler.
     */
    @Override
    public void confirmTwoDimensionCode(String sceneId, String ticket, final ResultCallback<Void> callback) {
        IMLoginClient.get().async_twoDimensionCodeConfirm(sceneId, ticket, ApiConfig.siteId, new TwoDimensionCodeConfirmCallback() {
            @Override
            protected void process(final int code) {
                if (ErrorCodeResolver.checkLoginResult(code, callback)) {
                    AppComponent.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onDataReceived(null);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns an untyped Observable with no scheduler applied, so doConfirmWebLogin runs on
     * whatever thread subscribes.
     */
    @Override
    public Observable confirmWebLogin2(final boolean allowLogin) {
        return Observable.create(emitter -> doConfirmWebLogin(allowLogin, emitter));
    }

    private void doConfirmWebLogin(boolean allowLogin, ObservableEmitter emitter) throws Exception {
        // Connectivity is checked before any server call; without it nothing is emitted here.
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        // The call is blocking and its result code is emitted as the item even when nonzero; the
        // subscriber decides what the code means, and this method itself never calls onError.
        int code = WebStatusClient.get().confirmWebLogin(AccountManager2.getInstance().getPhone(),
                allowLogin);
        emitter.onNext(code);
        emitter.onComplete();
    }

    /**
     * Lists guard devices for the site; the list from the protocol callback is passed on as is.
     */
    @Override
    public void getGuardDevices(final ResultCallback<ArrayList<GuardDevice>> callback) {
        IMLoginClient.get().async_getGuardDevice(ApiConfig.siteId, new GetGuardDeviceCallback() {
            @Override
            protected void process(final int code, final ArrayList<GuardDevice> guardDevices) {
                if (ErrorCodeResolver.checkLoginResult(code, callback)) {
                    AppComponent.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onDataReceived(guardDevices);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Removes the guard device identified by sid.
     */
    @Override
    public void deleteGuardDevice(String sid, final ResultCallback<Void> callback) {
        IMLoginClient.get().async_delGuardDevice(ApiConfig.siteId, sid, new DelGuardDeviceCallback() {
            @Override
            protected void process(final int code) {
                if (ErrorCodeResolver.checkLoginResult(code, callback)) {
                    AppComponent.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onDataReceived(null);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Checks a login check code for the account and guard device without logging in, so
     * AccountManager2 is not touched; success delivers null.
     */
    @Override
    public void verifyLoginCheckCode(String account, String checkCode, GuardDevice guardDevice, final ResultCallback<Void> callback) {
        IMLoginClient.get().async_verifyLoginCheckCode(account, checkCode, guardDevice, ApiConfig.siteId, new VerifyLoginCheckCodeCallback() {
            @Override
            protected void process(final int code) {
                if (ErrorCodeResolver.checkLoginResult(code, callback)) {
                    AppComponent.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onDataReceived(null);
                            }
                        }
                    });
                }
            }
        }, 10 * 1000, false);
    }

    @Override
    public void getUidOrgInfo(String key, final ResultCallback<ArrayList<UidOrgInfo>> callback) {
        IMLoginClient.get().async_getUidOrgInfo(key, ApiConfig.siteId, new GetUidOrgInfoCallback() {
            @Override
            protected void process(final int code, final ArrayList<UidOrgInfo> uidOrgInfos) {
                // This gate uses checkContactsResult, not checkLoginResult, so the code is judged
                // by the contacts rules.
                if (ErrorCodeResolver.checkContactsResult(code, callback)) {
                    AppComponent.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onDataReceived(uidOrgInfos);
                            }
                        }
                    });
                }
            }
        }, 10 * 1000, false);
    }

    /**
     * Registers a user; the token goes through FileNameUtils.encode while password and name are
     * sent as given. After a passing checkLoginResult the callback is invoked without a null
     * check, so callers must pass a non-null callback.
     */
    @Override
    public void registUser(String account, String password, String token, String name,
                           GuardDevice guardDevice, final ResultCallback<Void> callback) {
        IMLoginClient.get().async_registUser(account, password, FileNameUtils.encode(token), name,
                guardDevice, new RegistUserCallback() {
                    @Override
                    protected void process(int code) {
                        if (ErrorCodeResolver.checkLoginResult(code, callback)) {
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onDataReceived(null);
                                }
                            });
                        }
                    }
                }, 10 * 1000, false);
    }

    /**
     * Reads the web session's status and notify flag, caches them in PreferenceUtils, and posts an
     * EventWebLogin on EventBus from the protocol callback thread.
     */
    @Override
    public void syncWebLoginStatus() {
        WebStatusClient.get().async_getNotify(new GetNotifyCallback() {
            @Override
            protected void process(int result, boolean isNotify) {
                EventWebLogin eventWebLogin = new EventWebLogin();
                // Result 0 means a web session exists, and only then is the notify flag stored. On
                // any other result only webstatus_islogin is cleared, so webstatus_isnotify keeps
                // its last stored value.
                if (result == 0) {
                    eventWebLogin.isLogin = true;
                    // These preference keys are shared with kickOut, setNotify, isNotifyEnabled
                    // and isWebLoggedIn; renaming one here breaks the others.
                    PreferenceUtils.getInstance().putBoolean("webstatus_islogin", true);
                    PreferenceUtils.getInstance().putBoolean("webstatus_isnotify", isNotify);
                } else {
                    eventWebLogin.isLogin = false;
                    PreferenceUtils.getInstance().putBoolean("webstatus_islogin", false);
                }
                EventBus.getDefault().post(eventWebLogin);
            }
        });
    }

    /**
     * Ends the web session on the server; local state is cleared and the event posted only after
     * checkLoginResult passes, so a failed kick leaves webstatus_islogin unchanged. The callback
     * must not be null.
     */
    @Override
    public void kickOut(final ResultCallback<Void> callback) {
        WebStatusClient.get().async_kickOut(new KickOutCallback() {
            @Override
            protected void process(int result) {
                if (ErrorCodeResolver.checkLoginResult(result, callback)) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            EventWebLogin eventWebLogin = new EventWebLogin();
                            eventWebLogin.isLogin = false;
                            PreferenceUtils.getInstance().putBoolean("webstatus_islogin", false);
                            EventBus.getDefault().post(eventWebLogin);
                            callback.onDataReceived(null);
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns the cached notify flag, false until syncWebLoginStatus or setNotify has stored one.
     */
    @Override
    public boolean isNotifyEnabled() {
        return PreferenceUtils.getInstance().getBooleanOrDefault("webstatus_isnotify", false);
    }

    /**
     * Returns the cached web-login flag written by syncWebLoginStatus and kickOut, false when
     * nothing has been stored.
     */
    @Override
    public boolean isWebLoggedIn() {
        return PreferenceUtils.getInstance().getBooleanOrDefault("webstatus_islogin", false);
    }

    @Override
    public void setNotify(final boolean enable, final ResultCallback<Void> callback) {
        WebStatusClient.get().async_setNotify(enable, new SetNotifyCallback() {
            @Override
            protected void process(int result) {
                if (ErrorCodeResolver.checkLoginResult(result, callback)) {
                    // The preference is written on the protocol callback thread before the result
                    // is posted, so isNotifyEnabled already reflects the change when the callback
                    // runs.
                    PreferenceUtils.getInstance().putBoolean("webstatus_isnotify", enable);
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDataReceived(null);
                        }
                    });
                }
            }
        });
    }

    /**
     * Runs doOpenApp on RxSchedulers' work scheduler rather than the subscriber's thread.
     */
    @Override
    public Completable openApp2() {
        return Completable.create(emitter -> doOpenApp(emitter))
                .subscribeOn(RxSchedulers.getWorkScheduler());
    }

    private void doOpenApp(CompletableEmitter emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        // The client's result is not checked, so the Completable completes after the call returns;
        // an exception thrown by the call reaches the subscriber as onError, since
        // Completable.create routes throws from its body there.
        IMLoginClient.get().openApp(AccountManager2.getInstance().getPhone(), ApiConfig.siteId,
                "1.0.4", 0, CommonHelper.createGuardDevice(AppContext.getContext()));
        emitter.onComplete();
    }

    /**
     * Delivers two counts as a Pair, payLeft first and left second; any nonzero code becomes the
     * generic server_error message with that code. The callback is not null-checked, so it must be
     * supplied.
     */
    @Override
    public void getUserLeftCount(final ResultCallback<Pair<Integer, Integer>> callback) {
        AccountLeftClient.get().async_getUserLeftCount(new GetUserLeftCountCallback() {
            @Override
            protected void process(final int code, final int payLeft, final int left) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The branch is chosen only after the hop, so both success and error reach
                        // the callback through ThreadUtils.runOnUiThread.
                        if (code == 0) {
                            callback.onDataReceived(new Pair<>(payLeft, left));
                        } else {
                            callback.onException(code, YbApplication.getInstance().getString(com.belrebex.haxc.R.string.server_error));
                        }
                    }
                });
            }
        });
    }

    /**
     * Sets the storage-center org for uid on the work scheduler; completion follows the call
     * regardless of what it returned.
     */
    @Override
    public Completable setUidOrg2(final long uid) {
        return Completable.create(emitter -> doSetUidOrg(uid, emitter))
                .subscribeOn(RxSchedulers.getWorkScheduler());
    }

    private void doSetUidOrg(long uid, CompletableEmitter emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        UserStorageCenterClient.get().setUidOrg(uid);
        emitter.onComplete();
    }

    /**
     * Sends an auth code to mobile; codeType and event pass through unchanged and applySchedulers
     * is applied via compose. Success emits one placeholder Object then completes; failure becomes
     * an AceException holding the code and the message the client wrote into EntAdminResult.
     */
    @Override
    public Observable<Object> sendAuthCode2(final String mobile, final int codeType, final int event) {
        return Observable.create(emitter -> doSendAuthCode(mobile, codeType, event, emitter))
                .compose(RxSchedulers.applySchedulers());
    }

    private void doSendAuthCode(String mobile, int codeType, int event, ObservableEmitter<Object> emitter)
            throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        EntAdminResult result = new EntAdminResult();
        // The client fills result as a side effect; its message is read only when code is nonzero.
        int code = EntSrvClient.get().sendAuthCode(mobile, codeType, event, result);
        if (code == 0) {
            emitter.onNext(new Object());
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(code, result.getMessage()));
        }
    }

    /**
     * Cancels the user named by nickName with authCode; outcome handling matches doSendAuthCode.
     */
    @Override
    public Observable<Object> cancelUser2(final String nickName, final String authCode) {
        return Observable.create(emitter -> doCancelUser(nickName, authCode, emitter))
                .compose(RxSchedulers.applySchedulers());
    }

    private void doCancelUser(String nickName, String authCode, ObservableEmitter<Object> emitter)
            throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        EntAdminResult result = new EntAdminResult();
        // Same rule: 0 emits one placeholder item, anything else errors with result's message.
        int code = EntSrvClient.get().cancelUser(nickName, authCode, result);
        if (code == 0) {
            emitter.onNext(new Object());
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(code, result.getMessage()));
        }
    }

    /**
     * Sends mobile, password and authCode to replaceMobile, using the same
     * single-item-or-AceException pattern as the other EntSrvClient calls.
     */
    @Override
    public Observable<Object> replaceMobile2(final String mobile, final String password, final String authCode) {
        return Observable.create(emitter -> doReplaceMobile(mobile, password, authCode, emitter))
                .compose(RxSchedulers.applySchedulers());
    }

    private void doReplaceMobile(String mobile, String password, String authCode, ObservableEmitter<Object> emitter)
            throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        EntAdminResult result = new EntAdminResult();
        int code = EntSrvClient.get().replaceMobile(mobile, password, authCode, result);
        if (code == 0) {
            emitter.onNext(new Object());
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(code, result.getMessage()));
        }
    }


    /**
     * Same shape as replaceMobile2 but calls migrationMobile; the two differ only in the server
     * operation invoked.
     */
    @Override
    public Observable<Object> migrationMobile2(final String mobile, final String password, final String authCode) {
        return Observable.create(emitter -> doMigrationMobile(mobile, password, authCode, emitter))
                .compose(RxSchedulers.applySchedulers());
    }

    private void doMigrationMobile(String mobile, String password, String authCode, ObservableEmitter<Object> emitter)
            throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        EntAdminResult result = new EntAdminResult();
        int code = EntSrvClient.get().migrationMobile(mobile, password, authCode, result);
        if (code == 0) {
            emitter.onNext(new Object());
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(code, result.getMessage()));
        }
    }

    /**
     * Checks password against the current user id from AccountManager2, so a logged-in session
     * must exist before subscribing.
     */
    @Override
    public Observable<Object> verifyPasswd2(final String password) {
        return Observable.create(emitter -> doVerifyPasswd(password, emitter))
                .compose(RxSchedulers.applySchedulers());
    }

    private void doVerifyPasswd(String password, ObservableEmitter<Object> emitter)
            throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        int code = EntSrvClient.get().verifyPasswd(AccountManager2.getInstance().getUserId(), password);
        if (code == 0) {
            emitter.onNext(new Object());
            emitter.onComplete();
        } else {
            // verifyPasswd yields only a code, so any nonzero code carries the same fixed message
            // text.
            emitter.onError(new AceException(code, "密码错误 请重试"));
        }
    }

    /**
     * Resolves phone info from token and passId with no scheduler applied, so it blocks the
     * subscribing thread.
     */
    @Override
    public Observable<PhoneInfoCmcc4G> getPhoneInfo2(final String token, final String passId) {
        return Observable.create(new ObservableOnSubscribe<PhoneInfoCmcc4G>() {
            @Override
            public void subscribe(ObservableEmitter<PhoneInfoCmcc4G> emitter) throws Exception {
                if (!isThereInternetConnection(emitter)) {
                    return;
                }
                LoginRequestCmcc4G loginRequest = new LoginRequestCmcc4G();
                loginRequest.setPassId(passId);
                loginRequest.setToken(token);
                PhoneInfoCmcc4G info = new PhoneInfoCmcc4G();
                // getPhoneInfo fills info in place; its errMsg is read both for the success test
                // and for the error.
                int code = Cmcc4GLoginClient.get().getPhoneInfo(loginRequest, info);
                // Both conditions must hold: code 0 with a non-empty errMsg still fails, reaching
                // onError as AceException(0, errMsg).
                if (code == 0 && TextUtils.isEmpty(info.getErrMsg())) {
                    emitter.onNext(info);
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(code, info.getErrMsg()));
                }
            }
        });
    }
}
