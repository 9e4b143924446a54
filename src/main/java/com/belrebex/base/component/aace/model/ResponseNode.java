package com.belrebex.base.component.aace.model;

/**
 * The outcome of one call: retcode 0 with the reply body in rspdata, or a transport code (-90001 when
 * no reply came in time, -90002 when the request could not be sent).
 */
public class ResponseNode {
    protected int retcode;
    protected byte[] rspdata;

    public ResponseNode() {
    }

    public int getRetcode() {
        return retcode;
    }

    public void setRetcode(int retcode) {
        this.retcode = retcode;
    }

    public byte[] getRspdata() {
        return rspdata;
    }

    public void setRspdata(byte[] rspdata) {
        this.rspdata = rspdata;
    }
}
