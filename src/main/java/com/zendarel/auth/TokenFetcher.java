/*
 * Requests an authentication token through AuthnHelper: each call gets the instance for the
 * activity, initialises it and sets a timeout, then passes the JSON delivered to the token
 * listener on to the callback.
 */
package com.zendarel.auth;

import android.app.Activity;

import com.cmic.cmccssolibrary.auth.AuthnHelper;
import com.cmic.cmccssolibrary.auth.TokenListener;
import com.belrebex.base.core.utils.ResultCallback;

import org.json.JSONObject;

public class TokenFetcher {
    public static void fetchToken(Activity context, final ResultCallback<JSONObject> callback) {
        AuthnHelper authnHelper = AuthnHelper.getInstance(context);
        authnHelper.init("YOUR_APP_ID", "YOUR_APP_KEY");
        authnHelper.setTimeOut(8000);
        authnHelper.getTokenImp("3", new TokenListener() {
            @Override
            public void onGetTokenComplete(JSONObject jsonObject) {
                // A null callback means the token result is simply dropped.
                if (callback != null) {
                    callback.onDataReceived(jsonObject);
                }
            }
        });
    }
}
