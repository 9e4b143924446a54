package com.zendarel.cards;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.belrebex.base.core.db.generator.RolodexInfo;
import com.belrebex.qoffice.biz.rolodex.model.RolodexItemVo;
import com.zendarel.rolodex.RolodexParser;

import org.json.JSONObject;

import java.util.ArrayList;

/** What a card row of the card lists does for its card: the call button dials the card's first number. */
public class RolodexActionListener {
    private final Activity activity;

    public RolodexActionListener(Activity activity) {
        this.activity = activity;
    }

    /** The card's first mobile, else its first other phone; null when it has none. */
    public String numberOf(RolodexInfo card) {
        JSONObject content;
        try {
            content = new JSONObject(card.getContent());
        } catch (Exception e) {
            return null;
        }
        ArrayList<RolodexItemVo> numbers = RolodexParser.parseItems(activity, 1, content);
        numbers.addAll(RolodexParser.parseItems(activity, 3, content));
        return numbers.isEmpty() ? null : numbers.get(0).getValue();
    }

    /** Opens the dialer with the card's number (see numberOf); nothing when it has none. */
    public void call(RolodexInfo card) {
        String number = numberOf(card);
        if (number != null) {
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
        }
    }
}
