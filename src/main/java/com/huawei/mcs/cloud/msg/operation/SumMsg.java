/*
 * Reports message totals from the cloud or from the local database, chosen by the type passed at
 * construction: 0 sends one GetUniMsgRequest and reports the SMS and MMS totals from its summary,
 * 1 counts locally and reports at once, and any other value only logs. Results reach the
 * MsgCallback as a two-slot paramInt array, and callback updates the status before it notifies.
 */
package com.huawei.mcs.cloud.msg.operation;

import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.mcs.cloud.msg.MsgCallback;
import com.huawei.mcs.cloud.msg.base.mms.DBHandler;
import com.huawei.mcs.cloud.msg.request.GetUniMsgRequest;
import com.huawei.mcs.cloud.msg.uniMsg.GetUniMsgInput;
import com.huawei.mcs.cloud.msg.uniMsg.GetUniMsgOutput;
import com.huawei.tep.utils.Logger;

/**
 * get short messages group info
 */
public class SumMsg extends McsOperation {
    private final static String TAG = "SumMsg";
    private GetUniMsgRequest mGetUniMsgReq;
    private MsgCallback msgCallback;
    // 1:local sms 0:cloud sms
    private int msgType;

    public SumMsg(Object invoker, MsgCallback msgCallback, int type) {
        init(invoker, msgCallback, type);
    }

    public int mcsCallback(Object invoker, McsRequest request, McsEvent mcsEvent, McsParam response) {
        Logger.i(TAG, "mcsCallback, event = " + mcsEvent);

        // The request's result is kept so pause, cancel and callback can report its error and
        // description.
        result = request.result;
        switch (mcsEvent) {
            case success:
                // A success with no output is turned into an IllegalOutputParam error.
                GetUniMsgOutput getUniMsgRsp = ((GetUniMsgRequest) request).getUniMsgRsp;
                if (getUniMsgRsp != null) {
                    //[0]:short message total count; [1]: multi-media short message total count
                    int[] msgInfo = new int[]{getUniMsgRsp.summary.smsTotal, getUniMsgRsp.summary.mmsTotal};
                    McsParam param = new McsParam();
                    param.paramInt = msgInfo;
                    callback(mcsEvent, result.mcsError, result.mcsDesc, param);
                } else {
                    callback(McsEvent.error, McsError.IllegalOutputParam, "Request.output is null", null);
                }

                break;
            // Pending and error both pass on with no counts; only error changes the status.
            case pendding:
            case error:
                callback(mcsEvent, result.mcsError, result.mcsDesc, null);
                break;
            // Other events are dropped without notifying the listener.
            default:
                break;
        }

        return 0;
    }

    public void exec() {
        Logger.i(TAG, "exec begin");
        if (!preExec()) {
            Logger.d(TAG, "SumMsg preExec : false");
            return;
        }

        if (msgType == 0) {
            sendGetUniMsgReq();
        } else if (msgType == 1) {
            sumLocalMsg();
        } else {
            Logger.w(TAG, "SumMsg: the type param is invalid.");
        }
    }

    public void pause() {
        Logger.i(TAG, "pause begin");
        if (!prePause()) {
            return;
        }

        // Cancels the cloud request if one was created, then reports paused.
        if (mGetUniMsgReq != null) {
            mGetUniMsgReq.cancel();
        }

        callback(McsEvent.paused, result.mcsError, result.mcsDesc, null);
    }

    public void cancel() {
        Logger.i(TAG, "cancel begin");
        if (!preCancel()) {
            return;
        }

        if (mGetUniMsgReq != null) {
            mGetUniMsgReq.cancel();
        }

        callback(McsEvent.canceled, result.mcsError, result.mcsDesc, null);
    }


