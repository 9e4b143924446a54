package com.zendarel.session;

import android.content.Context;

import com.zendarel.account.AccountManager2;
import com.zendarel.analytics2.UserInfoLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells the statistics session who signed in, once a login succeeded: the account's user id and phone number,
 * kept as the session's user fields (UserInfoLogger).
 */
public class SessionHelper {
    public static void onLogin(Context context, String phone) {
        Map<String, String> user = new HashMap<>();
        user.put("userId", String.valueOf(AccountManager2.getInstance().getUserId()));
        user.put("accountName", phone);
        user.put("accountType", "phone");
        user.put("loginType", "login");
        UserInfoLogger.logUserLogin(user);
    }
}
