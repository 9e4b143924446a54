/*
 * Tests the per-account database layer. Before each test the session is cleared and account 1001's
 * database is opened; after each test the session is cleared and the database closed. Stores and
 * caches obtain their DAO session through the shared manager and the signed-in user. The tests
 * therefore check direct DAO use as well as what the stores see when the account changes or the
 * database is closed. Results are read by blocking on the streams the stores return. The
 * announcement cache is given a main-looper Handler, and that looper is idled before reading back.
 */
package com.belrebex.base.core.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belrebex.base.core.db.entity.OrgAnnouEntity;
import com.belrebex.base.core.db.entity.TeamRemindEntity;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.db.generator.User;
import com.belrebex.base.core.db.generator.UserDao;
import com.belrebex.base.core.utils.SessionManager;
import com.belrebex.component.AppContext;
import com.zendarel.cache2.OrgAnnouncementCache;
import com.zendarel.datasource.TeamRemindStore;
import com.zendarel.dp.DbManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Before
    public void openAccountDatabase() {
        // Clearing the session keeps a user id set by an earlier test from choosing which database
        // the stores use.
        SessionManager.getInstance().clear();
        AppContext.init(RuntimeEnvironment.getApplication());
        DbManager.getInstance().open("1001");
    }

    @After
    public void closeDatabase() {
        SessionManager.getInstance().clear();
        DbManager.getInstance().close();
    }

    /** The job: a reminder is stored, found by its RemindId property and deleted through its DAO. */
    @Test
    public void reminderIsStoredQueriedByPropertyAndDeleted() {
        TeamRemindStore store = new TeamRemindStore();
        TeamRemindEntity entity = new TeamRemindEntity();
        entity.setId(77L);
        entity.setRemindId(77L);
        store.insertRemindEntity(entity);

        // For an id with no row the stream completes empty, which isEmpty turns into true.
        assertEquals(77L, store.loadRemindEntity(77L).blockingFirst().getRemindId());
        assertTrue(store.loadRemindEntity(78L).isEmpty().blockingGet());

        store.deleteRemindEntity(77L);
        assertTrue(store.loadRemindEntity(77L).isEmpty().blockingGet());
    }

    /** Every column type is written and read back as it was, nulls included, filtered on two properties. */
    @Test
    public void rowRoundTripsThroughEveryColumnType() {
        // The DAO comes from the session that AppContext exposes for the opened database.
        UserDao dao = AppContext.getInstance().getDaoSession().getUserDao();
        User user = new User();
        user.setUid(11L);
        user.setOrgId(5L);
        user.setDepartmentId(9L);
        user.setIsLogin(true);
        user.setSequence(3);
        user.setMobile(null);
        dao.insert(user);
        User other = new User();
        other.setUid(12L);
        other.setOrgId(5L);
        other.setDepartmentId(10L);
        dao.insert(other);

        DaoSession fresh = DbManager.getInstance().getDaoSession();
        // Clearing the session's entity cache makes the query load rows from the database instead
        // of returning the objects inserted above.
        fresh.clear();
        // Both conditions must hold. User 11 is in department 9 and user 12 is in department 10,
        // so only 11 matches.
        List<User> found = dao.queryBuilder()
                .where(UserDao.Properties.OrgId.eq(5L), UserDao.Properties.DepartmentId.eq(9L)).list();
        assertEquals(1, found.size());
        User read = found.get(0);
        assertEquals(Long.valueOf(11L), read.getUid());
        assertTrue(read.getIsLogin());
        assertEquals(3, read.getSequence());
        // The null mobile must read back as null, not as an empty string.
        assertNull(read.getMobile());
        // The insert assigned user its key, so both objects must carry the same id.
        assertEquals(user.getId(), read.getId());
    }

    /** After sign-in the stores find the signed-in user's database without anyone opening it; another user gets their own. */
    @Test
    public void signedInUsersDatabaseOpensOnFirstUse() {
        // Closing the database opened in setup leaves no session, so the stores must find a
        // database by themselves.
        DbManager.getInstance().close();
        assertNull(AppContext.getInstance().getDaoSession());
        // Signing in as 42 is enough for the next store call to reach that account's database,
        // where the reminder is then found.
        SessionManager.getInstance().setUserInfo(System.currentTimeMillis(), "42");
        new TeamRemindStore().replaceRemindEntity(reminder(9L));
        assertFalse(new TeamRemindStore().loadRemindEntity(9L).isEmpty().blockingGet());
        // Changing the user id to 43 must move the stores to another database, one that has no
        // reminder 9.
        SessionManager.getInstance().setUserId("43");
        assertTrue(new TeamRemindStore().loadRemindEntity(9L).isEmpty().blockingGet());
    }

    /** Each account has its own database file; closing leaves no session for the stores. */
    @Test
    public void accountsDoNotShareRows() {
        // This row is written into account 1001's database, opened in setup.
        new TeamRemindStore().replaceRemindEntity(reminder(5L));
        // Opening another account swaps the file the stores see. Switching back must find the row
        // again, so open replaces the current database without wiping it.
        DbManager.getInstance().open("2002");
        assertTrue(new TeamRemindStore().loadRemindEntity(5L).isEmpty().blockingGet());
        DbManager.getInstance().open("1001");
        assertFalse(new TeamRemindStore().loadRemindEntity(5L).isEmpty().blockingGet());

        DbManager.getInstance().close();
        assertNull(AppContext.getInstance().getDaoSession());
    }

    /** An organisation's announcements come newest first; replacing them leaves other organisations' alone. */
    @Test
    public void announcementsAreReplacedPerOrganisationAndReadNewestFirst() {
        // The tests idle the main looper after each replace before reading back.
        OrgAnnouncementCache cache = new OrgAnnouncementCache(new Handler(Looper.getMainLooper()));
        cache.replaceAnnouncements(1L, Arrays.asList(announcement(1L, 1L, 100L), announcement(2L, 1L, 300L)));
        cache.replaceAnnouncements(2L, Arrays.asList(announcement(3L, 2L, 200L)));
        ShadowLooper.idleMainLooper();
        // Announcement 2 has time 300 and announcement 1 has time 100, so newest first gives [2,
        // 1].
        assertEquals(Arrays.asList(2L, 1L), ids(cache.loadAnnouncements(1L).blockingFirst()));

        // Replacing organisation 1 drops both of its old rows and keeps only 4. Organisation 2
        // still has 3.
        cache.replaceAnnouncements(1L, Arrays.asList(announcement(4L, 1L, 50L)));
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(4L), ids(cache.loadAnnouncements(1L).blockingFirst()));
        assertEquals(Arrays.asList(3L), ids(cache.loadAnnouncements(2L).blockingFirst()));
    }

    /**
     * Only id, organisation and time are set; time alone decides the order of a load.
     */
    private static OrgAnnouEntity announcement(long id, long orgId, long time) {
        OrgAnnouEntity entity = new OrgAnnouEntity();
        entity.setId(id);
        entity.setOrgId(orgId);
        entity.setTime(time);
        return entity;
    }

    private static List<Long> ids(List<OrgAnnouEntity> entities) {
        List<Long> ids = new java.util.ArrayList<>();
        for (OrgAnnouEntity entity : entities) {
            ids.add(entity.getId());
        }
        return ids;
    }

    /**
     * Row id and RemindId get the same value, so a load by RemindId finds the row.
     */
    private static TeamRemindEntity reminder(long id) {
        TeamRemindEntity entity = new TeamRemindEntity();
        entity.setId(id);
        entity.setRemindId(id);
        return entity;
    }
}
