package com.belrebex.qoffice.biz.redpacket.model;

import com.belrebex.protocol.redpacketstruct.SendRedPacketOutline;

/**
 * A red packet the user sent, as its records list shows it.
 */
public class SendRedPacketRecordVO extends RedPacketRecordVO {
    private final transient SendRedPacketOutline outline;

    public SendRedPacketRecordVO(SendRedPacketOutline outline) {
        this.outline = outline;
    }
}
