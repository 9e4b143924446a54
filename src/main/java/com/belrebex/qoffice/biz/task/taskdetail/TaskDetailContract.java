/*
 * Pairs the task detail presenter's operations with the view callbacks it drives. The presenter
 * loads a task and its comment rows, edits, deletes and sends reminders. It reports back through
 * showTaskDetail, responseEditTask, toasts, and close or finishSelf.
 */
package com.belrebex.qoffice.biz.task.taskdetail;

import android.content.Context;

import com.belrebex.base.core.LoadingView;
import com.belrebex.base.core.utils.ResultCallback;
import com.belrebex.qoffice.biz.task.model.CommentListVo;
import com.belrebex.qoffice.biz.task.model.CommentVO;
import com.belrebex.qoffice.biz.task.model.EditTaskType;
import com.belrebex.qoffice.biz.task.model.TaskVO;

import java.util.List;

public interface TaskDetailContract {

    /**
     * In TaskDetailPresenterImpl, loadTaskDetail stores the task that deleteTask, loadComment and
     * navigateToComment read, so it has to run before them.
     */
    interface TaskDetailPresenter {

        void editTask(TaskVO task, EditTaskType editTaskType, boolean silent);

        void deleteTask();

        void loadTaskDetail(TaskVO task);

        /**
         * The implementation uses the flag to set the header task's collapse state after a load.
         */
        void loadComment(ResultCallback<Void> callback, boolean asc);

        TaskVO getTaskVO();

        void navigateToComment();

        void sendPrompt(long firstId, long tenantId);

        void deleteComment(long firstId, long commentId, long tenantId, CommentVO commentVO);

        void openAlarm(long firstId, long commentId, ResultCallback<Void> callback);

        void closeAlarm(long firstId, long commentId, ResultCallback<Void> callback);

        void showProgressContainer(int visible);

        void processUi();

        void completeTask();
    }

    /**
     * In TaskDetailPresenterImpl, showTaskDetail receives the whole row list, header first and
     * footer last, after each change.
     */
    interface TaskDetailView extends LoadingView {

        void close();

        void showToast(int id);

        void responseEditTask(EditTaskType editTaskType);

        Context getContext();

        void finishSelf();

        void onDelTask(TaskVO taskVO);

        void addCommentSuccess();

        void deleteCommentSuccess(CommentVO commentVO);

        void showTaskDetail(List<CommentListVo> src);

        void processUi();

        void showProgressContainer(int visible);
    }

}
