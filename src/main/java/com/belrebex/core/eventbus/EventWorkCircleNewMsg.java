/*
 * Wraps the new-message data in a public field set by the only constructor, so every event carries
 * one, possibly null.
 */
package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.circle.model.NewMessageVO;

/**
 * EventBus event: new work-circle messages.
 */
public class EventWorkCircleNewMsg {
    public NewMessageVO newMessageVO;

    public EventWorkCircleNewMsg(NewMessageVO newMessageVO) {
        this.newMessageVO = newMessageVO;
    }

    public NewMessageVO getNewMessageVO() {
        return newMessageVO;
    }
}
