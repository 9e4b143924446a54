package com.belrebex.core.eventbus;

/**
 * EventBus event: EventAdminInfo, posted by one screen or service and received by the onEvent methods of the others.
 */
public class EventAdminInfo {

    public EventAdminInfo() {
    }
}
