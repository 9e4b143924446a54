package com.zendarel.autosign;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Observable;

/**
 * The full automatic sign-in a web page switches on for an organisation (SchemaController's switchfullautosign) and
 * the device check the page asks for before (checkMalware). The sign-in runs for one organisation at a time: start
 * hands it the organisation, stop ends it. No malware scanner is bundled with this build, so the check finds no
 * harmful app; the result tells the page so.
 */
public class AutoSignManager {
    private static final AutoSignManager INSTANCE = new AutoSignManager();

    private long orgId;

    public static AutoSignManager getInstance() {
        return INSTANCE;
    }

    /** Starts (or moves) the automatic sign-in to the organisation when subscribed; emits that organisation. */
    public Observable<Long> start(long orgId) {
        return Observable.fromCallable(() -> {
            synchronized (this) {
                this.orgId = orgId;
            }
            return orgId;
        });
    }

    public synchronized void stop() {
        orgId = 0;
    }

    /** The device check's result as the page reads it: whether harmful apps were found, and which. */
    public String getMalwareCheckResult() {
        JSONObject result = new JSONObject();
        try {
            result.put("hasMalware", false);
            result.put("apps", new JSONArray());
        } catch (JSONException ignored) {
        }
        return result.toString();
    }
}
