package com.belrebex.core.eventbus;

/**
 * EventBus event: EventShowAd, posted by one screen or service and received by the onEvent methods of the others.
 */
public class EventShowAd {
    public String image;
    public String action;

    public EventShowAd() {
    }

    public EventShowAd(String image, String action) {
        this.image = image;
        this.action = action;
    }
}
