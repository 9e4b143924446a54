/*
 * Stores a pushed token and its code list on the account singleton.
 */
package com.belrebex.qoffice.biz.login.data.impl;

import android.text.TextUtils;

import com.zendarel.account.AccountManager2;
import com.belrebex.protocol.imlogin.IMLoginImpl;

import java.util.ArrayList;

public class PushHwLogin extends IMLoginImpl {

    @Override
    public void notifyHwToken(String hwToken, ArrayList<String> ecCodes) {
        // An empty token, or a null or empty list, stores nothing and leaves earlier values in
        // place.
        if (!TextUtils.isEmpty(hwToken) && ecCodes != null
                && ecCodes.size() > 0) {
            AccountManager2.getInstance().setEcCodes(ecCodes);
            AccountManager2.getInstance().setHwToken(hwToken);
        }
    }
}
