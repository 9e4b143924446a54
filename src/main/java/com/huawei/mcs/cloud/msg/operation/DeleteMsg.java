/*
 * Deletes messages in the cloud through a chain of requests on one reused MgtMessageInfoRequest:
 * exec sends the first batch through deleteContacts, and each success trims what was sent and
 * calls deleteContacts again until nothing is left, which reports success. Each batch is, in
 * priority order, three recycle catalogs when both nodes and contacts are null, else up to 200
 * message ids, else the first contact group built by initContactGroup. Every callback carries the
 * progress counters from getMcsParam and the processed and remaining nodes. Error code 200000206
 * resends the same request while a configured retry count lasts.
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
import com.huawei.mcs.cloud.msg.mgtMessageInfo.MgtMessageInfoReq;
import com.huawei.mcs.cloud.msg.request.MgtMessageInfoRequest;
import com.huawei.mcs.cloud.msg.node.MsgNode;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * delete msgs and delete a session.
 */
public class DeleteMsg extends McsOperation {
    private final static String TAG = "DeleteMsg";

    /**
     * Nodes not yet sent; shrinks by up to mgtMsgNodeNum after each successful id batch and ends
     * as an empty array.
     */
    private MsgNode[] msgNodes;
    private boolean mRecyFlag;
    private MsgCallback msgCallback;
    private MgtMessageInfoRequest mgtMessageInfoReq;

    /**
     * Nodes already sent and marked with a result; listed before the unsent ones in
     * getprogressNode.
     */
    private List<MsgNode> msgNodesProges = new ArrayList<MsgNode>();
    private int mgtMessageNum = 20;//一次请求多联系人数目，包括所有mms
    private int mgtMsgNodeNum = 200;//一次请求mgtMessageInfo消息id最大数目
    private int msgTotalNum = 0; //本次删除消息总个数
    private int msgSuccNum = 0;//删除消息成功数目

    //单次消息数小于此值，按以往方式发起消息请求；超过此值，按联系人发起请求, hidden setting
    private int sessionMsgNumOnce = 500;
    /**
     * Contacts given by the caller; init groups them into msgContactGroup.
     */
    private String[] msgContacts;
    private List<String> msgContactGroup;//联系人-消息个数正排、且每组消息总个数小于sessionMsgNumOnce
    private int sessionTotalNum = 0;//本次删除会话(联系人)总个数
    private int sessionSuccNum = 0;//删除会话成功数目

    /**
     * Resends left for error 200000206; set from config in init and again after every successful
     * batch.
     */
    private AtomicInteger deleteSessionMax = new AtomicInteger();


    public DeleteMsg(Object invoker, MsgNode[] msgNodes,
                     String[] msgContacts, boolean recyFlag, MsgCallback msgCallback) {
        init(invoker, msgNodes, msgContacts, recyFlag, msgCallback);
    }

    /**
     * Only MgtMessageInfoRequest callbacks are acted on; any other request is ignored, and the
     * return value is always 0.
     */
    public int mcsCallback(Object invoker, McsRequest request, McsEvent mcsEvent, McsParam response) {
        result = request.result;
        if (request instanceof MgtMessageInfoRequest) {
            switch (mcsEvent) {
                case success:
                    doDeleteMsgSuc(request);
                    break;
                case error:
                    doDeleteMsgErr(request);
                    break;
                default:
                    // Events other than success and error go to the listener with the current
                    // counters, passing result.httpCode in the description slot.
                    callback(mcsEvent, result.mcsError, result.httpCode, getMcsParam());
                    Logger.e(TAG, "DeleteMsg NO care sate: invoker = " + invoker + " mcsError = " + result.mcsError
                            + " , mcsDec = " + result.mcsDesc);
                    break;
            }
        }

        return 0;
    }

