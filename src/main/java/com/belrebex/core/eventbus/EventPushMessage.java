package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.im.model.MessageVo;

/**
 * EventBus event: EventPushMessage, posted by one screen or service and received by the onEvent methods of the others.
 */
public class EventPushMessage {
    public int conversationType;
    public String title;
    public MessageVo messageVo;
    public int unreadCount;
    public boolean isAt;
    public boolean isReply;
    public String clearCid;
    public boolean isSecurity;

    public EventPushMessage() {
    }
}
