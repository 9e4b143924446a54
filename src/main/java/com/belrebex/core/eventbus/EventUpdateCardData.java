package com.belrebex.core.eventbus;

/**
 * EventBus event: EventUpdateCardData, posted by one screen or service and received by the onEvent methods of the others.
 */
public class EventUpdateCardData {
    public int cardType;

    public EventUpdateCardData() {
    }

    public EventUpdateCardData(int cardType) {
        this.cardType = cardType;
    }

    public int getCardType() {
        return cardType;
    }
}
