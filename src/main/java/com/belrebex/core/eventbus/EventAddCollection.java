package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.collection.model.CollectionVo;

/**
 * EventBus event: EventAddCollection, posted by one screen or service and received by the onEvent methods of the others.
 */
public class EventAddCollection {
    public CollectionVo collectionVo;

    public EventAddCollection() {
    }

    public EventAddCollection(CollectionVo collectionVo) {
        this.collectionVo = collectionVo;
    }
}
