/*
 * A broadcast receiver that turns incoming SMS PDUs into SMSModel objects and hands them to
 * SmsReceiveService for storage. onReceive reads the "pdus" extra, and parsePdus merges
 * consecutive PDUs with the same originating address into one message whose body is their parts
 * joined in order. The resulting list goes to the service as a Serializable extra under the same
 * "pdus" key. Any exception is logged and the broadcast is dropped.
 */
package com.chinamobile.mcloud.sms.receiver.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.mcloud.sms.service.sms.SmsReceiveService;
import com.chinamobile.mcloud.sms.sms.model.SMSModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 短信接收器
 */
public class SmsReceiver extends BroadcastReceiver {
    private static final String TAG = "SmsReceiver";
    /**
     * API level 19 (KitKat); onReceive returns at once on earlier versions.
     */
    private static final int MIN_SDK_VERSION = 19;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT < MIN_SDK_VERSION) {
            return;
        }
        try {
            Bundle bundle = intent.getExtras();
            // A missing extras bundle throws here and ends in the catch block's log.
            Object[] objs = (Object[]) bundle.get("pdus");
            if (objs == null || objs.length == 0) {
                Log.d(TAG, "pdu is null, return");
                return;
            }
            // Consecutive PDUs from the same sender are joined into one SMSModel.
            List<SMSModel> smsNodes = parsePdus(objs);
            // 启动服务存数据库
            Intent serviceIntent = new Intent(context, SmsReceiveService.class);
            // ArrayList is Serializable, so the list fits in the extra; SmsReceiveService reads it
            // back under the same key.
            serviceIntent.putExtra("pdus", (Serializable) smsNodes);
            // The service does the database write on its own worker thread, outside onReceive.
            context.startService(serviceIntent);
        } catch (Exception e) {
            Log.e(TAG, "error occurred " + Log.getStackTraceString(e));
        }
    }

    /**
     * 解析pdu信息，组装成短信节点
     */
    private List<SMSModel> parsePdus(Object[] objs) {
        List<SMSModel> smsNodes = new ArrayList<>();
        // Starts as null so the first PDU always opens a new node.
        SMSModel msgNode = null;
        String lastAddress = null;
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < objs.length; i++) {
            byte[] pdu = (byte[]) objs[i];
            SmsMessage sms = SmsMessage.createFromPdu(pdu);
            String address = sms.getOriginatingAddress();
            // Only adjacent PDUs merge: senders A, A, B, A give three nodes, namely A with two
            // parts, then B, then A. TextUtils.equals treats two null addresses as equal.
            if (msgNode == null || !TextUtils.equals(address, lastAddress)) {
                msgNode = new SMSModel();
                //时间戳
                msgNode.setDate(sms.getTimestampMillis());
                //发送端号码
                msgNode.setAddress(address);
                lastAddress = address;
                // Each new node gets its own buffer, so text from the previous sender is not
                // carried over.
                body = new StringBuilder();
                smsNodes.add(msgNode);
            }
            //消息体
            String part = sms.getMessageBody();
            if (part != null) {
                body.append(part);
            }
            // The body is rewritten after each part, so the node always holds the full text
            // received so far.
            msgNode.setBody(body.toString());
            Log.d(TAG, "receivce msg nodes " + msgNode);
        }
        return smsNodes;
    }
}
