/*
 * Drives the task screens with Robolectric against a BackendServer from WorkbenchSignIn. Tasks and
 * comments are seeded as maps in the server's data tables, and outcomes are checked on screen or
 * by reading those same maps back. Screens open as the app opens them, through TaskNavigator from
 * a bare agenda activity. Robolectric records started activities instead of running them, so each
 * hop builds the next screen from the started intent and hands its result back with receiveResult.
 * Many effects land after the triggering call returns, so checks poll with waitFor. start() tracks
 * screens, signs in and makes the agenda, and end() destroys the tracked screens and stops the
 * server.
 */
package com.belrebex.qoffice.biz.task;

import static com.belrebex.qoffice.biz.workbench.WorkbenchSignIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.base.core.widget.timepicker.TimePicker;
import com.belrebex.base.core.widget.timepicker.TimePickerDialog;
import com.belrebex.component.AppContext;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.comment.activity.AddCommentActivity;
import com.belrebex.qoffice.biz.contacts.SelectReceiverActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest;
import com.belrebex.qoffice.biz.task.addtask.AddTaskActivity;
import com.belrebex.qoffice.biz.task.reminder.ReminderTimeActivity;
import com.belrebex.qoffice.biz.task.reminder.ReminderTimeForWeekActivity;
import com.belrebex.qoffice.biz.task.taskdetail.TaskDetailActivity;
import com.belrebex.qoffice.biz.task.tasklist.TaskListActivity;
import com.belrebex.qoffice.biz.task.tasklist.fragment.TaskListFragment;
import com.belrebex.qoffice.biz.workbench.WorkbenchSignIn;
import com.belrebex.qoffice.biz.work.OpenScreens;
import com.zendarel.comment.TaskCache;
import com.zendarel.task2.TaskNavigator;
import com.zendarel.time.TimeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;
import stubs.backend.services.TaskSrvService;

