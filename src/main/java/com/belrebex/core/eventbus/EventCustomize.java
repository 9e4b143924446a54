package com.belrebex.core.eventbus;

/**
 * EventBus event: EventCustomize, posted by one screen or service and received by the onEvent methods of the others.
 */
public class EventCustomize {
    public int type;

    public EventCustomize() {
    }
}
