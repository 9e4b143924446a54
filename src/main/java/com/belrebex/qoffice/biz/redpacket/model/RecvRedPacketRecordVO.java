/*
 * Fills a received-record row from the wire outline: the money is the user's own share, the user
 * is the sender mapped by RedPacketMapper, the time is when it was opened, and the best flag is
 * the one the records list reads.
 */
package com.belrebex.qoffice.biz.redpacket.model;

import com.belrebex.protocol.redpacketstruct.RecvRedPacketOutline;
import com.belrebex.qoffice.biz.redpacket.model.mapper.RedPacketMapper;

/**
 * A red packet the user received, as its records list shows it.
 */
public class RecvRedPacketRecordVO extends RedPacketRecordVO {
    private final boolean isBest;

    public RecvRedPacketRecordVO(RecvRedPacketOutline outline) {
        id = outline.getId();
        type = outline.getType();
        money = outline.getMoney();
        user = RedPacketMapper.INSTANCE.userAce2Vo(outline.getFromUser());
        time = outline.getOpenTime();
        isBest = outline.getIsBest();
    }

    public boolean getIsBest() {
        return isBest;
    }
}
