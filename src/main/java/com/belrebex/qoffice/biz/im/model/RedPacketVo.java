package com.belrebex.qoffice.biz.im.model;

import java.io.Serializable;

/**
 * Payload of a red packet message: the packet id, its greeting, its kind and whether it was opened.
 */
public class RedPacketVo implements Serializable {
    private long packetId;
    private String title;
    private int type;
    private int state;

    public RedPacketVo() {
    }

    public RedPacketVo(long packetId, String title, int type) {
        this.packetId = packetId;
        this.title = title;
        this.type = type;
    }

    public long getPacketId() {
        return packetId;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

}
