package com.belrebex.qoffice.biz.im.model;

import java.io.Serializable;

/**
 * Payload of a system notice (type 25); dialogType 1 asks for a dialog.
 */
public class NewSystemVo implements Serializable {
    private int dialogType;
    private int state;

    public NewSystemVo() {
    }

    public int getDialogType() {
        return dialogType;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

}
