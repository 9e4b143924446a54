/*
 * Tests that a status the backend holds for a colleague reaches PersonDetailActivity and the task
 * repository, and that a status whose end time has passed is dropped. setUp signs in and syncs,
 * waits for the sync's own status refresh, then clears the repository. The test adds rows straight
 * to the server's status table, opens the detail page and polls until the status bar shows the
 * expected text.
 */
package com.zendarel.userstatuscache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.biz.setting.activity.SettingActivityTest;
import com.belrebex.qoffice.userstatus.model.UserStatusVO;
import com.zendarel.remote.CollectionServiceImplTest;
import com.zendarel.repo.RepoProvider;
import com.zendarel.time.TimeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

import stubs.backend.BackendServer;
import stubs.backend.services.UserStatusService;

/**
 * A colleague's status (on leave, out, ...) as the backend sets it, shown on his detail; a status whose time is
 * over is not shown.
 */
@RunWith(RobolectricTestRunner.class)
public class UserStatusCacheTest {
    /**
     * One hour in milliseconds, used to place status windows around the current time.
     */
    private static final long HOUR = 3600_000L;
    private BackendServer server;

    @Before
    public void start() throws Exception {
        RepoProvider.getInstance().getTaskRepo().clear();
        server = OrgStructActivityTest.startSignedInAndSynced();
        // the sync's own status refresh (none set yet) lands first: its org's (empty) statuses are in the cache
        Field cache = UserStatusCache.class.getDeclaredField("cache");
        cache.setAccessible(true);
        OrgStructActivityTest.waitFor(() -> {
            try {
                return ((Map<?, ?>) cache.get(null)).containsKey(1001L);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // The repository is cleared again once the sync's refresh has landed, so the test starts
        // from an empty repository whatever that refresh stored.
        RepoProvider.getInstance().getTaskRepo().clear();
        ButterKnifeTaps.enable();
    }

    @After
    public void end() {
        RepoProvider.getInstance().getTaskRepo().clear();
        // The repository is cleared before the server stops, so the next test also starts empty.
        CollectionServiceImplTest.stop(server);
    }

    /**
     * Adds one row to the server's status table. orgId is text, status is a long, and desc reads
     * "status N", which the test later reads back.
     */
    private void status(String uid, int status, long begin, long end) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("uid", uid);
        row.put("orgId", "1001");
        row.put("status", (long) status);
        row.put("desc", "status " + status);
        row.put("beginTime", begin);
        row.put("endTime", end);
        server.data().table(UserStatusService.TABLE).add(row);
    }

    @Test
    public void aColleaguesLeaveIsShownOnHisDetailAndAnEndedOneIsNot() throws Exception {
        long now = System.currentTimeMillis();
        // Chen's leave began an hour ago and runs for another day, so it is current. The status
        // for 501 ended an hour ago.
        status("502", 1, now - HOUR, now + 24 * HOUR);
        status("501", 2, now - 3 * HOUR, now - HOUR);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonDetailActivity.class);
        intent.putExtra("orgId", 1001L);
        intent.putExtra("UID", "502");
        intent.putExtra("PHONEEXTRA", "13800000002");
        intent.putExtra("NAME", "Chen Yu");
        PersonDetailActivity detail = SettingActivityTest.open(PersonDetailActivity.class, intent);
        View bar = detail.findViewById(R.id.tv_status);
        // The expected text is the leave string filled in with the begin and end times, both in
        // the TimeUtils date-time format.
        String leave = detail.getString(com.belrebex.base.R.string.user_status_leave,
                TimeUtils.formatDateTime(now - HOUR), TimeUtils.formatDateTime(now + 24 * HOUR));
        // Polls until the bar is visible and shows exactly that text; the bar is cast to TipBar so
        // its text can be read.
        OrgStructActivityTest.waitFor(() -> bar.getVisibility() == View.VISIBLE
                && leave.equals(((com.belrebex.base.core.widget.TipBar) bar).getText()));

        UserStatusVO chen = RepoProvider.getInstance().getTaskRepo().getStatus(1001L, "502");
        assertEquals(1, chen.getStatus());
        assertEquals("status 1", chen.getDesc());
        // The ended status is not kept, so asking for 501 gives null.
        assertNull(RepoProvider.getInstance().getTaskRepo().getStatus(1001L, "501"));
    }
}
