/*
 * An IntentService that takes the SMSModel list sent by SmsReceiver, maps each entry to an inbox
 * SMS MsgNode, and stores them all with one saveSms2DB call on the service's worker thread. A
 * missing or empty list ends the work with a log line. Exceptions are logged, not rethrown.
 */
package com.chinamobile.mcloud.sms.service.sms;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.chinamobile.mcloud.sms.sms.model.SMSModel;
import com.huawei.mcs.cloud.msg.base.mms.DBHandler;
import com.huawei.mcs.cloud.msg.node.MsgNode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class SmsReceiveService extends IntentService {

    private static final String TAG = "SmsReceiveService";
    public SmsReceiveService() {
        super("SmsReceiveService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // An unchecked cast. Despite the key name, the "pdus" extra holds the SMSModel list
            // built by SmsReceiver, not raw PDUs.
            List<SMSModel> smsNodes = (List<SMSModel>) intent.getSerializableExtra("pdus");
            if (smsNodes == null || smsNodes.size() == 0) {
                Log.d(TAG, "pdu is null, return");
                return;
            }
            List<MsgNode> msgNodes = convertToMsgNodes(smsNodes);
            DBHandler.getInstance().saveSms2DB(msgNodes);
        } catch (Exception ex) {
            Log.e(TAG, "save sms to db error" + Log.getStackTraceString(ex));
        }
    }

    private List<MsgNode> convertToMsgNodes(List<SMSModel> smsNodes) {
        List<MsgNode> msgNodes = new ArrayList<>();
        for (int i = 0; i < smsNodes.size(); i++) {
            MsgNode msgNode = new MsgNode();
            SMSModel smsNode = smsNodes.get(i);
            // Every received message is stored as an inbox SMS.
            msgNode.boxType = MsgNode.BoxType.inbox;
            msgNode.content = smsNode.getBody();
            // 时间格式固定为 yyyyMMddHHmmss
            msgNode.time = new SimpleDateFormat("yyyyMMddHHmmss").format(smsNode.getDate());
            msgNode.sender = smsNode.getAddress();
            msgNode.msgType = MsgNode.MsgType.sms;
            msgNodes.add(msgNode);
            Log.d(TAG, "receivce msg nodes " + msgNode);
        }
        return msgNodes;
    }

}
