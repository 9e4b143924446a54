/*
 * Holds the card of an assistant message next to the base message fields. Loading from a group or
 * single row, or from a server message, runs the base class first and then parses the extra into
 * the card; saving turns the card back into JSON for the extra.
 */
package com.belrebex.qoffice.biz.im.model;

import android.text.TextUtils;

import com.zendarel.utils.JsonUtils;
import com.belrebex.base.core.db.generator.GroupMessage;
import com.belrebex.base.core.db.generator.SingleMessage;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.protocol.msgstruct.ImMessage;

/**
 * Assistant message (types 8, 10, 11): a notice card parsed from the extra.
 */
public class AssistantMessageVo extends MessageVo {

    public AssistantVo assistantVo;

    public AssistantVo getAssistantVo() {
        return assistantVo;
    }

    public void setAssistantVo(AssistantVo assistantVo) {
        this.assistantVo = assistantVo;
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
        if (!TextUtils.isEmpty(extra)) {
            assistantVo = DensityUtils.fromJson(extra, AssistantVo.class);
        }
    }

    @Override
    public String getExtraData(boolean appendInGroup) {
        // The card replaces whatever extra the base class would give, whatever appendInGroup says.
        if (assistantVo != null) {
            return JsonUtils.toJson(assistantVo);
        }
        return super.getExtraData(appendInGroup);
    }

    @Override
    public void setFromNet(ImMessage msg) {
        super.setFromNet(msg);
        if (msg.getExtdata() != null) {
            // new String(byte[]) decodes the bytes with the platform's default charset.
            handleExtra(new String(msg.getExtdata()));
        }
    }
}
