package com.belrebex.qoffice.biz.im.model;

import java.io.Serializable;

/**
 * Payload of a picture-and-text message (type 19).
 */
public class MultiImageTxtVo implements Serializable {

    public MultiImageTxtVo() {
    }

}
