/*
 * Checks the card list adapters on cards built in memory, with no database or server. The pinyin
 * adapter and the section indexer are given the same list. The list adapter's refresh is seen to
 * reorder that list in place, so the last assertions read the caller's own list. The select
 * adapter is toggled by position and read back through getSelected.
 */
package com.belrebex.qoffice.biz.rolodex.adapter;

import static org.junit.Assert.assertEquals;

import com.belrebex.base.core.db.generator.RolodexInfo;
import com.belrebex.qoffice.biz.rolodex.bean.RolodexSectionIndexer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The card holder's lists: pinyin order with its letter index, the date order, and choosing cards. */
@RunWith(RobolectricTestRunner.class)
public class RolodexPinyinAdapterTest {

    /**
     * Only the id, name and date vary between cards; the other constructor values are the same for
     * every card.
     */
    private static RolodexInfo card(String id, String name, String date) {
        return new RolodexInfo(null, id, name, "{}", date, 1, 1, 0, 0, "");
    }

    @Test
    public void pinyinOrderFilesNamesUnderTheirLetterAndTheIndexFindsThem() {
        // The names mix Latin letters, Chinese characters and digits, and the dates run in a
        // different order from the names, so the two sort orders give different lists.
        List<RolodexInfo> cards = new ArrayList<>(Arrays.asList(card("1", "张三", "2026-12-03"),
                card("2", "123", "2026-12-02"), card("3", "Adam", "2026-12-01"), card("4", "赵四", "2026-12-04")));
        RolodexPinyinAdapter adapter = new RolodexPinyinAdapter(RuntimeEnvironment.getApplication(), cards, null);
        // Pinyin order puts the Latin name first, then 张 (zhang) before 赵 (zhao), and the digit
        // name last.
        assertEquals("Adam", adapter.getCard(0).getName());
        assertEquals("张三", adapter.getCard(1).getName());
        assertEquals("赵四", adapter.getCard(2).getName());
        assertEquals("123", adapter.getCard(3).getName());

        RolodexSectionIndexer indexer = new RolodexSectionIndexer(cards);
        // Section "Z" starts at position 1, where the first Z name sits, and "#" at 3, where the
        // digit name sits; a letter with no card gives -1.
        assertEquals(1, indexer.getPositionForSection(indexer.getSectionForItem("Z")));
        assertEquals(3, indexer.getPositionForSection(indexer.getSectionForItem("#")));
        assertEquals(-1, indexer.getSectionForItem("B"));

        // refresh sorts the passed list itself by date, latest first, so card 4 ends up first and
        // card 3 last.
        new RolodexListAdapter(RuntimeEnvironment.getApplication(), cards, null).refresh();
        assertEquals("赵四", cards.get(0).getName());
        assertEquals("Adam", cards.get(3).getName());
    }

    @Test
    public void chosenCardsComeBackInListOrder() {
        // Arrays.asList gives a fixed-size list, which is enough because the select adapter only
        // toggles positions and never adds or removes cards.
        List<RolodexInfo> cards = Arrays.asList(card("1", "A", "1"), card("2", "B", "2"), card("3", "C", "3"));
        RolodexSelectAdapter adapter = new RolodexSelectAdapter(RuntimeEnvironment.getApplication(), cards);
        // The toggles run 2, 0, 1, 1, so the second toggle of 1 clears it again, and getSelected
        // returns positions 0 and 2 in list order, not click order.
        adapter.toggleSelect(2);
        adapter.toggleSelect(0);
        adapter.toggleSelect(1);
        adapter.toggleSelect(1);
        assertEquals(Arrays.asList(cards.get(0), cards.get(2)), adapter.getSelected());
        adapter.selectAll();
        assertEquals(3, adapter.getSelected().size());
        adapter.resetSelection();
        assertEquals(0, adapter.getSelected().size());
    }
}
