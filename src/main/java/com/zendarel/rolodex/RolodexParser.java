package com.zendarel.rolodex;

import android.content.Context;
import android.text.TextUtils;

import com.belrebex.base.core.db.generator.RolodexInfo;
import com.belrebex.component.AppContext;
import com.belrebex.qoffice.biz.rolodex.bean.RolodexInfoConverter;
import com.belrebex.qoffice.biz.rolodex.model.RolodexInfoVo;
import com.belrebex.qoffice.biz.rolodex.model.RolodexItemVo;
import com.zendarel.time.TimeUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads business cards. A card's content is a JSON object: "name", and per field key (see KIND_KEYS)
 * either one string or an array of strings, e.g.
 * {"name":"Li Lei","personPhone":["13800000000"],"officeEmail":"li@x.com","org":"X Ltd","title":"CTO"}.
 * A card as the card service sends it is an object with cardId, content (that object, or it as a
 * string), createDate, isIdentify, type, cardType, groupId and remarks.
 */
public class RolodexParser {
    /** The content keys of each kind of item: 1 mobile, 2 email, 3 phone/fax, 4 company, 5 department, 6 position. */
    private static final String[][] KIND_KEYS = {
            {},
            {"personPhone"},
            {"officeEmail", "personEmail", "otherEmail"},
            {"workPhone", "homePhone", "workFax", "homeFax"},
            {"org"},
            {"department"},
            {"title"},
    };

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** The items of one kind (see KIND_KEYS) of a card's content, in key order; none for a null content or an unknown kind. */
    public static ArrayList<RolodexItemVo> parseItems(Context context, int kind, JSONObject content) {
        ArrayList<RolodexItemVo> items = new ArrayList<>();
        if (content == null || kind <= 0 || kind >= KIND_KEYS.length) {
            return items;
        }
        for (String key : KIND_KEYS[kind]) {
            JSONArray values = content.optJSONArray(key);
            if (values != null) {
                for (int i = 0; i < values.length(); i++) {
                    String value = values.optString(i);
                    if (!TextUtils.isEmpty(value)) {
                        items.add(new RolodexItemVo(key, value));
                    }
                }
            } else {
                String value = content.optString(key);
                if (!TextUtils.isEmpty(value)) {
                    items.add(new RolodexItemVo(key, value));
                }
            }
        }
        return items;
    }

    /** The name a card's content gives, or "" when it has none or is no JSON. */
    public static String nameOf(String content) {
        try {
            return new JSONObject(content).optString("name");
        } catch (Exception e) {
            return "";
        }
    }

    /** One card as the card service sends it; null when the text is no card. */
    public static RolodexInfo parseCard(String json) {
        try {
            return RolodexInfoConverter.toRolodexInfo(new JSONObject(json));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The card just saved: the service answers with its card id (as text, or an object with
     * cardId); the card holds the content sent. The photo's address (imgUrl) stays with the upload
     * record, not the card.
     */
    public static RolodexInfo parseSavedCard(String response, String imgUrl, String content, long groupId, int orgType) {
        String cardId = response == null ? "" : response.trim();
        try {
            JSONObject object = new JSONObject(cardId);
            RolodexInfo card = RolodexInfoConverter.toRolodexInfo(object);
            if (TextUtils.isEmpty(card.getContent())) {
                card.setContent(content);
                card.setName(nameOf(content));
            }
            return card;
        } catch (Exception notAnObject) {
            // the plain card id
        }
        return new RolodexInfo(null, cardId, nameOf(content), content,
                TimeUtils.formatDate(System.currentTimeMillis()), 1, 1, orgType, groupId, "");
    }

    /** The card with the address of its photo (from its stored upload record). */
    public static RolodexInfoVo toCardVo(RolodexInfo info) {
        RolodexInfoVo stored = AppContext.getInstance().getRolodexManager().getRolodexVo(info.getCardId());
        return new RolodexInfoVo(info, stored == null ? null : stored.getHeadAddress());
    }

    public static RolodexInfo toRolodexInfo(RolodexInfoVo vo) {
        return vo == null ? null : vo.RolodexInfoFromDb();
    }
}
