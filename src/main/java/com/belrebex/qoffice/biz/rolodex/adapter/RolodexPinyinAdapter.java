package com.belrebex.qoffice.biz.rolodex.adapter;

import android.content.Context;
import android.widget.AbsListView;

import com.belrebex.base.core.db.generator.RolodexInfo;
import com.belrebex.component.util.pinyin.PinyinMatcher;
import com.zendarel.cards.RolodexActionListener;

import java.util.Collections;
import java.util.List;

/**
 * The card list in pinyin order of the names, by letter ("#" last), with the letter above the first
 * card of each letter. setCards sorts the given list in place, so a RolodexSectionIndexer over the
 * same list finds the rows.
 */
public class RolodexPinyinAdapter extends RolodexListAdapter implements AbsListView.OnScrollListener {

    public RolodexPinyinAdapter(Context context, List<RolodexInfo> cards, RolodexActionListener listener) {
        super(context, cards, listener);
        setCards(cards);
    }

    public void setCards(List<RolodexInfo> cards) {
        Collections.sort(cards, (lhs, rhs) -> {
            String l = PinyinMatcher.getInitial(lhs.getName());
            String r = PinyinMatcher.getInitial(rhs.getName());
            if (!l.equals(r)) {
                return "#".equals(l) ? 1 : "#".equals(r) ? -1 : l.compareTo(r);
            }
            return PinyinMatcher.toPinyin(lhs.getName()).compareTo(PinyinMatcher.toPinyin(rhs.getName()));
        });
        this.cards = cards;
    }

    @Override
    protected String sectionHeader(int position) {
        String letter = PinyinMatcher.getInitial(cards.get(position).getName());
        if (position > 0 && letter.equals(PinyinMatcher.getInitial(cards.get(position - 1).getName()))) {
            return null;
        }
        return letter;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
