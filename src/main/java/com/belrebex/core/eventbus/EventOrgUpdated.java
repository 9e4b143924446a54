package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.contacts.model.OrgAndBranchVO;
import java.util.List;

/**
 * EventBus event: EventOrgUpdated, posted by one screen or service and received by the onEvent methods of the others.
 */
public class EventOrgUpdated {
    public List<OrgAndBranchVO> orgList;

    public EventOrgUpdated() {
    }
}
