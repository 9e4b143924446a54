package com.belrebex.core.eventbus;

/**
 * EventBus event: EventMobileBenefit, posted by one screen or service and received by the onEvent methods of the others.
 */
public class EventMobileBenefit {
    public long shortcutId;
    public long msgCount;
    public String userId;

    public EventMobileBenefit() {
    }

    public long getShortcutId() {
        return shortcutId;
    }

    public long getMsgCount() {
        return msgCount;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMsgCount(long msgCount) {
        this.msgCount = msgCount;
    }

    public void setShortcutId(long shortcutId) {
        this.shortcutId = shortcutId;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }
}
