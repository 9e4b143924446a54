/*
 * Holds a mail notice (type 16) whose payload, mMailVo, lives as JSON in the extra. The database
 * loaders and setFromNet fill the base fields before parsing the payload, and storing writes that
 * payload back through getExtraData.
 */
package com.belrebex.qoffice.biz.im.model;

import android.text.TextUtils;

import com.zendarel.utils.JsonUtils;
import com.belrebex.base.core.db.generator.GroupMessage;
import com.belrebex.base.core.db.generator.SingleMessage;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.protocol.msgstruct.ImMessage;

/**
 * Mail notice message (type 16).
 */
public class MailMessageVo extends MessageVo {

    public MailVo mMailVo;

    public MailVo getMailVo() {
        return mMailVo;
    }

    public void setMailVo(MailVo mMailVo) {
        this.mMailVo = mMailVo;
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
            mMailVo = DensityUtils.fromJson(extra, MailVo.class);
        }
    }

    /**
     * With a payload, only its JSON is stored, so seqId, isRead and the other flags are not kept;
     * withSender adds just sendId, status and, where the payload lacks one, name. Without a
     * payload the base routing JSON is stored.
     */
    @Override
    public String getExtraData(boolean appendInGroup) {
        if (mMailVo != null) {
            return JsonUtils.toJson(mMailVo);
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
