/*
 * Lets the user compose a new task or subtask: its content, a charger, attenders, notifiers, an
 * optional deadline, a reminder and a star level, which are handed to AddTaskPresenter as a
 * TaskVO. onCreate reads an optional "taskId" extra as the parent id, takes the current user from
 * the presenter as creator, and asks it to load the parent task; that task comes back through
 * showParentTask, which prefills the charger, attenders, deadline and reminder. Member pickers are
 * started with request codes 1001 (charger), 1002 (attenders) and 1003 (notifiers), and a result
 * under 2002 carries reminder settings; onActivityResult writes each result into the shared
 * fields. onFinishClick checks those fields and builds the TaskVO, and the presenter answers
 * through showSuccess, showError or showTimerError.
 */
package com.belrebex.qoffice.biz.task.addtask;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendarel.account.AccountManager2;
import com.zendarel.util.CollectionUtils;
import com.zendarel.utils.ToastUtils;
import com.zendarel.time.TimeUtils;
import com.zendarel.task.MemberSelector;
import com.zendarel.message.TrackEvents;
import com.zendarel.task2.TaskNavigator;
import com.zendarel.taskremind.TaskRemindUtils;
import com.zendarel.tracker.EventTracker;
import com.belrebex.base.R;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.base.core.widget.timepicker.TimeChangeListener;
import com.belrebex.base.core.widget.timepicker.TimePickerDialog;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.SelectReceiverActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.task.model.TaskUserVO;
import com.belrebex.qoffice.biz.task.model.TaskVO;
import com.belrebex.qoffice.biz.workbench.widget.SelectMemberView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AddTaskActivity extends SwipeBackActivity implements AddTaskContract.AddTaskView {
    /**
     * A non-null taskId becomes the "taskId" extra, which onCreate treats as the parent id and
     * uses to pick the subtask title; with null the extra is left out, so parentId stays 0 and a
     * top-level task is created.
     */
    public static Intent createIntent(Context context, Long taskId) {
        Intent intent = new Intent(context, AddTaskActivity.class);
        if (taskId != null) {
            intent.putExtra("taskId", taskId);
        }
        return intent;
    }

    @BindView(com.belrebex.haxc.R.id.title)
    TextView tittleTV;
    @BindView(com.belrebex.haxc.R.id.tv_parent_task)
    TextView mTvParentTask;
    @BindView(com.belrebex.haxc.R.id.edit_task)
    EditText mEditTask;
    @BindView(com.belrebex.haxc.R.id.text_count)
    TextView mTextCount;
    @BindView(com.belrebex.haxc.R.id.img_head_user)
    AvatarImageView mImgHeadUser;
    @BindView(com.belrebex.haxc.R.id.img_attender1)
    AvatarImageView mImgAttender1;
    @BindView(com.belrebex.haxc.R.id.img_attender2)
    AvatarImageView mImgAttender2;
    @BindView(com.belrebex.haxc.R.id.img_attender3)
    AvatarImageView mImgAttender3;
    @BindView(com.belrebex.haxc.R.id.tv_ellipsis)
    TextView mTvEllipsis;
    @BindView(com.belrebex.haxc.R.id.tv_attender_count)
    TextView mTvAttenderCount;
    @BindView(com.belrebex.haxc.R.id.smv_notifier)
    SelectMemberView mSmvNotifier;
    @BindView(com.belrebex.haxc.R.id.tv_deadline)
    TextView mTvDeadline;
    @BindView(com.belrebex.haxc.R.id.rl_remind_time)
    RelativeLayout mRlRemindTime;
    @BindView(com.belrebex.haxc.R.id.icon_star)
    FontIcon mIconStar;
    @BindView(com.belrebex.haxc.R.id.tv_remind_time)
    TextView mTvRemindTime;
    /**
     * updateDeadlineViews shows this view and hides mArrowDeadline once a deadline is set, and
     * swaps them back when it is cleared.
     */
    @BindView(com.belrebex.haxc.R.id.icon_arrow_layout)
    View mNoneDeadline;
    @BindView(com.belrebex.haxc.R.id.icon_arrow_deadline)
    View mArrowDeadline;

    /**
     * Created in onCreate after binding and given this activity as its view; every lookup, load
     * and create call goes through it.
     */
    AddTaskPresenter presenter;

    /**
     * Stays 0 without a "taskId" extra; a nonzero value is sent as the TaskVO's parent id and
     * triggers the CREATE_SUB_TASK event.
     */
    private long parentId;
    private int level; // 是否是紧急任务，在star的点击中修改
    private TaskUserVO charger; // onActivityResult中修改
    private TaskUserVO creator; // onCreate时初始化
    private List<TaskUserVO> members = new ArrayList<>(); // onActivityResult中修改
    private List<TaskUserVO> notifiers = new ArrayList<>(); // onActivityResult中修改
    /**
     * Epoch millis of the chosen day's end, or 0 for no deadline; onFinishClick rejects a nonzero
     * value that is already in the past.
     */
    private long deadline;
    /**
     * 0 means no reminder; a 2002 result sets it to 4 whenever a frequency was chosen, and
     * showParentTask copies the parent's value. A nonzero value with an empty remindTime blocks
     * submission.
     */
    private int remindType;
    /**
     * -1 means no reminder and makes setRemindTime show the none text; with 0, picking a deadline
     * checks that the reminder does not fall after it.
     */
    private int remindFrequency = -1;
    private String remindTime;

    /**
     * A local flag, not the real keyboard state: handleKeyBoard toggles on it, and every path that
     * hides the keyboard resets it to false.
     */
    private boolean keyboardVisible = false;

    private TimePickerDialog datePicker;
    /**
     * Time of the last accepted finish tap; 0 means none, so the next tap always passes the
     * throttle.
     */
    private long lastSubmitTime;
    /**
     * Copied from the parent task in showParentTask and passed unchanged into the new TaskVO;
     * stays 0 when there is no parent.
     */
    private long firstId;

    /**
     * When it equals "index", a successful create opens the task list instead of returning the
     * TaskVO as this screen's result.
     */
    private String fromPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.belrebex.haxc.R.layout.activity_add_task);
        ButterKnife.bind(this);

        if (getIntent().hasExtra("fromPage")) {
            fromPage = getIntent().getStringExtra("fromPage");
        }

        // The presence of the extra, not its value, chooses the subtask title; without it parentId
        // keeps its default 0.
        if (getIntent().hasExtra("taskId")) {
            parentId = getIntent().getLongExtra("taskId", 0L);
            tittleTV.setText(getString(com.belrebex.haxc.R.string.title_add_sub_task));
        } else {
            tittleTV.setText(getString(com.belrebex.haxc.R.string.title_add_task));
        }

        presenter = new AddTaskPresenter(this);
        mEditTask.addTextChangedListener(contentWatcher);

        // The parent id is given to the presenter before the load call below. creator is fetched
        // once here and reused for every TaskVO this screen builds.
        presenter.setParentTaskId(parentId);
        creator = presenter.getCurrentUser();
        presenter.applyHead(creator);
        presenter.loadParentTaskIfSet();

        // Built eagerly; the later call in onSelectDeadline does nothing once datePicker exists.
        initDatePicker();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing it means the first tap after coming back to the screen is never throttled by a
        // tap made before it was left.
        lastSubmitTime = 0;
    }

    @OnClick(com.belrebex.haxc.R.id.right_container)
    public void onFinishClick() {
        EventTracker.onEvent(TrackEvents.CLICK_TASK_FINISH);
        if (mEditTask.getText().toString().trim().length() == 0) {
            showToast(getString(com.belrebex.haxc.R.string.error_task_content_empty));
            return;
        }

        // Counts the untrimmed text, so 1001 characters are rejected even when trimming would
        // bring them under the limit; this matches the red threshold in contentWatcher.
        if (mEditTask.getText().length() > 1000) {
            showToast(getString(com.belrebex.haxc.R.string.error_task_content_exceed));
            return;
        }

        // A deadline of 0 means none and skips this check.
        if (deadline != 0 && deadline < System.currentTimeMillis()) {
            showToast(getString(com.belrebex.haxc.R.string.error_task_deadline));
            return;
        }
        // Example: taps at 10000 and 10300 ms differ by 300, which is not above 500, so the second
        // is ignored; a tap at 10600 passes. The window starts before the reminder check, so a tap
        // rejected for a missing remind time still starts it.
        long currentTime = System.currentTimeMillis();
        // 防止重复提交
        if (lastSubmitTime == 0 || currentTime - lastSubmitTime > 500) {
            lastSubmitTime = currentTime;
            if (remindType != 0 && TextUtils.isEmpty(remindTime)) {
                showToast(getString(com.belrebex.haxc.R.string.error_task_remind_time));
                return;
            }
            // Content is stored trimmed, though the length check above used the untrimmed text.
            TaskVO vo = new TaskVO();
            vo.setParentId(parentId);
            vo.setFirstId(firstId);
            vo.setContent(mEditTask.getText().toString().trim());
            vo.setDeadline(deadline);
            vo.setLevel(level);
            vo.setCreator(creator);
            vo.setCharger(charger);
            vo.setMembers(members);
            vo.setNotifiers(notifiers);

            vo.setRemindType(remindType);
            vo.setRemindFrequency(remindFrequency);
            vo.setRemindTime(remindTime);
            // Create and modify times come from the same instant, so they are equal on a new task.
            vo.setCreateTime(System.currentTimeMillis());
            vo.setModifyTime(vo.getCreateTime());
            // 当前用户在相关人中时，筛选类型为相关人
            if (CollectionUtils.isEmpty(vo.getNotifiers()) || !vo.getNotifiers().contains(new TaskUserVO(AccountManager2.getInstance().getUserId()))) {
                // Taken when there are no notifiers or the current user is not among them. The
                // membership test builds a TaskUserVO from the user id alone, so it depends on
                // TaskUserVO's equals; the role comes from the creator and charger uids.
                vo.setFilterType(TaskRemindUtils.getUserRole(vo.getCreator().getUid(), vo.getCharger().getUid()));
            } else {
                vo.setFilterType(104);
            }

            presenter.createTask(vo);

            // Fires right after createTask is called, whatever the outcome reported later.
            if (parentId != 0) {
                EventTracker.onEvent(TrackEvents.CREATE_SUB_TASK);
            }
        }
    }

    @OnClick(com.belrebex.haxc.R.id.left_btn)
    public void onBackClick() {
        boolean twiceCheck = mEditTask.getText().length() > 0;
        if (twiceCheck) {
            confirmDiscard();
        } else {
            keyboardVisible = false;
            DensityUtils.hideKeyboard(this, mEditTask);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        boolean twiceCheck = mEditTask.getText().length() > 0;
        if (twiceCheck) {
            confirmDiscard();
        } else {
            super.onBackPressed();
        }
    }

    @OnClick({com.belrebex.haxc.R.id.tx_task})
    public void handleKeyBoard() {
        EventTracker.onEvent(TrackEvents.CLICK_TASK_KEYBOARD);
        if (!keyboardVisible) {
            keyboardVisible = true;
            DensityUtils.showKeyboard(this, mEditTask);
        } else {
            keyboardVisible = false;
            DensityUtils.hideKeyboard(this, mEditTask);
        }
    }

    @OnClick(com.belrebex.haxc.R.id.avatar_layout)
    public void onSelectHead() {
        EventTracker.onEvent(TrackEvents.CLICK_TASK_CHARGER);
        keyboardVisible = false;
        DensityUtils.hideKeyboard(this, mEditTask);
        ArrayList<UserVo> result;
        result = MemberSelector.getInstance().selectMembers(null, members, notifiers);
        SelectPersonActivity.startWithUnable(this, 1, 1, 0, 49, result, 1001);
    }

    @OnClick(com.belrebex.haxc.R.id.deadline_cancel_layout)
    public void onClearDeadline() {
        updateDeadlineViews(false);
        this.deadline = 0;
        mTvDeadline.setText("");
    }

    /**
     * true shows mNoneDeadline and hides mArrowDeadline, false does the reverse, so after each
     * call one of the two is visible.
     */
    private void updateDeadlineViews(boolean selected) {
        if (selected) {
            mNoneDeadline.setVisibility(View.VISIBLE);
            mArrowDeadline.setVisibility(View.GONE);
        } else {
            mNoneDeadline.setVisibility(View.GONE);
            mArrowDeadline.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(com.belrebex.haxc.R.id.smv_attender)
    public void onSelectAttenders() {
        EventTracker.onEvent(TrackEvents.CLICK_TASK_ATTENDERS);
        keyboardVisible = false;
        DensityUtils.hideKeyboard(this, mEditTask);
        ArrayList<UserVo> result;
        result = MemberSelector.getInstance().selectMembers(charger, null, notifiers);
        if (members == null || members.isEmpty()) {
            SelectPersonActivity.startWithUnable(this, 1, 500, 0, 49, result, 1002);
        } else {
            ArrayList<UserVo> memberVos = new ArrayList<>();
            for (TaskUserVO taskUserVO : members) {
                UserVo userVo = new UserVo();
                // Long.valueOf throws NumberFormatException if a uid string is not numeric.
                userVo.uid = Long.valueOf(taskUserVO.getUid());
                userVo.name = taskUserVO.getName();
                memberVos.add(userVo);
            }
            SelectReceiverActivity.startWithUnable(this, 1, 500, 0, 49, result, memberVos, 1002);
        }
    }

    @OnClick(com.belrebex.haxc.R.id.smv_notifier)
    public void onSelectNotifier() {
        keyboardVisible = false;
        DensityUtils.hideKeyboard(this, mEditTask);
        ArrayList<UserVo> result;

        result = MemberSelector.getInstance().selectMembers(charger, members, null);
        if (CollectionUtils.isEmpty(notifiers)) {
            SelectPersonActivity.startWithUnable(this, 1, 500, 0, 49, result, 1003);
        } else {
            ArrayList<UserVo> memberVos = new ArrayList<>();
            for (TaskUserVO taskUserVO : notifiers) {
                UserVo userVo = new UserVo();
                userVo.uid = Long.valueOf(taskUserVO.getUid());
                userVo.name = taskUserVO.getName();
                memberVos.add(userVo);
            }
            SelectReceiverActivity.startWithUnable(this, 1, 500, 0, 49, result, memberVos, 1003);
        }
    }

    /**
     * Created once, with "yyyy-MM-dd" as its format; the picked string goes to
     * setDeadlineFromDate.
     */
    private void initDatePicker() {
        if (datePicker == null) {
            datePicker = new TimePickerDialog(this, "yyyy-MM-dd", s -> setDeadlineFromDate(s), Calendar.getInstance());
            datePicker.setPickerType(1);
        }
    }

    @OnClick(com.belrebex.haxc.R.id.deadline_layout)
    public void onSelectDeadline() {
        EventTracker.onEvent(TrackEvents.CLICK_TASK_DEADLINE);
        initDatePicker();
        datePicker.show();
    }

    /**
     * The day string gets " 23:59" appended before it is turned into the deadline, and the label
     * then shows the date only.
     */
    private void setDeadlineFromDate(String date) {
        String time = date + " 23:59";
        if (TextUtils.isEmpty(time)) {
            this.deadline = 0L;
            mTvDeadline.setText("");
        } else {
            // Only frequency 0 is compared with the new deadline. If its parsed time lies after
            // the deadline's end of day, the reminder is reset to type 0, frequency -1 and an
            // empty time, and the label is redrawn; other frequencies are kept.
            if (remindFrequency == 0) {
                long remindTime = TimeUtils.parseMillis(TaskRemindUtils.parseRemind(remindFrequency, this.remindTime).time);
                if (remindTime > TimeUtils.parseMillis(TaskRemindUtils.appendEndOfDay(time))) {
                    ToastUtils.showToast(this, com.belrebex.haxc.R.string.error_create_task_timer_after_remind);
                    remindType = 0;
                    remindFrequency = -1;
                    this.remindTime = "";
                    setRemindTime();
                }
            }
            deadline = TimeUtils.toMillis(TaskRemindUtils.appendEndOfDay(time));
            mTvDeadline.setText(TimeUtils.formatDate(deadline));
            updateDeadlineViews(true);
        }
    }

    @OnClick(com.belrebex.haxc.R.id.rl_remind_time)
    public void onSelectRemindTime() {
        EventTracker.onEvent(TrackEvents.CLICK_TASK_REMIND_TIME);
        // The deadline, at its day's end as kept (the label shows the day only), is passed along with the reminder settings.
        TaskNavigator.getInstance().openReminderTime(this, remindFrequency, remindTime, deadline == 0 ? "" : TimeUtils.formatDateTime(deadline));
    }

    @OnClick(com.belrebex.haxc.R.id.iv_star)
    public void onClickStar() {
        if (level == 0) {
            EventTracker.onEvent(TrackEvents.CLICK_TASK_STAR);
            level = 1;
            mIconStar.setText(R.string.icon_font_xingbiaoxuanzhong);
            mIconStar.setTextColor(getResources().getColor(com.belrebex.haxc.R.color.c_a_yellow));
        } else {
            EventTracker.onEvent(TrackEvents.CLICK_TASK_UNSTAR);
            level = 0;
            mIconStar.setText(R.string.icon_font_xingbiao);
            mIconStar.setTextColor(getResources().getColor(com.belrebex.haxc.R.color.c_gray4));
        }
    }

    @Override
    public void setHead(TaskUserVO user) {
        charger = user;
        // Fill head
        mImgHeadUser.setAvatar(charger.getName(), String.valueOf(charger.getUid()));

        if (members != null && !members.isEmpty()) {
            members.remove(charger);
            setAttenders(members);
        }
    }

    @Override
    public void setAttenders(List<TaskUserVO> attenders) {
        if (attenders != null && !attenders.isEmpty()) {
            if (attenders.size() == 1) {
                mImgAttender1.setVisibility(View.VISIBLE);
                mImgAttender2.setVisibility(View.GONE);
                mImgAttender3.setVisibility(View.GONE);
                mTvEllipsis.setVisibility(View.GONE);
                mTvAttenderCount.setVisibility(View.GONE);
                mImgAttender1.setAvatar(attenders.get(0).getName(), String.valueOf(attenders.get(0).getUid()));
            } else if (attenders.size() == 2) {
                mImgAttender1.setVisibility(View.VISIBLE);
                mImgAttender2.setVisibility(View.VISIBLE);
                mImgAttender3.setVisibility(View.GONE);
                mTvEllipsis.setVisibility(View.GONE);
                mTvAttenderCount.setVisibility(View.GONE);
                mImgAttender1.setAvatar(attenders.get(0).getName(), String.valueOf(attenders.get(0).getUid()));
                mImgAttender2.setAvatar(attenders.get(1).getName(), String.valueOf(attenders.get(1).getUid()));
            } else if (attenders.size() == 3) {
                mImgAttender1.setVisibility(View.VISIBLE);
                mImgAttender2.setVisibility(View.VISIBLE);
                mImgAttender3.setVisibility(View.VISIBLE);
                mTvEllipsis.setVisibility(View.GONE);
                mTvAttenderCount.setVisibility(View.GONE);
                mImgAttender1.setAvatar(attenders.get(0).getName(), String.valueOf(attenders.get(0).getUid()));
                mImgAttender2.setAvatar(attenders.get(1).getName(), String.valueOf(attenders.get(1).getUid()));
                mImgAttender3.setAvatar(attenders.get(2).getName(), String.valueOf(attenders.get(2).getUid()));
            } else {
                mImgAttender1.setVisibility(View.VISIBLE);
                mImgAttender2.setVisibility(View.VISIBLE);
                mImgAttender3.setVisibility(View.VISIBLE);
                mTvEllipsis.setVisibility(View.VISIBLE);
                mTvAttenderCount.setVisibility(View.VISIBLE);
                mImgAttender1.setAvatar(attenders.get(0).getName(), String.valueOf(attenders.get(0).getUid()));
                mImgAttender2.setAvatar(attenders.get(1).getName(), String.valueOf(attenders.get(1).getUid()));
                mImgAttender3.setAvatar(attenders.get(2).getName(), String.valueOf(attenders.get(2).getUid()));
                mTvAttenderCount.setText(getString(com.belrebex.haxc.R.string.task_attender_count, attenders.size() + ""));
            }
        } else {
            mImgAttender1.setVisibility(View.GONE);
            mImgAttender2.setVisibility(View.GONE);
            mImgAttender3.setVisibility(View.GONE);
            mTvEllipsis.setVisibility(View.GONE);
            mTvAttenderCount.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSuccess(TaskVO vo) {
        keyboardVisible = false;
        DensityUtils.hideKeyboard(this, mEditTask);
        showToast(getString(R.string.create_successful));
        if ("index".equals(fromPage)) {
            TaskNavigator.getInstance().openTaskList(this);
        } else {
            Intent intent = new Intent();
            intent.putExtra("taskVo", vo);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showError() {
        keyboardVisible = false;
        DensityUtils.hideKeyboard(this, mEditTask);
        showToast(getString(com.belrebex.haxc.R.string.server_error));
    }

    @Override
    public void showTimerError() {
        keyboardVisible = false;
        DensityUtils.hideKeyboard(this, mEditTask);
        showToast(getString(com.belrebex.haxc.R.string.error_create_task_timer));
    }

    @Override
    public void showParentTask(TaskVO vo) {
        firstId = vo.getFirstId();
        mTvParentTask.setVisibility(View.VISIBLE);
        mTvParentTask.setText(getString(com.belrebex.haxc.R.string.parent_task, vo.getContent()));

        charger = presenter.getCurrentUser();
        setHead(charger);

        List<TaskUserVO> list = new ArrayList<>();
        list.add(vo.getCharger());
        if (null != vo.getMembers()) {
            list.addAll(vo.getMembers());
        }
        // 过滤自己
        String userId = AccountManager2.getInstance().getUserId();
        // Entries are appended to the existing members list. The current user is skipped here
        // because setHead ran while members was still empty and so removed nothing.
        for (TaskUserVO taskUserVO : list) {
            if (taskUserVO.getUid().equals(userId)) {
                continue;
            }
            members.add(taskUserVO);
        }
        setAttenders(members);
        deadline = vo.getDeadline();
        remindType = vo.getRemindType();
        remindFrequency = vo.getRemindFrequency();
        remindTime = vo.getRemindTime();
        // The label is set only for a positive deadline; otherwise the deadline views are left
        // untouched.
        if (deadline > 0) {
            mTvDeadline.setText(TimeUtils.formatDate(deadline));
            updateDeadlineViews(true);
        }
        // Keys on remindType here, while setRemindTime keys on remindFrequency being -1.
        if (remindType != 0) {
            TaskRemindUtils.RemindInfo remindInfo = TaskRemindUtils.parseRemind(remindFrequency, remindTime);
            mTvRemindTime.setText(remindInfo.typeStr + " " + remindInfo.time);
        }
    }

    @Override
    public void setRemindTime() {
        if (remindFrequency == -1) {
            mTvRemindTime.setText(com.belrebex.haxc.R.string.none_time);
        } else {
            TaskRemindUtils.RemindInfo remindInfo = TaskRemindUtils.parseRemind(remindFrequency, remindTime);
            mTvRemindTime.setText(remindInfo.typeStr + " " + remindInfo.time);
        }
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    // Only the first user counts; a missing or empty list gives null, which
                    // setHeadFromUser ignores.
                    List<UserVo> vos = (List<UserVo>) IntentWrapper.getExtra(data, "userList");
                    UserVo vo = null;
                    if (vos != null && vos.size() > 0) {
                        vo = vos.get(0);
                    }
                    setHeadFromUser(vo);
                    break;
                case 1002:
                    EventTracker.onEvent(TrackEvents.SELECT_TASK_ATTENDERS_DONE);
                    List<UserVo> attenders = (List<UserVo>) IntentWrapper.getExtra(data, "userList");
                    setAttendersFromUsers(attenders);
                    break;
                case 1003:
                    ArrayList<UserVo> userVos = (ArrayList<UserVo>) IntentWrapper.getExtra(data, "userList");
                    mSmvNotifier.setSelectMember(userVos);
                    notifiers.clear();
                    // The charger is left out of notifiers, but mSmvNotifier was already given the
                    // full selection, including the charger. With none picked the picker sends no list.
                    for (UserVo item : userVos == null ? new ArrayList<UserVo>() : userVos) {
                        if (charger.getUid().equals(String.valueOf(item.uid))) {
                            continue;
                        }
                        // The entry is built from getUserId() and getName(), while the charger
                        // check above reads the uid field.
                        TaskUserVO userVO = new TaskUserVO(String.valueOf(item.getUserId()), item.getName());
                        notifiers.add(userVO);
                    }
                    break;
                case 2002:
                    // A missing "type" extra gives -1, meaning no reminder and type 0; any other
                    // value, such as 0, sets remindType to 4 and keeps that frequency.
                    remindFrequency = data.getIntExtra("type", -1);
                    remindTime = data.getStringExtra("remindTime");
                    if (remindFrequency == -1) {
                        remindType = 0;
                    } else {
                        remindType = 4;
                    }
                    setRemindTime();
                    break;
            }
        }
    }

    /**
     * A null user is ignored; the numeric uid is stored as a String.
     */
    private void setHeadFromUser(UserVo vo) {
        if (vo != null) {
            TaskUserVO userVO = new TaskUserVO();
            userVO.setUid(String.valueOf(vo.uid));
            userVO.setName(vo.name);
            setHead(userVO);
        }
    }

    /**
     * Rebuilds members from scratch, skipping the charger by uid string; null just empties the
     * list. charger must already be set when the list is non-empty, since its uid is read for each
     * entry.
     */
    private void setAttendersFromUsers(List<UserVo> users) {
        members.clear();
        if (users != null) {
            for (UserVo item : users) {
                if (charger.getUid().equals(String.valueOf(item.uid))) {
                    continue;
                }
                TaskUserVO userVO = new TaskUserVO();
                userVO.setUid(String.valueOf(item.uid));
                userVO.setName(item.name);
                members.add(userVO);
            }
        }
        setAttenders(members);
    }

    /**
     * Only the confirm path hides the keyboard and finishes; otherwise the screen stays with its
     * content.
     */
    private void confirmDiscard() {
        TextView view = (TextView) LayoutInflater.from(this).inflate(com.belrebex.haxc.R.layout.dialog_text_view, null);
        view.setText(getText(R.string.not_finish_content));
        ConfirmDialog dialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                keyboardVisible = false;
                DensityUtils.hideKeyboard(AddTaskActivity.this, mEditTask);
                finish();
            }

        });
        dialog.setCustomView(view);
        dialog.show();
    }

    /**
     * Shows the raw length, spaces included, turning red above 1000 to match the limit in
     * onFinishClick.
     */
    private TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            int length = s.length();
            if (length > 1000) {
                mTextCount.setTextColor(getResources().getColor(R.color.c_a_red));
            } else {
                mTextCount.setTextColor(getResources().getColor(com.belrebex.haxc.R.color.c_gray4));
            }
            mTextCount.setText(length + "");
        }
    };

    /**
     * Applies a picked time in millis the same way setDeadlineFromDate applies a day string: it
     * formats the time, checks a frequency-0 reminder against it, and stores the end of that day
     * as the deadline.
     */
    private TimeChangeListener timeSelectListener = new TimeChangeListener() {
        @Override
        public void onTimeSelectChanged(long time) {
            String timeText = TimeUtils.formatTime(time);
            // Empty formatted text clears the deadline and its label.
            if (TextUtils.isEmpty(timeText)) {
                deadline = 0L;
                mTvDeadline.setText("");
            } else {
                if (remindFrequency == 0) {
                    long remindTime = TimeUtils.parseMillis(TaskRemindUtils.parseRemind(remindFrequency, AddTaskActivity.this.remindTime).time);
                    if (remindTime > TimeUtils.parseMillis(TaskRemindUtils.appendEndOfDay(timeText))) {
                        ToastUtils.showToast(AddTaskActivity.this, com.belrebex.haxc.R.string.error_create_task_timer_after_remind);
                        remindType = 0;
                        remindFrequency = -1;
                        AddTaskActivity.this.remindTime = "";
                        setRemindTime();
                    }
                }

                deadline = TimeUtils.toMillis(TaskRemindUtils.appendEndOfDay(timeText));
                mTvDeadline.setText(TimeUtils.formatDate(deadline));
                updateDeadlineViews(true);
            }
        }
    };

}
