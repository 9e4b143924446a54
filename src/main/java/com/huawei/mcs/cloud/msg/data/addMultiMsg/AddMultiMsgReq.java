/*
 * Builds the XML body of an addMultiMsg call. It first checks the account and the message list,
 * then writes one msg element per node in array order. Text fields go through
 * CommonUtil.escapeXml, and a null type or box falls back to sms or inbox.
 */
package com.huawei.mcs.cloud.msg.data.addMultiMsg;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsInput;
import com.huawei.mcs.cloud.msg.node.MsgNode;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.StringUtil;

/**
 * A batch of messages to keep in the cloud for an account. Each message is sent with its
 * sequence number in the batch (its index), by which the answer names it.
 */
public class AddMultiMsgReq extends McsInput {
    public String account;

    public MsgNode[] msgs;

    @Override
    public String pack() throws McsException {
        // Both checks run before any XML is built, so a bad input yields IllegalInputParam and no
        // body.
        if (StringUtil.isNullOrEmpty(account)) {
            throw new McsException(McsError.IllegalInputParam, "account is error", 0);
        }
        if (msgs == null || msgs.length == 0) {
            throw new McsException(McsError.IllegalInputParam, "msgs is null or empty", 0);
        }
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<addMultiMsg>");
        sb.append("<account>").append(CommonUtil.escapeXml(account)).append("</account>");
        // The length attribute always equals the number of msg elements that follow.
        sb.append("<msgList length=\"").append(msgs.length).append("\">");
        for (int i = 0; i < msgs.length; i++) {
            MsgNode m = msgs[i];
            sb.append("<msg>");
            // seq is the index within this array only. BackupMsg sends slices of its nodes, so seq
            // 0 of the second batch is that batch's first node, and answers are mapped back the
            // same way.
            sb.append("<seq>").append(i).append("</seq>");
            // The enum values are appended by their string form.
            sb.append("<type>").append(m.msgType == null ? MsgNode.MsgType.sms : m.msgType).append("</type>");
            sb.append("<box>").append(m.boxType == null ? MsgNode.BoxType.inbox : m.boxType).append("</box>");
            sb.append("<sender>").append(CommonUtil.escapeXml(m.sender)).append("</sender>");
            sb.append("<receiver>").append(CommonUtil.escapeXml(m.receiver)).append("</receiver>");
            sb.append("<time>").append(CommonUtil.escapeXml(m.time)).append("</time>");
            // The read flag goes out as 1 or 0, while locked is appended as it is.
            sb.append("<read>").append(m.isRead ? 1 : 0).append("</read>");
            sb.append("<locked>").append(m.locked).append("</locked>");
            sb.append("<content>").append(CommonUtil.escapeXml(m.content)).append("</content>");
            sb.append("</msg>");
        }
        sb.append("</msgList>");
        sb.append("</addMultiMsg>");
        return sb.toString();
    }
}
