/*
 * Stores usage records as rows of the record table, each holding the record's formatted line and a
 * status flag. Inserted records start unsent. Counts and reads filter by that flag, and reads
 * parse each line back into a BaseRecord carrying its row id.
 */
package com.chinamobile.mcloud.common.record.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.chinamobile.mcloud.common.record.model.BaseRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps usage records until they are uploaded: insert, count and read the unsent and the sent.
 */
public final class DBRecord {
    private static final int UNSENT = 0;

    private static final int SENT = 1;

    private DBRecord() {
    }

    public static long insertRecord(Context context, BaseRecord record) {
        ContentValues values = new ContentValues();
        values.put("record_content", record.format());
        values.put("record_status", UNSENT);
        // SQLiteDatabase.insert returns -1 on failure, and that -1 is then written into the record
        // as its id.
        long id = DBRecordUtil.db(context).insert("record", null, values);
        record.setId(id);
        return id;
    }

    public static int getUnSendRecordCount(Context context) {
        return count(context, UNSENT);
    }

    public static int getSendedRecordCount(Context context) {
        return count(context, SENT);
    }

    public static List<BaseRecord> getToSendRecords(Context context, int max) {
        return query(context, UNSENT, max);
    }

    public static List<BaseRecord> getSendedRecords(Context context, int max) {
        return query(context, SENT, max);
    }

    private static int count(Context context, int status) {
        // The row count comes back as a long and is narrowed to int.
        return (int) DatabaseUtils.queryNumEntries(DBRecordUtil.db(context), "record", "record_status=?",
                new String[]{String.valueOf(status)});
    }

    private static List<BaseRecord> query(Context context, int status, int max) {
        List<BaseRecord> list = new ArrayList<BaseRecord>();
        // Rows are ordered by record_id ascending and limited to max, so the oldest come first:
        // with max 5 and 8 unsent rows, the five lowest ids are returned.
        Cursor c = DBRecordUtil.db(context).query("record", new String[]{"record_id", "record_content"},
                "record_status=?", new String[]{String.valueOf(status)}, null, null, "record_id",
                String.valueOf(max));
        try {
            while (c.moveToNext()) {
                list.add(BaseRecord.parse(c.getLong(0), c.getString(1)));
            }
        } finally {
            // Closing in finally keeps the cursor from leaking when a line fails to parse.
            c.close();
        }
        return list;
    }
}
