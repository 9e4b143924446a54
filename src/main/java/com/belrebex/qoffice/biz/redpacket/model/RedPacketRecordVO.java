package com.belrebex.qoffice.biz.redpacket.model;

import java.io.Serializable;

/**
 * One entry of a member's red packet records: the packet's id and kind, the money (the user's share of a
 * received packet, the whole of a sent one), the other member (who sent it, or to whom) and the time (opened
 * or sent).
 */
public class RedPacketRecordVO implements Serializable {
    protected long id;
    protected int type;
    protected long money;
    protected RedUserVO user;
    protected long time;

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public long getMoney() {
        return money;
    }

    public RedUserVO getUser() {
        return user;
    }

    public long getTime() {
        return time;
    }
}
