/*
 * Keeps the host app's token and its type in one shared instance, and on login sends them to the
 * login service on an io thread. An answer that succeeds and carries data puts the user into
 * UserSession and calls onRequestSucceed. Any other answer clears the session and calls onExpired.
 * A failed request only calls onRequestError and leaves the session as it was.
 */
package cn.talbefen.sdk.core.utils.login;

import android.text.TextUtils;

import cn.talbefen.sdk.core.http.ApiServiceFactory;
import cn.talbefen.sdk.core.model.apiservice.LoginApiService;
import cn.talbefen.sdk.core.model.bean.base.ResponseBean;
import cn.talbefen.sdk.core.model.bean.login.UserLoginInfo;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Signs the host app's user in to the SDK with the token the host app hands over, and tells
 * tokenStatusCallback how that went.
 */
public class LoginManager {

    /**
     * Static and public, so the host app sets it directly. It may stay null, and each use checks
     * it first.
     */
    public static UserTokenStatusCallback tokenStatusCallback;

    private static final LoginManager sInstance = new LoginManager();

    private String mToken;
    /**
     * Sent to the service as a string, so a type of 1 goes out as "1".
     */
    private int mTokenType;

    public static LoginManager getInstance() {
        return sInstance;
    }

    public void setToken(String token, int tokenType) {
        mToken = token;
        mTokenType = tokenType;
    }

    public String getToken() {
        return mToken;
    }

    /**
     * Keeps the token and signs in with it.
     */
    public void syncLoginToken(String token, int tokenType) {
        setToken(token, tokenType);
        login();
    }

    /**
     * Signs in with the token set; the session holds the user once the service accepts it.
     */
    public void login() {
        // With no token, or an empty one, nothing is sent and no callback fires.
        if (TextUtils.isEmpty(mToken)) {
            return;
        }
        // A new service is made on each login, so the request uses whatever base url is current at
        // that moment.
        ApiServiceFactory.create(LoginApiService.class)
                .userLoginByMiguToken(mToken, String.valueOf(mTokenType))
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ResponseBean<UserLoginInfo>>() {
                    // Both consumers run on an io thread, because nothing here moves the results
                    // to another scheduler.
                    @Override
                    public void accept(ResponseBean<UserLoginInfo> response) {
                        // The field is read once, so the null check and the call use the same
                        // callback even if it is replaced in the meantime.
                        UserTokenStatusCallback callback = tokenStatusCallback;
                        if (response.isSuccess() && response.data != null) {
                            UserSession.getInstance().setUserLoginInfo(response.data);
                            if (callback != null) {
                                callback.onRequestSucceed();
                            }
                        } else {
                            UserSession.clear();
                            if (callback != null) {
                                callback.onExpired();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (tokenStatusCallback != null) {
                            tokenStatusCallback.onRequestError();
                        }
                    }
                });
    }
}
