package com.belrebex.qoffice.biz.workbench.model.meetinvite;

import com.zendarel.utils.JsonUtils;
import java.util.List;

/**
 * A reminder the creator sends again to the members of a meeting that have not answered: how
 * (remindType: 1 app, 2 SMS, 3 both) and to whom.
 */
public class ForceRemindVO implements java.io.Serializable {
    private int remindType;
    private List<String> uids;

    public int getRemindType() {
        return remindType;
    }

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }

    public List<String> getUids() {
        return uids;
    }

    public void setUids(List<String> uids) {
        this.uids = uids;
    }

    /** The reminder as the meeting service takes it: JSON text. */
    public String toAce() {
        return JsonUtils.toJson(this);
    }

}