/**
 * Tasks against the backend stand-in, opened as the app opens them (TaskNavigator): the list by filter, a task
 * added with a member and a weekly remind, the detail taking a comment and marked finished; a task the server no
 * longer holds closes its detail with word of it.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskScreensTest {
    /**
     * Started in start() and stopped in end(). Tests seed it by adding maps to its tables and
     * check results by reading those maps, which the server changes in place.
     */
    private BackendServer server;
    /**
     * A plain activity used only as the launcher handed to TaskNavigator, so the intent it starts
     * can be taken from its shadow and the target screen built from it.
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
     * Users sit inside task and comment rows as uid and name maps, with uids as strings, the form
     * the charger and member assertions compare against.
     */
    private static Map<String, Object> user(String uid, String name) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("uid", uid);
        user.put("name", name);
        return user;
    }

    /**
     * Seeds one task with taskId and firstId both set to the id; the sub-task tests later
     * overwrite firstId with the parent's id and add parentId. The creator is 502 unless a test
     * replaces it. A null member gives an empty members list rather than a missing key. Both lists
     * are mutable ArrayLists, not the fixed-size Arrays.asList view.
     */
    private void task(long id, String content, Map<String, Object> charger, Map<String, Object> member) {
        Map<String, Object> task = new LinkedHashMap<>();
        task.put("taskId", id);
        task.put("firstId", id);
        task.put("content", content);
        // Status 0 is the state every seeded task starts in. Tests below put 1 on done tasks and 2
        // on closed ones, and the finish actions wait for 1.
        task.put("status", 0);
        task.put("creator", user("502", "Zhao Min"));
        task.put("charger", charger);
        task.put("members", member == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(member)));
        server.data().table(TaskSrvService.TABLE).add(task);
    }

    /** The list's add key opens the new task's form. */
    private AddTaskActivity openAddTask() throws Exception {
        // Goes through openList(), so the form opens from a real list screen. The list is then
        // dropped and only the form is returned.
        TaskListActivity list = openList();
        ButterKnifeTaps.enable();
        list.findViewById(R.id.action_add).performClick();
        // The list starts the form for a result, so its intent is read with
        // getNextStartedActivityForResult.
        return Robolectric.buildActivity(AddTaskActivity.class, shadowOf(list).getNextStartedActivityForResult().intent)
                .setup().get();
    }

    private TaskListActivity openList() {
        // TaskNavigator starts the list from the agenda with a plain start, so the intent is read
        // with getNextStartedActivity.
        TaskNavigator.getInstance().openTaskList(agenda);
        return Robolectric.buildActivity(TaskListActivity.class, shadowOf(agenda).getNextStartedActivity())
                .setup().get();
    }

    private static List<String> shown(TaskListActivity list, int filter) {
        List<String> shown = new ArrayList<>();
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            // Only fragments whose host context matches the tab and whose view already exists are
            // read. A page the ViewPager has not built yet gives an empty result, which the
            // waitFor polls treat as not yet.
            if (f instanceof TaskListFragment && ((TaskListFragment) f).getHostContext() == filter && f.getView() != null) {
                RecyclerView rows = (RecyclerView) f.getView().findViewById(R.id.task_list);
                // Measuring and laying out at 1000 by 2000 places child rows for the adapter's
                // current items before they are read, whatever layout the screen last ran.
                rows.measure(0, 0);
                rows.layout(0, 0, 1000, 2000);
                for (int i = 0; i < rows.getChildCount(); i++) {
                    TextView content = (TextView) rows.getChildAt(i).findViewById(R.id.tv_task_content);
                    // Rows without a content text view are skipped, so only task rows count.
                    if (content != null) shown.add(content.getText().toString());
                }
            }
        }
        return shown;
    }

    @Test
    public void theListShowsTheServersTasksByTheUsersPartInThem() throws Exception {
        task(1, "Draft the budget", user("501", "Lin Wei"), null);
        task(2, "Book the venue", user("503", "Chen Yu"), user("501", "Lin Wei"));
        TaskListActivity list = openList();

        // Worked from the seeds: task 1 has charger 501 and no members, and task 2 has charger 503
        // and member 501. The first page (host 101) lists only task 1, and page 2 (host 102) lists
        // only task 2. In this file, pages 0 to 4 pair with hosts 101, 100, 102, 104 and 1.
        waitFor(() -> shown(list, 101).equals(Arrays.asList("Draft the budget")));
        ((ViewPager) list.findViewById(com.belrebex.base.R.id.viewpager)).setCurrentItem(2);
        waitFor(() -> shown(list, 102).equals(Arrays.asList("Book the venue")));
    }

    @Test
    public void copiedToMeListsATaskTheUserIsANotifierOf() throws Exception {
        task(1, "Review the minutes", user("503", "Chen Yu"), null);
        // task() sets no notifiers, so the notifier is added to the first seeded row afterwards,
        // before the list loads.
        server.data().table(TaskSrvService.TABLE).get(0).put("notifiers", Arrays.asList(user("501", "Lin Wei")));
        TaskListActivity list = openList();

        ((ViewPager) list.findViewById(com.belrebex.base.R.id.viewpager)).setCurrentItem(3);
        // Page 3 pairs with host 104, where the task appears because 501 is its notifier, not its
        // charger or member.
        waitFor(() -> shown(list, 104).equals(Arrays.asList("Review the minutes")));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aTaskIsAddedWithAMemberAndAWeeklyRemind() throws Exception {
        AddTaskActivity add = openAddTask();
        ((EditText) add.findViewById(R.id.edit_task)).setText("Plan the offsite");

        // the member, as the person picker answers
        ButterKnifeTaps.enable();
        add.findViewById(R.id.rl_attend_member).performClick();
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        // The person picker is never run. Its answer is built by hand as a "userList" of one
        // UserVo and delivered with receiveResult for the intent the form started.
        UserVo chen = new UserVo();
        chen.uid = 503L;
        chen.name = "Chen Yu";
        Intent picked = new Intent();
        IntentWrapper.putExtra(picked, "userList", new ArrayList<>(Arrays.asList(chen)));
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, picked);

        // the remind: every week, on Monday at 09:30
        ButterKnifeTaps.enable();
        add.findViewById(R.id.rl_remind_time).performClick();
        Intent remindIntent = shadowOf(add).getNextStartedActivityForResult().intent;
        ReminderTimeActivity remind = Robolectric.buildActivity(ReminderTimeActivity.class, remindIntent).setup().get();
        ButterKnifeTaps.enable();
        // Every week opens a further screen for a result, so the answer goes back two hops. The
        // week screen's result is delivered to the remind screen, then the remind screen's result
        // to the form.
        remind.findViewById(R.id.every_week_layout).performClick();
        Intent weekIntent = shadowOf(remind).getNextStartedActivityForResult().intent;
        ReminderTimeForWeekActivity week = Robolectric.buildActivity(ReminderTimeForWeekActivity.class, weekIntent)
                .setup().get();
        ((CheckBox) ((LinearLayout) week.findViewById(R.id.ll_week_days)).getChildAt(0)).setChecked(true);
        ((EditText) week.findViewById(R.id.et_week_time)).setText("09:30");
        // The first child of the weekday row is checked and the time typed as 09:30 before done.
        // Both reappear in remindTime below.
        week.findViewById(R.id.done).performClick();
        shadowOf(remind).receiveResult(weekIntent, shadowOf(week).getResultCode(), shadowOf(week).getResultIntent());
        ButterKnifeTaps.enable();
        remind.findViewById(R.id.done).performClick();
        shadowOf(add).receiveResult(remindIntent, shadowOf(remind).getResultCode(), shadowOf(remind).getResultIntent());

        ButterKnifeTaps.enable();
        // tv_finish saves, and the save finishes after the click, so the test waits for the form
        // to finish before reading the table.
        add.findViewById(R.id.tv_finish).performClick();
        waitFor(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        List<Map<String, Object>> tasks = server.data().table(TaskSrvService.TABLE);
        assertEquals(1, tasks.size());
        Map<String, Object> task = tasks.get(0);
        assertEquals("Plan the offsite", task.get("content"));
        // No charger was picked, yet 501 is saved as the form's default charger.
        assertEquals("501", ((Map<String, Object>) task.get("charger")).get("uid"));
        // The one member is 503, the uid of the UserVo handed back in the picker's answer.
        assertEquals("503", ((Map<String, Object>) ((List<?>) task.get("members")).get(0)).get("uid"));
        assertEquals(4L, ((Number) task.get("remindType")).longValue());
        assertEquals(2L, ((Number) task.get("remindFrequency")).longValue());
        // Traced: the typed 09:30 is stored as 093000 after the dash, and the first weekday box as
        // the 1 before it, giving "1-093000".
        assertEquals("1-093000", task.get("remindTime"));
    }

    /** A new task given to another with the user copied in: the list turns to "Copied to me". */
    @Test
    public void aNewTaskTheUserIsCopiedInTurnsTheListToCopiedToMe() throws Exception {
        // The list is opened here by hand, not through openAddTask(), because both the list and
        // the form's intent are needed later to deliver the form's result back to the list.
        TaskNavigator.getInstance().openTaskList(agenda);
        TaskListActivity list = Robolectric.buildActivity(TaskListActivity.class, shadowOf(agenda).getNextStartedActivity())
                .setup().get();
        ButterKnifeTaps.enable();
        list.findViewById(R.id.action_add).performClick();
        Intent addIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        AddTaskActivity add = Robolectric.buildActivity(AddTaskActivity.class, addIntent).setup().get();
        ((EditText) add.findViewById(R.id.edit_task)).setText("Book the venue");
        // Chen Yu in charge, the user himself copied in, as the person pickers answer
        UserVo chen = new UserVo();
        chen.uid = 503L;
        chen.name = "Chen Yu";
        UserVo lin = new UserVo();
        lin.uid = 501L;
        lin.name = "Lin Wei";
        ButterKnifeTaps.enable();
        // rl_head_user picks the charger (503), and smv_notifier then picks 501. The task goes to
        // another user with 501 copied in.
        add.findViewById(R.id.rl_head_user).performClick();
        Intent picked = new Intent();
        IntentWrapper.putExtra(picked, "userList", new ArrayList<>(Arrays.asList(chen)));
        // Each picker's intent is read right after its own tap, so the answer reaches the picker
        // that tap opened.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        ButterKnifeTaps.enable();
        add.findViewById(R.id.smv_notifier).performClick();
        picked = new Intent();
        IntentWrapper.putExtra(picked, "userList", new ArrayList<>(Arrays.asList(lin)));
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);

        ButterKnifeTaps.enable();
        add.findViewById(R.id.tv_finish).performClick();
        OrgStructActivityTest.waitFor(add::isFinishing, 400);
        // The list changes page only once the form's result is delivered to it. Page 3 is the tab
        // paired with host 104 in these tests.
        shadowOf(list).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertEquals(3, ((ViewPager) list.findViewById(com.belrebex.base.R.id.viewpager)).getCurrentItem());
    }

    /** The new task's notifier picked, then taken off again in the receiver picker: the task is added with none. */
    @Test
    @SuppressWarnings("unchecked")
    public void theNewTasksNotifiersCanAllBeTakenOffAgain() throws Exception {
        AddTaskActivity add = openAddTask();
        ((EditText) add.findViewById(R.id.edit_task)).setText("Plan the offsite");
        UserVo zhao = new UserVo();
        zhao.uid = 502L;
        zhao.name = "Zhao Min";
        ButterKnifeTaps.enable();
        // First pick: notifier 502, answered by hand as in the other tests.
        add.findViewById(R.id.smv_notifier).performClick();
        Intent picked = new Intent();
        IntentWrapper.putExtra(picked, "userList", new ArrayList<>(Arrays.asList(zhao)));
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);

        // picked again: the receiver picker shows Zhao Min checked; all unchecked and confirmed
        ButterKnifeTaps.enable();
        add.findViewById(R.id.smv_notifier).performClick();
        Intent again = shadowOf(add).getNextStartedActivityForResult().intent;
        // This time the receiver picker is really built from its intent. That intent carries the
        // notifier already chosen, so its single check box starts checked.
        SelectReceiverActivity receivers = Robolectric.buildActivity(SelectReceiverActivity.class, again).setup().get();
        ButterKnifeTaps.enable();
        // One tap on the only check box unchecks that notifier, and confirm then answers with no
        // one selected.
        receivers.findViewById(com.belrebex.base.R.id.check_box).performClick();
        receivers.findViewById(R.id.btn_confirm).performClick();
        shadowOf(add).receiveResult(again, shadowOf(receivers).getResultCode(), shadowOf(receivers).getResultIntent());

        ButterKnifeTaps.enable();
        add.findViewById(R.id.tv_finish).performClick();
        OrgStructActivityTest.waitFor(add::isFinishing, 400);
        // Expected as an empty list, not a missing key: the saved row holds notifiers as an empty
        // list.
        assertEquals(new ArrayList<>(), server.data().table(TaskSrvService.TABLE).get(0).get("notifiers"));
    }

    /** The remind screen opens on its choices; the time picker comes up for a choice that needs a time. */
    @Test
    public void theRemindScreensTimePickerComesUpWithAChoice() throws Exception {
        AddTaskActivity add = openAddTask();
        ButterKnifeTaps.enable();
        add.findViewById(R.id.rl_remind_time).performClick();
        ReminderTimeActivity remind = Robolectric.buildActivity(ReminderTimeActivity.class,
                shadowOf(add).getNextStartedActivityForResult().intent).setup().get();
        View picker = remind.findViewById(com.belrebex.base.R.id.time_picker);
        // Before any choice the time picker is GONE. Choosing everyday is the only step before it
        // turns VISIBLE.
        assertEquals(View.GONE, picker.getVisibility());
        ButterKnifeTaps.enable();
        remind.findViewById(R.id.everyday_layout).performClick();
        assertEquals(View.VISIBLE, picker.getVisibility());
    }

    /** A new task due in two days takes a one-time remind on the morning of its last day (it is due at that day's end). */
    @Test
    public void aOneTimeRemindOnTheDeadlinesDayIsTaken() throws Exception {
        AddTaskActivity add = openAddTask();
        ButterKnifeTaps.enable();
        add.findViewById(R.id.rl_deadline).performClick();
        Calendar day = Calendar.getInstance();
        // Two days ahead at 09:30. Seconds and milliseconds keep the current time's values, which
        // does not matter because the same millis are both set and compared.
        day.add(Calendar.DATE, 2);
        day.set(Calendar.HOUR_OF_DAY, 9);
        day.set(Calendar.MINUTE, 30);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).setSelectedTime(day.getTimeInMillis());
        // The deadline picker is the dialog shown last. Its confirm button closes the pick with
        // the selected time.
        ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.base_picker_confirm).performClick();

        ButterKnifeTaps.enable();
        add.findViewById(R.id.rl_remind_time).performClick();
        ReminderTimeActivity remind = Robolectric.buildActivity(ReminderTimeActivity.class,
                shadowOf(add).getNextStartedActivityForResult().intent).setup().get();
        ButterKnifeTaps.enable();
        remind.findViewById(R.id.one_time_layout).performClick();
        TimePicker picker = (TimePicker) remind.findViewById(com.belrebex.base.R.id.time_picker);
        // The one-time remind is given the same instant as the deadline, so it falls on the
        // deadline's day.
        picker.setTime(day.getTimeInMillis());
        ButterKnifeTaps.enable();
        picker.findViewById(com.belrebex.base.R.id.btnConfirm).performClick();
        // The expected tip is built with TimeUtils.formatDateTime from the same millis instead of
        // being written out, so it matches the format on any locale and day.
        assertEquals(TimeUtils.formatDateTime(day.getTimeInMillis()),
                ((TextView) remind.findViewById(R.id.one_time_tip)).getText().toString());
    }

    @Test
    public void theDetailTakesACommentAndIsMarkedFinished() throws Exception {
        task(1, "Draft the budget", user("501", "Lin Wei"), null);
        TaskListActivity list = openList();
        // Only the row's presence matters here, so the count is polled rather than the text.
        waitFor(() -> shown(list, 101).size() == 1);
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            // The first row of the host-101 fragment opens the detail for a result, found by the
            // same check shown() uses.
            if (f instanceof TaskListFragment && ((TaskListFragment) f).getHostContext() == 101) {
                ((RecyclerView) f.getView().findViewById(R.id.task_list)).getChildAt(0).performClick();
            }
        }
        TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        ListView rows = (ListView) detail.findViewById(R.id.list_task_detail);
        // Header row 0 is bound anew on each poll. The wait ends only when it shows the creator's
        // name, the user task() sets as 502.
        waitFor(() -> rows.getAdapter().getCount() > 0 && "Zhao Min".equals(((TextView) rows.getAdapter()
                .getView(0, null, rows).findViewById(R.id.tv_task_creator)).getText().toString()));

        ButterKnifeTaps.enable();
        detail.findViewById(R.id.btn_comment).performClick();
        Intent commentIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
        AddCommentActivity comment = Robolectric.buildActivity(AddCommentActivity.class, commentIntent).setup().get();
        // a plain comment has no placeholder of the task's: the field says what goes in
        assertEquals(comment.getString(R.string.label_report_comment_hint),
                String.valueOf(((EditText) comment.findViewById(R.id.add_comment_input)).getHint()));
        ((EditText) comment.findViewById(R.id.add_comment_input)).setText("First figures are in");
        // The comment screen sends and finishes after this click, so the test waits for it to
        // finish before its result is read.
        comment.findViewById(R.id.add_comment_send).performClick();
        waitFor(comment::isFinishing);
        // The detail learns of the new comment only through this delivered result.
        shadowOf(detail).receiveResult(commentIntent, shadowOf(comment).getResultCode(), shadowOf(comment).getResultIntent());
        // The comment reaches the COMMENTS table after the send returns, so its count is polled
        // before its content is read.
        waitFor(() -> server.data().table(TaskSrvService.COMMENTS).size() == 1);
        assertEquals("First figures are in", server.data().table(TaskSrvService.COMMENTS).get(0).get("content"));

        // the charger marks it finished from the more menu
        ButterKnifeTaps.enable();
        // The more menu opens as a PopupWindow. Its first item is taken by position, and for an
        // open task it marks the task finished.
        detail.findViewById(R.id.btn_more).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ButterKnifeTaps.enable();
        ((ViewGroup) menu.getContentView()).getChildAt(0).performClick();
        // Read through Number so that an Integer or a Long status compares alike.
        waitFor(() -> ((Number) server.data().table(TaskSrvService.TABLE).get(0).get("status")).intValue() == 1);
        // the screen's answer to the reply (its progress hidden, the change posted), awaited so that it does not land in a later test
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private TaskDetailActivity openDetail(long id) throws Exception {
        // The task id is passed twice, matching the seeded firstId, which task() sets equal to
        // taskId.
        TaskNavigator.getInstance().openTaskDetailForResult(agenda, id, id, 5);
        TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class,
                shadowOf(agenda).getNextStartedActivityForResult().intent).setup().get();
        ListView rows = (ListView) detail.findViewById(R.id.list_task_detail);
        // Returns only after the header shows the creator's name, so callers start from a detail
        // that has loaded the task.
        waitFor(() -> rows.getAdapter().getCount() > 0 && "Zhao Min".equals(((TextView) rows.getAdapter()
                .getView(0, null, rows).findViewById(R.id.tv_task_creator)).getText().toString()));
        return detail;
    }

    /** Marked finished from the detail's menu: the stored task is finished too (the task store's thread stores it). */
    @Test
    public void aTaskMarkedFinishedIsStoredFinished() throws Exception {
        task(1, "Draft the budget", user("501", "Lin Wei"), null);
        TaskDetailActivity detail = openDetail(1L);
        TaskCache store = AppContext.getInstance().getTaskCache();
        // Waits until the task cache holds task 1 before marking it. getTask may return null, and
        // the later status check calls getStatus on its result.
        waitFor(() -> store.getTask(1L) != null);

        ButterKnifeTaps.enable();
        detail.findViewById(R.id.btn_more).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ButterKnifeTaps.enable();
        ((ViewGroup) menu.getContentView()).getChildAt(0).performClick();
        // The status is read from the cache, not from the server table.
        waitFor(() -> store.getTask(1L).getStatus() == 1);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** A member added from the detail: the picker starts from the task's members, so the server keeps them all. */
    @Test
    public void aMemberAddedFromTheDetailKeepsTheOthers() throws Exception {
        task(1, "Book the venue", user("501", "Lin Wei"), user("503", "Chen Yu"));
        TaskDetailActivity detail = openDetail(1L);
        ListView rows = (ListView) detail.findViewById(R.id.list_task_detail);
        // The members text in header row 0 opens the receiver picker for a result.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_task_members).performClick();
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        SelectReceiverActivity receivers = Robolectric.buildActivity(SelectReceiverActivity.class, pick).setup().get();
        // select_new_receiver starts a further picker. Its answer (701) is delivered to the
        // receiver screen, and that screen's own result is then delivered to the detail.
        receivers.findViewById(R.id.select_new_receiver).performClick();
        UserVo huang = new UserVo();
        huang.uid = 701L;
        huang.name = "Huang Li";
        Intent picked = new Intent();
        IntentWrapper.putExtra(picked, "userList", new ArrayList<>(Arrays.asList(huang)));
        shadowOf(receivers).receiveResult(shadowOf(receivers).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        shadowOf(detail).receiveResult(pick, shadowOf(receivers).getResultCode(), shadowOf(receivers).getResultIntent());
        // Two members means the seeded 503 was kept beside the new 701.
        OrgStructActivityTest.waitFor(() -> ((List<?>) server.data().table(TaskSrvService.TABLE).get(0).get("members")).size() == 2, 400);
        OrgStructActivityTest.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 400);
    }

    /** The progress tapped in the detail's header shows the progress panel; 60% dragged to and set reaches the server. */
    @Test
    public void theProgressIsSetFromTheDetail() throws Exception {
        task(1, "Draft the budget", user("501", "Lin Wei"), null);
        TaskDetailActivity detail = openDetail(1L);
        ListView rows = (ListView) detail.findViewById(R.id.list_task_detail);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_task_progress).performClick();
        View bar = detail.findViewById(R.id.ssb_progress);
        // The touch position below needs the bar's laid-out width, so the test waits until the bar
        // is shown with a width above 0.
        OrgStructActivityTest.waitFor(() -> bar.isShown() && bar.getWidth() > 0, 400);
        // The 60% point lies across the padded track. With a width of 500 and paddings of 20 each,
        // x = 20 + 460 × 0.6 = 296.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * 0.6f;
        // A down and an up at the same point at mid-height act as a single tap at that position.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        detail.findViewById(R.id.btn_set_progress).performClick();
        OrgStructActivityTest.waitFor(() -> ((Number) server.data().table(TaskSrvService.TABLE).get(0)
                .getOrDefault("progress", 0)).intValue() == 60, 400);
        // After the set, the progress panel's container is no longer shown.
        OrgStructActivityTest.waitFor(() -> !detail.findViewById(R.id.rl_progress_container).isShown(), 400);
    }

    /** A sub-task added from the detail's menu: back on the detail, its header lists it. */
    @Test
    public void aSubTaskAddedFromTheDetailShowsInIt() throws Exception {
        task(1, "Draft the budget", user("501", "Lin Wei"), null);
        TaskDetailActivity detail = openDetail(1L);
        ButterKnifeTaps.enable();
        detail.findViewById(R.id.btn_more).performClick();
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) menu.getChildAt(i);
            // The menu row is found by its last child's text matching task_add_sub, not by
            // position, so the tap does not depend on the menu's order.
            if (((TextView) row.getChildAt(row.getChildCount() - 1)).getText().toString().equals(detail.getString(R.string.task_add_sub))) {
                ButterKnifeTaps.enable();
                row.performClick();
            }
        }
        Intent addIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
        AddTaskActivity add = Robolectric.buildActivity(AddTaskActivity.class, addIntent).setup().get();
        ((EditText) add.findViewById(R.id.edit_task)).setText("Collect the figures");
        ButterKnifeTaps.enable();
        add.findViewById(R.id.tv_finish).performClick();
        OrgStructActivityTest.waitFor(add::isFinishing, 400);
        // The detail learns of the sub-task through the delivered result. Its header's subs text
        // then names the new sub-task.
        shadowOf(detail).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        ListView rows = (ListView) detail.findViewById(R.id.list_task_detail);
        OrgStructActivityTest.waitFor(() -> "Collect the figures".equals(((TextView) rows.getAdapter().getView(0, null, rows)
                .findViewById(R.id.tv_task_subs)).getText().toString()), 400);
    }

    /** A task with a sub-task this phone has not stored (another added it): its detail lists the sub-task. */
    @Test
    public void theDetailListsASubTaskAddedElsewhere() throws Exception {
        task(1, "Draft the budget", user("501", "Lin Wei"), null);
        task(2, "Collect the figures", user("501", "Lin Wei"), null);
        // get(1) is the second row seeded, task 2. Giving it parentId and firstId 1 makes it task
        // 1's sub-task on the server alone, before the detail opens.
        server.data().table(TaskSrvService.TABLE).get(1).put("parentId", 1L);
        server.data().table(TaskSrvService.TABLE).get(1).put("firstId", 1L);
        TaskDetailActivity detail = openDetail(1L);
        ListView rows = (ListView) detail.findViewById(R.id.list_task_detail);
        OrgStructActivityTest.waitFor(() -> "Collect the figures".equals(((TextView) rows.getAdapter().getView(0, null, rows)
                .findViewById(R.id.tv_task_subs)).getText().toString()), 400);
    }

    /** A sub-task listed in its task's detail opens its own detail with a tap. */
    @Test
    public void aSubTaskListedInTheDetailOpensItsDetail() throws Exception {
        task(1, "Draft the budget", user("501", "Lin Wei"), null);
        task(2, "Collect the figures", user("501", "Lin Wei"), null);
        server.data().table(TaskSrvService.TABLE).get(1).put("parentId", 1L);
        server.data().table(TaskSrvService.TABLE).get(1).put("firstId", 1L);
        TaskDetailActivity detail = openDetail(1L);
        ListView rows = (ListView) detail.findViewById(R.id.list_task_detail);
        OrgStructActivityTest.waitFor(() -> "Collect the figures".equals(((TextView) rows.getAdapter().getView(0, null, rows)
                .findViewById(R.id.tv_task_subs)).getText().toString()), 400);
        // A fresh binding of header row 0 is read after the wait, since the rows the poll bound
        // are not kept.
        TextView subs = (TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_task_subs);
        // Exactly one clickable span is expected, the sub-task's link.
        ClickableSpan[] links = ((Spanned) subs.getText()).getSpans(0, subs.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        // The link is run by calling its onClick with the text view. The detail it starts for a
        // result is then built from that intent.
        links[0].onClick(subs);
        TaskDetailActivity sub = Robolectric.buildActivity(TaskDetailActivity.class,
                shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
        ListView subRows = (ListView) sub.findViewById(R.id.list_task_detail);
        // The sub-task's own detail shows its content in the editable content field of its header.
        OrgStructActivityTest.waitFor(() -> "Collect the figures".equals(((EditText) subRows.getAdapter()
                .getView(0, null, subRows).findViewById(R.id.et_task_content)).getText().toString()), 400);
    }

    /** The comments the detail's list shows (its comment rows, bound as the list binds them). */
    private static List<String> comments(ListView rows) {
        List<String> comments = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Item view type 1 marks comment rows, and other types are skipped. Each is bound anew
            // with a null convert view.
            if (rows.getAdapter().getItemViewType(i) == 1) {
                comments.add(((TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.tv_content)).getText().toString());
            }
        }
        return comments;
    }

    /** A comment added from the detail: its list shows it, first from the store, then as the server has it. */
    @Test
    public void aCommentAddedShowsInTheDetailsList() throws Exception {
        task(1, "Draft the budget", user("501", "Lin Wei"), null);
        TaskDetailActivity detail = openDetail(1L);
        ListView rows = (ListView) detail.findViewById(R.id.list_task_detail);
        ButterKnifeTaps.enable();
        detail.findViewById(R.id.btn_comment).performClick();
        Intent commentIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
        AddCommentActivity comment = Robolectric.buildActivity(AddCommentActivity.class, commentIntent).setup().get();
        ((EditText) comment.findViewById(R.id.add_comment_input)).setText("First figures are in");
        comment.findViewById(R.id.add_comment_send).performClick();
        waitFor(comment::isFinishing);
        shadowOf(detail).receiveResult(commentIntent, shadowOf(comment).getResultCode(), shadowOf(comment).getResultIntent());
        // the main thread run one task at a time, the list bound after each: the stored comment shows before the server's
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                && !comments(rows).equals(Arrays.asList("First figures are in")); ) {
            // Ten-second deadline. When the looper has nothing queued the test sleeps 20 ms so
            // work from other threads can post; otherwise it runs a single queued task and checks
            // again.
            if (main.isIdle()) Thread.sleep(20);
            else main.runOneTask();
        }
        // Repeated after the loop, so a timeout fails showing the list's contents.
        assertEquals(Arrays.asList("First figures are in"), comments(rows));
    }

    /** A comment its writer deleted elsewhere: deleting it from the detail says it is gone, and the list drops it. */
    @Test
    public void aCommentDeletedElsewhereIsToldGone() throws Exception {
        task(1, "Draft the budget", user("501", "Lin Wei"), null);
        Map<String, Object> comment = new LinkedHashMap<>();
        comment.put("commentId", 7L);
        comment.put("taskId", 1L);
        comment.put("fromUser", user("503", "Chen Yu"));
        comment.put("content", "First figures are in");
        // Comment 7 from 503 on task 1 is seeded before the detail opens, so the first load brings
        // it.
        server.data().table(TaskSrvService.COMMENTS).add(comment);
        TaskDetailActivity detail = openDetail(1L);
        ListView rows = (ListView) detail.findViewById(R.id.list_task_detail);
        OrgStructActivityTest.waitFor(() -> comments(rows).equals(Arrays.asList("First figures are in")), 400);
        // The server's comments are cleared only after the list shows the comment, so the delete
        // that follows concerns a comment the server no longer holds.
        server.data().table(TaskSrvService.COMMENTS).clear();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (rows.getAdapter().getItemViewType(i) == 1) {
                // The delete control of every comment row is tapped; there is one such row here.
                rows.getAdapter().getView(i, null, rows).findViewById(R.id.fi_delete).performClick();
            }
        }
        // The delete waits on a confirm dialog, answered through its base_dialog_confirm button.
        ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.base_dialog_confirm).performClick();
        OrgStructActivityTest.waitFor(() -> comments(rows).isEmpty(), 400);
        // The toast says delete_no_comment, and the list has dropped the comment all the same.
        assertEquals(detail.getString(R.string.delete_no_comment), ShadowToast.getTextOfLatestToast());
    }

    /** A member opens a commented task's detail again, with no connection: the comments kept from the first time show, with their writer. */
    @Test
    public void aMemberOpensACommentedTasksDetailAgain() throws Exception {
        task(1, "Draft the budget", user("503", "Chen Yu"), user("501", "Lin Wei"));
        Map<String, Object> comment = new LinkedHashMap<>();
        comment.put("commentId", 7L);
        comment.put("taskId", 1L);
        comment.put("fromUser", user("503", "Chen Yu"));
        comment.put("toUser", user("501", "Lin Wei"));
        comment.put("content", "First figures are in");
        server.data().table(TaskSrvService.COMMENTS).add(comment);
        ListView first = (ListView) openDetail(1L).findViewById(R.id.list_task_detail);
        // Waits until the comment is both shown and held in the comment store for task 1, so the
        // second opening has kept data to show.
        OrgStructActivityTest.waitFor(() -> comments(first).size() == 1
                && AppContext.getInstance().getCommentDataStore().queryComments(1L, 0, 0).size() == 1, 400);
        shadowOf((android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // A second detail is opened from the agenda the way openDetail() does, but without its
        // wait on the header.
        TaskNavigator.getInstance().openTaskDetailForResult(agenda, 1L, 1L, 5);
        ListView rows = (ListView) Robolectric.buildActivity(TaskDetailActivity.class,
                shadowOf(agenda).getNextStartedActivityForResult().intent).setup().get().findViewById(R.id.list_task_detail);
        OrgStructActivityTest.waitFor(() -> comments(rows).equals(Arrays.asList("First figures are in")), 400);
        // Position 1 is the comment row, just after the header at 0.
        View row = rows.getAdapter().getView(1, null, rows);
        // The sender's name shows shortened with an ellipsis, while the recipient's shows in full.
        assertEquals("Chen …", ((TextView) row.findViewById(R.id.tv_sender_name)).getText().toString());
        assertEquals("Lin Wei", ((TextView) row.findViewById(R.id.tv_to_user_name)).getText().toString());
    }

    /** The list's rows of the tab, laid out as the screen shows them. */
    private static RecyclerView rows(TaskListActivity list, int filter) {
        // Returns the first fragment of the tab with its rows laid out, or null when none matches.
        // getView() is used without a check, so that fragment's view must already exist.
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f instanceof TaskListFragment && ((TaskListFragment) f).getHostContext() == filter) {
                RecyclerView rows = (RecyclerView) f.getView().findViewById(R.id.task_list);
                rows.measure(0, 0);
                rows.layout(0, 0, 1000, 2000);
                return rows;
            }
        }
        return null;
    }

    /** The done list of one task: the server's page is its last, so no row asks for more. */
    @Test
    public void theDoneListAtItsLastPageAsksForNoMore() throws Exception {
        task(1, "Draft the budget", user("501", "Lin Wei"), null);
        server.data().table(TaskSrvService.TABLE).get(0).put("status", 1);
        TaskListActivity list = openList();
        ButterKnifeTaps.enable();
        // The title opens a filter popup. Its first item, taken by position, puts done tasks in
        // the host-101 list.
        list.findViewById(R.id.title).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ButterKnifeTaps.enable();
        ((ViewGroup) menu.getContentView()).getChildAt(0).performClick();
        waitFor(() -> shown(list, 101).equals(Arrays.asList("Draft the budget")));
        // One item for one task: nothing follows the last task row to ask for more.
        assertEquals(1, rows(list, 101).getAdapter().getItemCount());
    }

    /** The closed list's next page, asked from its last row, holds the older closed tasks. */
    @Test
    public void theClosedListLoadsItsNextPage() throws Exception {
        for (long id = 1; id <= 21; id++) {
            // 21 closed tasks with ids 1 to 21. get((int) id - 1) is the row just added, since
            // rows are appended in id order.
            task(id, "Closed " + id, user("501", "Lin Wei"), null);
            server.data().table(TaskSrvService.TABLE).get((int) id - 1).put("status", 2);
        }
        TaskListActivity list = openList();
        ButterKnifeTaps.enable();
        // The filter popup's third item (index 2) shows closed tasks.
        list.findViewById(R.id.title).performClick();
        ButterKnifeTaps.enable();
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(2).performClick();
        // Polls for 21 items in the host-101 list.
        waitFor(() -> rows(list, 101).getAdapter().getItemCount() == 21);
        RecyclerView rows = rows(list, 101);
        // Laid out taller than rows() does, so the child at index 20 is placed and can be tapped.
        rows.layout(0, 0, 1000, 4000);
        rows.getChildAt(20).performClick();
        waitFor(() -> {
            // The layout is redone inside each poll because newly loaded items are placed only by
            // a new layout. The wait ends when the last placed row reads "Closed 1", the lowest id
            // seeded.
            rows.layout(0, 0, 1000, 4000);
            TextView last = (TextView) rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.tv_task_content);
            return last != null && "Closed 1".equals(last.getText().toString());
        });
    }

    /** The starred tab's closed list: a starred done task, once listed under Done, is not shown as closed. */
    @Test
    public void theStarredClosedListShowsNoDoneTask() throws Exception {
        task(1, "Draft the budget", user("501", "Lin Wei"), null);
        server.data().table(TaskSrvService.TABLE).get(0).put("status", 1);
        // The row gets level 1 as well as status 1. Page 4 pairs with host 1.
        server.data().table(TaskSrvService.TABLE).get(0).put("level", 1);
        TaskListActivity list = openList();
        ((ViewPager) list.findViewById(com.belrebex.base.R.id.viewpager)).setCurrentItem(4);
        ButterKnifeTaps.enable();
        list.findViewById(R.id.title).performClick();
        ButterKnifeTaps.enable();
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
        // With the done filter (popup index 0), the task is listed.
        waitFor(() -> shown(list, 1).equals(Arrays.asList("Draft the budget")));

        ButterKnifeTaps.enable();
        list.findViewById(R.id.title).performClick();
        ButterKnifeTaps.enable();
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(2).performClick();
        // Checked at once after choosing the closed filter (index 2), not only after a wait, so a
        // done row still showing right after the switch fails the test.
        assertEquals(new ArrayList<String>(), shown(list, 1));
        waitFor(() -> shown(list, 1).isEmpty());
    }

    /** A done sub-task of a done task is not reopened from the done list: the list's last word is that its parent is done. */
    @Test
    public void aSubTaskOfADoneTaskIsNotReopenedFromTheDoneList() throws Exception {
        task(1, "Draft the budget", user("501", "Lin Wei"), null);
        task(2, "Collect the figures", user("501", "Lin Wei"), null);
        server.data().table(TaskSrvService.TABLE).get(0).put("status", 1);
        server.data().table(TaskSrvService.TABLE).get(1).put("status", 1);
        server.data().table(TaskSrvService.TABLE).get(1).put("parentId", 1L);
        // Both tasks are done, and task 2 is made task 1's sub-task through parentId and firstId.
        server.data().table(TaskSrvService.TABLE).get(1).put("firstId", 1L);
        TaskListActivity list = openList();
        ButterKnifeTaps.enable();
        list.findViewById(R.id.title).performClick();
        ButterKnifeTaps.enable();
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
        OrgStructActivityTest.waitFor(() -> shown(list, 101).equals(Arrays.asList("Collect the figures", "Draft the budget")), 400);
        // The sub-task is listed first, so row 0's status box belongs to the sub-task.
        rows(list, 101).getChildAt(0).findViewById(R.id.cb_task_status).performClick();
        // Waits for the toast error_higher_level_is_finished, then checks it is the latest toast
        // and that the sub-task's status on the server is still 1.
        OrgStructActivityTest.waitFor(() -> ShadowToast.showedToast(list.getString(R.string.error_higher_level_is_finished)), 400);
        assertEquals(list.getString(R.string.error_higher_level_is_finished), ShadowToast.getTextOfLatestToast());
        assertEquals(1L, ((Number) server.data().table(TaskSrvService.TABLE).get(1).get("status")).longValue());
    }

    /** A task the user gave another: its row in "assigned by me" offers the urge, which reaches the server. */
    @Test
    public void theUserUrgesTheChargerFromTheList() throws Exception {
        task(1, "Book the venue", user("503", "Chen Yu"), null);
        // Replacing the creator with 501 makes the task one the user gave to 503. Page 1 pairs
        // with host 100.
        server.data().table(TaskSrvService.TABLE).get(0).put("creator", user("501", "Lin Wei"));
        TaskListActivity list = openList();
        ((ViewPager) list.findViewById(com.belrebex.base.R.id.viewpager)).setCurrentItem(1);
        waitFor(() -> shown(list, 100).equals(Arrays.asList("Book the venue")));
        View urge = rows(list, 100).getChildAt(0).findViewById(R.id.tv_task_prompt);
        // The urge control is visible on such a row before it is tapped.
        assertEquals(View.VISIBLE, urge.getVisibility());
        urge.performClick();
        // The seeded row has no "prompts" key, hence getOrDefault. One tap must bring it to 1.
        waitFor(() -> ((Number) server.data().table(TaskSrvService.TABLE).get(0).getOrDefault("prompts", 0)).intValue() == 1);
    }

    /** A member's task in "Taking part": a tap on its done box leaves it open (its creator or charger marks it done). */
    @Test
    public void aMembersTapOnTheDoneBoxLeavesTheTaskOpen() throws Exception {
        task(1, "Book the venue", user("503", "Chen Yu"), user("501", "Lin Wei"));
        TaskListActivity list = openList();
        ((ViewPager) list.findViewById(com.belrebex.base.R.id.viewpager)).setCurrentItem(2);
        waitFor(() -> shown(list, 102).equals(Arrays.asList("Book the venue")));
        View box = rows(list, 102).getChildAt(0).findViewById(R.id.cb_task_status);
        // Real down and up events at the box's centre, not performClick, so the tap goes through
        // the box's own touch handling.
        box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, box.getWidth() / 2f, box.getHeight() / 2f, 0));
        box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, box.getWidth() / 2f, box.getHeight() / 2f, 0));
        // a while for a change to reach the server, the main thread run meanwhile
        for (int i = 0; i < 40 && ((Number) server.data().table(TaskSrvService.TABLE).get(0).get("status")).intValue() == 0; i++) {
            // Up to 40 rounds of 50 ms, about two seconds, with the main looper idled each round.
            // The loop stops early if the status leaves 0.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The status is still 0, and the task still shows in the host-102 list.
        assertEquals(0, ((Number) server.data().table(TaskSrvService.TABLE).get(0).get("status")).intValue());
        assertEquals(Arrays.asList("Book the venue"), shown(list, 102));
    }

    /** A done task deleted from its detail leaves the done list it was opened from. */
    @Test
    public void aDoneTaskDeletedFromItsDetailLeavesTheDoneList() throws Exception {
        task(1, "Draft the budget", user("501", "Lin Wei"), null);
        // Creator set to 501, the same user as the charger, before the done list is opened.
        server.data().table(TaskSrvService.TABLE).get(0).put("creator", user("501", "Lin Wei"));
        server.data().table(TaskSrvService.TABLE).get(0).put("status", 1);
        TaskListActivity list = openList();
        ButterKnifeTaps.enable();
        list.findViewById(R.id.title).performClick();
        ButterKnifeTaps.enable();
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
        waitFor(() -> shown(list, 101).equals(Arrays.asList("Draft the budget")));
        rows(list, 101).getChildAt(0).performClick();
        TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        ListView rows = (ListView) detail.findViewById(R.id.list_task_detail);
        waitFor(() -> "Lin Wei".equals(((TextView) rows.getAdapter().getView(0, null, rows)
                .findViewById(R.id.tv_task_creator)).getText().toString()));

        ButterKnifeTaps.enable();
        detail.findViewById(R.id.btn_more).performClick();
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) menu.getChildAt(i);
            TextView item = (TextView) row.getChildAt(row.getChildCount() - 1);
            // Found by the text task_remove rather than by position. The row tapped is the one
            // whose last child matched.
            if (item.getText().toString().equals(detail.getString(R.string.task_remove))) {
                ButterKnifeTaps.enable();
                menu.getChildAt(i).performClick();
            }
        }
        // The removal waits on a confirm dialog, answered through its base_dialog_confirm button.
        ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.base_dialog_confirm).performClick();
        waitFor(detail::isFinishing);
        // The server's task table is empty after the delete.
        assertEquals(0, server.data().table(TaskSrvService.TABLE).size());
        // No result is delivered back to the list in this test, yet the done list must still
        // empty.
        waitFor(() -> shown(list, 101).isEmpty());
    }

    /** A done task reopened from its detail: back on the done list, it is gone from it. */
    @Test
    public void aDoneTaskReopenedFromItsDetailLeavesTheDoneList() throws Exception {
        task(1, "Draft the budget", user("501", "Lin Wei"), null);
        server.data().table(TaskSrvService.TABLE).get(0).put("status", 1);
        TaskListActivity list = openList();
        ButterKnifeTaps.enable();
        list.findViewById(R.id.title).performClick();
        ButterKnifeTaps.enable();
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
        waitFor(() -> shown(list, 101).equals(Arrays.asList("Draft the budget")));
        rows(list, 101).getChildAt(0).performClick();
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class, open).setup().get();
        ListView rows = (ListView) detail.findViewById(R.id.list_task_detail);
        waitFor(() -> "Zhao Min".equals(((TextView) rows.getAdapter().getView(0, null, rows)
                .findViewById(R.id.tv_task_creator)).getText().toString()));
        ButterKnifeTaps.enable();
        detail.findViewById(R.id.btn_more).performClick();
        ButterKnifeTaps.enable();
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
        // For this done task the menu's first item, the one that marked open tasks finished in
        // earlier tests, sets the status back to 0.
        waitFor(() -> ((Number) server.data().table(TaskSrvService.TABLE).get(0).get("status")).intValue() == 0);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        ButterKnifeTaps.enable();
        detail.findViewById(R.id.back).performClick();
        // back finishes the detail, and its result is delivered to the list with the intent that
        // opened it.
        shadowOf(list).receiveResult(open, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        waitFor(() -> shown(list, 101).isEmpty());
    }

    /** The detail of a finished task: its comment button is off. */
    @Test
    public void theDetailOfAFinishedTaskTakesNoComment() throws Exception {
        task(1, "Draft the budget", user("501", "Lin Wei"), null);
        server.data().table(TaskSrvService.TABLE).get(0).put("status", 1);
        TaskDetailActivity detail = openDetail(1L);
        // Seeded with status 1, so the comment button is disabled as soon as the detail loads.
        assertFalse(detail.findViewById(R.id.btn_comment).isEnabled());
    }

    /** The detail's remind row tells the remind's time too. */
    @Test
    public void theDetailShowsTheRemindsTime() throws Exception {
        task(1, "Draft the budget", user("501", "Lin Wei"), null);
        Map<String, Object> task = server.data().table(TaskSrvService.TABLE).get(0);
        task.put("remindType", 4);
        task.put("remindFrequency", 1);
        task.put("remindTime", "0-093000");
        TaskDetailActivity detail = openDetail(1L);
        ListView rows = (ListView) detail.findViewById(R.id.list_task_detail);
        TextView remind = (TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_task_remind);
        // Traced: remindTime "0-093000" gives 09:30 from the 093000 after the dash, shown after
        // the remind_everyday text and a space.
        assertEquals(detail.getString(R.string.remind_everyday) + " 09:30", remind.getText().toString());
    }

    /** A task with no remind: the detail's remind row opens the remind screen on "None" (not on "Once"). */
    @Test
    public void theDetailsRemindOfATaskWithNoneOpensOnNone() throws Exception {
        task(1, "Draft the budget", user("501", "Lin Wei"), null);
        TaskDetailActivity detail = openDetail(1L);
        ListView rows = (ListView) detail.findViewById(R.id.list_task_detail);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_task_remind).performClick();
        ReminderTimeActivity remind = Robolectric.buildActivity(ReminderTimeActivity.class,
                shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
        // With no remind fields on the row, none_tip shows the none_time text.
        assertEquals(remind.getString(R.string.none_time), ((TextView) remind.findViewById(R.id.none_tip)).getText().toString());
    }

    @Test
    public void theDetailOfATaskTheServerNoLongerHoldsCloses() throws Exception {
        // Id 99 was never seeded, so the server holds no such task. The detail finishes, and the
        // last toast is task_not_exist.
        TaskNavigator.getInstance().openTaskDetailForResult(agenda, 99L, 99L, 5);
        TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class,
                shadowOf(agenda).getNextStartedActivityForResult().intent).setup().get();
        waitFor(detail::isFinishing);
        assertEquals(detail.getString(R.string.task_not_exist), ShadowToast.getTextOfLatestToast());
    }

    /** A task made in the app is on the agenda on its deadline's day. */
    @Test
    public void aNewTaskIsOnTheAgendaOnItsDeadlinesDay() throws Exception {
        AddTaskActivity add = openAddTask();
        ((EditText) add.findViewById(R.id.edit_task)).setText("Plan the offsite");
        ButterKnifeTaps.enable();
        add.findViewById(R.id.rl_deadline).performClick();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 2);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).setSelectedTime(day.getTimeInMillis());
        // The deadline is two days ahead at the current time of day.
        ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.base_picker_confirm).performClick();
        ButterKnifeTaps.enable();
        add.findViewById(R.id.tv_finish).performClick();
        waitFor(add::isFinishing);

        // agendaRow is called with 4, the task's content and the deadline's millis. A non-null row
        // passes.
        assertNotNull(WorkbenchSignIn.agendaRow(4, "Plan the offsite", day.getTimeInMillis()));
    }

    /** A task the user hands to Chen Yu from its detail (its charger row): back on "In charge", it is no longer listed. */
    @Test
    public void aTaskHandedToAnotherLeavesTheInChargeList() throws Exception {
        task(1, "Draft the budget", user("501", "Lin Wei"), null);
        TaskListActivity list = openList();
        waitFor(() -> shown(list, 101).equals(Arrays.asList("Draft the budget")));
        rows(list, 101).getChildAt(0).performClick();
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class, open).setup().get();
        ListView rows = (ListView) detail.findViewById(R.id.list_task_detail);
        waitFor(() -> "Zhao Min".equals(((TextView) rows.getAdapter().getView(0, null, rows)
                .findViewById(R.id.tv_task_creator)).getText().toString()));
        // The header's charger text opens the person picker for a result, which pickChenYu
        // answers.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_task_charger).performClick();
        pickChenYu(detail);
        // The charger stored on the server becomes uid "503".
        waitFor(() -> "503".equals(((Map<?, ?>) server.data().table(TaskSrvService.TABLE).get(0).get("charger")).get("uid")));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        ButterKnifeTaps.enable();
        detail.findViewById(R.id.back).performClick();
        shadowOf(list).receiveResult(open, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        // After back and the delivered result, the host-101 list holds no rows, since 501 no
        // longer has the charge.
        waitFor(() -> shown(list, 101).isEmpty());
    }

    /** A charger change the server refuses (the task was deleted meanwhile): the header shows the charger it had. */
    @Test
    public void aRefusedChargerChangeLeavesTheChargerShown() throws Exception {
        task(1, "Draft the budget", user("501", "Lin Wei"), null);
        TaskDetailActivity detail = openDetail(1L);
        ListView rows = (ListView) detail.findViewById(R.id.list_task_detail);
        // The task table is cleared after the detail has loaded, so the charger change that
        // follows concerns a task the server no longer holds.
        server.data().table(TaskSrvService.TABLE).clear();
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_task_charger).performClick();
        pickChenYu(detail);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // A fresh binding of the header still shows the charger the task was seeded with.
        assertEquals("Lin Wei", ((TextView) rows.getAdapter().getView(0, null, rows)
                .findViewById(R.id.tv_task_charger)).getText().toString());
    }

    /** Chen Yu (503) picked on the person picker that the task detail opened last. */
    private void pickChenYu(TaskDetailActivity detail) {
        UserVo chen = new UserVo();
        chen.uid = 503L;
        chen.name = "Chen Yu";
        Intent picked = new Intent();
        IntentWrapper.putExtra(picked, "userList", new ArrayList<>(Arrays.asList(chen)));
        // Reads the detail's next started-for-result intent, so this must be called right after
        // the tap that opened the picker. It answers RESULT_OK with a one-user "userList".
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
    }
}
