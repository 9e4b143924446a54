package com.belrebex.core.eventbus;

/**
 * EventBus event: EventTagListChange, posted by one screen or service and received by the onEvent methods of the others.
 */
public class EventTagListChange {

    public EventTagListChange() {
    }
}
