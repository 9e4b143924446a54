package com.belrebex.core.eventbus;

/**
 * EventBus event: EventHeadChange, posted by one screen or service and received by the onEvent methods of the others.
 */
public class EventHeadChange {

    public EventHeadChange() {
    }
}
