package com.chinamobile.mcloud.common.base;

import android.content.Context;

import com.huawei.mcs.base.config.McsConfig;

/**
 * The signed-in cloud account.
 */
public class UserData {
    private static UserData instance;

    public static synchronized UserData getInstance(Context context) {
        if (instance == null) {
            instance = new UserData();
        }
        return instance;
    }

    /** The account's phone number; null while signed out. */
    public String getUserNumber() {
        return McsConfig.get("user_account");
    }
}
