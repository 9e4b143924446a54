/*
 * Drives the comment screen from three starters and checks what each one leaves on the stub
 * backend. Each test opens a starter. The shared send helper then takes the intent that starter
 * launched for a result, builds the comment screen from it, types and sends text, and waits for
 * the screen to finish with RESULT_OK. The task case first loads the task detail from a seeded
 * task row. The meeting and activity cases launch straight from a blank host activity.
 */
package com.belrebex.qoffice.biz.task.taskdetail;

import static com.belrebex.qoffice.biz.workbench.WorkbenchSignIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.workbench.WorkbenchNavigator;
import com.belrebex.qoffice.biz.workbench.WorkbenchSignIn;
import com.belrebex.qoffice.biz.work.OpenScreens;
import com.zendarel.task2.TaskNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import stubs.backend.BackendServer;
import stubs.backend.services.ActivitySrvService;
import stubs.backend.services.MeetingInviteService;
import stubs.backend.services.TaskSrvService;

/**
 * The comment screen by its starters: a task's comment from the task detail (its presenter's navigateToComment),
 * a meeting's minutes prefilled by the workbench, an activity's comment; each reaches the server by its kind.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {
    /**
     * Started by WorkbenchSignIn.start before each test and handed back to WorkbenchSignIn.stop
     * after it.
     */
    private BackendServer server;
    /**
     * A blank activity the navigators launch from; the intents they start are read off its shadow.
     */
    private Activity agenda;

    @Before
    public void start() throws Exception {
        OpenScreens.track();
        server = WorkbenchSignIn.start();
        agenda = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void end() {
        OpenScreens.destroy();
        WorkbenchSignIn.stop(server);
    }

    /**
     * getNextStartedActivityForResult takes the intent off the queue, so two sends from the same
     * activity each get the screen started just before them. The wait on isFinishing covers a send
     * that completes off the main thread, and the result code is read only after it.
     */
    private static void send(Activity from, String text) throws Exception {
        Intent started = shadowOf(from).getNextStartedActivityForResult().intent;
        CommentActivity screen = Robolectric.buildActivity(CommentActivity.class, started).setup().get();
        ((EditText) screen.findViewById(R.id.add_comment_input)).setText(text);
        screen.findViewById(R.id.add_comment_send).performClick();
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    /**
     * Keeps uid before name in insertion order; the task test uses it for the creator and charger
     * fields.
     */
    private static Map<String, Object> user(String uid, String name) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("uid", uid);
        user.put("name", name);
        return user;
    }

    @Test
    public void aTaskCommentFromTheTaskDetailReachesTheTask() throws Exception {
        Map<String, Object> task = new LinkedHashMap<>();
        task.put("taskId", 4L);
        task.put("firstId", 4L);
        task.put("content", "Draft the budget");
        task.put("status", 0);
        task.put("creator", user("502", "Zhao Min"));
        task.put("charger", user("501", "Lin Wei"));
        task.put("members", new ArrayList<>());
        server.data().table(TaskSrvService.TABLE).add(task);
        // The two 4s match the taskId and firstId of the row just added.
        TaskNavigator.getInstance().openTaskDetailForResult(agenda, 4L, 4L, 5);
        TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class,
                shadowOf(agenda).getNextStartedActivityForResult().intent).setup().get();
        // navigateToComment is called only after the presenter holds the task the server returned,
        // creator included.
        waitFor(() -> detail.presenter.getTaskVO() != null && detail.presenter.getTaskVO().getCreator() != null);

        detail.presenter.navigateToComment();
        send(detail, "First figures are in");
        // Exactly one comment row must exist, and it must carry the task's id 4.
        assertEquals(1, server.data().table(TaskSrvService.COMMENTS).size());
        Map<String, Object> comment = server.data().table(TaskSrvService.COMMENTS).get(0);
        assertEquals("First figures are in", comment.get("content"));
        assertEquals(4L, ((Number) comment.get("taskId")).longValue());
    }

    @Test
    public void minutesAndAnActivityCommentReachTheirMeetingAndActivity() throws Exception {
        Map<String, Object> meeting = new LinkedHashMap<>();
        meeting.put("meetingId", 7L);
        server.data().table(MeetingInviteService.TABLE).add(meeting);
        // The screen opens with "Agreed: budget" as its starting text. send replaces that text, so
        // the minutes must hold the sent text rather than the prefill.
        WorkbenchNavigator.getInstance().openCommentWithAttachments(agenda, 7L, "Agreed: budget", new ArrayList<>(), 9);
        send(agenda, "Agreed: budget by Friday");
        // Read from the meeting map itself, the same object added to the table, so the stub's
        // write of the minutes shows up here.
        assertEquals("Agreed: budget by Friday", ((Map<?, ?>) meeting.get("minutes")).get("content"));

        // The same agenda activity starts this second screen; the earlier send already took the
        // first intent off its queue.
        WorkbenchNavigator.getInstance().openCommentType3(agenda, 12L, 9);
        send(agenda, "Count me in");
        assertEquals(1, server.data().table(ActivitySrvService.COMMENTS).size());
        // Compared as a boxed Long, so the stored activityId must be the Long 12, not another kind
        // of Number.
        assertEquals(12L, server.data().table(ActivitySrvService.COMMENTS).get(0).get("activityId"));
    }
}
