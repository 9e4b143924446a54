package com.belrebex.qoffice.biz.task.taskdetail.adapter;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.base.core.db.generator.TaskEntity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.SelectReceiverActivity;
import com.belrebex.qoffice.biz.task.model.EditTaskType;
import com.belrebex.qoffice.biz.task.model.TaskUserVO;
import com.belrebex.qoffice.biz.task.model.TaskVO;
import com.belrebex.qoffice.biz.task.taskdetail.TaskDetailContract;
import com.zendarel.task.MemberSelector;
import com.zendarel.task2.TaskNavigator;
import com.zendarel.taskremind.TaskRemindUtils;
import com.zendarel.time.TimeUtils;

import java.util.List;

/**
 * The task detail's header row: the task's content (edited in place, kept when the screen pauses), state,
 * progress, creator, charger, deadline, members, notifiers, remind and sub-tasks (a tap on one opens its detail,
 * the screen's request 1005). A tap on the progress shows
 * the screen's progress panel, on the charger opens the person picker (the screen's request 1001), on the members
 * or notifiers the receiver picker with them checked (1002, 1006), on the remind the remind time screen (2002); the
 * screen hands the answers back here, and each change goes to the server through the presenter's edits: the
 * task's own fields (type 0; sub-kind 1 content, 4 remind), its charger (2), members (3), notifiers (5).
 */
public class HeaderHolder {
    private static final int MAX_CONTENT = 1000;

    private final TaskDetailContract.TaskDetailPresenter presenter;
    private final Activity activity;
    private TaskVO task;
    private EditText content;
    private TextView status;
    private TextView progress;
    private TextView creator;
    private TextView charger;
    private TextView deadline;
    private TextView members;
    private TextView notifiers;
    private TextView remind;
    private TextView subTasks;
    // puts back what the last header edit changed, should the server refuse it
    private Runnable undo;

    public HeaderHolder(TaskDetailContract.TaskDetailPresenter presenter, Activity activity) {
        this.presenter = presenter;
        this.activity = activity;
    }

    public View initView() {
        View view = View.inflate(activity, R.layout.item_task_detail_header, null);
        content = (EditText) view.findViewById(R.id.et_task_content);
        status = (TextView) view.findViewById(R.id.tv_task_status);
        progress = (TextView) view.findViewById(R.id.tv_task_progress);
        creator = (TextView) view.findViewById(R.id.tv_task_creator);
        charger = (TextView) view.findViewById(R.id.tv_task_charger);
        deadline = (TextView) view.findViewById(R.id.tv_task_deadline);
        members = (TextView) view.findViewById(R.id.tv_task_members);
        notifiers = (TextView) view.findViewById(R.id.tv_task_notifiers);
        remind = (TextView) view.findViewById(R.id.tv_task_remind);
        subTasks = (TextView) view.findViewById(R.id.tv_task_subs);
        subTasks.setMovementMethod(LinkMovementMethod.getInstance());
        progress.setOnClickListener(v -> presenter.showProgressContainer(task.getProgress()));
        charger.setOnClickListener(v -> SelectPersonActivity.startWithUnable(activity, 1, 1, 0, 49,
                MemberSelector.getInstance().selectMembers(null, task.getMembers(), task.getNotifiers()), 1001));
        members.setOnClickListener(v -> SelectReceiverActivity.startWithUnable(activity, 1, 500, 0, 49,
                MemberSelector.getInstance().selectMembers(task.getCharger(), null, task.getNotifiers()),
                MemberSelector.getInstance().selectMembers(null, task.getMembers(), null), 1002));
        notifiers.setOnClickListener(v -> SelectReceiverActivity.startWithUnable(activity, 1, 500, 0, 49,
                MemberSelector.getInstance().selectMembers(task.getCharger(), task.getMembers(), null),
                MemberSelector.getInstance().selectMembers(null, null, task.getNotifiers()), 1006));
        remind.setOnClickListener(v -> TaskNavigator.getInstance().openReminderTime(activity,
                task.getRemindType() == 0 ? -1 : task.getRemindFrequency(), task.getRemindTime(),
                task.getDeadline() == 0 ? "" : TimeUtils.formatDateTime(task.getDeadline())));
        return view;
    }

