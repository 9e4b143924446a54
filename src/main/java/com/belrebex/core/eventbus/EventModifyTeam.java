package com.belrebex.core.eventbus;

/**
 * EventBus event: EventModifyTeam, posted by one screen or service and received by the onEvent methods of the others.
 */
public class EventModifyTeam {

    public EventModifyTeam() {
    }
}
