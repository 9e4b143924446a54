package com.belrebex.core.eventbus;

import com.belrebex.base.core.db.generator.RolodexInfo;
import com.belrebex.qoffice.biz.rolodex.model.RolodexInfoVo;
import java.util.List;

/**
 * EventBus event: EventRolodex, posted by one screen or service and received by the onEvent methods of the others.
 */
public class EventRolodex {
    public long deleteGroupId;
    public List<String> selectIds;
    public RolodexInfo newRolodex;
    public RolodexInfo editRolodex;
    public String deleteCardId;
    public long groupId;
    public RolodexInfoVo appendRolodex;
    public String cloudCardId;

    public EventRolodex() {
    }
}
