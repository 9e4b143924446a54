package com.belrebex.core.eventbus;

/**
 * EventBus event: EventRedDotRemove, posted by one screen or service and received by the onEvent methods of the others.
 */
public class EventRedDotRemove {

    public EventRedDotRemove() {
    }
}
