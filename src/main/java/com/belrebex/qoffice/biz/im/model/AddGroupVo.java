package com.belrebex.qoffice.biz.im.model;

import java.io.Serializable;

/**
 * Payload of a request to join a group; state 0 until the request is seen.
 */
public class AddGroupVo implements Serializable {
    private int state;

    public AddGroupVo() {
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

}
