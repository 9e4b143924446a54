/*
 * Checks the agenda's stored day view for user "501": server items mapped by WorkbenchMapper to
 * view objects keep their kind, remind time, title and read and cancel states, and once saved
 * under a large type they are read back grouped by day start. Items saved under large type 0 and 1
 * stay separate, so a delete for one type and day range leaves the other type and the other days
 * alone. loadWorkbenchMap returns a stream; the test takes its first value with blockingFirst.
 */
package com.zendarel.datasource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import com.belrebex.base.core.utils.SessionManager;
import com.belrebex.component.AppContext;
import com.belrebex.protocol.remindstruct.ContentDetail;
import com.belrebex.protocol.remindstruct.WorkBenchDetail;
import com.belrebex.qoffice.biz.workbench.model.main.WorkbenchDetailVo;
import com.belrebex.qoffice.biz.workbench.model.mapper.WorkbenchMapper;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamScheduleVo;
import com.zendarel.dp.DbManager;
import com.zendarel.time.TimeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

/**
 * The agenda's day view as it stands offline: the server's items, mapped, are kept in the account's
 * database and read back by day; personal items (large type 0) and team schedules (1) stay apart.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkbenchStoreTest {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Before
    public void openAccountDatabase() {
        AppContext.init(RuntimeEnvironment.getApplication());
        DbManager.getInstance().open("501");
    }

    @After
    public void closeDatabase() {
        SessionManager.getInstance().clear();
        DbManager.getInstance().close();
    }

    /**
     * Builds a server item; the remind time travels as a decimal string inside ContentDetail,
     * while read and cancel states sit on the outer WorkBenchDetail.
     */
    private static WorkBenchDetail detail(long remindTime, String title, int type, int readStatus, int cancelStatus) {
        ContentDetail content = new ContentDetail();
        content.setRemindTime(String.valueOf(remindTime));
        content.setTitle(title);
        content.setWorkBentchType(type);
        WorkBenchDetail detail = new WorkBenchDetail();
        detail.setContentDetail(content);
        detail.setReadStatus(readStatus);
        detail.setCancelStatus(cancelStatus);
        return detail;
    }

    @Test
    public void storedItemsAreReadBackByDayAndKindApart() {
        // Start of the current day, so the items fall on today and tomorrow whenever the test
        // runs.
        long today = TimeUtils.getDayStart(System.currentTimeMillis());
        // Two items: today at 09:00 (9 × 3,600,000 = 32,400,000 ms after day start), kind 2, read;
        // tomorrow at 15:00, kind 3, cancel state 2.
        List<TeamScheduleVo> vos = WorkbenchMapper.INSTANCE.aceToVos(Arrays.asList(
                detail(today + 9 * 3600_000L, "stand-up", 2, 1, 0),
                detail(today + DAY + 15 * 3600_000L, "review", 3, 0, 2)));
        // the server's item as the day lists read it: kind, time and the user's states
        assertEquals(2, vos.get(0).getWorkbenchType());
        // The string remind time must come back as the same long value.
        assertEquals(today + 9 * 3600_000L, vos.get(0).getRemindTime());
        assertEquals("stand-up", vos.get(0).getTitle());
        assertEquals(1, vos.get(0).getReadStatus());
        assertEquals(2, vos.get(1).getCancelStatus());

        WorkbenchStore store = AppContext.getInstance().getWorkbenchStore();
        // Both items are saved as large type 0, and only the first item again as type 1, so each
        // type has its own rows.
        store.saveWorkbenchList(WorkbenchMapper.INSTANCE.voToDbs(vos), 0);
        store.saveWorkbenchList(WorkbenchMapper.INSTANCE.voToDbs(new ArrayList<>(vos.subList(0, 1))), 1);

        // first maps each day start to that day's items; second is not checked here.
        Pair<TreeMap<Long, ArrayList<WorkbenchDetailVo>>, TreeMap<Long, Boolean>> own =
                store.loadWorkbenchMap(today, today + 2 * DAY, 0).blockingFirst();
        // Keys are day starts in ascending order, so tomorrow's 15:00 item is filed under today +
        // DAY, not its own time.
        assertEquals(Arrays.asList(today, today + DAY), new ArrayList<>(own.first.keySet()));
        assertEquals(1, own.first.get(today).size());
        assertEquals(today + DAY + 15 * 3600_000L, own.first.get(today + DAY).get(0).getRemindTime());

        // the range is replaced, not merged: a refreshed day first loses what was stored for it
        store.deleteWorkbenchEntities(today, TimeUtils.getDayEnd(today), 0);
        // Reloaded after removing type 0 rows from today's start to today's end.
        own = store.loadWorkbenchMap(today, today + 2 * DAY, 0).blockingFirst();
        assertFalse(own.first.containsKey(today));
        assertTrue(own.first.containsKey(today + DAY));
        // The type 1 copy of today's item is still there, because the delete only covered type 0.
        assertEquals(1, store.loadWorkbenchMap(today, today + 2 * DAY, 1).blockingFirst().first.get(today).size());
    }
}
