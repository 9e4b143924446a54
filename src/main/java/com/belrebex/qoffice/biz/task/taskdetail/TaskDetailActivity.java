/*
 * Screen for one task: it shows the task and its comments, lets the user set progress, comment or
 * reply, and offers a popup menu to finish, reopen, close, delete, add a subtask or switch the
 * reminder. onCreate reads a TaskVO from the intent and passes it to TaskDetailPresenterImpl,
 * which loads data and answers through the TaskDetailView callbacks here, such as showTaskDetail,
 * processUi, responseEditTask and showProgressContainer. User actions are checked with
 * TaskPermissionHelper codes and then sent back through the presenter. Child screens report back
 * in onActivityResult by request code. Task changes are posted on EventBus as EventTaskMessage.
 */
package com.belrebex.qoffice.biz.task.taskdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.zendarel.message.TrackEvents;
import com.zendarel.link.LinkHandler;
import com.zendarel.utils.ToastUtils;
import com.zendarel.chat.CommonHelper;
import com.zendarel.account.AccountManager2;
import com.zendarel.task2.TaskNavigator;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.widget.dialog.AlertDialogHelper;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.base.core.widget.task.SectionSeekBar;
import com.belrebex.core.eventbus.EventTaskMessage;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.comment.CommentCallbacks;
import com.belrebex.qoffice.biz.comment.activity.AddCommentActivity;
import com.belrebex.qoffice.biz.comment.model.CommentMapper;
import com.belrebex.qoffice.biz.comment.model.CommentObject;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.task.model.CommentListVo;
import com.belrebex.qoffice.biz.task.model.CommentVO;
import com.belrebex.qoffice.biz.task.model.EditTaskType;
import com.belrebex.qoffice.biz.task.model.TaskUserVO;
import com.belrebex.qoffice.biz.task.model.TaskVO;
import com.belrebex.qoffice.biz.task.taskdetail.adapter.TaskDetailListAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The seek bar reports to changed and onSelected, comment rows call onTaskComment, and the
 * presenter drives the TaskDetailView methods.
 */
public class TaskDetailActivity extends SwipeBackActivity implements SectionSeekBar.ProgressListener, CommentCallbacks.TaskCommentListener, TaskDetailContract.TaskDetailView {

    /**
     * ButterKnife.bind in onCreate fills these views, so they are null before that call. Each
     * ll/fi/tv triple is one button of the bottom action bar, and setActionEnabled switches the
     * three views together.
     */
    @BindView(R.id.txt_progress)
    TextView mTxtProgress;
    @BindView(R.id.tv_prompt)
    TextView mTvPrompt;
    @BindView(R.id.btn_prompt)
    LinearLayout llPrompt;
    @BindView(R.id.tv_comment)
    TextView mTvComment;
    @BindView(R.id.btn_comment)
    LinearLayout llComment;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    @BindView(R.id.btn_phone)
    LinearLayout llPhone;
    @BindView(R.id.tv_mail)
    TextView mTvMail;
    @BindView(R.id.btn_mail)
    LinearLayout llMail;
    @BindView(R.id.btn_set_progress)
    Button mBtnSetProgress;
    @BindView(R.id.ssb_progress)
    SectionSeekBar mSeekBar;
    @BindView(R.id.list_task_detail)
    ListView mListTaskDetail;
    @BindView(R.id.fi_prompt)
    FontIcon fiPrompt;
    @BindView(R.id.fi_comment)
    FontIcon fiComment;
    @BindView(R.id.fi_phone)
    FontIcon fiPhone;
    @BindView(R.id.fi_mail)
    FontIcon fiMail;
    @BindView(R.id.rl_progress_container)
    RelativeLayout rlProgressContainer;
    @BindView(R.id.btn_more)
    View btnMore;

