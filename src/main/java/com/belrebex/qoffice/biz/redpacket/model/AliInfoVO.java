package com.belrebex.qoffice.biz.redpacket.model;

import java.io.Serializable;

/**
 * The payment account bound for red packets.
 */
public class AliInfoVO implements Serializable {

    public AliInfoVO() {
    }

}
