/*
 * Mutable record for one SMS or MMS message, with its folder, parties, content, flags and the
 * outcome of handling it, plus the enums those fields use and a sort order. Equality rests on the
 * text from toString, and every instance shares one hash code.
 */
package com.huawei.mcs.cloud.msg.node;

import java.util.Map;

public class MsgNode {
    public int locked;
    public MsgType msgType;
    public BoxType boxType;
    public String id;
    public String time;
    public String sender;
    public String receiver;

    public boolean isSend;
    public boolean isRead;

    public String content;
    public int size;
    public int number;
    public byte[] attachment;
    public Map<String, String> fields;
    public Result result;

    public MsgNode() {
    }

    public boolean equals(Object o) {
        if (o == null || !(o instanceof MsgNode)) {
            return false;
        }
        // Only the fields printed by toString count, so locked, size, number, attachment, fields
        // and result are ignored and two nodes differing only in result are equal.
        return this.toString().equals(o.toString());
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("MsgNode [ id=").append(id);
        sb.append(", msgType=").append(msgType);
        sb.append(", boxType=").append(boxType);
        sb.append(", time=").append(time);
        sb.append(", sender=").append(sender);
        sb.append(", receiver=").append(receiver);
        sb.append(", content=").append(content);
        sb.append(", isSend=").append(isSend);
        sb.append(", isRead=").append(isRead);
        sb.append(" ]");
        return sb.toString();
    }

    @Override
    public int hashCode() {
        // A constant hash keeps hashCode consistent with the string-based equals, since any two
        // equal nodes get the same value.
        int hashCode = 42;
        return hashCode;
    }

    /**
     * 消息类型定义
     */
    public enum MsgType {
        sms,
        mms
    }

    /**
     * 消息所在分类定义
     */
    public enum BoxType {
        inbox,
        outbox,
        draft
    }

    /**
     * 消息事件处理结果状态定义
     */
    public enum Result {
        /**
         * DeleteMsg sets success on each node whose id batch it has sent and seen succeed.
         */
        success,
        duplication,
        fail,
        ignor
    }

    public enum SortOrder {
        date,
        date_Reverse,
        sender,
        sender_Reverse,
        receiver,
        receiver_Reverse,
        thread,
        thread_Reverse
    }
}
