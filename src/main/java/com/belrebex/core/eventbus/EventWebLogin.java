package com.belrebex.core.eventbus;

/**
 * EventBus event: EventWebLogin, posted by one screen or service and received by the onEvent methods of the others.
 */
public class EventWebLogin {
    public boolean isLogin;

    public EventWebLogin() {
    }
}
