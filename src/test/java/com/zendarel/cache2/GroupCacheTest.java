/*
 * Checks GroupCache against the account database opened for user "1001". Writes are posted to a
 * main-looper Handler, so each write is followed by ShadowLooper.idleMainLooper() before anything
 * is read back. The test stores two groups, finds them by id, by organisation and department, and
 * by type, then deletes both and expects nothing left.
 */
package com.zendarel.cache2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Handler;
import android.os.Looper;

import com.belrebex.base.core.utils.SessionManager;
import com.belrebex.component.AppContext;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.zendarel.dp.DbManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GroupCacheTest {
    private GroupCache cache;

    /**
     * AppContext must be set up before the account database is opened, and the cache gets a
     * main-looper handler so its writes run only when the looper is idled.
     */
    @Before
    public void openAccountDatabase() {
        AppContext.init(RuntimeEnvironment.getApplication());
        DbManager.getInstance().open("1001");
        cache = new GroupCache(new Handler(Looper.getMainLooper()));
    }

    /**
     * The session is cleared and the database closed so the next test opens a fresh account
     * database.
     */
    @After
    public void closeDatabase() {
        SessionManager.getInstance().clear();
        DbManager.getInstance().close();
    }

    private static GroupVo group(long cid, String name, long orgId, long departmentId, int type) {
        GroupVo vo = new GroupVo();
        vo.cid = cid;
        vo.name = name;
        vo.orgId = orgId;
        vo.departmentId = departmentId;
        vo.type = type;
        return vo;
    }

    /** Groups are stored under their group id and found by it, by organisation and department, and deleted together. */
    @Test
    public void groupsComeBackByTheirIdAndDepartmentAndGoTogether() {
        // An id above the int range checks that group ids are stored and looked up as longs.
        cache.replaceGroups(Arrays.asList(group(9000000001L, "Sales", 7, 3, 2), group(42, "Lunch", 0, 0, 1)));
        ShadowLooper.idleMainLooper();

        GroupVo found = cache.getGroup(9000000001L);
        assertEquals(9000000001L, found.cid);
        assertEquals("Sales", found.name);
        // Only "Sales" has organisation 7 and department 3; "Lunch" has 0 for both.
        assertEquals(1, cache.getGroupsByOrg(7, 3).size());
        assertEquals(42, cache.getGroupsByType().get(0).cid);

        cache.deleteGroups(Arrays.asList(9000000001L, 42L));
        ShadowLooper.idleMainLooper();
        assertNull(cache.getGroup(42));
        // Once every group is deleted, getGroups is expected to return null rather than an empty
        // list.
        assertNull(cache.getGroups());
    }
}
