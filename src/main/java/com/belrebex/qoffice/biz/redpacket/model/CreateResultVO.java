package com.belrebex.qoffice.biz.redpacket.model;

import java.io.Serializable;

/**
 * The answer to creating a red packet: its reference id, the signature to pay with, and its kind.
 */
public class CreateResultVO implements Serializable {
    private long refId;
    private String signature;
    private int redPacketType;

    public CreateResultVO() {
    }

    public CreateResultVO(long refId, String signature, int redPacketType) {
        this.refId = refId;
        this.signature = signature;
        this.redPacketType = redPacketType;
    }

    public long getRefId() {
        return refId;
    }
}
