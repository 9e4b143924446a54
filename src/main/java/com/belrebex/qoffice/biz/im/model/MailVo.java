package com.belrebex.qoffice.biz.im.model;

import java.io.Serializable;

/**
 * Payload of a mail notice (type 16).
 */
public class MailVo implements Serializable {

    public MailVo() {
    }

}
