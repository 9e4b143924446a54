/*
 * Stand-in for the outside contact-sync library (com.chinamobile.icloud.im.sync, no registry serves
 * it): reads the contact cloud's JSON answers.
 */
package com.chinamobile.icloud.im.sync.platform;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

public class VCardParser {
    /** The answer as JSON; null when it is none. */
    public static JSONObject getJsonObj(String text) {
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }

    /** The sign-in answer's values by name: those of "result", or of "error" (code, message). */
    public static HashMap<String, String> getLoginMap(String text) {
        JSONObject json = getJsonObj(text);
        if (json == null) {
            return null;
        }
        JSONObject values = json.optJSONObject("result");
        if (values == null) {
            values = json.optJSONObject("error");
        }
        HashMap<String, String> map = new HashMap<String, String>();
        if (values != null) {
            for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, values.optString(key));
            }
        }
        return map;
    }
}
