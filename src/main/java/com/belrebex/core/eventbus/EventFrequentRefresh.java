package com.belrebex.core.eventbus;

/**
 * EventBus event: EventFrequentRefresh, posted by one screen or service and received by the onEvent methods of the others.
 */
public class EventFrequentRefresh {

    public EventFrequentRefresh() {
    }
}
