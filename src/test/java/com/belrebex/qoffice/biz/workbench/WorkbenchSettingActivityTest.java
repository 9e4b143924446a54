/*
 * Checks WorkbenchSettingActivity against a BackendServer started and signed in by
 * CollectionServiceImplTest. Each test launches a plain Activity and has
 * WorkbenchSettingActivity.start record its Intent, then builds the screen from that Intent.
 * Tapping the clear row raises a confirm dialog, and its confirm button sends the clear. The toast
 * that follows is awaited before the server side is checked. One test counts calls through a
 * handler it registers itself; the other lets the server's own service act on seeded agenda rows.
 */
package com.belrebex.qoffice.biz.workbench;

import static com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.work.OpenScreens;
import com.zendarel.remote.CollectionServiceImplTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.backend.BackendServer;
import stubs.backend.Reply;
import stubs.backend.services.WorkBenchListService;

/** The agenda's settings: the system calendar shows on once granted, and a confirmed clear asks the server to clear the agenda. */
@RunWith(RobolectricTestRunner.class)
public class WorkbenchSettingActivityTest {
    private BackendServer server;

    /**
     * Screens are tracked and taps enabled before the server starts and the test signs in.
     */
    @Before
    public void start() throws Exception {
        OpenScreens.track();
        ButterKnifeTaps.enable();
        server = CollectionServiceImplTest.startAndSignIn();
    }

    @After
    public void end() {
        OpenScreens.destroy();
        CollectionServiceImplTest.stop(server);
    }

    @Test
    public void theSwitchShowsTheGrantedCalendarAndAConfirmedClearReachesTheServer() throws Exception {
        // Counts calls to the handler below; the AtomicInteger is a final holder that the lambda
        // is allowed to change.
        AtomicInteger clears = new AtomicInteger();
        // Replaces the server's handling of WorkBench clearAllWorkBench with one that counts each
        // call and replies ok.
        server.register("WorkBench", "clearAllWorkBench", call -> {
            clears.incrementAndGet();
            return Reply.ok();
        });
        // Granted before the screen is built, so the calendar switch is expected on from the
        // start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CALENDAR);
        android.app.Activity settings = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        WorkbenchSettingActivity.start(settings);
        WorkbenchSettingActivity screen = Robolectric.buildActivity(WorkbenchSettingActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        assertTrue(((android.widget.CompoundButton) screen.findViewById(R.id.system_calendar_sbtn)).isChecked());

        screen.findViewById(R.id.rl_clear).performClick();
        // The dialog raised by the tap is the latest one Robolectric has recorded.
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(com.belrebex.base.R.id.base_dialog_confirm).performClick();
        // The toast marks that the reply has been handled, so the count is read only after it
        // appears.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(1, clears.get());
        assertEquals("清理成功", ShadowToast.getTextOfLatestToast());
    }

    /** The clear, with no handler of the server's own, said "清理成功" and left every item on the agenda. */
    @Test
    public void aConfirmedClearTakesHisItemsOffHisAgenda() throws Exception {
        // Two rows for uid 501 and one for 502, so the check can tell whose rows the clear takes.
        for (String uid : new String[]{"501", "501", "502"}) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("uid", uid);
            item.put("workBentchType", 3);
            item.put("title", "Weekly meeting");
            item.put("remindTime", System.currentTimeMillis());
            server.data().table(WorkBenchListService.TABLE).add(item);
        }
        android.app.Activity settings = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        WorkbenchSettingActivity.start(settings);
        WorkbenchSettingActivity screen = Robolectric.buildActivity(WorkbenchSettingActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        screen.findViewById(R.id.rl_clear).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.base_dialog_confirm).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("清理成功", ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> left = server.data().table(WorkBenchListService.TABLE);
        // Only the 502 row is expected to remain, with both 501 rows gone.
        assertEquals(1, left.size());
        assertEquals("502", left.get(0).get("uid"));
    }
}
