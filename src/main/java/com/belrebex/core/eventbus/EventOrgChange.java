package com.belrebex.core.eventbus;

/**
 * EventBus event: EventOrgChange, posted by one screen or service and received by the onEvent methods of the others.
 */
public class EventOrgChange {

    public EventOrgChange() {
    }
}
