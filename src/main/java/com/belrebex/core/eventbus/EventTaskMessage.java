package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.task.model.TaskVO;

/**
 * EventBus event: EventTaskMessage, posted by one screen or service and received by the onEvent methods of the others.
 */
public class EventTaskMessage {
    public int operType;
    public TaskVO taskVo;
    public int type;

    public EventTaskMessage() {
    }

    /** A task the lists drop (operType -1), with the change's type as the task detail posts it (2: deleted). */
    public EventTaskMessage(int type, TaskVO taskVo) {
        this.operType = -1;
        this.type = type;
        this.taskVo = taskVo;
    }
}
