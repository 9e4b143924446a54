package com.belrebex.core.eventbus;

/**
 * EventBus event: CreateTeamEvent, posted by one screen or service and received by the onEvent methods of the others.
 */
public class CreateTeamEvent {

    public CreateTeamEvent() {
    }
}
