/*
 * Runs RolodexSearcher over two cards that setUp saves into a database opened under its own key.
 * One card has a Chinese name and a content with several numbers, a company and a title. The other
 * has a Latin name and only a company. The tests check which fields a keyword matches, what each
 * SearchResult carries, and how the limit argument and an empty keyword behave.
 */
package com.zendarel.rolodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belrebex.base.core.db.generator.RolodexInfo;
import com.belrebex.component.AppContext;
import com.belrebex.qoffice.biz.contacts.search.SearchResult;
import com.zendarel.dp.DbManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** The contacts search over the stored business cards (rows of type 9). */
@RunWith(RobolectricTestRunner.class)
public class RolodexSearcherTest {

    @Before
    public void openDatabase() {
        AppContext.init(RuntimeEnvironment.getApplication());
        DbManager.getInstance().open("3002");
        // The first card's content holds personPhone, workPhone, org and title, and the hit's
        // fields are checked against these values.
        AppContext.getInstance().getRolodexManager().saveCards(Arrays.asList(
                new RolodexInfo(null, "c1", "李雷", "{\"name\":\"李雷\",\"personPhone\":[\"13800001111\"],"
                        + "\"workPhone\":\"01088886666\",\"org\":\"Green Ltd\",\"title\":\"CTO\"}",
                        "2026-12-01", 1, 1, 0, 0, ""),
                new RolodexInfo(null, "c2", "Han Meimei", "{\"name\":\"Han Meimei\",\"org\":\"Blue Inc\"}",
                        "2026-12-02", 1, 1, 0, 0, "")));
    }

    @After
    public void closeDatabase() {
        DbManager.getInstance().close();
    }

    /** The job: a card is found by its name's pinyin, its company or a number it carries. */
    @Test
    public void findsCardsByNamePinyinCompanyAndNumber() {
        RolodexSearcher searcher = new RolodexSearcher();

        // "ll" are the initials of the name's pinyin, Li Lei, so only c1 matches.
        List<SearchResult> byPinyin = searcher.search("ll", 0);
        assertEquals(1, byPinyin.size());
        SearchResult hit = byPinyin.get(0);
        assertEquals(9, hit.resultType);
        assertEquals("李雷", hit.rolodex.getName());
        assertEquals("Green Ltd", hit.rolodex.getOrgName());
        assertEquals("CTO", hit.rolodex.getPosition());
        assertEquals("13800001111", hit.rolodex.getMobile());
        // This match came from the name, so the number shown is the first personPhone and
        // isNumberMatched stays false.
        assertFalse(hit.rolodex.isNumberMatched());
        assertEquals("c1", hit.rolodex.getCard().getCardId());

        // The number shown is the one that matched, the office number here.
        SearchResult byNumber = searcher.search("8886", 0).get(0);
        assertTrue(byNumber.rolodex.isNumberMatched());
        assertEquals("01088886666", byNumber.rolodex.getMobile());

        // "Blue" matches only the second card's company.
        assertEquals("Han Meimei", searcher.search("Blue", 0).get(0).rolodex.getName());
        assertTrue(searcher.search("nobody", 0).isEmpty());
    }

    @Test
    public void limitCapsTheHitsAndAnEmptyKeywordFindsNothing() {
        RolodexSearcher searcher = new RolodexSearcher();
        // A limit of 0 caps nothing, so "e" returns both cards; a limit of 1 keeps only one.
        assertEquals(2, searcher.search("e", 0).size());
        assertEquals(1, searcher.search("e", 1).size());
        assertTrue(searcher.search("", 0).isEmpty());
    }
}
