package com.belrebex.core.eventbus;

/**
 * EventBus event: EventLogout, posted by one screen or service and received by the onEvent methods of the others.
 */
public class EventLogout {
    public boolean isFinish;
    public String errorMsg;

    public EventLogout() {
    }
}
