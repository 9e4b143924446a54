/*
 * Declares task and comment operations that report their outcome through a ResultCallback instead
 * of a return value. Operations with nothing to return use ResultCallback<Void>, and getTaskStats
 * delivers a map of string keys to values. Most calls take the task id together with an
 * organisation id, while modifyTask, finishTask, archiveTask, restoreTask, deleteTask,
 * updateTaskStatus2 and createTask2 take a whole TaskVO.
 */
package com.zendarel.comment;

import android.util.Pair;

import com.belrebex.base.core.utils.ResultCallback;
import com.belrebex.qoffice.biz.task.model.CommentResultVO;
import com.belrebex.qoffice.biz.task.model.CommentVO;
import com.belrebex.qoffice.biz.task.model.TaskVO;

import java.util.List;
import java.util.Map;

public interface TaskService {
    void queryTaskPage(int flag, int orderFlag, boolean hasChange, ResultCallback<List<TaskVO>> callback);
    void modifyTask(TaskVO taskVO, ResultCallback<TaskVO> callback);
    void quitTask(long taskId,long orgId, ResultCallback<Void> callback);
    void finishTask(TaskVO taskVO, ResultCallback<Void> callback);
    void archiveTask(TaskVO taskVO, ResultCallback<Void> callback);
    void restoreTask(TaskVO taskVO, ResultCallback<Void> callback);
    void deleteTask(TaskVO taskVO, ResultCallback<Void> callback);
    void getTaskStats(long orgId, int orgType, ResultCallback<Map<String, Object>> callback);
    void setTaskStatus(long taskId, long orgId, int endType, ResultCallback<Void> callback);
    /**
     * Returns a CommentResultVO through the callback, the only comment call that delivers a result
     * object.
     */
    void addComment(final long taskId, long orgId, long parentCommentId, ResultCallback<CommentResultVO> callback);
    void markTaskRead(final long taskId, final long orgId, ResultCallback<Void> callback);
    void fetchTask(final long taskId, ResultCallback<TaskVO> callback);
    void updateComment(CommentVO comment, long idOrgId, ResultCallback<Void> callback);
    void updateTaskStatus2(TaskVO taskVO, int endType, ResultCallback<Void> callback);
    void createTask2(TaskVO taskVO, ResultCallback<Void> callback);
    /**
     * Delivers a Pair of the sub-task list and a Boolean through one callback.
     */
    void querySubTasks(long parentId, int endFlag, ResultCallback<Pair<List<TaskVO>, Boolean>> pageInfoCallback);
    void updateTaskProgress(long taskId, long orgId, long progress, ResultCallback<Void> callback);
    void setTaskRemind(long taskId, long orgId, ResultCallback<Void> callback);
    void deleteComment(long orgId, long commentId, ResultCallback<Void> deleteCommentResultVOResultCallback);
}
