package com.belrebex.core.eventbus;

import com.belrebex.router.model.IBranchVo;
import java.util.List;

/**
 * EventBus event: EventSelectBranch, posted by one screen or service and received by the onEvent methods of the others.
 */
public class EventSelectBranch {
    public IBranchVo branchVo;
    public List<IBranchVo> departmentList;
    public boolean isAdd;
    public boolean isNext;

    public EventSelectBranch() {
    }
}
