/*
 * Holds a system notice (type 25), which MessageVo.handleMessage marks as read, with its payload
 * in systemVo. Rows and network messages fill the base fields first and then parse the extra.
 * Storing writes the payload's JSON, which withSender extends with the sender.
 */
package com.belrebex.qoffice.biz.im.model;

import android.text.TextUtils;

import com.zendarel.utils.JsonUtils;
import com.belrebex.base.core.db.generator.GroupMessage;
import com.belrebex.base.core.db.generator.SingleMessage;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.protocol.msgstruct.ImMessage;

/**
 * System notice message (type 25).
 */
public class NewSystemMessageVo extends MessageVo {

    public NewSystemVo systemVo;

    public NewSystemVo getSystemVo() {
        return systemVo;
    }

    public void setSystemVo(NewSystemVo systemVo) {
        this.systemVo = systemVo;
    }

    @Override
    public void setGroupFromDb(GroupMessage groupMessage) {
        super.setGroupFromDb(groupMessage);
        // This runs after the base loader has read sendId, name and status from the same extra.
        // For example, a stored extra of {"sendId":"42","status":2} gives those routing values,
        // and is then also handed to the payload parser.
        handleExtra(groupMessage.getExtra());
    }

    @Override
    public void setSingleFromDb(SingleMessage singleMessage) {
        super.setSingleFromDb(singleMessage);
        handleExtra(singleMessage.getExtra());
    }

    @Override
    public void handleExtra(String extra) {
        if (!TextUtils.isEmpty(extra)) {
            systemVo = DensityUtils.fromJson(extra, NewSystemVo.class);
        }
    }

    @Override
    public String getExtraData(boolean appendInGroup) {
        if (systemVo != null) {
            return JsonUtils.toJson(systemVo);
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
