/*
 * Checks the pinyin helpers. It covers full pinyin, initials and the index letter of a name, and
 * keyword matching by plain text, full pinyin, initials or a mix of them. A match also gives back
 * the part of the name it covers.
 */
package com.belrebex.component.util.pinyin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class PinyinMatcherTest {

    /**
     * Parses the name into units, then matches the keyword against them; out receives the covered
     * part of the name. Returns null on a miss so each assert compares one value.
     */
    private static String matched(String name, String keyword) {
        List<PinyinUnit> units = new ArrayList<>();
        PinyinMatcher.parse(name, units);
        StringBuffer out = new StringBuffer();
        return PinyinMatcher.match(units, name, keyword, out) ? out.toString() : null;
    }

    @Test
    public void namesTurnIntoPinyinInitialsAndIndexLetter() {
        assertEquals("zhangsan", PinyinMatcher.toPinyin("张三"));
        assertEquals("zs", PinyinMatcher.toShortPinyin("张三"));
        assertEquals("Z", PinyinMatcher.getInitial("张三"));
        // A name that doesn't start with a letter or Chinese character gets "#" as its index
        // letter.
        assertEquals("#", PinyinMatcher.getInitial("123"));
    }

    @Test
    public void keywordMatchesByTextFullPinyinInitialsOrAMixAndGivesTheMatchedPart() {
        assertEquals("李四", matched("王李四", "李四"));
        assertEquals("张三", matched("张三丰", "zhangsan"));
        // Two initials match the last two characters, and only those two come back as the matched
        // part.
        assertEquals("三丰", matched("张三丰", "sf"));
        // One full syllable followed by a partial one still matches, covering two characters.
        assertEquals("张三", matched("张三丰", "zhangs"));
        assertEquals("张三丰", matched("张三丰", "zsfeng"));
        assertEquals("Tom", matched("Tom 张", "tom"));
    }

    @Test
    public void keywordThatSpellsNoConsecutiveCharactersDoesNotMatch() {
        // Initials of characters that are not next to each other fail: "zf" skips the middle one.
        assertEquals(null, matched("张三丰", "zf"));
        // A syllable followed by a letter that starts no following syllable fails.
        assertEquals(null, matched("张三丰", "zhangx"));
        // With null units, a pinyin keyword finds nothing, while a plain substring of the name
        // still matches.
        assertFalse(PinyinMatcher.match(null, "张三", "li", new StringBuffer()));
        assertTrue(PinyinMatcher.match(null, "张三", "三", new StringBuffer()));
    }
}
