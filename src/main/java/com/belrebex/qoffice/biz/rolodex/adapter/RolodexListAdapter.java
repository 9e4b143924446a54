package com.belrebex.qoffice.biz.rolodex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrebex.base.core.db.generator.RolodexInfo;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.rolodex.model.RolodexItemVo;
import com.zendarel.cards.RolodexActionListener;
import com.zendarel.rolodex.RolodexParser;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The card list by date, newest first (refresh sorts the list it was given in place): a row
 * shows the name, company and position, whether the card is still being recognised, and a call
 * button for cards with a number.
 */
public class RolodexListAdapter extends BaseAdapter {
    protected final Context context;
    protected List<RolodexInfo> cards;
    private final RolodexActionListener listener;

    public RolodexListAdapter(Context context, List<RolodexInfo> cards, RolodexActionListener listener) {
        this.context = context;
        this.cards = cards;
        this.listener = listener;
    }

    /** Sorts the cards by creation date, newest first. */
    public void refresh() {
        Collections.sort(cards, (lhs, rhs) -> String.valueOf(rhs.getCreateDate()).compareTo(String.valueOf(lhs.getCreateDate())));
    }

    public RolodexInfo getCard(int position) {
        return position >= 0 && position < cards.size() ? cards.get(position) : null;
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        return getCard(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.rolodex3_item_card, parent, false);
        final RolodexInfo card = cards.get(position);
        ((TextView) view.findViewById(R.id.rolodex3_card_name)).setText(
                TextUtils.isEmpty(card.getName()) ? context.getString(R.string.rolodex3_unnamed) : card.getName());
        ((TextView) view.findViewById(R.id.rolodex3_card_org)).setText(orgLine(card));
        view.findViewById(R.id.rolodex3_card_state).setVisibility(card.getIsIdentify() == 0 ? View.VISIBLE : View.GONE);
        View call = view.findViewById(R.id.rolodex3_card_call);
        if (listener != null && listener.numberOf(card) != null) {
            call.setVisibility(View.VISIBLE);
            call.setOnClickListener(v -> listener.call(card));
        } else {
            call.setVisibility(View.GONE);
        }
        TextView letter = view.findViewById(R.id.rolodex3_card_letter);
        String header = sectionHeader(position);
        letter.setVisibility(header == null ? View.GONE : View.VISIBLE);
        letter.setText(header);
        bindSelection(view, position);
        return view;
    }

    /** The letter shown above the row, or null for none (the date list shows none). */
    protected String sectionHeader(int position) {
        return null;
    }

    /** Shows the row's selection (the date list has none). */
    protected void bindSelection(View view, int position) {
        view.findViewById(R.id.rolodex3_card_check).setVisibility(View.GONE);
    }

    /** "company position" of the card's first company and position. */
    private String orgLine(RolodexInfo card) {
        JSONObject content;
        try {
            content = new JSONObject(card.getContent());
        } catch (Exception e) {
            return "";
        }
        StringBuilder line = new StringBuilder();
        for (int kind : new int[]{4, 6}) {
            ArrayList<RolodexItemVo> items = RolodexParser.parseItems(context, kind, content);
            if (!items.isEmpty()) {
                if (line.length() > 0) {
                    line.append(' ');
                }
                line.append(items.get(0).getValue());
            }
        }
        return line.toString();
    }
}
