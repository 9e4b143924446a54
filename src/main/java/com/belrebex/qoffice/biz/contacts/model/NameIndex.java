package com.belrebex.qoffice.biz.contacts.model;

import com.belrebex.component.util.pinyin.PinyinMatcher;
import com.belrebex.core.widget.letter.LetterIndex;

import java.util.ArrayList;
import java.util.List;

/**
 * The letter index of a list sorted by name: each row is filed under the first letter of its
 * name's pinyin ("#" for anything else). Rows without a name belong to the section above them.
 */
abstract class NameIndex<T> implements LetterIndex {
    private final List<? extends T> items;
    private final List<String> letters = new ArrayList<>();
    private final List<Integer> starts = new ArrayList<>();
    private final List<Integer> sectionOfRow = new ArrayList<>();

    NameIndex(List<? extends T> items) {
        this.items = items;
        updateIndexer();
    }

    /** The name the row is filed under, or null for a row outside the letter sections. */
    abstract String nameOf(T item);

    @Override
    public void updateIndexer() {
        letters.clear();
        starts.clear();
        sectionOfRow.clear();
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            String name = nameOf(items.get(i));
            if (name != null) {
                String letter = PinyinMatcher.getInitial(name);
                if (letters.isEmpty() || !letters.get(letters.size() - 1).equals(letter)) {
                    letters.add(letter);
                    starts.add(i);
                }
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

    /** The section of the row, or -1; a section header shows only on a section's first row. */
    @Override
    public int getAlphaSession(int position) {
        if (position < 0 || position >= sectionOfRow.size()) {
            return -1;
        }
        int section = sectionOfRow.get(position);
        return section >= 0 && starts.get(section) == position ? section : -1;
    }

    @Override
    public String getSessionAlpha(int section) {
        return section >= 0 && section < letters.size() ? letters.get(section) : "";
    }
}
