package com.belrebex.qoffice.biz.im.model;

import java.io.Serializable;

/**
 * Payload of a link card (type 7).
 */
public class CardVo implements Serializable {

    public CardVo() {
    }

}
