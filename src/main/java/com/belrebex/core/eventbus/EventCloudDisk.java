package com.belrebex.core.eventbus;

/**
 * EventBus event: EventCloudDisk, posted by one screen or service and received by the onEvent methods of the others.
 */
public class EventCloudDisk {
    public int type;

    public EventCloudDisk() {
    }

    public EventCloudDisk(int type) {
        this.type = type;
    }
}
