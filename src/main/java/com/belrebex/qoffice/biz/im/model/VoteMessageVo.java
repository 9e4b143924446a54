/*
 * Parses the vote details from a message's extra JSON into imVoteVo on each load path (a group or
 * single database row, or a network message), after MessageVo fills the common fields. When the
 * extra is written out, it turns them back into JSON.
 */
package com.belrebex.qoffice.biz.im.model;

import android.text.TextUtils;

import com.zendarel.utils.JsonUtils;
import com.belrebex.base.core.db.generator.GroupMessage;
import com.belrebex.base.core.db.generator.SingleMessage;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.protocol.msgstruct.ImMessage;

/**
 * Vote message: the vote's id and title travel in the extra.
 */
public class VoteMessageVo extends MessageVo {

    public ImVoteVo imVoteVo;

    public ImVoteVo getImVoteVo() {
        return imVoteVo;
    }

    public void setImVoteVo(ImVoteVo imVoteVo) {
        this.imVoteVo = imVoteVo;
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
        // A null or empty extra leaves imVoteVo as it was, which is null on a new object.
        if (!TextUtils.isEmpty(extra)) {
            imVoteVo = DensityUtils.fromJson(extra, ImVoteVo.class);
        }
    }

    @Override
    public String getExtraData(boolean appendInGroup) {
        // Without parsed vote data, the extra falls back to whatever MessageVo.getExtraData
        // returns.
        if (imVoteVo != null) {
            return JsonUtils.toJson(imVoteVo);
        }
        return super.getExtraData(appendInGroup);
    }

    @Override
    public void setFromNet(ImMessage msg) {
        super.setFromNet(msg);
        // Extdata is raw bytes, and new String decodes them with the platform default charset
        // before parsing.
        if (msg.getExtdata() != null) {
            handleExtra(new String(msg.getExtdata()));
        }
    }
}
