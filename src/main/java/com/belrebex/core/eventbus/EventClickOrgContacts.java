package com.belrebex.core.eventbus;

/**
 * EventBus event: EventClickOrgContacts, posted by one screen or service and received by the onEvent methods of the others.
 */
public class EventClickOrgContacts {

    public EventClickOrgContacts() {
    }
}