    public void bindValue(TaskVO task) {
        this.task = task;
        if (task == null) {
            return;
        }
        if (!content.hasFocus()) {
            content.setText(task.getContent());
        }
        status.setText(task.getStatus() == 1 ? R.string.task_done
                : task.getStatus() == 2 ? R.string.task_close : R.string.task_inprogress);
        progress.setText(task.getProgress() + "%");
        creator.setText(name(task.getCreator()));
        charger.setText(name(task.getCharger()));
        deadline.setText(task.getDeadline() == 0 ? "" : TimeUtils.formatDateTime(task.getDeadline()));
        members.setText(names(task.getMembers()));
        notifiers.setText(names(task.getNotifiers()));
        TaskRemindUtils.RemindInfo info = task.getRemindType() == 0 ? null
                : TaskRemindUtils.parseRemind(task.getRemindFrequency(), task.getRemindTime());
        remind.setText(info == null ? "" : info.typeStr + " " + info.time);
        SpannableStringBuilder subs = new SpannableStringBuilder();
        if (task.getSubTasks() != null) {
            for (TaskEntity sub : task.getSubTasks()) {
                subs.append(subs.length() > 0 ? "\n" : "");
                int start = subs.length();
                subs.append(sub.getContent()).setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        TaskNavigator.getInstance().openTaskDetailForResult(activity, sub.getTaskId(), task.getFirstId(), 1005);
                    }
                }, start, subs.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        subTasks.setText(subs);
        // the screen's actions follow the task's state and the user's part in it
        presenter.processUi();
    }

    private static String name(TaskUserVO user) {
        return user == null || user.getName() == null ? "" : user.getName();
    }

    private static String names(List<TaskUserVO> users) {
        StringBuilder text = new StringBuilder();
        if (users != null) {
            for (TaskUserVO user : users) {
                text.append(text.length() > 0 ? ", " : "").append(name(user));
            }
        }
        return text.toString();
    }

    /** Whether the content being edited is too long to be kept (the screen is not left then). */
    public boolean isEditable() {
        return content != null && content.getText().length() > MAX_CONTENT;
    }

    /** An edit's answer: a refused one shows the task as it was loaded again. */
    public void updateEditType(EditTaskType editType) {
        if (editType.getResult() != 0) {
            if (undo != null) {
                undo.run();
            }
            undo = null;
            bindValue(task);
        } else if (task != null) {
            undo = null;
            status.setText(task.getStatus() == 1 ? R.string.task_done
                    : task.getStatus() == 2 ? R.string.task_close : R.string.task_inprogress);
        }
    }

    /** The remind chosen on the remind time screen (type: its frequency, -1 none). */
    public void updateItem(int type, String remindTime) {
        TaskVO edited = task;
        int oldFrequency = task.getRemindFrequency();
        String oldTime = task.getRemindTime();
        int oldType = task.getRemindType();
        undo = () -> {
            edited.setRemindFrequency(oldFrequency);
            edited.setRemindTime(oldTime);
            edited.setRemindType(oldType);
        };
        task.setRemindFrequency(type);
        task.setRemindTime(remindTime);
        task.setRemindType(type == -1 ? 0 : 4);
        bindValue(task);
        presenter.editTask(task, new EditTaskType(0, 4), false);
    }

    /** Keeps the content edited in place (when the screen pauses). */
    public void refresh() {
        if (task == null || content == null) {
            return;
        }
        String text = content.getText().toString().trim();
        if (text.length() > 0 && text.length() <= MAX_CONTENT && !text.equals(task.getContent())) {
            task.setContent(text);
            presenter.editTask(task, new EditTaskType(0, 1), true);
        }
    }

    public void setTaskUser(TaskUserVO user) {
        TaskVO edited = task;
        TaskUserVO old = task.getCharger();
        undo = () -> edited.setCharger(old);
        task.setCharger(user);
        bindValue(task);
        presenter.editTask(task, new EditTaskType(2, 0), false);
    }

    public void setMemberList(List<TaskUserVO> memberList) {
        TaskVO edited = task;
        List<TaskUserVO> old = task.getMembers();
        undo = () -> edited.setMembers(old);
        task.setMembers(memberList);
        bindValue(task);
        presenter.editTask(task, new EditTaskType(3, 0), false);
    }

    public void setWatcherList(List<TaskUserVO> watcherList) {
        TaskVO edited = task;
        List<TaskUserVO> old = task.getNotifiers();
        undo = () -> edited.setNotifiers(old);
        task.setNotifiers(watcherList);
        bindValue(task);
        presenter.editTask(task, new EditTaskType(5, 0), false);
    }
}
