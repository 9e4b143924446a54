/*
 * Shows one tab of tasks (unfinished, finished or closed) in a RecyclerView and passes the user's
 * actions to a TaskListPresenter, which reports results back through this fragment's TaskListView
 * methods. The host activity changes the tab and the sort order through onTaskTypeChange,
 * onTaskSortTypeChange and onTaskTabChange. Each of these stores the new state and calls
 * loadTasks, which chooses the presenter call from tabType. Results replace or extend the tasks
 * list that was handed to the adapter, and the adapter is then refreshed. onCreate must run before
 * onCreateView, because the adapter is built with the activity captured in onCreate.
 */
package com.belrebex.qoffice.biz.task.tasklist.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.zendarel.task2.TaskNavigator;
import com.belrebex.base.R;
import com.belrebex.base.core.MBaseFragment;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.emptyview.StandardEmptyView;
import com.belrebex.component.widget.animator.OvershootInLeftAnimator;
import com.belrebex.core.eventbus.EventTaskMessage;
import com.belrebex.core.widget.dialog.ActionSheetDialog;
import com.belrebex.qoffice.biz.task.model.TaskVO;
import com.belrebex.qoffice.biz.task.tasklist.TaskListActivity;
import com.belrebex.qoffice.biz.task.tasklist.TaskListContract;
import com.belrebex.qoffice.biz.task.tasklist.TaskListPresenter;
import com.belrebex.qoffice.biz.task.tasklist.adapter.TaskListAdapter;
import com.belrebex.qoffice.biz.task.tasklist.other.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class TaskListFragment extends MBaseFragment implements TaskListActivity.TaskFragmentListener,TaskListContract.TaskListView, TaskListAdapter.OnTaskItemListener {
    @BindView(com.belrebex.haxc.R.id.task_list)
    RecyclerView taskList;
    @BindView(R.id.emptyview)
    StandardEmptyView emptyview;

    private Activity activity;
    private Unbinder unbinder8;
    private TaskListAdapter adapter;
    private List<TaskVO> tasks = new ArrayList<>();
    /**
     * Starts at 101 and is replaced by the "TYPE" argument unless that argument is -1. Every
     * presenter load receives it.
     */
    private int fragmentType = 101;
    /**
     * The sort position from the host. Only the unfinished-task loads use it.
     */
    private int sortType = 0;
    // 0 未完成(默认) 1 已完成 2 已关闭
    private int tabType = 0;
    /**
     * Passed as the anchor id for the first page of finished and closed tasks. It starts at 0, and
     * this class never assigns it.
     */
    private long selectedTaskId = 0;
    private ActionSheetDialog confirmDialog = null;
     /**
      * Created in onCreate. loadTasks does nothing while it is null, but getUnFinishedTasks
      * creates it again.
      */
     TaskListPresenter presenter3;

    /**
     * The type goes into the arguments under "TYPE", and onCreate reads it back. A fragment built
     * any other way keeps the type 101.
     */
    public static TaskListFragment newInstance(int type) {
        TaskListFragment fragment = new TaskListFragment();
        Bundle args = new Bundle();
        args.putInt("TYPE", type);
        fragment.setArguments(args);
        return fragment;
    }

    public int getHostContext() {
        return fragmentType;
    }

    /**
     * Returns true only while the unfinished tab (tabType 0) is shown.
     */
    public boolean dismissLoading(){
        return tabType  == 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Bundle.getInt returns 0 when the key is absent. Examples: newInstance(5) sets
        // fragmentType to 5, newInstance(-1) keeps 101, and arguments without "TYPE" set it to 0.
        if (getArguments() != null) {
            if (getArguments().getInt("TYPE") != -1) {
                fragmentType = getArguments().getInt("TYPE");
            }
        }
        activity = getActivity();
        presenter3 = new TaskListPresenter(this);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View view = inflater.inflate(com.belrebex.haxc.R.layout.fragment_task_list, null);
        // The Unbinder is kept so that onDestroyView can clear the bound views.
        unbinder8 = ButterKnife.bind(this, view);

        // This must come after bind, because it uses emptyview and taskList.
        tryRestoreState();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /** Back from a task's detail (1002, TaskNavigator.openTaskDetail): the tab loads again from the server, with what was changed there. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) loadTasks(true);
    }

    private void onEmptyButtonClick(View view) {
        TaskNavigator.getInstance().openAddTask(activity, null);
    }

    private void tryRestoreState() {
        // The empty view's main button opens the add-task screen and is relabelled to match.
        emptyview.setMainButtonClickListener(this::onEmptyButtonClick);
        ((TextView) emptyview.findViewById(R.id.base_empty_main_button)).setText(R.string.title_add_task);
        // The adapter receives the same tasks instance that setTasks and the load-more handlers
        // change in place, along with this fragment as its item listener.
        adapter = new TaskListAdapter(activity, tasks, emptyview, this);
        taskList.setLayoutManager(new LinearLayoutManager(activity));
        taskList.setLayoutManager(new WrapContentLinearLayoutManager(activity, OrientationHelper.VERTICAL, false));
        taskList.setAdapter(adapter);
        taskList.setItemAnimator(new OvershootInLeftAnimator());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This nulls the bound fields. A second unbind throws IllegalStateException.
        unbinder8.unbind();
    }

    @Override
    public void onTaskTypeChange(int type) {
        // A tab change always loads with isParent false.
        this.tabType = type;
        loadTasks(false);
    }

    @Override
    public void onTaskSortTypeChange(int sortType) {
        this.sortType = sortType;
        loadTasks(false);
    }

    @Override
    public void getUnFinishedTasks(int sortType, int fragmentType, boolean isParent) {
        if (presenter3 == null) {
            presenter3 = new TaskListPresenter(this);
        }
        presenter3.loadUnfinishedTasks(sortType, fragmentType, isParent);
    }

    @Override
    public void onUpdateTaskStatus(TaskVO task, boolean change) {
        if (change) {
            if (tabType == 1) {
                showToastRes(com.belrebex.haxc.R.string.task_status_un_done);
            } else {
                showToastRes(com.belrebex.haxc.R.string.task_status_done);
            }
            updateAdapterItem(task);
            // new Handler() binds to the looper of the calling thread, so the delayed reload runs
            // on that thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    presenter3.loadUnfinishedTasks(sortType, fragmentType, true);
                }
            }, 1000);
        } else {
            restoreState();
        }
    }

    @Override
    public void cantUpdateTaskStatus() {
        showToastRes(com.belrebex.haxc.R.string.error_higher_level_is_finished);
    }

    @Override
    public void onDelTask(TaskVO task) {
        updateAdapterItem(task);
        if (tabType == 0) {
            presenter3.loadUnfinishedTasks(sortType, fragmentType, true);
        }
    }

    private void updateAdapterItem(TaskVO task) {
        adapter.updateItem(task);
    }

    private void restoreState() {
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }


    }


    @Override
    public void onTaskTabChange(int tabType, int position, boolean isParent) {
        this.tabType = tabType;
        this.sortType = position;
        loadTasks(isParent);
    }

    /**
     * isParent reaches only the unfinished load. A tabType outside 0–2 loads nothing.
     */
    private void loadTasks(boolean isParent) {
        if (presenter3 == null) {
            return;
        }
        switch (tabType) {
            case 0:
                presenter3.loadUnfinishedTasks(sortType, fragmentType, isParent);
                break;
            case 1:
                presenter3.loadFinishedTasks(selectedTaskId, fragmentType);
                break;
            case 2:
                presenter3.loadClosedTasks(selectedTaskId, fragmentType);
                break;
            default:
                break;
        }
    }

    /**
     * The list is cleared and refilled instead of replaced, so the instance given to the adapter
     * stays the one being changed.
     */
    private void setTasks(List<TaskVO> taskVOS) {
        tasks.clear();
        tasks.addAll(taskVOS);
        restoreState();
    }

    @Override
    public void onCheckBoxClick(TaskVO task) {
        finishTask(task);
    }

    @Override
    public void onLoadMore(TaskVO task) {
        if (tabType == 2) {
            presenter3.loadMoreClosedTasks(adapter.getLastTask().getTaskId(), fragmentType);
        } else {
            presenter3.loadMoreFinishedTasks(adapter.getLastTask().getTaskId(), fragmentType);
        }
    }

    @Override
    public void onItemLongClick(TaskVO task) {
    }

    @Override
    public void sendPrompt(TaskVO task) {
        LinkHandler.sendMessage(TrackEvents.TASK_SEND_PROMPT);
        presenter3.commitTask(task, new DataCallback<Void>(activity) {
            @Override
            public void onDataSuccess(Void result) {
                showToastRes(com.belrebex.haxc.R.string.send_prompt_success);
                restoreState();
            }

            @Override
            public void onException(int errno, String errmsg) {
                showToastRes(com.belrebex.haxc.R.string.send_prompt_failed);
            }
        });
    }

    @Override
    public void onItemClick(TaskVO task) {
        LinkHandler.sendMessage(TrackEvents.TASK_ITEM_CLICK);
        TaskNavigator.getInstance().openTaskDetail(this, task);
    }

    @Override
    public void onGetFinishedTasks(List<TaskVO> finishedTasks, boolean hasMore) {
        adapter.setHasMore(hasMore);
        setTasks(finishedTasks);
    }

    @Override
    public void onGetMoreFinishedTasks(List<TaskVO> finishedTasks, boolean hasMore) {
        tasks.addAll(finishedTasks);
        if (adapter != null) {
            adapter.setHasMore(hasMore);
            adapter.updateTasks(false, tasks);
        }
    }

    @Override
    public void onGetClosedTasks(List<TaskVO> finishedTasks, boolean hasMore) {
        adapter.setHasMore(hasMore);
        setTasks(finishedTasks);
    }

    @Override
    public void onGetMoreClosedTasks(List<TaskVO> closedTasks, boolean hasMore) {
        tasks.addAll(closedTasks);
        if (adapter != null) {
            adapter.setHasMore(hasMore);
            adapter.updateTasks(false, tasks);
        }
    }

    @Override
    public void onGetUnFinishedTasks(List<TaskVO> myTasks) {
        if (tabType == 0) {
            setTasks(myTasks);
        }
    }

    @Override
    public void showLoading() {
        showProgressDialog2();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog2();
    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void showActiveTasks(List<TaskVO> taskVOS) {

    }

    @Override
    public void showCompletedTasks(List<TaskVO> taskVOS) {

    }

    /**
     * On the finished tab the task is reopened without a prompt. On other tabs, a task with
     * sub-tasks needs the user to confirm first, and toggleTaskStatus runs only in onConfirm.
     */
    private void finishTask(TaskVO task) {
        if (tabType == 1) {
            LinkHandler.sendMessage(TrackEvents.TASK_REOPEN);
            presenter3.toggleTaskStatus(task);
        } else {
            LinkHandler.sendMessage(TrackEvents.TASK_FINISH);
            if (task.getSubTaskCounts() > 0) {
                ConfirmDialog ConfirmDialog = new ConfirmDialog(activity, new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        presenter3.toggleTaskStatus(task);
                    }
                });
                ConfirmDialog.setTitleText(getString(com.belrebex.haxc.R.string.finish_task_title));
                TextView tv = (TextView) LayoutInflater.from(activity).inflate(com.belrebex.haxc.R.layout.dialog_text_view,
                        null);
                tv.setText(getString(com.belrebex.haxc.R.string.finish_task_content));
                ConfirmDialog.setCustomView(tv);
                ConfirmDialog.show();
            } else {
                presenter3.toggleTaskStatus(task);
            }
        }
    }

    /**
     * EventBus delivers this on the main thread because of the method name. Only operType -1 is
     * handled, as a removal. Type 2 removes the task and all of its descendants found in the list,
     * and any other type removes just the event's task. removeAll matches entries through
     * TaskVO.equals.
     */
    public void onEventMainThread(EventTaskMessage event) {
        if (tasks == null) {
            return;
        }
        if (event.operType == -1) {

            ArrayList<TaskVO> temp = new ArrayList<>();
            if (event.type == 2) {
                temp.addAll(collectSubTasks(event.taskVo.getTaskId()));
            } else {
                temp.add(event.taskVo);
            }
            tasks.removeAll(temp);
            restoreState();
        }
    }
    /**
     * A depth-first walk of the current list. Example: A(id 1), B(id 2, parent 1), C(id 3, parent
     * 2). collectSubTasks(1) adds A, then sees that B's parent is 1 and recurses with 2, which
     * adds B and then C through 3. The result is [A, B, C]. Descendants are found only through
     * tasks present in the list.
     */
    private ArrayList<TaskVO> collectSubTasks(long taskId) {
        ArrayList<TaskVO> temp = new ArrayList<>();
        for (TaskVO task : tasks) {
            if (task.getTaskId() == taskId) {
                temp.add(task);
            } else if (task.getParentId() == taskId) {
                temp.addAll(collectSubTasks(task.getTaskId()));
            }
        }
        return temp;
    }
}
