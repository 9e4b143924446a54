package com.belrebex.core.eventbus;

/**
 * EventBus event: EventWorkLoad, posted by one screen or service and received by the onEvent methods of the others.
 */
public class EventWorkLoad {
    public int type;

    public EventWorkLoad() {
    }

    public EventWorkLoad(int type) {
        this.type = type;
    }
}