    /**
     * Unlike DeleteMsg, success sets the status before the listener runs; stateError errors are
     * still dropped without a callback.
     */
    protected void callback(McsEvent mcsEvent, McsError mcsError, String mcsDesc, McsParam response) {
        Logger.d(TAG, "mcsEvent = " + mcsEvent + " mcsError = " + mcsError);

        if (mcsEvent == McsEvent.error) {
            if (McsError.stateError == mcsError) {
                Logger.d(TAG, "mcsError = stateError, no need to callback");
                return;
            }
            result.mcsError = mcsError;
            result.mcsDesc = mcsDesc;
            status = McsStatus.failed;
        }

        if (mcsEvent == McsEvent.success) {
            status = McsStatus.succeed;
        }

        if (msgCallback != null) {
            msgCallback.msgCallback(mInvoker, this, mcsEvent, response, null);
        }
    }

    private void init(Object invoker, MsgCallback msgCallback, int type) {
        if (!preInit()) {
            return;
        }

        mInvoker = invoker;
        this.msgCallback = msgCallback;
        this.msgType = type;
        // Created once; sendGetUniMsgReq fills in its input and re-initialises it before sending.
        mGetUniMsgReq = new GetUniMsgRequest(invoker, this);
    }

    /**
     * @description: only get the total local messages count
     */
    private void sumLocalMsg() {
        // A missing key counts as "false"; Boolean.valueOf is true only for "true" in any case.
        String ignorMms = McsConfig.get("HiCloud_Msg_IgnorMMS");
        if (ignorMms == null) {
            ignorMms = "false";  //false include both sms and mms
        }

        // Passes 1 to getTotalCount when MMS are ignored and 0 otherwise, with the same config
        // default as sendGetUniMsgReq.
        int countValue = Boolean.valueOf(ignorMms) ? DBHandler.getInstance().getTotalCount(1, null)
                : DBHandler.getInstance().getTotalCount(0, null);
        // Slot 1 stays 0; the local total goes in slot 0 only.
        int[] msgInfo = new int[2];
        msgInfo[0] = countValue;
        McsParam param = new McsParam();
        param.paramInt = msgInfo;
        callback(McsEvent.success, null, null, param);
    }

    /**
     * @description: put request into task
     */
    private void sendGetUniMsgReq() {
        Logger.d(TAG, "sendGetUniMsgReq begin");
        // Returns silently unless the operation is running, so a pause or cancel before exec stops
        // the send.
        if (status != McsStatus.running) {
            Logger.i(TAG, "sendGetUniMsgReq, curStatus is " + status);
            return;
        }

        GetUniMsgInput getUniMsg = new GetUniMsgInput();
        getUniMsg.account = McsConfig.get("user_account");
        getUniMsg.beginNum = -1;
        getUniMsg.endNum = 0;
        String ignorDraft = McsConfig.get("HiCloud_Msg_IgnorDraft");
        if (ignorDraft == null) {
            // A missing key defaults to ignoring drafts.
            ignorDraft = "true";
        }

        // Gives "1,2" when drafts are ignored and "1,2,3" when they are counted.
        getUniMsg.catalog = "1,2" + ((Boolean.valueOf(ignorDraft)) ? "" : ",3");
        getUniMsg.labelType = "0";
        getUniMsg.numFlag = 2;
        getUniMsg.sort = 0;
        getUniMsg.deleteFlag = 0;
        getUniMsg.receiver = "";
        getUniMsg.threadFlag = 0;

        String ignorMms = McsConfig.get("HiCloud_Msg_IgnorMMS");
        if (ignorMms == null) {
            ignorMms = "false"; //false include both sms and mms
        }

        //messageType: 1->sms; 5->sms and mms
        getUniMsg.messageType = (Boolean.valueOf(ignorMms) ? 1 : 5);
        getUniMsg.importance = -1;
        // The input is set before init and send, so the request goes out with these fields.
        mGetUniMsgReq.getUniMsgReq = getUniMsg;
        mGetUniMsgReq.init(mInvoker, this);
        mGetUniMsgReq.send();
    }
}
