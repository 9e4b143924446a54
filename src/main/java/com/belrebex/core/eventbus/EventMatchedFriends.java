package com.belrebex.core.eventbus;

/**
 * EventBus event: EventMatchedFriends, posted by one screen or service and received by the onEvent methods of the others.
 */
public class EventMatchedFriends {
    public int count;

    public EventMatchedFriends() {
    }

    public EventMatchedFriends(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
