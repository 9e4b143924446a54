package com.belrebex.core.eventbus;

/**
 * EventBus event: EventShareOrgLoaded, posted by one screen or service and received by the onEvent methods of the others.
 */
public class EventShareOrgLoaded {

    public EventShareOrgLoaded() {
    }
}
