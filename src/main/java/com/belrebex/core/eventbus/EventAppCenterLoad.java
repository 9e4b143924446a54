package com.belrebex.core.eventbus;

/**
 * EventBus event: EventAppCenterLoad, posted by one screen or service and received by the onEvent methods of the others.
 */
public class EventAppCenterLoad {

    public EventAppCenterLoad() {
    }
}
