package com.belrebex.core.eventbus;

/**
 * EventBus event: EventOnLongClick, posted by one screen or service and received by the onEvent methods of the others.
 */
public class EventOnLongClick {

    public EventOnLongClick() {
    }
}
