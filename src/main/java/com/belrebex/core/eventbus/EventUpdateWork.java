package com.belrebex.core.eventbus;

/**
 * EventBus event: EventUpdateWork, posted by one screen or service and received by the onEvent methods of the others.
 */
public class EventUpdateWork {

    public EventUpdateWork() {
    }
}
