/*
 * Checks that OpenAccountDao keeps followed accounts beyond its in-memory copy, finds them by name
 * or pinyin regardless of case, and drops an unfollowed one. Before each test AppContext is
 * initialised and user 1001 is set in the session, because the dao comes from AppContext. After
 * each test preferences and session are cleared.
 */
package com.zendarel.openaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.utils.SessionManager;
import com.belrebex.component.AppContext;
import com.belrebex.qoffice.biz.openaccount.model.OpenAccountVo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OpenAccountDaoTest {

    @Before
    public void signIn() {
        AppContext.init(RuntimeEnvironment.getApplication());
        SessionManager.getInstance().setUserId("1001");
    }

    @After
    public void signOut() {
        // Wipes preferences and the session so nothing written here carries into the next test.
        PreferenceUtils.getInstance().clear();
        SessionManager.getInstance().clear();
    }

    private static OpenAccountVo account(String openId, String name, String pinyin) {
        OpenAccountVo vo = new OpenAccountVo();
        vo.openId = openId;
        vo.name = name;
        vo.pinyin = pinyin;
        return vo;
    }

    /** The job: the followed open accounts outlive the memory copy, are found by name or pinyin, and an unfollowed one goes. */
    @Test
    public void followedAccountsAreStoredSearchedAndRemoved() {
        OpenAccountDao dao = AppContext.getInstance().getOpenAccountDao();
        dao.saveAccounts(Arrays.asList(account("a1", "Office News", "officenews"), account("a2", "报销助手", "baoxiaozhushou")));
        // clear() drops the memory copy, so the counts and searches below must read what
        // saveAccounts stored.
        dao.clear();

        assertEquals(2, dao.loadAccounts().size());
        // "news" matches "Office News", so a name match ignores case and needs only part of the
        // name.
        List<OpenAccountVo> byName = dao.searchAccounts("news");
        assertEquals(1, byName.size());
        assertEquals("a1", byName.get(0).openId);
        // Upper-case "BAOXIAO" finds the stored lower-case pinyin "baoxiaozhushou", so pinyin
        // matching is case-insensitive and partial.
        List<OpenAccountVo> byPinyin = dao.searchAccounts("BAOXIAO");
        assertEquals("a2", byPinyin.get(0).openId);

        dao.removeAccount("a1");
        // Clearing again makes the lookups read storage, so they show the removal was saved.
        dao.clear();
        assertNull(dao.getAccount("a1"));
        assertEquals("报销助手", dao.getAccount("a2").name);
        assertTrue(dao.searchAccounts("news").isEmpty());
    }
}
