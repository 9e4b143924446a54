package com.belrebex.core.eventbus;

/**
 * EventBus event: EventCommonToolEdit, posted by one screen or service and received by the onEvent methods of the others.
 */
public class EventCommonToolEdit {

    public EventCommonToolEdit() {
    }
}
