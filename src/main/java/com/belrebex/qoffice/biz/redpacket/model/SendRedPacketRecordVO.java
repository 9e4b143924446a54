package com.belrebex.qoffice.biz.redpacket.model;

import com.belrebex.protocol.redpacketstruct.SendRedPacketOutline;
import com.belrebex.qoffice.biz.redpacket.model.mapper.RedPacketMapper;

/**
 * A red packet the user sent, as its records list shows it.
 */
public class SendRedPacketRecordVO extends RedPacketRecordVO {

    public SendRedPacketRecordVO(SendRedPacketOutline outline) {
        id = outline.getId();
        type = outline.getType();
        money = outline.getTotalMoney();
        user = RedPacketMapper.INSTANCE.userAce2Vo(outline.getToUser());
        time = outline.getSendTime();
    }
}
