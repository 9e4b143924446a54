package com.belrebex.core.eventbus;

/**
 * EventBus event: EventTrailRecord, posted by one screen or service and received by the onEvent methods of the others.
 */
public class EventTrailRecord {

    public EventTrailRecord() {
    }
}
