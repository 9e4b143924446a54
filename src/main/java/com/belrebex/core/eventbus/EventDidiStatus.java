/*
 * Carries the current car order to EventBus subscribers, set by the constructor and read through
 * the public field or the getter.
 */
package com.belrebex.core.eventbus;

import com.belrebex.protocol.entpay.CurrentCarOrderVO;

/**
 * EventBus event: the current car order changed state.
 */
public class EventDidiStatus {
    public CurrentCarOrderVO currentCarOrderVO;

    public EventDidiStatus(CurrentCarOrderVO currentCarOrderVO) {
        this.currentCarOrderVO = currentCarOrderVO;
    }

    public CurrentCarOrderVO getCurrentCarOrderVO() {
        return currentCarOrderVO;
    }
}
