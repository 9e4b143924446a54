package com.belrebex.qoffice.biz.im.model;

import java.io.Serializable;

/**
 * Payload of an approval notice; state 0 until seen.
 */
public class ApproveVo implements Serializable {
    private int state;

    public ApproveVo() {
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

}
