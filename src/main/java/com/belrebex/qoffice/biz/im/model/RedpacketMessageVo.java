/*
 * Holds a red packet message: base message fields plus a RedPacketVo parsed from the JSON extra of
 * a stored row or of a network message's extdata. getExtraData turns the red packet back into
 * JSON. Each load path calls the base version first and then handleExtra.
 */
package com.belrebex.qoffice.biz.im.model;

import android.text.TextUtils;

import com.zendarel.utils.JsonUtils;
import com.belrebex.base.core.db.generator.GroupMessage;
import com.belrebex.base.core.db.generator.SingleMessage;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.protocol.msgstruct.ImMessage;

public class RedpacketMessageVo extends MessageVo {

    public RedPacketVo redPacketVo;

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
            // A null or empty extra leaves redPacketVo unchanged.
            redPacketVo = DensityUtils.fromJson(extra, RedPacketVo.class);
        }
    }

    @Override
    public String getExtraData(boolean appendInGroup) {
        String extra;
        if (redPacketVo != null) {
            // With no red packet set, the base class decides the extra string.
            extra = JsonUtils.toJson(redPacketVo);
        } else {
            extra = super.getExtraData(appendInGroup);
        }
        return extra;
    }

    @Override
    public void setFromNet(ImMessage msg) {
        super.setFromNet(msg);

        if (msg.getExtdata() != null) {
            String extra = new String(msg.getExtdata());
            // The extdata bytes are decoded with the platform default charset before parsing.
            handleExtra(extra);
        }
    }
}
