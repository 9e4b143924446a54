package com.belrebex.core.eventbus;

/**
 * EventBus event: EventShowBida, posted by one screen or service and received by the onEvent methods of the others.
 */
public class EventShowBida {

    public EventShowBida() {
    }
}
