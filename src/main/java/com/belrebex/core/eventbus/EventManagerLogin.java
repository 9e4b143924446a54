package com.belrebex.core.eventbus;

/**
 * EventBus event: EventManagerLogin, posted by one screen or service and received by the onEvent methods of the others.
 */
public class EventManagerLogin {

    public EventManagerLogin() {
    }
}