    private void doDeleteMsgErr(McsRequest request) {
        Logger.d(TAG, "DeleteMsg error: invoker = " + mInvoker + " result = " + request.result);

        if(request.result != null && request.result.mcsCode != null){
            // getAndDecrement tests the count before lowering it, so a limit of 3 resends three
            // times (seen as 3, 2, 1) and the fourth failure reaches the error callback.
            if(request.result.mcsCode.equals("200000206") && deleteSessionMax.getAndDecrement() > 0){
                //错误码200000206：在重试次数内重新发送delete请求
                Logger.d(TAG, "DeleteMsg, doDeleteMsgErr, error 200000206, resend request, deleteSessionMax = "
                        + deleteSessionMax);
                // The same request object is sent again unchanged, so the same batch is retried.
                request.send();
                return;
            }
        }

        callback(McsEvent.error, result.mcsError, result.mcsDesc, getMcsParam());
    }

    private void doDeleteMsgSuc(McsRequest request) {
        // Progress is reported before this batch is added, so the counters lag one batch behind.
        callback(McsEvent.progress, result.mcsError, result.mcsDesc, getMcsParam());
        // Each batch gets the full retry budget again.
        initRetryTimes();

        MgtMessageInfoRequest deleteMsgReq = (MgtMessageInfoRequest) request;
        // The field set on the finished request tells which kind of batch it was, the same choice
        // deleteContacts made when it filled it in.
        if (deleteMsgReq.mgtMessageInfoReq.catalogIds != null) {
            //delete recy
            callback(McsEvent.success, null, null, null);
        } else if (deleteMsgReq.mgtMessageInfoReq.messageIds != null) {
            //按消息ID删除
            msgSuccNum += deleteMsgReq.mgtMessageInfoReq.messageIds.length;
            // Marks the sent nodes as succeeded and drops them before the next batch is chosen.
            cutMgtMsgNodeArray(true);
            deleteContacts(mInvoker);
        } else if (deleteMsgReq.mgtMessageInfoReq.contact != null) {
            //按联系人删除
            sessionSuccNum += deleteMsgReq.mgtMessageInfoReq.contact.split("\n\n").length;
            cutMgtContactsArray();
            deleteContacts(mInvoker);
        }
    }

    public void init(Object invoker, MsgNode[] msgNodes,
                     String[] msgContacts, boolean recyFlag, MsgCallback msgCallback) {
        // When preInit fails every field stays unset.
        if (!preInit()) {
            return;
        }

        mInvoker = invoker;
        this.msgNodes = msgNodes;
        this.msgContacts = msgContacts;
        mRecyFlag = recyFlag;
        this.msgCallback = msgCallback;
        // Replaces the 500 default with the configured threshold; this must come before
        // initContactGroup, which uses it.
        sessionMsgNumOnce = (Integer)McsConfig.getObject("HiCloud_Msg_DelSessionMsgs");
        initRetryTimes();

        initContactGroup();

        msgNodesProges.clear();
        msgTotalNum = msgNodes == null ? 0 : msgNodes.length;
        msgSuccNum = 0;
        sessionTotalNum = msgContacts == null ? 0 : msgContacts.length;
        sessionSuccNum = 0;

        // One request object serves every batch; deleteContacts re-initialises it before each
        // send.
        mgtMessageInfoReq = new MgtMessageInfoRequest(invoker, this);
    }

