package com.belrebex.core.eventbus;

/**
 * EventBus event: EventUpdateCustomerInfo, posted by one screen or service and received by the onEvent methods of the others.
 */
public class EventUpdateCustomerInfo {

    public EventUpdateCustomerInfo() {
    }
}
