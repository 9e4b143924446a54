/*
 * Runs three caches against the real account database opened for user "2001": the
 * frequent-contacts list, phone contacts matched to users, and per-organisation message keys. Each
 * cache posts its writes to the shared main-looper handler, so runPosted must idle the looper
 * after every write before the test reads anything back. The frequent test checks that a
 * replacement keeps stored click counts for people who stay and drops the others, the matching
 * test looks contacts up by their hashed-number key and by plain number, and the key test keeps
 * one organisation's keys apart from another's.
 */
package com.zendarel.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.belrebex.base.core.db.generator.ContactMatched;
import com.belrebex.component.AppContext;
import com.belrebex.qoffice.biz.contacts.model.Contacts;
import com.belrebex.qoffice.biz.contacts.model.FrequentUserVo;
import com.belrebex.qoffice.biz.contacts.model.OrgKeyVo;
import com.belrebex.qoffice.biz.friends.data.ContactMatchedManager;
import com.belrebex.qoffice.biz.friends.model.ContactsMatchedVo;
import com.zendarel.dp.DbManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The contacts caches over the signed-in user's real greenDAO database. */
@RunWith(RobolectricTestRunner.class)
public class ContactsCacheTest {
    /**
     * Shared by all caches in a test; anything they post runs only when runPosted idles the main
     * looper.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Before
    public void openDatabase() {
        AppContext.init(RuntimeEnvironment.getApplication());
        DbManager.getInstance().open("2001");
    }

    @After
    public void closeDatabase() {
        DbManager.getInstance().close();
    }

    /**
     * Runs every task posted to the main looper so far, which is how cache writes reach the
     * database in these tests.
     */
    private static void runPosted() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static FrequentUserVo frequent(String uid, long clicks) {
        FrequentUserVo vo = new FrequentUserVo();
        vo.uid = uid;
        vo.clickSize = clicks;
        return vo;
    }

    /** The job: the frequent list is replaced; kept people keep their stored click counts, dropped ones go. */
    @Test
    public void replacingFrequentsKeepsStoredClicksAndDropsTheRest() {
        FrequentCache cache = new FrequentCache(handler);
        // With nothing stored yet, the list is expected to be null, not empty.
        assertNull(cache.getFrequents());
        cache.addFrequent(frequent("11", 7));
        cache.addFrequent(frequent("12", 3));
        runPosted();

        // "11" comes in with 0 clicks but must keep its stored 7, "13" is new and keeps its 1, and
        // "12" is left out so it must be removed: two entries in all.
        cache.replaceFrequents(Arrays.asList(frequent("11", 0), frequent("13", 1)));
        runPosted();

        Map<String, Long> clicks = new HashMap<>();
        for (FrequentUserVo vo : cache.getFrequents()) {
            clicks.put(vo.uid, vo.clickSize);
        }
        assertEquals(2, clicks.size());
        assertEquals(Long.valueOf(7), clicks.get("11"));
        assertEquals(Long.valueOf(1), clicks.get("13"));
    }

    /** The job: phone contacts uploaded for matching are stored, matched to users, and found by the MD5 of their number. */
    @Test
    public void matchedPhoneContactsAreFoundByTheirHashedNumber() {
        ContactMatchedManager manager = new ContactMatchedManager(handler);
        Contacts zhang = new Contacts("张三");
        zhang.setPhoneNumber("13800000001");
        Contacts li = new Contacts("李四");
        li.setPhoneNumber("13800000002");
        // The second argument is the hashed-number key that findMatchedByMd5Mobiles looks up
        // later.
        ContactsMatchedVo a = new ContactsMatchedVo().convertFromContacts(zhang, "md5-a");
        ContactsMatchedVo b = new ContactsMatchedVo().convertFromContacts(li, "md5-b");
        manager.saveContactMatches(Arrays.<ContactMatched>asList(a.convertToDb(), b.convertToDb()));
        runPosted();

        // Only "a" gets a user id and type, which is why it alone is expected among the registered
        // contacts.
        a.setUid("501");
        a.setType(1);
        manager.updateMatchedContact(a);
        runPosted();

        // "md5-x" was never stored, so it adds nothing and one result comes back.
        List<ContactsMatchedVo> found = manager.findMatchedByMd5Mobiles(Arrays.asList("md5-a", "md5-x"));
        assertEquals(1, found.size());
        assertEquals("501", found.get(0).getUid());
        assertEquals(1, found.get(0).getType());
        assertEquals("13800000001", found.get(0).getMobile());

        List<ContactsMatchedVo> registered = manager.getRegisteredContacts();
        assertEquals(1, registered.size());
        assertEquals("md5-a", registered.get(0).getMd5Mobile());
        // hasContactMatched takes the plain number, and is expected to be true for "李四", who was
        // stored but never given a user id.
        assertTrue(manager.hasContactMatched("13800000002"));
    }

    /** The job: an organisation's message keys are stored and read back for that organisation only. */
    @Test
    public void orgKeysAreKeptPerOrganisation() {
        OrgKeyCache cache = new OrgKeyCache(handler);
        OrgKeyVo key = new OrgKeyVo();
        key.setId(3);
        key.setKey("k3");
        // Keys are saved under organisation 100, so organisation 101 below must get null.
        cache.saveOrgKeys(100L, Arrays.asList(key));
        runPosted();

        List<OrgKeyVo> keys = cache.getOrgKeys(100L);
        assertEquals(1, keys.size());
        assertEquals(3, keys.get(0).getId());
        assertEquals("k3", keys.get(0).getKey());
        assertNull(cache.getOrgKeys(101L));
    }
}
