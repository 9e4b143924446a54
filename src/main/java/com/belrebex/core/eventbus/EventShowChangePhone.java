package com.belrebex.core.eventbus;

/**
 * EventBus event: EventShowChangePhone, posted by one screen or service and received by the onEvent methods of the others.
 */
public class EventShowChangePhone {

    public EventShowChangePhone() {
    }
}
