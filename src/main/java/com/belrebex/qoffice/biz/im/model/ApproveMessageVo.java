/*
 * Keeps an approval notice's payload with the message. It is parsed from the extra after the base
 * class has filled its fields from a database row or a network message, and serialized back when
 * the extra is written. With no payload, the base class supplies the extra instead.
 */
package com.belrebex.qoffice.biz.im.model;

import android.text.TextUtils;

import com.zendarel.utils.JsonUtils;
import com.belrebex.base.core.db.generator.GroupMessage;
import com.belrebex.base.core.db.generator.SingleMessage;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.protocol.msgstruct.ImMessage;

/**
 * Approval notice message.
 */
public class ApproveMessageVo extends MessageVo {

    public ApproveVo approveVo;

    public ApproveVo getApproveVo() {
        return approveVo;
    }

    public void setApproveVo(ApproveVo approveVo) {
        this.approveVo = approveVo;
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
        // A null or empty extra is ignored, so a payload set through setApproveVo is not wiped.
        if (!TextUtils.isEmpty(extra)) {
            approveVo = DensityUtils.fromJson(extra, ApproveVo.class);
        }
    }

    @Override
    public String getExtraData(boolean appendInGroup) {
        if (approveVo != null) {
            return JsonUtils.toJson(approveVo);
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