    /**
     * Built in onCreate with an empty list; its getTaskVO2 is the copy that status, member and
     * reminder changes are written to before being sent.
     */
    private TaskDetailListAdapter adapter;
    /**
     * The task read from the intent. It stays the object used for the comment task id, the first
     * id, and the type-1 edit event, even after the presenter loads details.
     */
    private TaskVO task;
    /**
     * Draft passed to AddCommentActivity and replaced by the object it returns. It is reset only
     * after a comment is added.
     */
    private CommentObject comment = new CommentObject();
    /**
     * Both confirm dialogs are built on first use and reused, so their listeners and texts are set
     * only once.
     */
    private ConfirmDialog deleteDialog;
    private ConfirmDialog finishDialog;
    TaskDetailPresenterImpl presenter;
    /**
     * Null for a plain comment; set by onTaskComment when replying. It is passed to CommentMapper
     * when the comment comes back under request 1003.
     */
    private TaskUserVO replyUser = null;
    /**
     * Last value released on the seek bar. It stays 0 until onSelected runs, and the set-progress
     * button sends it as is.
     */
    private int selectedProgress;

    /**
     * Builds a TaskVO holding only the task id and first id, for callers that have no full task
     * object.
     */
    public static Intent newIntentById(Context context, long taskId, long firstId) {
        TaskVO vo = new TaskVO();
        vo.setTaskId(taskId);
        vo.setFirstId(firstId);
        return newIntent(context, vo);
    }

