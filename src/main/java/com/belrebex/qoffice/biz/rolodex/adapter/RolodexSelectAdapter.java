/*
 * Adds a set of chosen cards to the list adapter and shows it as a checkbox on each row; every
 * change to the set calls notifyDataSetChanged so the rows redraw. The set holds card objects, so
 * membership rests on RolodexInfo's equals and hashCode.
 */
package com.belrebex.qoffice.biz.rolodex.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.belrebex.base.core.db.generator.RolodexInfo;
import com.belrebex.haxc.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The card list for choosing cards (batch delete, save, move to a group): a tap toggles a card. */
public class RolodexSelectAdapter extends RolodexListAdapter {
    private final Set<RolodexInfo> selected = new HashSet<>();

    public RolodexSelectAdapter(Context context, List<RolodexInfo> cards) {
        // No listener is passed, so the base getView hides the call button on every row.
        super(context, cards, null);
    }

    public void toggleSelect(int position) {
        RolodexInfo card = getCard(position);
        // remove returns false when the card was not chosen, and the card is then added; an
        // out-of-range position gives null and changes nothing.
        if (card != null && !selected.remove(card)) {
            selected.add(card);
        }
        notifyDataSetChanged();
    }

    public void selectAll() {
        selected.addAll(cards);
        notifyDataSetChanged();
    }

    public void resetSelection() {
        selected.clear();
        notifyDataSetChanged();
    }

    /** The chosen cards in list order. */
    public List<RolodexInfo> getSelected() {
        List<RolodexInfo> result = new ArrayList<>();
        for (RolodexInfo card : cards) {
            if (selected.contains(card)) {
                result.add(card);
            }
        }
        return result;
    }

    @Override
    protected void bindSelection(View view, int position) {
        CheckBox check = view.findViewById(R.id.rolodex3_card_check);
        check.setVisibility(View.VISIBLE);
        check.setChecked(selected.contains(cards.get(position)));
    }
}
