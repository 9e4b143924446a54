/*
 * Backs the add-task screen: builds the current user, creates tasks through the task repository,
 * and optionally loads a parent task. Results go back through the AddTaskView the constructor
 * received. setParentTaskId must be called before loadParentTaskIfSet for the parent to appear.
 */
package com.belrebex.qoffice.biz.task.addtask;

import com.zendarel.account.AccountManager2;
import com.zendarel.comment.TaskService;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.core.ErrorView;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.utils.ResultCallback;
import com.belrebex.qoffice.biz.task.model.TaskUserVO;
import com.belrebex.qoffice.biz.task.model.TaskVO;

public class AddTaskPresenter {

    /**
     * Taken from the repository singleton when the presenter is created and shared by create and
     * fetch calls.
     */
    TaskService taskModel = RepoProvider.getInstance().getReminderRepo();
    private AddTaskContract.AddTaskView view;
    private Long parentTaskId;

    public AddTaskPresenter(ErrorView errorView) {
        // The argument must also implement AddTaskView, otherwise this cast throws
        // ClassCastException.
        view = (AddTaskContract.AddTaskView) errorView;
    }

    /**
     * Builds a fresh user from the signed-in account's id and name on each call.
     */
    public TaskUserVO getCurrentUser() {
        TaskUserVO user = new TaskUserVO();
        user.setUid(AccountManager2.getInstance().getUserId());
        user.setName(AccountManager2.getInstance().getUserName());
        return user;
    }

    public void applyHead(TaskUserVO user) {
        view.setHead(user);
    }

    /**
     * Loading is hidden on every callback path; the success view receives the same task object
     * passed in, not a server copy.
     */
    public void createTask(TaskVO task) {
        view.showLoading();
        taskModel.createTask2(task, new ResultCallback<Void>() {
            @Override
            public void onDataReceived(Void aVoid) {
                view.hideLoading();
                view.showSuccess(task);
            }

            @Override
            public void onException(int i, String errorMsg) {
                view.hideLoading();
                // Code 485 gets its own timer error; code -1 shows nothing beyond hiding loading;
                // any other code shows the generic error.
                if (i == 485) {
                    view.showTimerError();
                } else if (i != -1) {
                    view.showError();
                }
            }

            @Override
            public void onProgress(Object o, int i) {

            }
        });
    }

    public void loadParentTaskIfSet() {
        // Both null and 0 mean "no parent", so no fetch is made.
        if (parentTaskId != null && parentTaskId != 0) {
            loadParentTask();
        }
    }

    private void loadParentTask() {
        // Only success is handled here; the screen gets showParentTask with the fetched task.
        taskModel.fetchTask(parentTaskId, new DataCallback<TaskVO>(null) {
            @Override
            public void onDataSuccess(TaskVO parentTask) {
                view.showParentTask(parentTask);
            }
        });
    }

    public void setParentTaskId(Long parentTaskId) {
        this.parentTaskId = parentTaskId;
    }
}
