package com.huawei.mcs.cloud.msg.operation.restore;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.huawei.mcs.base.McsContext;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.msg.base.mms.DBHandler;
import com.huawei.mcs.cloud.msg.data.UniMessage;
import com.huawei.mcs.cloud.msg.node.MsgNode;
import com.huawei.mcs.cloud.msg.operation.restore.info.RestoreInfo;
import com.huawei.mcs.cloud.msg.operation.restore.info.RestoreInfoType;
import com.huawei.tep.utils.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Locale;

/**
 * The restore's engine: the contacts whose messages are still to fetch, the text messages to write
 * into the device's store (SmsQueue, written by a loop on its own thread, a message the store already
 * holds counted as skipped, which the app reads as a duplicate), the multimedia messages to fetch one
 * by one by id, and the counts (restoreInfo). The registered callback hears each time the loop has
 * emptied the queue.
 */
public final class RestoreManager {
    private static final String TAG = "RestoreManager";

    private static final Uri SMS = Uri.parse("content://sms");

    private static final Uri MMS = Uri.parse("content://mms");

    public static final RestoreInfo restoreInfo = new RestoreInfo();

    private static final LinkedList<String> CONTACTS = new LinkedList<String>();

    private static final LinkedList<String> MMS_IDS = new LinkedList<String>();

    private static McsCallback callback;

    private static volatile boolean running;

    private static boolean ignoreMms;

    private RestoreManager() {
    }

    /** A restore starts (RestoreMsg.init registers it): its counts start from nothing, not from the last restore's. */
    public static void registerCallback(McsCallback cb) {
        callback = cb;
        restoreInfo.clear();
    }

    public static void begin() {
        running = true;
    }

    public static void stop() {
        running = false;
    }

    public static void setIgnoreMms(boolean ignore) {
        ignoreMms = ignore;
    }

    /** Messages picked on the device's list: texts are written as they are, multimedia ones fetched. */
    public static void addMsgNodes(MsgNode[] nodes) {
        for (MsgNode node : nodes) {
            if (node.msgType == MsgNode.MsgType.mms) {
                queueMms(node.id);
            } else {
                SmsQueue.add(node);
            }
        }
    }

    public static synchronized void addContact(String contact) {
        CONTACTS.add(contact);
    }

    public static synchronized String currentContact() {
        return CONTACTS.peek();
    }

    /** The current contact is done: the next one becomes current. */
    public static synchronized void resetContacts() {
        CONTACTS.poll();
    }

    public static synchronized int pendingCount() {
        return CONTACTS.size();
    }

    /** A page of the cloud's messages: texts go to the queue, multimedia ones to the fetch list. */
    public static void saveMessages(UniMessage[] msgs) {
        restoreInfo.addNum(RestoreInfoType.calMsgNumType, msgs.length);
        for (UniMessage msg : msgs) {
            if ("mms".equals(msg.type)) {
                if (ignoreMms) {
                    restoreInfo.addNum(RestoreInfoType.skipMsgNumType, 1);
                    restoreInfo.addNum(RestoreInfoType.finishMsgNumType, 1);
                } else {
                    queueMms(msg.id);
                }
            } else {
                SmsQueue.add(toNode(msg, MsgNode.MsgType.sms));
            }
        }
    }

    private static synchronized void queueMms(String id) {
        if (id != null && !MMS_IDS.contains(id)) {
            MMS_IDS.add(id);
        }
    }

    public static synchronized String nextMsgId() {
        return MMS_IDS.peek();
    }

    /** The current multimedia message is done. */
    public static synchronized void advance() {
        MMS_IDS.poll();
    }

    public static synchronized int mmsQueueSize() {
        return MMS_IDS.size();
    }

