package com.belrebex.core.eventbus;

/**
 * EventBus event: ActivityChangeEvent, posted by one screen or service and received by the onEvent methods of the others.
 */
public class ActivityChangeEvent {
    public boolean changed;

    public ActivityChangeEvent() {
    }

    public ActivityChangeEvent(boolean changed) {
        this.changed = changed;
    }
}
