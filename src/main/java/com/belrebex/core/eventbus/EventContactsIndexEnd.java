package com.belrebex.core.eventbus;

/**
 * EventBus event: EventContactsIndexEnd, posted by one screen or service and received by the onEvent methods of the others.
 */
public class EventContactsIndexEnd {

    public EventContactsIndexEnd() {
    }
}
