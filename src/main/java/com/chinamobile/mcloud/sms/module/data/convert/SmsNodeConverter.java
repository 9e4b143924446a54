/*
 * Maps one SDK MsgNode to an SMSModel: its id, the other party's address, body, type and time in
 * milliseconds. It is a single static method with no state.
 */
package com.chinamobile.mcloud.sms.module.data.convert;

import android.content.Context;

import com.chinamobile.mcloud.sms.sms.model.SMSModel;
import com.huawei.mcs.cloud.msg.node.MsgNode;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Turns a message of the SDK's backup into the screens' message model.
 */
public final class SmsNodeConverter {
    private SmsNodeConverter() {
    }

    public static SMSModel toSMSModel(Context context, MsgNode node) {
        SMSModel sms = new SMSModel();
        sms.setId(node.id);
        // A node with no box counts as received, so its address is the sender.
        boolean inbox = node.boxType == null || node.boxType == MsgNode.BoxType.inbox;
        sms.setAddress(inbox ? node.sender : node.receiver);
        sms.setBody(node.content);
        // Type 1 is received and 3 is draft; every other box, outbox included, becomes 2.
        sms.setType(inbox ? 1 : node.boxType == MsgNode.BoxType.draft ? 3 : 2);
        // A null time leaves the model's date at its default. A time that fails to parse gives 0;
        // parsing uses the default time zone.
        if (node.time != null) {
            try {
                sms.setDate(new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(node.time).getTime());
            } catch (ParseException e) {
                sms.setDate(0);
            }
        }
        return sms;
    }
}
