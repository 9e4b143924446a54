package com.belrebex.core.eventbus;

/**
 * EventBus event: EventVote, posted by one screen or service and received by the onEvent methods of the others.
 */
public class EventVote {
    public int type;
    public long voteId;

    public EventVote() {
    }
}
