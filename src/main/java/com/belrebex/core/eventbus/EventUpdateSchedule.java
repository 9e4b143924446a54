package com.belrebex.core.eventbus;

import java.util.Set;

/**
 * EventBus event: EventUpdateSchedule, posted by one screen or service and received by the onEvent methods of the others.
 */
public class EventUpdateSchedule {
    public Set<Integer> modules;

    public EventUpdateSchedule() {
    }

    public EventUpdateSchedule(Set<Integer> modules) {
        this.modules = modules;
    }

    /**
     * True when the given module is one of those that changed.
     */
    public boolean isTarget(int module) {
        return modules != null && modules.contains(module);
    }
}
