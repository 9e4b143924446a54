/*
 * Central launcher for the task screens: task add, task list, task detail, reminder time pickers
 * and comments. Each method returns silently when its Activity, Context or Fragment is null, and
 * otherwise builds an Intent. Most use the target activity's own factory method, and some add
 * extras. All except openTaskList start the activity for a result. The request codes are either
 * fixed (1003, 1002, 2002, 2001) or given by the caller, so result handlers must match those
 * values.
 */
package com.zendarel.task2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.belrebex.qoffice.biz.task.addtask.AddTaskActivity;
import com.belrebex.qoffice.biz.task.model.TaskUserVO;
import com.belrebex.qoffice.biz.task.model.TaskVO;
import com.belrebex.qoffice.biz.task.reminder.ReminderTimeActivity;
import com.belrebex.qoffice.biz.task.reminder.ReminderTimeForWeekActivity;
import com.belrebex.qoffice.biz.task.taskdetail.CommentActivity;
import com.belrebex.qoffice.biz.task.taskdetail.TaskDetailActivity;
import com.belrebex.qoffice.biz.task.tasklist.TaskListActivity;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * tasker跳转管理类
 */

public class TaskNavigator {
    /**
     * Created lazily on the first getInstance call and kept for the process lifetime. The
     * navigator holds no other state.
     */
    private static TaskNavigator instance = null;

    private TaskNavigator() {
    }

    public static TaskNavigator getInstance() {
        if (instance == null) {
            instance = new TaskNavigator();
        }
        return instance;
    }

    /**
     * Uses the fixed request code 1003. The taskid is passed straight to the intent factory and
     * may be null.
     */
    public void openAddTask(Activity activity, Long taskid) {
        if (activity == null) {
            return;
        }
        activity.startActivityForResult(AddTaskActivity.createIntent(activity, taskid), 1003);
    }

    public void openAddTaskForResult(Activity activity, Long taskid, int requestCode) {
        if (activity == null) {
            return;
        }
        activity.startActivityForResult(AddTaskActivity.createIntent(activity, taskid), requestCode);
    }

    /**
     * Plain start with no result expected, so any Context works here.
     */
    public void openTaskList(Context context) {
        if (context == null) {
            return;
        }
        context.startActivity(TaskListActivity.getStartIntent(context));
    }

    /**
     * The context is cast to Activity, so a non-Activity Context throws ClassCastException.
     */
    public void openTaskDetailForResult(Context context, long taskId, long id, int requestCode) {
        if (context == null) {
            return;
        }
        Intent intent = TaskDetailActivity.newIntentById(context, taskId, id);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Starting from the fragment routes the result, code 1002, to the fragment's own
     * onActivityResult.
     */
    public void openTaskDetail(Fragment fragment, TaskVO vo) {
        if (fragment == null) {
            return;
        }
        fragment.startActivityForResult(TaskDetailActivity.newIntent(fragment.getActivity(), vo), 1002);
    }

    /**
     * The type, deadline and remind time travel as extras under the keys "type", "Deadline" and
     * "remindTime". The result returns with code 2002.
     */
    public void openReminderTime(Activity activity, int type, String remindTime, String deadline) {
        if (activity == null) {
            return;
        }
        Intent intent = ReminderTimeActivity.createIntent(activity);
        intent.putExtra("type", type);
        intent.putExtra("Deadline", deadline);
        intent.putExtra("remindTime", remindTime);
        activity.startActivityForResult(intent, 2002);
    }

    /**
     * The TreeMap of selected days goes into a Bundle as a Serializable under "whichDay", with the
     * time as a separate extra. The result returns with code 2001.
     */
    public void openWeekReminder(Activity activity, TreeMap<Integer, String> whichDay,
                                 String time) {
        if (activity == null) {
            return;
        }
        Intent intent = ReminderTimeForWeekActivity.createIntent(activity);
        Bundle bundle = new Bundle();
        bundle.putSerializable("whichDay", whichDay);
        intent.putExtras(bundle);
        intent.putExtra("time", time);
        activity.startActivityForResult(intent, 2001);
    }

    public void openComments(Activity activity, long taskId, long id, ArrayList<TaskUserVO> users, int requestCode) {
        if (activity == null) {
            return;
        }
        activity.startActivityForResult(CommentActivity.createIntent(activity, taskId, id, users), requestCode);
    }
}
