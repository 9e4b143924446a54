package com.belrebex.core.eventbus;

/**
 * EventBus event: EventGotoThreeMethed, posted by one screen or service and received by the onEvent methods of the others.
 */
public class EventGotoThreeMethed {
    public String msg;

    public EventGotoThreeMethed() {
    }

    public String getMsg() {
        return msg;
    }
}
