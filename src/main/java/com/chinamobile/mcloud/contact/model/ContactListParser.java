package com.chinamobile.mcloud.contact.model;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the cloud's contact list answer ({"result": {"contacts": [{"name", "phones": […]}]}}).
 */
public class ContactListParser {
    /** The contacts of the answer; none when it holds an error or is not JSON. */
    public static List<ContactEntity> parse(String json, Context context) {
        List<ContactEntity> list = new ArrayList<ContactEntity>();
        try {
            JSONObject result = new JSONObject(json).optJSONObject("result");
            JSONArray contacts = result == null ? null : result.optJSONArray("contacts");
            for (int i = 0; contacts != null && i < contacts.length(); i++) {
                JSONObject c = contacts.getJSONObject(i);
                ContactEntity entity = new ContactEntity();
                entity.name = c.optString("name");
                JSONArray phones = c.optJSONArray("phones");
                for (int j = 0; phones != null && j < phones.length(); j++) {
                    entity.phones.add(phones.optString(j));
                }
                list.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
