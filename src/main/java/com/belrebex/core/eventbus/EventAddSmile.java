package com.belrebex.core.eventbus;

import com.belrebex.base.core.db.entity.CustomSmileEntity;
import java.util.ArrayList;
import java.util.List;

/**
 * EventBus event: EventAddSmile, posted by one screen or service and received by the onEvent methods of the others.
 */
public class EventAddSmile {
    public CustomSmileEntity entity;
    public ArrayList<Long> deleteIds;
    public List<CustomSmileEntity> entities;

    public EventAddSmile() {
    }

    public EventAddSmile(CustomSmileEntity entity) {
        this.entity = entity;
    }

    public EventAddSmile(ArrayList<Long> deleteIds) {
        this.deleteIds = deleteIds;
    }

    public EventAddSmile(List<CustomSmileEntity> entities) {
        this.entities = entities;
    }
}
