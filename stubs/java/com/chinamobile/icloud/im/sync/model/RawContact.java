/*
 * Stand-in for the outside contact-sync library (com.chinamobile.icloud.im.sync, no registry serves
 * it): one contact as the library reads it from the device and sends it to the cloud, a name and
 * its phone numbers.
 */
package com.chinamobile.icloud.im.sync.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class RawContact {
    /** The device's raw contact id (0 for a contact from the cloud). */
    public long id;

    public String name;

    public final List<String> phones = new ArrayList<String>();

    public JSONObject toJson() throws JSONException {
        JSONObject o = new JSONObject();
        o.put("name", name == null ? "" : name);
        o.put("phones", new JSONArray(phones));
        return o;
    }

    public static RawContact fromJson(JSONObject o) {
        RawContact c = new RawContact();
        c.name = o.optString("name");
        JSONArray phones = o.optJSONArray("phones");
        for (int i = 0; phones != null && i < phones.length(); i++) {
            c.phones.add(phones.optString(i));
        }
        return c;
    }

    /** Same name and the same numbers: the same contact. */
    public boolean sameAs(RawContact other) {
        return String.valueOf(name).equals(String.valueOf(other.name))
                && new java.util.HashSet<String>(phones).equals(new java.util.HashSet<String>(other.phones));
    }
}
