/*
 * Carries a join request's payload beside the common message fields. The payload is filled from
 * the stored extra of a group or single row and from the network message's extra bytes, and
 * written back as JSON when the message is saved. On each fill path the base class sets its own
 * fields first and the payload is parsed after.
 */
package com.belrebex.qoffice.biz.im.model;

import android.text.TextUtils;

import com.zendarel.utils.JsonUtils;
import com.belrebex.base.core.db.generator.GroupMessage;
import com.belrebex.base.core.db.generator.SingleMessage;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.protocol.msgstruct.ImMessage;

/**
 * Request to join a group, answered by an administrator.
 */
public class AddGroupMessageVo extends MessageVo {

    public AddGroupVo addGroupVo;

    public AddGroupVo getAddGroupVo() {
        return addGroupVo;
    }

    public void setAddGroupVo(AddGroupVo addGroupVo) {
        this.addGroupVo = addGroupVo;
    }

    @Override
    public void setGroupFromDb(GroupMessage groupMessage) {
        super.setGroupFromDb(groupMessage);
        handleExtra(groupMessage.getExtra());
    }

    @Override
    public void setSingleFromDb(SingleMessage singleMessage) {
        super.setSingleFromDb(singleMessage);
        handleExtra(singleMessage.getExtra());
    }

    @Override
    public void handleExtra(String extra) {
        // An empty or null extra leaves any payload already held.
        if (!TextUtils.isEmpty(extra)) {
            addGroupVo = DensityUtils.fromJson(extra, AddGroupVo.class);
        }
    }

    @Override
    public String getExtraData(boolean appendInGroup) {
        // Without a payload the base class decides the extra, and only the base class sees
        // appendInGroup.
        if (addGroupVo != null) {
            return JsonUtils.toJson(addGroupVo);
        }
        return super.getExtraData(appendInGroup);
    }

    @Override
    public void setFromNet(ImMessage msg) {
        super.setFromNet(msg);
        if (msg.getExtdata() != null) {
            handleExtra(new String(msg.getExtdata()));
        }
    }
}
