package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.im.model.GroupMemberVo;
import java.util.List;

/**
 * EventBus event: EventConversationChange, posted by one screen or service and received by the onEvent methods of the others.
 */
public class EventConversationChange {
    public boolean isCreateGroup;
    public boolean isDetroy;
    public boolean isBackMask;
    public List<String> kickoutMemberIdList;
    public boolean backgrougChange;
    public boolean isQuit;
    public String cid;
    public boolean isModifyType;
    public boolean isModifyCreator;
    public boolean modifyGroupSetting;
    public boolean isModifyGag;
    public boolean isModifyName;
    public List<GroupMemberVo> addMemberList;
    public boolean isModifyNotice;
    public boolean isSetRemind;
    public boolean isJuhe;

    public EventConversationChange() {
    }

    public EventConversationChange(String cid) {
        this.cid = cid;
    }
}
