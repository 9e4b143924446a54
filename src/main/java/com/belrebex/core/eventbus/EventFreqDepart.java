package com.belrebex.core.eventbus;

/**
 * EventBus event: EventFreqDepart, posted by one screen or service and received by the onEvent methods of the others.
 */
public class EventFreqDepart {

    public EventFreqDepart() {
    }
}
