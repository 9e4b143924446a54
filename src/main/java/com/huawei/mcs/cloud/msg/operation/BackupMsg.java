/*
 * Runs a backup as one shared operation. init stores the nodes and resets the state, exec sends
 * the first batch, and each answer reaching mcsCallback marks that batch's nodes. The callback
 * then moves done forward and either sends the next batch or reports success. An error marks the
 * whole batch failed and stops the backup. The two shared fields, done and request, tie the steps
 * together: only the answer to the latest request, while the status is running, is acted on.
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
import com.huawei.mcs.cloud.msg.data.addMultiMsg.AddMultiMsgReq;
import com.huawei.mcs.cloud.msg.data.batch.SeqEntry;
import com.huawei.mcs.cloud.msg.model.addmultimsg.AddMultiMsgRt;
import com.huawei.mcs.cloud.msg.model.addmultimsg.DupMsgRt;
import com.huawei.mcs.cloud.msg.model.addmultimsg.FailMsgRt;
import com.huawei.mcs.cloud.msg.node.MsgNode;
import com.huawei.mcs.cloud.msg.request.AddMultiMsgRequest;
import com.huawei.tep.utils.Logger;

import java.util.Arrays;

/**
 * Backs the given messages up to the cloud, in batches of "SmsBackupBatchCount". Each message's
 * result (success, duplication, fail) is set from the server's answer; the listener hears
 * progress as paramInt = {total, done, already held, failed} (as the SMS screens' BackupModel reads
 * it), then success with all messages, or the error that stopped the backup.
 */
public class BackupMsg extends McsOperation {
    private static final String TAG = "BackupMsg";

    /**
     * A single instance is shared, so a new init replaces the state of the backup before it.
     */
    private static final BackupMsg INSTANCE = new BackupMsg();

    private MsgCallback callback;

    /**
     * Never null after init, because a null array becomes an empty one.
     */
    private MsgNode[] nodes;

    private String[] operIDs;

    /**
     * The number of leading nodes whose batch has been answered; the next batch starts at this
     * index.
     */
    private int done;

    /**
     * The request sent last. Answers carrying any other request are ignored.
     */
    private AddMultiMsgRequest request;

    public static BackupMsg getInstance() {
        return INSTANCE;
    }

    /** operIDs: the ids of the messages, in the same order (kept for the caller). */
    public void init(Object caller, MsgNode[] msgNodes, String[] operIDs, MsgCallback cbk) {
        if (!preInit()) {
            return;
        }
        this.mInvoker = caller;
        this.nodes = msgNodes == null ? new MsgNode[0] : msgNodes;
        this.operIDs = operIDs;
        this.callback = cbk;
        // Reset so that a reused instance starts again from the first message.
        this.done = 0;
        this.request = null;
    }

    public String[] getOperIDs() {
        return operIDs;
    }

    @Override
    public void exec() {
        if (!preExec()) {
            return;
        }
        // With nothing to send, success is reported at once with progress {0, 0, 0, 0}.
        if (nodes.length == 0) {
            status = McsStatus.succeed;
            callback(McsEvent.success, null, null, progress());
            return;
        }
        sendNextBatch();
    }

    private int batchSize() {
        String count = McsConfig.get("SmsBackupBatchCount");
        // A missing setting gives 50, and a zero or negative one also gives 50.
        int size = count == null ? 50 : Integer.parseInt(count);
        return size > 0 ? size : 50;
    }

    private void sendNextBatch() {
        // With 120 nodes and a size of 50, the batches are [0,50), [50,100) and [100,120).
        int end = Math.min(nodes.length, done + batchSize());
        AddMultiMsgReq req = new AddMultiMsgReq();
        req.account = McsConfig.get("user_account");
        // copyOfRange copies references, so results set on the batch land on the same MsgNode
        // objects held in nodes.
        req.msgs = Arrays.copyOfRange(nodes, done, end);
        request = new AddMultiMsgRequest(mInvoker, this);
        request.addMultiMsgReq = req;
        request.send();
    }

