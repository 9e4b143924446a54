package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.contacts.model.OrgAndBranchVO;
import java.util.List;

/**
 * EventBus event: EventOrgLoaded, posted by one screen or service and received by the onEvent methods of the others.
 */
public class EventOrgLoaded {
    public boolean isSuccess = true;
    public List<OrgAndBranchVO> orgList;

    public EventOrgLoaded() {
    }
}
