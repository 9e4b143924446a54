package com.belrebex.qoffice.biz.redpacket;

import com.belrebex.qoffice.biz.redpacket.model.AliInfoVO;

/**
 * The signed-in account's bound payout account for red packets, as the server last gave it;
 * null when none is bound or after it was cleared (a new registration).
 */
public class RedPacketCache {
    private static AliInfoVO aliInfo;

    public static synchronized AliInfoVO getAliInfo() {
        return aliInfo;
    }

    public static synchronized void setAliInfo(AliInfoVO info) {
        aliInfo = info;
    }
}
