package com.cmic.cmccssolibrary.auth;

import org.json.JSONObject;

/**
 * Stand-in for the carrier sign-in SDK's callback (see AuthnHelper): receives the sign-in's answer.
 */
public interface TokenListener {
    void onGetTokenComplete(JSONObject result);
}
