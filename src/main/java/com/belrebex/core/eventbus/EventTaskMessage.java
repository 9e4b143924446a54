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

    public EventTaskMessage(int operType, TaskVO taskVo) {
        this.operType = operType;
        this.taskVo = taskVo;
    }
}
