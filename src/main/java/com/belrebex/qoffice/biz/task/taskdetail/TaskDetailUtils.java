package com.belrebex.qoffice.biz.task.taskdetail;

import com.belrebex.qoffice.biz.task.model.TaskVO;

/**
 * Checks on a task's detail (TaskManagerImpl): a detail filled from the server is shown only when
 * it names a task; otherwise the caller reports error 1000.
 */
public class TaskDetailUtils {

    public static boolean isValid(TaskVO vo) {
        return vo != null && vo.getTaskId() > 0;
    }
}
