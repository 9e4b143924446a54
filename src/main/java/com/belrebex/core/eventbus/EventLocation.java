package com.belrebex.core.eventbus;

/**
 * EventBus event: EventLocation, posted by one screen or service and received by the onEvent methods of the others.
 */
public class EventLocation {

    public EventLocation() {
    }
}