    /** Starts the loop writing the queued texts, unless one runs already. */
    public static synchronized void prepareSave() {
        if (!running || !SmsQueue.startLoop()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                MsgNode node;
                while ((node = takeOrStop()) != null) {
                    writeSms(node);
                }
                McsCallback cb = callback;
                if (cb != null) {
                    cb.mcsCallback(null, null, McsEvent.progress, null);
                }
            }
        }, TAG).start();
    }

    /** The next queued text while running; otherwise the loop ends, with no new loop starting in between. */
    private static synchronized MsgNode takeOrStop() {
        MsgNode node = running ? SmsQueue.take() : null;
        if (node == null) {
            SmsQueue.stopLoop();
        }
        return node;
    }

    private static void writeSms(MsgNode node) {
        try {
            if (held(node)) {
                node.result = MsgNode.Result.duplication;
                restoreInfo.addNum(RestoreInfoType.skipMsgNumType, 1);
            } else if (DBHandler.getInstance().saveSms2DB(Collections.singletonList(node)) == 1) {
                node.result = MsgNode.Result.success;
                restoreInfo.addNum(RestoreInfoType.successMsgNumType, 1);
            } else {
                node.result = MsgNode.Result.fail;
                restoreInfo.addNum(RestoreInfoType.failMsgNumType, 1);
            }
        } catch (RuntimeException e) {
            Logger.e(TAG, "writeSms failed", e);
            restoreInfo.addNum(RestoreInfoType.failMsgNumType, 1);
        }
        restoreInfo.addNum(RestoreInfoType.finishMsgNumType, 1);
    }

    /** Whether the device's store holds this text already (same address, body and time). */
    private static boolean held(MsgNode node) {
        String address = node.boxType == MsgNode.BoxType.inbox ? node.sender : node.receiver;
        Cursor c = McsContext.getContext().getContentResolver().query(SMS, new String[]{"_id"},
                "address=? AND body=? AND date=?",
                new String[]{String.valueOf(address), String.valueOf(node.content), String.valueOf(toMillis(node.time))},
                null);
        if (c == null) {
            return false;
        }
        try {
            return c.getCount() > 0;
        } finally {
            c.close();
        }
    }

    /** A fetched multimedia message with its attachment's bytes, into the device's MMS store. */
    public static void saveMessageData(UniMessage msg, byte[] data) {
        boolean saved = false;
        if (msg != null) {
            ContentResolver resolver = McsContext.getContext().getContentResolver();
            ContentValues values = new ContentValues();
            values.put("date", toMillis(msg.time) / 1000);
            values.put("msg_box", "inbox".equals(msg.box) ? 1 : 2);
            values.put("read", msg.read);
            values.put("sub", msg.content);
            values.put("m_size", data == null ? 0 : data.length);
            try {
                Uri row = resolver.insert(MMS, values);
                if (row != null && data != null) {
                    ContentValues part = new ContentValues();
                    part.put("mid", row.getLastPathSegment());
                    part.put("data", data);
                    resolver.insert(Uri.withAppendedPath(MMS, "part"), part);
                }
                saved = row != null;
            } catch (RuntimeException e) {
                Logger.e(TAG, "saveMessageData failed", e);
            }
        }
        restoreInfo.addNum(saved ? RestoreInfoType.successMsgNumType : RestoreInfoType.failMsgNumType, 1);
        restoreInfo.addNum(RestoreInfoType.finishMsgNumType, 1);
    }

    private static MsgNode toNode(UniMessage msg, MsgNode.MsgType type) {
        MsgNode node = new MsgNode();
        node.id = msg.id;
        node.msgType = type;
        node.boxType = box(msg.box);
        node.sender = msg.sender;
        node.receiver = msg.receiver;
        node.time = msg.time;
        node.isRead = msg.read == 1;
        node.content = msg.content;
        return node;
    }

    private static MsgNode.BoxType box(String box) {
        for (MsgNode.BoxType t : MsgNode.BoxType.values()) {
            if (t.name().equals(box)) {
                return t;
            }
        }
        return MsgNode.BoxType.inbox;
    }

    /** yyyyMMddHHmmss as milliseconds, as the device's store keeps it; now when malformed. */
    private static long toMillis(String time) {
        if (time != null) {
            try {
                return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(time).getTime();
            } catch (ParseException e) {
                Logger.w(TAG, "bad time " + time);
            }
        }
        return System.currentTimeMillis();
    }
}
