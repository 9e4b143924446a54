package com.belrebex.qoffice.biz.im.model;

import java.io.Serializable;

/**
 * Payload of a work log message (type 22).
 */
public class LogVo implements Serializable {

    public LogVo() {
    }

}
