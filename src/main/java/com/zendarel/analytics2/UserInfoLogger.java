/*
 * Records a user login. It wipes the userInfo preferences, writes the recognized keys from the
 * given map, calls DeviceInfo.loadUserInfo and has SessionHelper queue an updated session record.
 * A null or empty map only clears the stored info and logs it.
 */
package com.zendarel.analytics2;

import android.content.SharedPreferences;

import com.valrerex.analitics.common.DeviceInfo;
import com.zendarel.analytics.LogUtil2;

import java.util.Map;

public class UserInfoLogger {
    private static void clearUserInfo() {
        SharedPreferences sharedPreferences = ContextHolder.getContext().getSharedPreferences("userInfo", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Class-level lock keeps two logins from interleaving their clear and save steps.
     */
    public static synchronized void logUserLogin(Map<String, String> userInfoParams) {
        try {
            // Clearing runs before the null check, so even a null or empty map erases previously
            // saved user info.
            clearUserInfo();
            if (userInfoParams != null) {
                if (userInfoParams.size() != 0) {
                    LogUtil2.logCustom("----logUserLogin----userInfoParams" + userInfoParams.toString());
                    saveUserInfo(userInfoParams);
                    DeviceInfo.loadUserInfo();
                    SessionHelper.getInstance().updateSession("User Login");
                    return;
                }
            }
            LogUtil2.logCustom("----logUserLogin----userInfoParams" + userInfoParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void saveUserInfo(Map<String, String> userInfoParams) {
        SharedPreferences sharedPreferences = ContextHolder.getContext().getSharedPreferences("userInfo", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Only these four keys are copied; others in the map are ignored. Keys the map lacks stay
        // absent because the file was just cleared.
        if (userInfoParams.containsKey("userId")) {
            editor.putString("userId", userInfoParams.get("userId"));
        }
        if (userInfoParams.containsKey("accountName")) {
            editor.putString("accountName", userInfoParams.get("accountName"));
        }
        if (userInfoParams.containsKey("accountType")) {
            editor.putString("accountType", userInfoParams.get("accountType"));
        }
        if (userInfoParams.containsKey("loginType")) {
            editor.putString("loginType", userInfoParams.get("loginType"));
        }
        editor.commit();
    }
}
