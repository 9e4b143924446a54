package com.belrebex.core.eventbus;

/**
 * EventBus event: EventWorkbenchRead, posted by one screen or service and received by the onEvent methods of the others.
 */
public class EventWorkbenchRead {
    public long id;

    public EventWorkbenchRead() {
    }

    public EventWorkbenchRead(long id) {
        this.id = id;
    }
}
