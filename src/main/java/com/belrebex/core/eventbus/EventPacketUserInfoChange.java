package com.belrebex.core.eventbus;

/**
 * EventBus event: EventPacketUserInfoChange, posted by one screen or service and received by the onEvent methods of the others.
 */
public class EventPacketUserInfoChange {

    public EventPacketUserInfoChange() {
    }
}
