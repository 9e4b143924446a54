/*
 * Holds a listener interface that receives a TaskUserVO when a task comment event is reported.
 */
package com.belrebex.qoffice.biz.comment;

import com.belrebex.qoffice.biz.task.model.TaskUserVO;

public interface CommentCallbacks {

    interface TaskCommentListener {
        void onTaskComment(TaskUserVO vo);
    }
}
