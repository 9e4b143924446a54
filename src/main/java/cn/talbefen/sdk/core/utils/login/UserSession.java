/*
 * Holds the signed-in user's login info in one lazily made instance. The user counts as signed in
 * only when that info is present and itself reports a login.
 */
package cn.talbefen.sdk.core.utils.login;

import cn.talbefen.sdk.core.model.bean.login.UserLoginInfo;

/**
 * The signed-in user of the SDK, if any.
 */
public class UserSession {

    private static volatile UserSession sInstance;

    private UserLoginInfo mUserLoginInfo;

    public static UserSession getInstance() {
        if (sInstance == null) {
            // Double-checked locking relies on sInstance being volatile, so no thread sees a
            // half-built instance.
            synchronized (UserSession.class) {
                if (sInstance == null) {
                    sInstance = new UserSession();
                }
            }
        }
        return sInstance;
    }

    public static void clear() {
        getInstance().mUserLoginInfo = null;
    }

    public void setUserLoginInfo(UserLoginInfo userLoginInfo) {
        mUserLoginInfo = userLoginInfo;
    }

    public UserLoginInfo getUserLoginInfo() {
        return mUserLoginInfo;
    }

    public boolean isUserLogin() {
        return mUserLoginInfo != null && mUserLoginInfo.isUserLogin();
    }
}
