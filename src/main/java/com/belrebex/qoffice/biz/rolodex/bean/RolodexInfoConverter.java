package com.belrebex.qoffice.biz.rolodex.bean;

import com.belrebex.base.core.db.generator.RolodexInfo;
import com.zendarel.rolodex.RolodexParser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Turns the card service's JSON into stored cards (RolodexInfo); the content's form is in RolodexParser. */
public class RolodexInfoConverter {

    /** The cards of the service's list (a JSON array of cards); null when the text is no list. */
    public static List<RolodexInfo> toRolodexInfoList(String json) {
        try {
            JSONArray array = new JSONArray(json);
            List<RolodexInfo> cards = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject card = array.optJSONObject(i);
                if (card != null) {
                    cards.add(toRolodexInfo(card));
                }
            }
            return cards;
        } catch (Exception e) {
            return null;
        }
    }

    /** The stored card with new content: its name follows the content's. */
    public static RolodexInfo toRolodexInfo(String content, RolodexInfo fromDb) {
        fromDb.setContent(content);
        String name = RolodexParser.nameOf(content);
        if (!name.isEmpty()) {
            fromDb.setName(name);
        }
        return fromDb;
    }

    /** One card object of the service (content as an object or as its text). */
    public static RolodexInfo toRolodexInfo(JSONObject card) {
        Object content = card.opt("content");
        String contentText = content == null || content == JSONObject.NULL ? "" : content.toString();
        String name = card.optString("name");
        if (name.isEmpty()) {
            name = RolodexParser.nameOf(contentText);
        }
        return new RolodexInfo(null, card.optString("cardId"), name, contentText,
                card.optString("createDate"), card.optInt("isIdentify"), card.optInt("type"),
                card.optInt("cardType"), card.optLong("groupId", -1), card.optString("remarks"));
    }
}
