package com.belrebex.core.eventbus;

import java.util.TreeMap;

/**
 * EventBus event: EventOnGetOrgLogos, posted by one screen or service and received by the onEvent methods of the others.
 */
public class EventOnGetOrgLogos {
    public TreeMap<Long,String> logoMap;

    public EventOnGetOrgLogos() {
    }
}
