package com.belrebex.core.eventbus;

/**
 * EventBus event: EventUserInfoChange, posted by one screen or service and received by the onEvent methods of the others.
 */
public class EventUserInfoChange {
    public boolean isDel;

    public EventUserInfoChange() {
    }
}
