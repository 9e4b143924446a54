package com.belrebex.core.eventbus;

/**
 * EventBus event: EventFriendUpdate, posted by one screen or service and received by the onEvent methods of the others.
 */
public class EventFriendUpdate {

    public EventFriendUpdate() {
    }
}
