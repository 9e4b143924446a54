/*
 * Gives the SMS screens their cloud calls. loadThreads and queryCount build a getUniMsg input and
 * go through send, which posts the SDK's answer to the main thread as a SimpleCallback.
 * loadThreads also groups the listed messages into conversations and keeps their MsgNodes in
 * cloudThreads for cloudMessagesOf. backup, restore, restoreAll and cancel hand off to the
 * SmsTaskManager singleton. deleteBackup runs a DeleteMsg and reports how many nodes failed, also
 * on the main thread. A single lazily created instance serves the process.
 */
package com.chinamobile.mcloud.sms.module.cloud;

import android.content.Context;

import com.chinamobile.mcloud.common.module.api.SimpleCallback;
import com.chinamobile.mcloud.common.module.taskscheduler.TaskScheduler;
import com.chinamobile.mcloud.sms.module.task.manager.SmsTaskManager;
import com.chinamobile.mcloud.sms.sms.model.BackupModel;
import com.chinamobile.mcloud.sms.sms.model.RestoreModel;
import com.chinamobile.mcloud.sms.sms.model.SMSModel;
import com.chinamobile.mcloud.sms.sms.model.SMSThreads;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.mcs.cloud.msg.MsgCallback;
import com.huawei.mcs.cloud.msg.data.UniMessage;
import com.huawei.mcs.cloud.msg.node.MsgNode;
import com.huawei.mcs.cloud.msg.operation.DeleteMsg;
import com.huawei.mcs.cloud.msg.request.GetUniMsgRequest;
import com.huawei.mcs.cloud.msg.uniMsg.GetUniMsgInput;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The SMS screens' way to the cloud: the cloud's conversations and message count (the SDK's getUniMsg),
 * backups and restores (run one at a time by SmsTaskManager with the SDK's BackupMsg and RestoreMsg) and
 * the deletion of backed-up messages (DeleteMsg). Answers come on the main thread.
 */
public final class DrmInfoProvider {
    /**
     * Created by the first getInstance call, under the class lock.
     */
    private static DrmInfoProvider instance;

    /**
     * Not final because every getInstance call replaces it. It always holds an application
     * context.
     */
    private Context context;

    /** The cloud messages of the conversations loaded last, by the other party's number. */
    private final Map<String, List<MsgNode>> cloudThreads = new LinkedHashMap<String, List<MsgNode>>();

    private DrmInfoProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DrmInfoProvider getInstance(Context context) {
        if (instance == null) {
            instance = new DrmInfoProvider(context);
        }
        // Even an existing instance takes the latest caller's application context.
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * The cloud's messages numbered startIndex to endIndex (from 1, newest kept first by the cloud), as
     * conversations by the other party's number.
     */
    public void loadThreads(int startIndex, int endIndex, final SimpleCallback<List<SMSThreads>> callback) {
        // numFlg 0 asks for the messages themselves, not only their count.
        GetUniMsgInput input = input(0);
        // Both ends are inclusive and 1-based: 1 and 20 ask for the first twenty messages.
        input.bNum = startIndex;
        input.eNum = endIndex;
        send(input, new SimpleCallback<GetUniMsgRequest>() {
            @Override
            public void onSuccess(GetUniMsgRequest request) {
                List<SMSThreads> threads = new ArrayList<SMSThreads>();
                Map<String, SMSThreads> byAddress = new LinkedHashMap<String, SMSThreads>();
                // A response without a message set gives an empty conversation list, still
                // reported as success.
                UniMessage[] messages = request.getUniMsgRsp.uniMsgSet == null ? null : request.getUniMsgRsp.uniMsgSet.msgLst;
                // Locked because cloudMessagesOf reads the same map and may run on another thread
                // while it is rebuilt.
                synchronized (cloudThreads) {
                    // Each load replaces the kept conversations rather than adding to them, so
                    // loading a second page drops the first page's messages from cloudMessagesOf.
                    cloudThreads.clear();
                    for (int i = 0; messages != null && i < messages.length; i++) {
                        UniMessage m = messages[i];
                        // Any box other than "outbox" or "draft", null included, counts as
                        // received, so the other party is the sender. Sent and draft messages use
                        // the receiver instead.
                        boolean inbox = !"outbox".equals(m.box) && !"draft".equals(m.box);
                        String address = inbox ? m.sender : m.receiver;
                        // Messages group by address in order of first appearance. For example,
                        // three messages from A followed by one to B give thread 1 for A with
                        // count 3 and thread 2 for B with count 1.
                        SMSThreads thread = byAddress.get(address);
                        if (thread == null) {
                            thread = new SMSThreads();
                            // Thread ids are 1-based positions within this one result.
                            thread.setThreadId(byAddress.size() + 1);
                            thread.setAddress(address);
                            // The snippet and date come from the first message listed for that
                            // address; later messages only raise the count.
                            thread.setSnippet(m.content);
                            thread.setDate(millis(m.time));
                            byAddress.put(address, thread);
                            threads.add(thread);
                            cloudThreads.put(address, new ArrayList<MsgNode>());
                        }
                        thread.setCount(thread.getCount() + 1);
                        MsgNode node = new MsgNode();
                        node.id = m.id;
                        node.msgType = "mms".equals(m.type) ? MsgNode.MsgType.mms : MsgNode.MsgType.sms;
                        // When inbox is false, m.box is "outbox" or "draft", so valueOf is only
                        // ever given one of those two names.
                        node.boxType = inbox ? MsgNode.BoxType.inbox : MsgNode.BoxType.valueOf(m.box);
                        // Only a read value of 1 marks the message read; every other value is
                        // unread.
                        node.isRead = m.read == 1;
                        node.sender = m.sender;
                        node.receiver = m.receiver;
                        node.time = m.time;
                        node.content = m.content;
                        cloudThreads.get(address).add(node);
                    }
                }
                callback.onSuccess(threads);
            }

            @Override
            public void onError(McsError error) {
                callback.onError(error);
            }
        });
    }

    /** The cloud messages of a conversation that loadThreads gave. */
    public MsgNode[] cloudMessagesOf(String address) {
        synchronized (cloudThreads) {
            List<MsgNode> nodes = cloudThreads.get(address);
            // Returns a new array, so callers cannot change the kept list. An address that
            // loadThreads did not give yields an empty array, not null.
            return nodes == null ? new MsgNode[0] : nodes.toArray(new MsgNode[nodes.size()]);
        }
    }

    /** How many messages the cloud keeps. */
    public void queryCount(final SimpleCallback<Integer> callback) {
        GetUniMsgInput input = input(2);
        input.bNum = -1;
        send(input, new SimpleCallback<GetUniMsgRequest>() {
            @Override
            public void onSuccess(GetUniMsgRequest request) {
                // A response without a message set counts as 0.
                callback.onSuccess(request.getUniMsgRsp.uniMsgSet == null ? 0 : request.getUniMsgRsp.uniMsgSet.count);
            }

            @Override
            public void onError(McsError error) {
                callback.onError(error);
            }
        });
    }

    /**
     * SmsTaskManager runs and reports the backup. If a backup or restore is already running, the
     * callback gets onPending instead.
     */
    public void backup(MsgNode[] msgs, String[] msgIds, TaskCallback<BackupModel> callback) {
        SmsTaskManager.getInstance().backup(context, msgs, msgIds, callback);
    }

    /** Restores the given cloud messages (their ids). */
    public void restore(MsgNode[] msgs, String[] msgIds, TaskCallback<RestoreModel> callback) {
        SmsTaskManager.getInstance().restore(context, msgs, null, callback);
    }

    /** Restores every message the cloud keeps; the screens hear it through SmsTaskManager. */
    public void restoreAll(TaskCallback<RestoreModel> callback) {
        // Null nodes and null contacts ask SmsTaskManager to restore everything.
        SmsTaskManager.getInstance().restore(context, null, null, callback);
    }

    public void cancel() {
        SmsTaskManager.getInstance().cancel();
    }

    /** Deletes the backed-up messages (by their cloud ids); the callback gets the failed count. */
    public void deleteBackup(List<SMSModel> threads, String[] msgIds, final SimpleCallback<int[]> callback) {
        // A null list gives an empty node array; the DeleteMsg is still built and run.
        MsgNode[] nodes = new MsgNode[threads == null ? 0 : threads.size()];
        for (int i = 0; i < nodes.length; i++) {
            nodes[i] = new MsgNode();
            // Only the id is set: each SMSModel's id is used as the cloud message id to delete.
            nodes[i].id = threads.get(i).getId();
        }
        DeleteMsg delete = new DeleteMsg(this, nodes, null, false, new MsgCallback() {
            @Override
            public int msgCallback(Object invoker, final McsOperation op, final McsEvent event, McsParam param, final MsgNode[] done) {
                // The SDK callback's thread is not assumed; results are posted to the main thread
                // as the class promises.
                TaskScheduler.executeMain(new Runnable() {
                    @Override
                    public void run() {
                        if (event == McsEvent.success) {
                            int failed = 0;
                            // Counts the nodes marked fail: five returned nodes with two failures
                            // give {2}. A null done array counts as no failures.
                            for (int i = 0; done != null && i < done.length; i++) {
                                if (done[i].result == MsgNode.Result.fail) {
                                    failed++;
                                }
                            }
                            callback.onSuccess(new int[]{failed});
                        } else if (event == McsEvent.error) {
                            callback.onError(op.result.mcsError);
                        }
                    }
                });
                return 0;
            }
        });
        delete.exec();
    }

    /** A listing of the account's texts and multimedia messages of every box (numFlg 2: the count only). */
    private static GetUniMsgInput input(int numFlag) {
        GetUniMsgInput input = new GetUniMsgInput();
        input.account = McsConfig.get("user_account");
        input.ctlg = "1,2,3";
        input.lType = "0";
        input.numFlg = numFlag;
        input.mType = 5;
        input.impt = -1;
        return input;
    }

    private void send(GetUniMsgInput input, final SimpleCallback<GetUniMsgRequest> callback) {
        // init attaches the callback to the request, so it must run before send.
        GetUniMsgRequest request = new GetUniMsgRequest(this, null);
        request.getUniMsgReq = input;
        request.init(this, new McsCallback() {
            @Override
            public int mcsCallback(Object invoker, final McsRequest r, final McsEvent event, McsParam param) {
                final GetUniMsgRequest done = (GetUniMsgRequest) r;
                TaskScheduler.executeMain(new Runnable() {
                    @Override
                    public void run() {
                        // A success with no response body is treated as an error. A null mcsError
                        // is replaced by IllegalOutputParam, so onError is never given null here.
                        // Other events produce no callback.
                        if (event == McsEvent.success && done.getUniMsgRsp != null) {
                            callback.onSuccess(done);
                        } else if (event == McsEvent.success || event == McsEvent.error) {
                            callback.onError(done.result.mcsError == null ? McsError.IllegalOutputParam : done.result.mcsError);
                        }
                    }
                });
                return 0;
            }
        });
        request.send();
    }

    private static long millis(String time) {
        try {
            // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
            // Locale.US keeps the 14-digit year-to-second pattern independent of the device
            // locale; parsing uses the default time zone. A null or badly formed time gives 0.
            return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }
}