    /**
     * The extra key "taskVo" must match the key loadTaskFromIntent reads back with
     * getSerializableExtra.
     */
    public static Intent newIntent(Context context, TaskVO task) {
        Intent intent = new Intent(context, TaskDetailActivity.class);
        intent.putExtra("taskVo", task);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_detail);
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        presenter = new TaskDetailPresenterImpl(this);
        adapter = new TaskDetailListAdapter(new ArrayList<>(0), presenter, this, this);
        mListTaskDetail.setAdapter(adapter);
        // When the user starts a touch scroll, the focused view in the window loses focus.
        mListTaskDetail.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView absListView, int state) {
                if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == state) {
                    View v = TaskDetailActivity.this.getCurrentFocus();
                    if (null != v) {
                        v.clearFocus();
                    }
                }
            }

            public void onScroll(AbsListView absListView, int i, int n, int n2) {
            }
        });
        // Must run before the presenter calls, because they use the task field it sets.
        loadTaskFromIntent();
        presenter.loadTaskDetail(task);
        presenter.loadComment(null, true);
        mSeekBar.setListener(this);
        // btn_set_progress is not in the @OnClick list, so this line routes it to the same onClick
        // switch.
        mBtnSetProgress.setOnClickListener(this);
    }

    private void loadTaskFromIntent() {
        Intent intent = getIntent();
        task = (TaskVO) getIntent().getSerializableExtra("taskVo");
        // Fallback when no TaskVO extra exists: the ids come as strings under "taskId" and "fpid".
        // Both must be decimal numbers, or Long.valueOf throws NumberFormatException.
        if (task == null) {
            String taskId = intent.getStringExtra("taskId");
            String fpid = intent.getStringExtra("fpid");
            task = new TaskVO();
            task.setTaskId(Long.valueOf(taskId));
            task.setFirstId(Long.valueOf(fpid));
        }
    }

    /**
     * greenrobot EventBus 2 throws on register unless the class has a public onEvent method.
     * Taking Object means every posted event arrives here and is ignored, including the
     * EventTaskMessage posts this class makes.
     */
    public void onEvent(Object event) {

    }


    @Override
    protected void onDestroy() {
        // Unregistering keeps the bus from holding the destroyed activity, and hiding the progress
        // dialog keeps it from outliving its window.
        EventBus.getDefault().unregister(this);
        hideProgressDialog();
        super.onDestroy();
    }

    /**
     * Menu items are added in a fixed order and depend on status, remind type, remind flag and
     * permission codes. For example, status 0, a nonzero remind type, remind off, and codes 15, 4
     * and 19 all granted give: mark finished, add subtask, open alarm, remove, close. With no
     * granted item, no menu is shown.
     */
    private void showMoreMenu(View view) {
        TaskVO task = presenter.getTaskVO();
        if (task == null) return;

        // status: 0 unfinished, 1 finished, 2 closed
        final List<com.belrebex.base.core.widget.MenuPopup.Item> items = new ArrayList<>();
        // Passing false here only filters the menu; the confirm methods check the same code again
        // with true.
        if (TaskPermissionHelper.checkPermission(15, task, false)) {
            if (task.getStatus() != 2) {
                if (task.getStatus() == 1) {
                    items.add(new com.belrebex.base.core.widget.MenuPopup.Item("", getString(R.string.task_mark_unfinished)));
                } else {
                    items.add(new com.belrebex.base.core.widget.MenuPopup.Item("", getString(R.string.task_mark_finished)));
                }
            }
        }
        // Subtasks can be added only while the status is 0 or any value other than 1 and 2.
        if (task.getStatus() != 1 && task.getStatus() != 2) {
            items.add(new com.belrebex.base.core.widget.MenuPopup.Item("", getString(R.string.task_add_sub)));
        }
        // The reminder entry needs a nonzero remind type. Its label follows isRemind, and
        // toggleRemindAlarm flips that flag.
        if (task.getStatus() != 1 && task.getRemindType() != 0 && task.getStatus() != 2) {
            if (task.isRemind()) {
                items.add(new com.belrebex.base.core.widget.MenuPopup.Item("", getString(R.string.task_close_alarm)));
            } else {
                items.add(new com.belrebex.base.core.widget.MenuPopup.Item("", getString(R.string.task_open_alarm)));
            }
        }
        if (TaskPermissionHelper.checkPermission(4, task, false)) {
            items.add(new com.belrebex.base.core.widget.MenuPopup.Item("", getString(R.string.task_remove)));
        }

        if (TaskPermissionHelper.checkPermission(19, task, false) && task.getStatus() != 2) {
            items.add(new com.belrebex.base.core.widget.MenuPopup.Item("", getString(R.string.task_op_close)));
        }

        if (items.size() > 0) {
            final com.belrebex.base.core.widget.MenuPopup menu = new com.belrebex.base.core.widget.MenuPopup(this, items);
            menu.setOnItemClickListener(new DebouncingOnClickListener() {

                @Override
                public void doClick(View v) {
                    // The popup stores each row's position as the view tag, which indexes the
                    // items list built above.
                    int clickPos = (int) v.getTag();
                    String clickString = items.get(clickPos).text;

                    // Dispatch compares the row text with the same string resources used to build
                    // it, so each label must stay distinct.
                    if (clickString.equals(getString(R.string.task_mark_unfinished)) || clickString.equals(getString(R.string.task_mark_finished))) {
                        confirmFinishTask();
                    } else if (clickString.equals(getString(R.string.task_remove))) {
                        confirmDeleteTask();
                    } else if (clickString.equals(getString(R.string.task_add_sub))) {
                        // The result returns as request 1004, which reloads the task detail.
                        TaskNavigator.getInstance().openAddTaskForResult(TaskDetailActivity.this,
                                adapter.getTaskVO2().getTaskId(), 1004);
                    } else if (clickString.equals(getString(R.string.task_close_alarm)) || clickString.equals(getString(R.string.task_open_alarm))) {
                        toggleRemindAlarm();
                    } else if (clickString.equals(getString(R.string.task_op_close))) {
                        confirmCloseTask();
                    }
                    menu.dismiss();
                }
            });
            menu.show(view, this);
        }
    }

    /**
     * The permission is checked again with true each time, before the cached dialog is shown.
     */
    private void confirmDeleteTask() {
        if (TaskPermissionHelper.checkPermission(4, presenter.getTaskVO(), true)) {
            if (deleteDialog == null) {
                deleteDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        presenter.deleteTask();
                    }
                });
                deleteDialog.setTitleText(getString(R.string.delete_task_title));
                TextView msg = (TextView) LayoutInflater.from(this).inflate(R.layout.dialog_text_view, null);
                msg.setText(getString(R.string.delete_task_content));
                deleteDialog.setCustomView(msg);
            }
            deleteDialog.show();
        }
    }

    /**
     * Reads the adapter's remind flag before the call and writes the opposite only on success. On
     * failure the flag is unchanged and a toast is shown. The loading dialog is hidden on both
     * paths.
     */
    private void toggleRemindAlarm() {
        showLoading();
        final TaskVO taskVO = adapter.getTaskVO2();
        final boolean isRemind = taskVO.isRemind();
        if (isRemind) {
            presenter.closeAlarm(taskVO.getTaskId(), taskVO.getFirstId(), new DataCallback<Void>(null) {
                @Override
                public void onDataSuccess(Void result) {
                    taskVO.setRemind(!isRemind);
                    hideLoading();
                }

                @Override
                public void onException(int errorCode, String msg) {
                    hideLoading();
                    ToastUtils.show(TaskDetailActivity.this, getString(R.string.task_modify_remind_failed));
                }
            });
        } else {
            presenter.openAlarm(taskVO.getTaskId(), taskVO.getFirstId(), new DataCallback<Void>(null) {
                @Override
                public void onDataSuccess(Void result) {
                    taskVO.setRemind(!isRemind);
                    hideLoading();
                }

                @Override
                public void onException(int errorCode, String msg) {
                    hideLoading();
                    ToastUtils.show(TaskDetailActivity.this, getString(R.string.task_modify_remind_failed));
                }
            });
        }
    }

    /**
     * For a finished task (status 1), reopening is refused while the parent status is also 1. For
     * other tasks it finishes at once when there are no subtasks, and asks first when subtasks
     * exist.
     */
    private void confirmFinishTask() {
        if (TaskPermissionHelper.checkPermission(15, presenter.getTaskVO(), true)) {
            TaskVO vo = presenter.getTaskVO();
            if (vo.getStatus() == 1) {
                if (vo.getParentStatus() == 1) {
                    LinkHandler.sendMessage(TrackEvents.TASK_REOPEN_BLOCKED);
                    ToastUtils.show(this, R.string.error_higher_level_is_finished);
                } else {
                    LinkHandler.sendMessage(TrackEvents.TASK_REOPEN);
                    toggleTaskStatus();
                }
            } else {
                if (vo.getSubTasks() == null || vo.getSubTasks().size() == 0) {
                    toggleTaskStatus();
                } else {
                    if (finishDialog == null) {
                        finishDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                toggleTaskStatus();
                            }
                        });
                        finishDialog.setTitleText(getString(R.string.finish_task_title));
                        TextView msg = (TextView) LayoutInflater.from(this).inflate(R.layout.dialog_text_view, null);
                        msg.setText(getString(R.string.finish_task_content));
                        finishDialog.setCustomView(msg);
                    }
                    finishDialog.show();
                }

            }
        }
    }

    /**
     * The close confirmation runs closeTask from its lambda, and only after permission code 19
     * passes.
     */
    private void confirmCloseTask() {
        if (TaskPermissionHelper.checkPermission(19, presenter.getTaskVO(), true)) {
            AlertDialogHelper.showConfirmDialog(this, getString(R.string.close_task_confirm), () -> {
                closeTask();
            });
        }
    }


    /**
     * Sets status 2 on the adapter's copy before sending, using the same EditTaskType(100) as
     * toggleTaskStatus.
     */
    private void closeTask() {
        TaskVO task = adapter.getTaskVO2();
        task.setStatus(2);
        presenter.editTask(task, new EditTaskType(100), false);
    }

    @Override
    public void showLoading() {
        showDefaultProgress(false);
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    /**
     * Handles the buttons listed here plus btn_set_progress, wired in onCreate. The back case
     * repeats the checks in onKeyDown, so the two must stay in sync.
     */
    @Override
    @OnClick({R.id.back, R.id.btn_mail, R.id.btn_more, R.id.btn_comment, R.id.btn_phone, R.id.btn_prompt})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_set_progress:
                LinkHandler.sendMessage(TrackEvents.TASK_SET_PROGRESS);
                TaskVO task = presenter.getTaskVO();
                // Writes the stored seek-bar value into the presenter's TaskVO and sends it as
                // edit type 3.
                task.setProgress(selectedProgress);
                presenter.editTask(task, new EditTaskType(3), false);
                break;
            case R.id.btn_more:
                LinkHandler.sendMessage(TrackEvents.TASK_DETAIL_MORE);
                TaskVO vo = presenter.getTaskVO();
                // With privilege 4 on a task of status 1, the button does nothing and no menu
                // opens.
                if (TaskPermissionHelper.getPrivilege(vo) == 4
                        && vo.getStatus() == 1) {
                    return;
                }
                showMoreMenu(v);
                break;
            case R.id.btn_comment:
                // Clearing the reply target makes this a plain comment, not a reply.
                replyUser = null;
                AddCommentActivity.startForResult(this, comment, 1003);
                break;
            case R.id.btn_mail:
                LinkHandler.sendMessage(TrackEvents.TASK_DETAIL_MAIL);
                TaskVO task2 = adapter.getTaskVO2();
                ArrayList<String> uids = new ArrayList<>();
                String selfUid = AccountManager2.getInstance().getUserId();
                // Collects the charger, creator and member uids, skipping the current user's uid.
                addUidIfNotSelf(uids, task2.getCharger().getUid(), selfUid);
                addUidIfNotSelf(uids, task2.getCreator().getUid(), selfUid);
                if (task2.getMembers() != null) {
                    for (TaskUserVO vo1 : task2.getMembers()) {
                        addUidIfNotSelf(uids, vo1.getUid(), selfUid);
                    }
                }
                break;
            case R.id.btn_phone:
                LinkHandler.sendMessage(TrackEvents.TASK_DETAIL_PHONE);
                TaskVO task3 = adapter.getTaskVO2();
                // Uids are parsed with Long.parseLong, which throws on a non-numeric uid. The
                // charger and creator always go in, even when they are the current user.
                ArrayList<Long> ids = new ArrayList<>();
                ids.add(Long.parseLong(task3.getCharger().getUid()));
                ids.add(Long.parseLong(task3.getCreator().getUid()));
                if (task3.getMembers() != null) {
                    for (TaskUserVO vo2 : task3.getMembers()) {
                        ids.add(Long.parseLong(vo2.getUid()));
                        // The check runs after each add, which caps the list at 20. With 25
                        // members, 2 fixed ids plus 18 members are kept.
                        if (ids.size() >= 20) {
                            break;
                        }
                    }
                }
                break;
            case R.id.btn_prompt:
                LinkHandler.sendMessage(TrackEvents.TASK_DETAIL_PROMPT);
                long taskId = adapter.getTaskVO2().getTaskId();
                // The key holds the task id; task 42 gives "sendPrompt_42". If it reports true,
                // only the tip toast appears and nothing is sent.
                if (CommonHelper.isShownToday("sendPrompt_" + taskId)) {
                    ToastUtils.show(this, R.string.task_send_prompt_tip);
                    return;
                } else {
                    if (TaskPermissionHelper.checkPermission(17, presenter.getTaskVO(), true)) {
                        presenter.sendPrompt(taskId, adapter.getTaskVO2().getFirstId());
                    }
                }
                break;
            case R.id.back:
                // Leaving is blocked while the adapter reports the task as editable, or while a
                // reminder type is set without a remind time.
                if (adapter.isTaskEditable()) {
                    showToast(getString(R.string.error_task_content_exceed));
                    return;
                }
                TaskVO taskVO = presenter.getTaskVO();
                if (taskVO.getRemindType() != 0 && TextUtils.isEmpty(taskVO.getRemindTime())) {
                    showToast(getString(R.string.error_task_remind_time));
                    return;
                }
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The second argument may be any user's uid, not only the charger's. It is compared with
     * String.equals, so a null uid throws NullPointerException.
     */
    private void addUidIfNotSelf(List<String> uids, String charger, String selfUid) {
        // 不添加自己
        if (!charger.equals(selfUid)) {
            uids.add(charger);
        }
    }

    private void toggleTaskStatus() {
        TaskVO task = adapter.getTaskVO2();
        // 1 becomes 0; any other status becomes 1.
        task.setStatus(task.getStatus() == 1 ? 0 : 1);
        presenter.editTask(task, new EditTaskType(100), false);
    }


    @Override
    public void showTaskDetail(List<CommentListVo> commentList) {
        adapter.setComments(commentList);
        // Scrolls to the last row after the comments change.
        mListTaskDetail.setSelection(mListTaskDetail.getCount() - 1);
    }


    @Override
    public void responseEditTask(EditTaskType editTaskType) {
        // The adapter is updated first; then type 1 broadcasts the intent-loaded task. A sub-type
        // of 3 with result 0 hides the progress panel.
        adapter.updateEditType(editTaskType);
        if (editTaskType.getType() == 1) {
            EventBus.getDefault().post(new EventTaskMessage(1, task));
        } else if (editTaskType.getTypeSub() == 3) {
            if (editTaskType.getResult() == 0) {
                rlProgressContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDelTask(TaskVO taskVO) {
        // Event code 2 carries the deleted task, while type-1 edits post code 1 from
        // responseEditTask.
        EventBus.getDefault().post(new EventTaskMessage(2, taskVO));
    }

    @Override
    public void finishSelf() {
        setResult(RESULT_OK);
        finish();
    }


    @Override
    public void showToast(int resId) {
        ToastUtils.show(this, getString(resId));
    }

    @Override
    public void deleteCommentSuccess(CommentVO commentVO) {
        adapter.removeComment(commentVO);
    }

    /**
     * Order matters: the status pass may enable the prompt button, and updatePromptAvailability
     * then disables it again when permission code 17 is missing.
     */
    @Override
    public void processUi() {
        TaskVO vo = presenter.getTaskVO();
        updateActionButtons(vo.getStatus());
        updatePromptAvailability(vo);
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showProgressContainer(int progress) {
        // Converts a percent to the bar's fraction: 40 becomes 0.4f and the label reads "40%".
        mSeekBar.setPercentAfter((float) (progress * 0.01), false);
        mTxtProgress.setText(progress + "%");
        rlProgressContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Resets the draft and reply target, then reloads the comments with false, where onCreate's
     * first load passes true.
     */
    @Override
    public void addCommentSuccess() {
        comment = new CommentObject();
        replyUser = null;
        presenter.loadComment(null, false);
    }

    /**
     * On back with a blocking condition, it returns before super.onKeyDown, so the default back
     * handling does not start. Otherwise it sets RESULT_OK and lets the default run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (adapter.isTaskEditable()) {
                showToast(getString(R.string.error_task_content_exceed));
                return false;
            }
            TaskVO taskVO = presenter.getTaskVO();
            if (taskVO.getRemindType() != 0 && TextUtils.isEmpty(taskVO.getRemindTime())) {
                showToast(getString(R.string.error_task_remind_time));
                return false;
            }
            setResult(RESULT_OK);
        }
        return super.onKeyDown(keyCode, event);
    }

    private void updatePromptAvailability(TaskVO vo) {
        if (!TaskPermissionHelper.checkPermission(17, vo, false)) {
            llPrompt.setEnabled(false);
            fiPrompt.setTextColor(getResources().getColor(R.color.c_gray4));
            setActionEnabled(llPrompt, fiPrompt, mTvPrompt, false);
        }
    }

    /**
     * Status 1 dims and disables all four buttons; any other status, including 2, enables them
     * all.
     */
    private void updateActionButtons(int status) {
        if (status == 1) {
            setActionEnabled(llPrompt, fiPrompt, mTvPrompt, false);
            setActionEnabled(llComment, fiComment, mTvComment, false);
            setActionEnabled(llPhone, fiPhone, mTvPhone, false);
            setActionEnabled(llMail, fiMail, mTvMail, false);
        } else {
            setActionEnabled(llPrompt, fiPrompt, mTvPrompt, true);
            setActionEnabled(llComment, fiComment, mTvComment, true);
            setActionEnabled(llPhone, fiPhone, mTvPhone, true);
            setActionEnabled(llMail, fiMail, mTvMail, true);
        }
    }

    /**
     * Disabled buttons have their icon and label drawn at half opacity.
     */
    private void setActionEnabled(View button, FontIcon icon, TextView text, boolean enable) {
        button.setEnabled(enable);
        if (enable) {
            icon.setAlpha(1f);
            text.setAlpha(1f);
        } else {
            icon.setAlpha(0.5f);
            text.setAlpha(0.5f);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled child screens change nothing, so the draft comment and members stay as they
        // were.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Only the first returned user is used, as a single task user; an empty or missing
            // list does nothing.
            case 1001:
                List<UserVo> list1 = (List<UserVo>) IntentWrapper.getExtra(data, "userList");
                UserVo vo1 = null;
                if (null != list1 && list1.size() > 0) {
                    vo1 = list1.get(0);
                }
                if (vo1 != null) {
                    TaskUserVO user = new TaskUserVO();
                    user.setUid(String.valueOf(vo1.uid));
                    user.setName(vo1.name);
                    addMember(user);
                }
                break;
            case 1002: {
                LinkHandler.sendMessage(TrackEvents.TASK_ADD_MEMBER);
                // An "isBack" value of true means the picker was left without a choice. Otherwise
                // users whose uid matches the charger are dropped; with charger "7" and picks 7
                // and 9, only 9 is added through setMemberList.
                boolean isBack = data.getBooleanExtra("isBack", false);
                if (!isBack) {
                    List<UserVo> list2 = (List<UserVo>) IntentWrapper.getExtra(data, "userList");
                    List<TaskUserVO> memberList = new ArrayList<>();
                    TaskUserVO charger = presenter.getTaskVO().getCharger();
                    if (list2 != null) {
                        for (UserVo vo : list2) {
                            if (!String.valueOf(vo.uid).equals(charger.getUid())) {
                                TaskUserVO user = new TaskUserVO();
                                user.setUid(String.valueOf(vo.uid));
                                user.setName(vo.name);
                                memberList.add(user);
                            }
                        }
                    }
                    addMembers(memberList);
                }
                break;
            }
            case 1003:
                comment = (CommentObject) data.getSerializableExtra("commentObject");
                // Sent only when the returned draft says so. replyUser decides whether it maps as
                // a reply, and the ids come from the task field.
                if (comment.isSendComment()) {
                    CommentVO taskCommentVO = CommentMapper.INSTANCE.convertToTaskComment(comment, replyUser,task.getTaskId());
                    presenter.addComment( taskCommentVO,task.getFirstId());
                }
                break;

            // Same filter as 1002, but the list goes to setWatcherList.
            case 1006: {
                boolean done = data.getBooleanExtra("isBack", false);
                if (!done) {
                    List<UserVo> list2 = (List<UserVo>) IntentWrapper.getExtra(data, "userList");
                    List<TaskUserVO> memberList = new ArrayList<>();
                    TaskUserVO charger = presenter.getTaskVO().getCharger();
                    if (list2 != null) {
                        for (UserVo vo : list2) {
                            if (!String.valueOf(vo.uid).equals(charger.getUid())) {
                                TaskUserVO user = new TaskUserVO();
                                user.setUid(String.valueOf(vo.uid));
                                user.setName(vo.name);
                                memberList.add(user);
                            }
                        }
                    }
                    replaceMembers(memberList);
                }
                break;
            }
            // Both codes reload the detail from the adapter's current TaskVO; 1004 is the
            // add-subtask result.
            case 1004:
            case 1005:
                presenter.loadTaskDetail(adapter.getTaskVO2());
                break;
            case 2002:
                // A missing "type" gives -1 and a missing "remindTime" gives null; both are passed
                // to the header unchanged.
                int type = data.getIntExtra("type", -1);
                String remindTime = data.getStringExtra("remindTime");
                adapter.updateHeaderItem(type, remindTime);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null check covers a pause before onCreate has created the adapter.
        if (adapter != null) {
            adapter.refreshHeader();
        }
    }

    /**
     * These three forward to the adapter: one user, the member list, or the watcher list.
     */
    private void addMember(TaskUserVO user) {
        adapter.setTaskUser(user);
    }

    private void addMembers(List<TaskUserVO> users) {
        adapter.setMemberList(users);
    }

    private void replaceMembers(List<TaskUserVO> users) {
        adapter.setWatcherList(users);
    }


    /**
     * Called while dragging; it updates only the label. The value sent comes from onSelected.
     */
    @Override
    public void changed(int progress) {
        mTxtProgress.setText(progress + "%");
    }

    @Override
    public void onSelected(int progress) {
        selectedProgress = progress;
    }

    /**
     * Stores the reply target so the 1003 result maps the comment as a reply, and puts the user's
     * name into the placeholder before opening the editor.
     */
    @Override
    public void onTaskComment(TaskUserVO taskUserVO) {
        this.replyUser = taskUserVO;
        comment.setPlaceholder(getString(R.string.comment_replay_user, replyUser.getName()));
        AddCommentActivity.startForResult(this, comment, 1003);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