    /**
     * Sorts contacts by message count and joins them, with blank lines between, into groups below
     * sessionMsgNumOnce messages and at most mgtMessageNum contacts. With threshold 500 and counts
     * a=100, b=150, c=300, d=600, the loop gives "a\n\nb" (250), then c would make 550 so that
     * group is flushed and c starts a new one, d alone, and c last: ["a\n\nb", "d", "c"].
     */
    private void initContactGroup(){
        if(CommonUtil.isEmpty(msgContacts)){
            Logger.d(TAG, "initContactGroup, no msgContacts");
            return;
        }

        List<ContactCount> countlist = new ArrayList<ContactCount>();
        msgContactGroup = new ArrayList<String>();

        for(String contact : msgContacts){
            ContactCount cc = new ContactCount();
            cc.contact = contact;
            // An unknown count (negative) is raised to the threshold, which puts that contact in a
            // group of its own below.
            cc.count = ContactMsgCounter.getMsgCount(contact);
            if(cc.count < 0){
                cc.count = sessionMsgNumOnce;
            }
            countlist.add(cc);
        }

        Collections.sort(countlist);

        //相同会话ID尽量放在一起，拆分与合并
        StringBuffer sb = new StringBuffer();
        int linkmNum = 0;
        int curMsgContactNum = 0;
        for(ContactCount cc : countlist){
            Logger.d(TAG, "initContactGroup, <"+cc.contact + ", " + cc.count + ">, curMsgContactNum = "
                    + curMsgContactNum + ", sessionMsgNumOnce = " + sessionMsgNumOnce);
           //单个联系人超出单次消息阈值，按单联系人发起消息请求
            if(cc.count >= sessionMsgNumOnce){
                msgContactGroup.add(cc.contact);
                continue;
            }


            // A contact joins the current group only while the total stays under the threshold and
            // the group has fewer than mgtMessageNum contacts.
            if(curMsgContactNum + cc.count < sessionMsgNumOnce && linkmNum < mgtMessageNum){
                //未达上限，联系人是累加的
                if(sb.length() > 0){
                    sb.append("\n\n");
                    sb.append(cc.contact);
                    ++linkmNum;
                }else{
                    //当前无数据
                    sb.append(cc.contact);
                    ++linkmNum;
                }
                curMsgContactNum += cc.count;
            }else{
                //重新设置为初始状态
                msgContactGroup.add(sb.toString());
                sb = new StringBuffer(cc.contact);
                curMsgContactNum = cc.count;

                linkmNum = 1;
            }

        }

        // Adds the last, partly filled group.
        if(sb.length() > 0){
            msgContactGroup.add(sb.toString());
        }

        for(String ms : msgContactGroup){
            Logger.d(TAG, "initContactGroup, msgContactGroup: " + ms);
        }
    }

    public void exec() {
        if (!preExec()) {
            Logger.d(TAG, "DeleteMsg preExec : false");
            return;
        }

        // Only the first batch is sent here; later ones follow from doDeleteMsgSuc.
        deleteContacts(mInvoker);
        return;
    }

    public void pause() {
        // 不实现
    }

    public void cancel() {
        if (!preCancel()) {
            return;
        }

        mgtMessageInfoReq.cancel();
        callback(McsEvent.canceled, result.mcsError, result.mcsDesc, getMcsParam());
    }


