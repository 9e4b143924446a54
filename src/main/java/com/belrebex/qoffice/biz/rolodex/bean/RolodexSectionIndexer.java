/*
 * Splits the card list into runs of the same name initial and answers the letter index's lookups:
 * letter to section, section to first row, row to section, section to letter. updateIndexer
 * rebuilds all three lists from the shared card list and must run again after that list is sorted
 * or changed, or the answers describe the old order.
 */
package com.belrebex.qoffice.biz.rolodex.bean;

import com.belrebex.base.core.db.generator.RolodexInfo;
import com.belrebex.component.util.pinyin.PinyinMatcher;
import com.belrebex.core.widget.letter.LetterIndex;

import java.util.ArrayList;
import java.util.List;

/**
 * The letter sections of the cards in pinyin order (RolodexPinyinAdapter's order): each card is
 * filed under the initial of its name's pinyin ("#" for anything else).
 */
public class RolodexSectionIndexer implements LetterIndex {
    private final List<RolodexInfo> cards;
    private final List<String> letters = new ArrayList<>();
    /**
     * starts.get(s) is the row where section s begins; sectionOfRow has one entry per card.
     */
    private final List<Integer> starts = new ArrayList<>();
    private final List<Integer> sectionOfRow = new ArrayList<>();

    public RolodexSectionIndexer(List<RolodexInfo> cards) {
        this.cards = cards;
        updateIndexer();
    }

    @Override
    public void updateIndexer() {
        letters.clear();
        starts.clear();
        sectionOfRow.clear();
        for (int i = 0; i < cards.size(); i++) {
            String letter = PinyinMatcher.getInitial(cards.get(i).getName());
            // A section starts only when the initial differs from the previous card's, so an
            // unsorted list with initials A, B, A gives three sections, and getSectionForItem("A")
            // returns the first.
            if (letters.isEmpty() || !letters.get(letters.size() - 1).equals(letter)) {
                letters.add(letter);
                starts.add(i);
            }
            sectionOfRow.add(letters.size() - 1);
        }
    }

    @Override
    public int getSectionForItem(String letter) {
        return letters.indexOf(letter);
    }

    @Override
    public int getPositionForSection(int section) {
        return section >= 0 && section < starts.size() ? starts.get(section) : -1;
    }

    @Override
    public int getAlphaSession(int position) {
        return position >= 0 && position < sectionOfRow.size() ? sectionOfRow.get(position) : -1;
    }

    @Override
    public String getSessionAlpha(int section) {
        return section >= 0 && section < letters.size() ? letters.get(section) : "";
    }
}
