package com.belrebex.core.eventbus;

/**
 * EventBus event: EventFriendPush, posted by one screen or service and received by the onEvent methods of the others.
 */
public class EventFriendPush {

    public EventFriendPush() {
    }
}
