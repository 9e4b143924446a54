package com.belrebex.qoffice.biz.redpacket.model;

import com.belrebex.protocol.redpacketstruct.RecvRedPacketOutline;

/**
 * A red packet the user received, as its records list shows it.
 */
public class RecvRedPacketRecordVO extends RedPacketRecordVO {
    private final transient RecvRedPacketOutline outline;

    public RecvRedPacketRecordVO(RecvRedPacketOutline outline) {
        this.outline = outline;
    }
}
