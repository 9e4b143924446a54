package com.belrebex.core.eventbus;

/**
 * EventBus event: EventUpdateTools, posted by one screen or service and received by the onEvent methods of the others.
 */
public class EventUpdateTools {

    public EventUpdateTools() {
    }
}
