package com.belrebex.core.eventbus;

/**
 * EventBus event: EventGoSchedule, posted by one screen or service and received by the onEvent methods of the others.
 */
public class EventGoSchedule {

    public EventGoSchedule() {
    }
}
