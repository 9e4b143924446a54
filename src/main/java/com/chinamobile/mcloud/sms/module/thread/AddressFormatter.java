package com.chinamobile.mcloud.sms.module.thread;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.chinamobile.mcloud.sms.sms.model.SMSThreads;
import com.huawei.mcs.cloud.msg.node.MsgNode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Puts phone numbers into one form so that the same number matches however it was written:
 * without spaces, dashes and brackets, and without the country prefix +86 / 0086; and reads the
 * device's conversations (threads of the system SMS store), newest first.
 */
public final class AddressFormatter {
    private static final Map<String, String> CACHE = new HashMap<String, String>();

    private AddressFormatter() {
    }

    public static synchronized String format(String address) {
        if (address == null) {
            return null;
        }
        String cached = CACHE.get(address);
        if (cached != null) {
            return cached;
        }
        String s = address.replaceAll("[\\s\\-()]", "");
        if (s.startsWith("+86")) {
            s = s.substring(3);
        } else if (s.startsWith("0086")) {
            s = s.substring(4);
        }
        CACHE.put(address, s);
        return s;
    }

    private static final Uri SMS = Uri.parse("content://sms");

    /** The conversations numbered startIndex to endIndex (from 1), newest first. */
    public static List<SMSThreads> queryThreadsInRange(Context context, int startIndex, int endIndex) {
        List<SMSThreads> all = readThreads(context, null, null);
        int from = Math.max(0, startIndex - 1);
        int to = Math.min(all.size(), endIndex);
        return from >= to ? new ArrayList<SMSThreads>() : new ArrayList<SMSThreads>(all.subList(from, to));
    }

    /** The given conversations, counting only the messages of the box type (0: all boxes). */
    public static List<SMSThreads> queryThreads(Context context, long boxType, ArrayList<Integer> threadIds) {
        List<SMSThreads> result = new ArrayList<SMSThreads>();
        String selection = boxType == 0 ? null : "type=?";
        String[] args = boxType == 0 ? null : new String[]{String.valueOf(boxType)};
        for (SMSThreads thread : readThreads(context, selection, args)) {
            if (threadIds == null || threadIds.contains(thread.getThreadId())) {
                result.add(thread);
            }
        }
        return result;
    }

    private static List<SMSThreads> readThreads(Context context, String selection, String[] args) {
        Map<Integer, SMSThreads> threads = new LinkedHashMap<Integer, SMSThreads>();
        Cursor c = context.getContentResolver().query(SMS, new String[]{"thread_id", "address", "body", "date"},
                selection, args, "date DESC");
        if (c == null) {
            return new ArrayList<SMSThreads>();
        }
        try {
            while (c.moveToNext()) {
                int id = c.getInt(0);
                SMSThreads thread = threads.get(id);
                if (thread == null) {
                    thread = new SMSThreads();
                    thread.setThreadId(id);
                    thread.setAddress(format(c.getString(1)));
                    thread.setSnippet(c.getString(2));
                    thread.setDate(c.getLong(3));
                    threads.put(id, thread);
                }
                thread.setCount(thread.getCount() + 1);
            }
        } finally {
            c.close();
        }
        return new ArrayList<SMSThreads>(threads.values());
    }

    /**
     * The device's texts of the given conversations (all of them when null) as messages to back up: a
     * received one (type 1) has the other party as sender, a sent or draft one as receiver.
     */
    public static MsgNode[] queryMessages(Context context, List<Integer> threadIds) {
        List<MsgNode> nodes = new ArrayList<MsgNode>();
        Cursor c = context.getContentResolver().query(SMS, new String[]{"_id", "thread_id", "address", "body", "date", "type", "read"},
                null, null, "date DESC");
        if (c == null) {
            return new MsgNode[0];
        }
        SimpleDateFormat time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        try {
            while (c.moveToNext()) {
                if (threadIds != null && !threadIds.contains(c.getInt(1))) {
                    continue;
                }
                MsgNode node = new MsgNode();
                node.id = c.getString(0);
                node.msgType = MsgNode.MsgType.sms;
                int type = c.getInt(5);
                node.boxType = type == 1 ? MsgNode.BoxType.inbox : type == 3 ? MsgNode.BoxType.draft : MsgNode.BoxType.outbox;
                if (type == 1) {
                    node.sender = c.getString(2);
                } else {
                    node.receiver = c.getString(2);
                }
                node.content = c.getString(3);
                node.time = time.format(new Date(c.getLong(4)));
                node.isRead = c.getInt(6) == 1;
                nodes.add(node);
            }
        } finally {
            c.close();
        }
        return nodes.toArray(new MsgNode[nodes.size()]);
    }

    /** Forgets what was formatted. */
    public static synchronized void clear() {
        CACHE.clear();
    }
}
