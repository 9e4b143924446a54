/*
 * Checks GroupMemberCache against the account database for user "1001": replacing a group's
 * members drops its earlier ones, a missing pinyin is computed from the name and written to the
 * stored row, and a single member is found by group and user id. Writes go through a main-looper
 * Handler, so ShadowLooper.idleMainLooper() must run before reads. Lookups for an unknown group or
 * user are expected to return null.
 */
package com.zendarel.cache2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Handler;
import android.os.Looper;

import com.belrebex.base.core.db.generator.GroupMember;
import com.belrebex.base.core.utils.SessionManager;
import com.belrebex.component.AppContext;
import com.belrebex.component.util.pinyin.PinyinMatcher;
import com.belrebex.qoffice.biz.im.model.GroupMemberVo;
import com.zendarel.dp.DbManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GroupMemberCacheTest {
    private GroupMemberCache cache;

    @Before
    public void openAccountDatabase() {
        AppContext.init(RuntimeEnvironment.getApplication());
        DbManager.getInstance().open("1001");
        cache = new GroupMemberCache(new Handler(Looper.getMainLooper()));
    }

    @After
    public void closeDatabase() {
        SessionManager.getInstance().clear();
        DbManager.getInstance().close();
    }

    /**
     * Every member belongs to group "5" and has no pinyin, so the cache is the one that has to
     * fill it in.
     */
    private static GroupMemberVo member(String uid, String name) {
        GroupMemberVo vo = new GroupMemberVo();
        vo.cid = "5";
        vo.uid = uid;
        vo.name = name;
        return vo;
    }

    /** The job: a group's members are stored, listed back by group, and a missing pinyin is filled and kept. */
    @Test
    public void membersAreReplacedPerGroupAndGetTheirPinyin() {
        cache.replaceMembers(5, Arrays.asList(member("1", "Li Lei"), member("2", "Han Meimei")));
        // The second replacement for group 5 must remove "1" and "2", leaving only "3".
        cache.replaceMembers(5, Collections.singletonList(member("3", "Wang")));
        // Both replacements were only posted; idling runs them in posting order, so the second one
        // wins.
        ShadowLooper.idleMainLooper();

        List<GroupMemberVo> members = cache.getMembers(5);
        assertEquals(1, members.size());
        assertEquals("3", members.get(0).uid);
        // The expected pinyin is whatever PinyinMatcher.toPinyin gives for the name, so the test
        // does not depend on how the conversion works.
        assertEquals(PinyinMatcher.toPinyin("Wang"), members.get(0).pinyin);
        // Reads the table directly through the DAO to show the pinyin was saved to the row, not
        // only set on the returned object; only one row is left after the replacement.
        List<GroupMember> rows = AppContext.getInstance().getDaoSession().getGroupMemberDao().loadAll();
        assertEquals(PinyinMatcher.toPinyin("Wang"), rows.get(0).pinyin);
        // Group 6 was never stored, and the expected result is null, not an empty list.
        assertNull(cache.getMembers(6));
    }

    @Test
    public void oneMemberIsFoundByGroupAndUser() {
        // saveMembers takes no group id, so the group comes from each member's cid.
        cache.saveMembers(Arrays.asList(member("1", "Li Lei"), member("2", "Han Meimei")));
        ShadowLooper.idleMainLooper();
        GroupMemberVo found = cache.getMember(5, "2");
        assertNotNull(found);
        assertEquals("Han Meimei", found.name);
        // An unknown user id in a known group gives null.
        assertNull(cache.getMember(5, "9"));
    }
}
