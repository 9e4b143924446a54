package com.belrebex.qoffice.biz.redpacket.model;

import java.io.Serializable;

/**
 * Where a location red packet may be opened.
 */
public class RedPacketLocationVO implements Serializable {

    public RedPacketLocationVO() {
    }

}
