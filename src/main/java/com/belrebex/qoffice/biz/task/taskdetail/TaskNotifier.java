package com.belrebex.qoffice.biz.task.taskdetail;

import com.belrebex.core.eventbus.EventTaskMessage;
import com.belrebex.qoffice.biz.task.model.TaskVO;

import de.greenrobot.event.EventBus;

/**
 * Tells the task screens of a change to a task (EventTaskMessage): removed (operType -1, the lists drop it; with
 * type 2 its sub-tasks too) or changed (operType 1, the list reloads). type: the change's code.
 */
public class TaskNotifier {

    public static void notifyChange(int type, TaskVO task, boolean removed) {
        EventTaskMessage event = new EventTaskMessage(type, task);
        event.operType = removed ? -1 : 1;
        EventBus.getDefault().post(event);
    }
}
