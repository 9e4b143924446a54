package com.belrebex.qoffice.biz.workbench.newremind;

import static com.belrebex.qoffice.biz.workbench.WorkbenchSignIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.workbench.WorkbenchSignIn;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;
import com.belrebex.qoffice.biz.work.OpenScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;
import stubs.backend.services.TeamRemindService;

/**
 * A reminder made from a mail: the create screen opens with the mail's subject as its content, and the saved
 * reminder reaches the server as a new (personal) reminder, at its passed remind time.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateOrEditNewRemindActivityTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        OpenScreens.track();
        server = WorkbenchSignIn.start();
    }

    @After
    public void end() {
        OpenScreens.destroy();
        WorkbenchSignIn.stop(server);
    }

    @Test
    public void aReminderFromAMailIsCreatedAsANewReminder() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        TeamRemindVo remindVo = new TeamRemindVo();
        remindVo.setContent("Budget review");
        remindVo.setRemindTime(1_900_000_000_000L);
        CreateOrEditNewRemindActivity.start(caller, remindVo, 143);

        Intent started = shadowOf(caller).getNextStartedActivity();
        CreateOrEditNewRemindActivity screen = Robolectric.buildActivity(CreateOrEditNewRemindActivity.class, started).setup().get();
        EditText content = screen.findViewById(R.id.content_et);
        assertEquals("Budget review", content.getText().toString());
        content.setText("Budget review with Chen Yu");
        screen.findViewById(R.id.right_tv).performClick();

        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        List<Map<String, Object>> rows = server.data().table(TeamRemindService.TABLE);
        assertEquals(1, rows.size());
        assertEquals(true, rows.get(0).get("newRemind"));
        assertEquals("Budget review with Chen Yu", rows.get(0).get("content"));
        assertEquals(1_900_000_000_000L, ((Number) rows.get(0).get("remindTime")).longValue());
        assertEquals(rows.get(0).get("remindId"), shadowOf(screen).getResultIntent().getLongExtra("remindId", 0));
    }
}
