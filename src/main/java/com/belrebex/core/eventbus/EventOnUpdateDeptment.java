package com.belrebex.core.eventbus;

/**
 * EventBus event: EventOnUpdateDeptment, posted by one screen or service and received by the onEvent methods of the others.
 */
public class EventOnUpdateDeptment {

    public EventOnUpdateDeptment() {
    }
}
