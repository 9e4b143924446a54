package com.zendarel.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.Set;
import java.util.TreeSet;

/** The keyword index behind the contacts search, on its three files. */
public class DictionaryTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Dictionary dictionary;

    @Before
    public void open() {
        dictionary = newDictionary();
        dictionary.add(1, "zhangsan|张三|13800000001");
        dictionary.add(2, "lisi|李四|13900000002");
        dictionary.add(3, "zhangwei|张伟|13800000003");
        dictionary.flush();
    }

    @After
    public void close() {
        dictionary.close();
    }

    private Dictionary newDictionary() {
        File dir = folder.getRoot();
        Dictionary d = new Dictionary();
        assertTrue(d.open(new File(dir, "keys").getPath(), new File(dir, "trie").getPath(),
                new File(dir, "hash").getPath(), 0));
        return d;
    }

    private static Set<Long> ids(SearchResult result) {
        Set<Long> ids = new TreeSet<>();
        if (result.isFound()) {
            for (long id = result.getNextIndex(); id >= 0; id = result.getNextIndex()) {
                ids.add(id);
            }
        }
        return ids;
    }

    /** The job: people are found by a pinyin prefix, by a character inside the name, and by part of a number. */
    @Test
    public void findsByPinyinNameAndNumber() {
        assertEquals(new TreeSet<>(java.util.Arrays.asList(1L, 3L)), ids(dictionary.search("zhang")));
        assertEquals(new TreeSet<>(java.util.Arrays.asList(1L)), ids(dictionary.search("三")));
        assertEquals(new TreeSet<>(java.util.Arrays.asList(2L)), ids(dictionary.search("1390")));
        assertEquals(new TreeSet<>(java.util.Arrays.asList(2L)), ids(dictionary.search("LISI")));
    }

    /** Unknown and empty keywords match nothing. */
    @Test
    public void unknownOrEmptyKeywordsMatchNothing() {
        assertFalse(dictionary.search("wang").isFound());
        assertFalse(dictionary.search("").isFound());
        assertFalse(dictionary.search("|").isFound());
    }

    /** What was flushed is found again after the files are reopened. */
    @Test
    public void reopenedFilesKeepTheIndex() {
        dictionary.close();
        dictionary = newDictionary();
        assertEquals(new TreeSet<>(java.util.Arrays.asList(3L)), ids(dictionary.search("wei")));
    }
}