    @Override
    public int mcsCallback(Object invoker, McsRequest mcsRequest, McsEvent event, McsParam param) {
        // Ignores stale answers and any answer that arrives once the status is no longer running.
        if (mcsRequest != request || status != McsStatus.running) {
            return 0;
        }
        // Kept so that callback's error path can write the error and its description into it.
        result = mcsRequest.result;
        if (event == McsEvent.success) {
            MsgNode[] batch = request.addMultiMsgReq.msgs;
            // An answer without multiMsgRt fails the whole batch and ends the backup; done is not
            // advanced.
            if (request.addMultiMsgRsp == null || request.addMultiMsgRsp.multiMsgRt == null) {
                markBatch(batch, MsgNode.Result.fail);
                callback(McsEvent.error, McsError.IllegalOutputParam, "addMultiMsg output is null", progress());
                return 0;
            }
            applyResults(batch, request.addMultiMsgRsp.multiMsgRt);
            // done advances by the whole batch, even for nodes the answer did not name. Those
            // nodes keep their earlier result and count as neither held nor failed.
            done += batch.length;
            if (done < nodes.length) {
                callback(McsEvent.progress, null, null, progress());
                sendNextBatch();
            } else {
                status = McsStatus.succeed;
                callback(McsEvent.success, null, null, progress());
            }
        } else if (event == McsEvent.error) {
            // A request-level error fails the batch, and callback sets the status to failed, so no
            // further batch is sent.
            markBatch(request.addMultiMsgReq.msgs, MsgNode.Result.fail);
            callback(McsEvent.error, result.mcsError, result.mcsDesc, progress());
        }
        return 0;
    }

    private static void markBatch(MsgNode[] batch, MsgNode.Result r) {
        for (MsgNode n : batch) {
            n.result = r;
        }
    }

    /**
     * The lists are applied in order, so a seq named in several of them ends up fail, then
     * duplication, then success, in that priority.
     */
    private static void applyResults(MsgNode[] batch, AddMultiMsgRt rt) {
        if (rt.succList != null && rt.succList.succAddMsgRtList != null) {
            for (SeqEntry e : rt.succList.succAddMsgRtList) {
                set(batch, e.seq, MsgNode.Result.success);
            }
        }
        if (rt.dupList != null && rt.dupList.items != null) {
            for (DupMsgRt e : rt.dupList.items) {
                set(batch, e.seq, MsgNode.Result.duplication);
            }
        }
        if (rt.failList != null && rt.failList.items != null) {
            for (FailMsgRt e : rt.failList.items) {
                set(batch, e.seq, MsgNode.Result.fail);
                Logger.w(TAG, "message " + e.seq + " failed: " + e.errorCode + " " + e.desc);
            }
        }
    }

    private static void set(MsgNode[] batch, String seq, MsgNode.Result r) {
        // seq is the index within the batch. " 3 " trims to 3 and marks batch[3], while an index
        // outside the batch is ignored.
        int i = Integer.parseInt(seq.trim());
        if (i >= 0 && i < batch.length) {
            batch[i].result = r;
        }
    }

    /**
     * Counts only the answered nodes. With 120 nodes, done at 50, two duplicates and one failure,
     * the result is {120, 50, 2, 1}.
     */
    private McsParam progress() {
        int held = 0;
        int failed = 0;
        for (int i = 0; i < done; i++) {
            if (nodes[i].result == MsgNode.Result.duplication) {
                held++;
            } else if (nodes[i].result == MsgNode.Result.fail) {
                failed++;
            }
        }
        McsParam p = new McsParam();
        p.paramInt = new int[]{nodes.length, done, held, failed};
        return p;
    }

    @Override
    public void pause() {
        if (!prePause()) {
            return;
        }
        // Any request in flight is cancelled, and the listener then hears the progress so far.
        if (request != null) {
            request.cancel();
        }
        callback(McsEvent.paused, null, null, progress());
    }

    @Override
    public void cancel() {
        if (!preCancel()) {
            return;
        }
        if (request != null) {
            request.cancel();
        }
        callback(McsEvent.canceled, null, null, progress());
    }

    /**
     * For an error, the status and result are set before the listener hears it. The listener
     * always receives all nodes, not just the current batch.
     */
    @Override
    protected void callback(McsEvent event, McsError error, String desc, McsParam param) {
        if (event == McsEvent.error) {
            status = McsStatus.failed;
            result.mcsError = error;
            result.mcsDesc = desc;
        }
        if (callback != null) {
            callback.msgCallback(mInvoker, this, event, param, nodes);
        }
    }
}