    /**
     * Errors with stateError are dropped; other errors record the error and mark the operation
     * failed before the listener runs, while success is marked only after the listener returns.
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

        if (msgCallback != null) {
            msgCallback.msgCallback(mInvoker, this, mcsEvent, response, getprogressNode());
        }

        if (mcsEvent == McsEvent.success) {
            status = McsStatus.succeed;
        }
    }

    private McsParam getMcsParam() {
        McsParam response = new McsParam();
        // Counters in order: total nodes, nodes deleted, total contacts, contacts deleted.
        response.paramInt = new int[]{msgTotalNum, msgSuccNum, sessionTotalNum, sessionSuccNum};
        return response;
    }

    private void deleteContacts(Object invoker) {
        MgtMessageInfoReq mgtMessageInfo = new MgtMessageInfoReq();
        mgtMessageInfo.ownerMsisdn = McsConfig.get("user_account");
        mgtMessageInfo.logType = 0;
        mgtMessageInfo.msgIdType = 0;
        mgtMessageInfo.msgType = "0"; //default value
        // 1 when recyFlag is set, else 2.
        mgtMessageInfo.operate = this.mRecyFlag ? 1 : 2; //1:recy, 2:delete

        // When both inputs are null, catalog ids are built from the user_sysid setting plus three
        // fixed suffixes.
        if (this.msgNodes == null && this.msgContacts == null) {
            //清空收件箱垃圾箱
            //messageIds and recyFlag not params, clear recycle
            String sysId = McsConfig.get("user_sysid");
            mgtMessageInfo.catalogIds = new String[]{sysId + "00019700101000000033",
                    sysId + "00019700101000000009",
                    sysId + "00019700101000000014"};
        } else if (this.msgNodes != null && this.msgNodes.length > 0) {
            //按Id删除短信
            mgtMessageInfo.messageIds = getArray();
        } else if(msgContactGroup != null && msgContactGroup.size() > 0){
            //按联系人删除, 优先删除消息少的被联系人
            mgtMessageInfo.contact = msgContactGroup.get(0);
            Logger.d(TAG, "deleteContacts, msgContactGroup, " + mgtMessageInfo.contact);
        }else{
            //无所有联系人短信，直接返回
            callback(McsEvent.success, null,null, null);
            return;  //nothing to do
        }

        mgtMessageInfo.extraFlag = 1;
        mgtMessageInfoReq.mgtMessageInfoReq = mgtMessageInfo;
        mgtMessageInfoReq.init(invoker, this);
        mgtMessageInfoReq.send();
    }

    private void cutMgtContactsArray(){
        if(msgContactGroup == null || msgContactGroup.size() <= 0){
            return;
        }
        msgContactGroup.remove(0);
    }

    private MsgNode[] getprogressNode() {
        // Returns null only when nothing was sent and nothing remains; otherwise processed nodes
        // followed by unsent ones.
        if (msgNodesProges.size() <= 0 && (msgNodes == null || msgNodes.length <= 0)) {
            return null;
        } else {
            List<MsgNode> list = new ArrayList<>();
            list.addAll(msgNodesProges);
            list.addAll(Arrays.asList(msgNodes));
            return list.toArray(new MsgNode[list.size()]);
        }
    }

    /**
     * @description: cut first mgtMsgNodeNum msgNodes
     */
    private void cutMgtMsgNodeArray(boolean succFlag) {
        // Drops the same nodes getArray sent: with 450 nodes, successes leave 250, then 50, then
        // an empty array.
        if (msgNodes.length <= mgtMsgNodeNum) {
            if (succFlag) {
                for (int j = 0; j < msgNodes.length; j++) {
                    msgNodes[j].result = MsgNode.Result.success;
                    msgNodesProges.add(msgNodes[j]);
                }
            } else {
                for (int j = 0; j < msgNodes.length; j++) {
                    msgNodes[j].result = MsgNode.Result.fail;
                    msgNodesProges.add(msgNodes[j]);
                }
            }
            msgNodes = new MsgNode[0];
        } else {
            if (succFlag) {
                for (int i = 0; i < mgtMsgNodeNum; i++) {
                    msgNodes[i].result = MsgNode.Result.success;
                    msgNodesProges.add(msgNodes[i]);
                }
            } else {
                for (int i = 0; i < mgtMsgNodeNum; i++) {
                    msgNodes[i].result = MsgNode.Result.fail;
                    msgNodesProges.add(msgNodes[i]);
                }
            }
            // The rest is copied into a new array that becomes msgNodes.
            List<MsgNode> tempNodes = Arrays.asList(msgNodes).subList(mgtMsgNodeNum, msgNodes.length);
            msgNodes = tempNodes.toArray(new MsgNode[tempNodes.size()]);
        }
    }

    /**
     * Takes the ids of the first min(length, 200) nodes, e.g. 50 ids when 50 nodes remain.
     */
    private String[] getArray() {
        int ct = mgtMsgNodeNum;
        if (msgNodes.length < mgtMsgNodeNum) {
            ct = msgNodes.length;
        }
        String[] mMsgsId = new String[ct];
        for (int i = 0; i < ct; i++) {
            mMsgsId[i] = msgNodes[i].id;
        }
        return mMsgsId;
    }

    public void initRetryTimes() {
        Logger.d(TAG, "transTask, initRetryTimes, cur retryTimes = " + deleteSessionMax);
        // A missing key leaves the current count; a non-numeric value makes Integer.valueOf throw.
        if(McsConfig.get("HiCloud_Msg_DelSessionMax") != null){
            deleteSessionMax.set(Integer.valueOf(McsConfig.get("HiCloud_Msg_DelSessionMax")));
        }
    }
}
