package com.belrebex.core.eventbus;

/**
 * EventBus event: EventUpdateWorkManager, posted by one screen or service and received by the onEvent methods of the others.
 */
public class EventUpdateWorkManager {
    public boolean updateManager;

    public EventUpdateWorkManager() {
        this.updateManager = true;
    }

    public EventUpdateWorkManager(boolean updateManager) {
        this.updateManager = updateManager;
    }

    public boolean isUpdateManager() {
        return updateManager;
    }
}
