/*
 * Carries messages that arrived in the message box to EventBus subscribers as one list, whether
 * one message came or many.
 */
package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.im.model.MessageVo;

import java.util.ArrayList;
import java.util.List;

/**
 * EventBus event: messages arrived in the message box.
 */
public class EventMessageBox {
    public List<MessageVo> messages;

    /**
     * Wraps the single message in a new one-element list, so subscribers handle both cases through
     * the same field.
     */
    public EventMessageBox(MessageVo message) {
        this.messages = new ArrayList<>();
        this.messages.add(message);
    }

    /**
     * Keeps the caller's list itself, not a copy.
     */
    public EventMessageBox(List<MessageVo> messages) {
        this.messages = messages;
    }
}
