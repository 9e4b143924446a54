package com.belrebex.core.eventbus;

/**
 * EventBus event: EventWorkDataChanged, posted by one screen or service and received by the onEvent methods of the others.
 */
public class EventWorkDataChanged {
    public int dataId;
    public long orgId;

    public EventWorkDataChanged() {
    }

    public EventWorkDataChanged(int dataId, long orgId) {
        this.dataId = dataId;
        this.orgId = orgId;
    }

    public int getDataId() {
        return dataId;
    }

    public long getOrgId() {
        return orgId;
    }
}
