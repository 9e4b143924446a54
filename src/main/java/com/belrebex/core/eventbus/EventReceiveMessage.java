package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.im.model.MessageVo;
import java.util.List;

/**
 * EventBus event: EventReceiveMessage, posted by one screen or service and received by the onEvent methods of the others.
 */
public class EventReceiveMessage {
    public boolean isFlat;
    public String cid;
    public int animationType;
    public boolean isInit;
    public boolean isAdd;
    public int addOldCounts;
    public List<MessageVo> list;
    public int errorCode;
    public long deleteMid;

    public EventReceiveMessage() {
    }

    public EventReceiveMessage(String cid) {
        this.cid = cid;
    }
}
