package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.contacts.model.TagGroupVO;

/**
 * EventBus event: EventTagGroupChange, posted by one screen or service and received by the onEvent methods of the others.
 */
public class EventTagGroupChange {
    public TagGroupVO changeTag;
    public TagGroupVO delTag;

    public EventTagGroupChange() {
    }
}
