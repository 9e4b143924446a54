/*
 * Defines the callbacks the add-task presenter invokes on its screen: created task, head user,
 * attenders, parent task, two error kinds and loading.
 */
package com.belrebex.qoffice.biz.task.addtask;

import com.belrebex.base.core.LoadingView;
import com.belrebex.qoffice.biz.task.model.TaskUserVO;
import com.belrebex.qoffice.biz.task.model.TaskVO;

import java.util.List;

public interface AddTaskContract {

    interface AddTaskView extends LoadingView {

        void setHead(TaskUserVO user);

        void setAttenders(List<TaskUserVO> users);

        void setRemindTime();

        void showSuccess(TaskVO task);

        void showError();

        void showTimerError();

        void showParentTask(TaskVO parentTask);
    }
}
