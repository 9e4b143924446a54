package com.belrebex.qoffice.biz.workbench.model.main;

/**
 * An approval agenda item's status, parsed from its JSON (WorkbenchNavigator.openApproveDetail):
 * the meeting room's approval status (-1 none, -2 room approval, 1 approved), the org and the
 * approval's id.
 */
public class ApproveStatusVO {
    private int meetRoomApproveStatus;
    private long orgId;
    private long approveId;

    public int getMeetRoomApproveStatus() {
        return meetRoomApproveStatus;
    }

    public long getOrgId() {
        return orgId;
    }

    public long getApproveId() {
        return approveId;
    }
}
