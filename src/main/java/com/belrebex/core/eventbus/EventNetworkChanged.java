package com.belrebex.core.eventbus;

/**
 * EventBus event: EventNetworkChanged, posted by one screen or service and received by the onEvent methods of the others.
 */
public class EventNetworkChanged {

    public EventNetworkChanged() {
    }
}
