package com.belrebex.core.eventbus;

/**
 * EventBus event: EventUpdateOrgRole, posted by one screen or service and received by the onEvent methods of the others.
 */
public class EventUpdateOrgRole {

    public EventUpdateOrgRole() {
    }
}
