/*
 * Declares the callbacks a task-list view receives: first-page and more-page results for finished
 * and closed tasks with an end flag, in-progress lists, status-update results and deletions.
 */
package com.belrebex.qoffice.biz.task.tasklist;

import com.belrebex.base.core.LoadingView;
import com.belrebex.qoffice.biz.task.model.TaskVO;

import java.util.List;

public interface TaskListContract {

    /**
     * Extends LoadingView, so implementers also carry that interface's methods.
     */
    interface TaskListView extends LoadingView{
        void onGetFinishedTasks(List<TaskVO> list, boolean isEnd);

        void onGetClosedTasks(List<TaskVO> list, boolean isEnd);

        void onGetMoreFinishedTasks(List<TaskVO> list, boolean isEnd);

        void onGetMoreClosedTasks(List<TaskVO> list, boolean isEnd);

        void onGetUnFinishedTasks(List<TaskVO> list);

        void showCompletedTasks(List<TaskVO> voList);

        void showActiveTasks(List<TaskVO> voList);

        void onUpdateTaskStatus(TaskVO taskVO, boolean success);

        void cantUpdateTaskStatus();

        void onDelTask(TaskVO taskVO);
    }
}
