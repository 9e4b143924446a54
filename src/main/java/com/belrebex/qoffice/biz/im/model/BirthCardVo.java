package com.belrebex.qoffice.biz.im.model;

import java.io.Serializable;

/**
 * Payload of a birthday card (types 41, 42).
 */
public class BirthCardVo implements Serializable {

    public BirthCardVo() {
    }

}
