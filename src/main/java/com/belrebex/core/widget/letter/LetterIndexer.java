/*
 * Walks the user list once and starts a new section whenever a row's initial differs from the
 * previous row's. It records each section's letter, each section's first row and each row's
 * section. Lookups read only these three lists, so the list must be sorted for each letter to form
 * one section, and updateIndexer must run again after the list changes.
 */
package com.belrebex.core.widget.letter;

import com.belrebex.component.util.pinyin.PinyinMatcher;
import com.belrebex.router.model.IUserVo;

import java.util.ArrayList;
import java.util.List;

/**
 * The letter index of a list of people sorted by name: each person is filed under the first
 * letter of their name's pinyin ("#" for anything else).
 */
public class LetterIndexer implements LetterIndex {

    private final List<? extends IUserVo> users;
    private final List<String> letters = new ArrayList<>();
    private final List<Integer> starts = new ArrayList<>();
    private final List<Integer> sectionOfRow = new ArrayList<>();

    public LetterIndexer(List<? extends IUserVo> users) {
        this.users = users;
        updateIndexer();
    }

    @Override
    public void updateIndexer() {
        letters.clear();
        starts.clear();
        sectionOfRow.clear();
        for (int i = 0; i < users.size(); i++) {
            String letter = PinyinMatcher.getInitial(users.get(i).getName());
            // Example: initials A, A, B give letters [A, B], starts [0, 2] and sections per row
            // [0, 0, 1].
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
        // A row starts a section only when that section's start is the row itself; in the example,
        // row 1 gives -1 and row 2 gives 1.
        return position >= 0 && position < sectionOfRow.size() && starts.get(sectionOfRow.get(position)) == position
                ? sectionOfRow.get(position) : -1;
    }

    @Override
    public String getSessionAlpha(int section) {
        return section >= 0 && section < letters.size() ? letters.get(section) : "";
    }
}
