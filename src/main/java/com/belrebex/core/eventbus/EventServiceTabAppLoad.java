package com.belrebex.core.eventbus;

/**
 * EventBus event: EventServiceTabAppLoad, posted by one screen or service and received by the onEvent methods of the others.
 */
public class EventServiceTabAppLoad {

    public EventServiceTabAppLoad() {
    }
}
