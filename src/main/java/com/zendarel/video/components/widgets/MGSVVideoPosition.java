/*
 * Holds a play position in milliseconds and a rate type. It turns them into a two-key JSON object
 * and back, so they can be stored as text between plays.
 */
package com.zendarel.video.components.widgets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Where a program was left and at which quality, as stored between plays:
 * {"position": milliseconds, "rate": rate type}.
 */
public class MGSVVideoPosition {
    private int postion;
    private int rate;

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public String toJSONString() {
        try {
            // Returns an empty string instead of throwing if the JSON object rejects a value.
            return new JSONObject().put("position", postion).put("rate", rate).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    public static MGSVVideoPosition parseMGSVVideoPosition(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        MGSVVideoPosition position = new MGSVVideoPosition();
        // optInt gives 0 for a missing or non-numeric key, so {"rate":2} parses to position 0 and
        // rate 2. Only text that is not valid JSON throws.
        position.setPostion(object.optInt("position"));
        position.setRate(object.optInt("rate"));
        return position;
    }
}
