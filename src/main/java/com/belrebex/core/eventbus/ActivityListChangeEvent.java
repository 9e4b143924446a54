package com.belrebex.core.eventbus;

/**
 * EventBus event: ActivityListChangeEvent, posted by one screen or service and received by the onEvent methods of the others.
 */
public class ActivityListChangeEvent {

    public ActivityListChangeEvent() {
    }
}
