package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import java.util.List;

/**
 * EventBus event: EventQueryOrgItems, posted by one screen or service and received by the onEvent methods of the others.
 */
public class EventQueryOrgItems {
    public List<UserVo> userVoList;
    public List<BranchVo> branchVoList;
    public long departmentId;

    public EventQueryOrgItems() {
    }
}
