/*
 * Turns list actions into asynchronous TaskService requests and forwards each result to a
 * TaskListView. The service comes from RepoProvider, and each callback is a DataCallback built
 * with the activity taken in the constructor. The finished and closed lists each share one request
 * method between first and further pages, with a flag choosing which view callback gets the
 * result.
 */
package com.belrebex.qoffice.biz.task.tasklist;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.util.Pair;

import com.zendarel.comment.TaskService;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.core.ErrorView;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.utils.ResultCallback;
import com.belrebex.qoffice.biz.task.model.TaskVO;
import com.belrebex.qoffice.biz.task.taskdetail.TaskNotifier;

import java.util.List;
import java.util.Map;

public class TaskListPresenter {
    private Activity activity;
    /**
     * Taken once per presenter from RepoProvider's getReminderRepo.
     */
    TaskService taskApi = RepoProvider.getInstance().getReminderRepo();
    private TaskListContract.TaskListView view;

    /**
     * The argument must be both a TaskListContract.TaskListView and a support Fragment, or a cast
     * throws ClassCastException; getActivity is read only here, so it is null if the fragment is
     * not yet attached.
     */
    public TaskListPresenter(ErrorView view) {
        this.view = (TaskListContract.TaskListView) view;
        this.activity = ((Fragment) view).getActivity();
    }

    public void commitTask(TaskVO taskVO, ResultCallback<Void> resultCallback) {
        // The result goes straight to the caller's callback; the view is not told.
        taskApi.setTaskRemind(taskVO.getTaskId(), taskVO.getFirstId(), resultCallback);
    }

    public void loadFinishedTasks(long id, int status) {
        requestFinishedTasks(id, status, false);
    }

    public void loadClosedTasks(long id, int status) {
        requestClosedTasks(id, status, false);
    }

    private void requestFinishedTasks(long id, int status, final boolean more) {
        // Success brings a map whose "taskVOList" entry is the page and whose "isEnd" entry is a
        // Boolean; a missing "isEnd" makes the unboxing throw NullPointerException.
        taskApi.getTaskStats(id, status, new DataCallback<Map<String, Object>>(activity) {
            @Override
            public void onDataSuccess(Map<String, Object> objectMap) {
                List<TaskVO> taskList = (List<TaskVO>) objectMap.get("taskVOList");
                boolean isEnd = (boolean) objectMap.get("isEnd");
                // more is false from loadFinishedTasks and true from loadMoreFinishedTasks.
                if (more) {
                    view.onGetMoreFinishedTasks(taskList, isEnd);
                } else {
                    view.onGetFinishedTasks(taskList, isEnd);
                }
            }
        });
    }

    private void requestClosedTasks(long id, int status, final boolean more) {
        taskApi.querySubTasks(id, status, new DataCallback<Pair<List<TaskVO>, Boolean>>(activity) {
            @Override
            protected void onDataSuccess(Pair<List<TaskVO>, Boolean> listBooleanPair) {
                List<TaskVO> taskList = listBooleanPair.first;
                // Same split as the finished request: the pair's first value is the page, its
                // second the end flag.
                boolean isEnd = listBooleanPair.second.booleanValue();
                if (more) {
                    view.onGetMoreClosedTasks(taskList, isEnd);
                } else {
                    view.onGetClosedTasks(taskList, isEnd);
                }
            }
        });
    }

    public void loadMoreFinishedTasks(long id, int status) {
        requestFinishedTasks(id, status, true);
    }

    public void loadMoreClosedTasks(long id, int status) {
        requestClosedTasks(id, status, true);
    }

    public void loadUnfinishedTasks(int order, int filter, boolean refresh) {
        taskApi.queryTaskPage(order, filter, refresh, new DataCallback<List<TaskVO>>(activity) {
            @Override
            public void onDataSuccess(List<TaskVO> taskStatsLists) {
                view.onGetUnFinishedTasks(taskStatsLists);
            }
        });
    }

    public void toggleTaskStatus(TaskVO taskVO) {
        // Status 0 becomes 1 and any other status becomes 0, so 1 and 2 both turn into 0.
        final int status = (taskVO.getStatus() == 0) ? 1 : 0;
        updateTaskStatus(taskVO, status);
    }

    /**
     * orgStatus receives the status to set, as computed by toggleTaskStatus, not the task's
     * present status.
     */
    private void updateTaskStatus(TaskVO taskVO, int orgStatus) {
        taskApi.setTaskStatus(taskVO.getTaskId(), taskVO.getFirstId(), orgStatus, new DataCallback<Void>(activity) {
            @Override
            public void onDataSuccess(Void aVoid) {
                view.onUpdateTaskStatus(taskVO, true);
            }

            @Override
            public void onException(int errorCode, String errorDesc) {
                view.onUpdateTaskStatus(taskVO, false);
                if (errorCode == 488) {
                    view.cantUpdateTaskStatus();
                }
                super.onException(errorCode, errorDesc);
            }
        });
    }

    public void deleteTask(final TaskVO task) {
        // Sends markTaskRead for the task; success tells the view to drop it through onDelTask,
        // while failure posts TaskNotifier.notifyChange with 15 and true before the base handler
        // runs.
        taskApi.markTaskRead(task.getTaskId(), task.getFirstId(), new DataCallback<Void>(activity) {
            @Override
            public void onDataSuccess(Void aVoid) {
                view.onDelTask(task);
            }

            @Override
            public void onException(int errCode, String errMsg) {
                TaskNotifier.notifyChange(15, task, true);
                super.onException(errCode, errMsg);
            }
        });
    }


    public void release() {
    }
}
