package com.belrebex.qoffice.biz.im.vo;

import java.io.Serializable;

/**
 * A member mentioned in a text: id and name.
 */
public class AtVo implements Serializable {
    public String uid;
    public String name;

    public AtVo() {
    }

}
