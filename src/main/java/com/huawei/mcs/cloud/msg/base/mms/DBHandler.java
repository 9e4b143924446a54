package com.huawei.mcs.cloud.msg.base.mms;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.huawei.mcs.base.McsContext;
import com.huawei.mcs.cloud.msg.node.MsgNode;
import com.huawei.tep.utils.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * The device's message store (the system SMS and MMS providers): writes messages into it and
 * counts what it holds.
 */
public final class DBHandler {
    private static final String TAG = "DBHandler";

    private static final Uri SMS = Uri.parse("content://sms");

    private static final Uri MMS = Uri.parse("content://mms");

    private static final int TYPE_INBOX = 1;

    private static final int TYPE_SENT = 2;

    private static final int TYPE_DRAFT = 3;

    private static final DBHandler INSTANCE = new DBHandler();

    private DBHandler() {
    }

    public static DBHandler getInstance() {
        return INSTANCE;
    }

    /** Writes the text messages into the device's SMS store; returns how many were written. */
    public int saveSms2DB(List<MsgNode> nodes) {
        ContentResolver resolver = McsContext.getContext().getContentResolver();
        int saved = 0;
        for (MsgNode node : nodes) {
            if (node.msgType != MsgNode.MsgType.sms) {
                continue;
            }
            ContentValues values = new ContentValues();
            boolean inbox = node.boxType == MsgNode.BoxType.inbox;
            values.put("address", inbox ? node.sender : node.receiver);
            values.put("body", node.content);
            values.put("date", toMillis(node.time));
            values.put("read", node.isRead ? 1 : 0);
            values.put("locked", node.locked);
            values.put("type", inbox ? TYPE_INBOX : node.boxType == MsgNode.BoxType.draft ? TYPE_DRAFT : TYPE_SENT);
            if (resolver.insert(SMS, values) != null) {
                saved++;
            }
        }
        Logger.d(TAG, "saveSms2DB: " + saved + " of " + nodes.size());
        return saved;
    }

    /**
     * The number of messages on the device: smsOnly 1 counts text messages only, 0 text and
     * multimedia messages; selection narrows the text messages counted (null for all).
     */
    public int getTotalCount(int smsOnly, String selection) {
        ContentResolver resolver = McsContext.getContext().getContentResolver();
        int count = count(resolver, SMS, selection);
        if (smsOnly == 0) {
            count += count(resolver, MMS, null);
        }
        return count;
    }

    private static int count(ContentResolver resolver, Uri uri, String selection) {
        Cursor c = null;
        try {
            c = resolver.query(uri, new String[]{"_id"}, selection, null, null);
            return c == null ? 0 : c.getCount();
        } catch (RuntimeException e) {
            Logger.e(TAG, "count " + uri + " failed", e);
            return 0;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /** yyyyMMddHHmmss as milliseconds; now when the time is missing or malformed. */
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
