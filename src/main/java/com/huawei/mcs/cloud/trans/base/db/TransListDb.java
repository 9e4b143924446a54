/*
 * Saves transfer tasks as rows of a user table keyed by transID and reads them back as TransNode
 * objects ordered by queneOrder. toValues flattens a node and its attached file into columns,
 * storing enums by ordinal with -1 for a missing type or mode, and loadTasks reverses that
 * mapping. saveTask deletes before inserting, so one id keeps one row.
 */
package com.huawei.mcs.cloud.trans.base.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.base.database.UserDBUtils;
import com.huawei.mcs.cloud.file.node.FileNode;
import com.huawei.mcs.cloud.trans.node.TransNode;

import java.util.ArrayList;
import java.util.List;

/**
 * The transfer tasks kept across runs: the user database's table HiCloudSdkTransList, one row a
 * task (transID), with its batch.
 */
public final class TransListDb {
    private static final String TABLE = "HiCloudSdkTransList";

    private TransListDb() {
    }

    private static ContentValues toValues(TransNode node) {
        ContentValues v = new ContentValues();
        v.put("transID", node.id);
        v.put("batchID", node.batchID);
        // The ordinal is stored, so reordering the TransNode.Type constants would change the
        // meaning of rows already saved; null becomes -1, which loadTasks maps back to null.
        v.put("type", node.type == null ? -1 : node.type.ordinal());
        v.put("mode", node.mode == null ? -1 : node.mode.ordinal());
        // A node without a status is saved as waiting, so it comes back runnable.
        v.put("state", node.status == null ? McsStatus.waitting.ordinal() : node.status.ordinal());
        v.put("localPath", node.localPath);
        v.put("remoteUrl", node.url);
        v.put("transSize", node.completeSize);
        v.put("queneOrder", node.order);
        v.put("param", node.param);
        // File columns are written only when a file is attached; otherwise they are left out of
        // the row.
        if (node.file != null) {
            v.put("contentID", node.file.id);
            v.put("parentCatalogID", node.file.parentID);
            v.put("contentName", node.file.name);
            v.put("size", node.file.size);
        }
        return v;
    }

    /** Keeps the task (replacing its earlier row). */
    public static void saveTask(Context context, TransNode node) {
        // Deleting then inserting lets a new task and a re-saved known task take the same path.
        UserDBUtils.delete4(context, TABLE, "transID=?", new String[]{node.id});
        UserDBUtils.insert4(context, TABLE, toValues(node));
    }

    public static void deleteTask(Context context, String id) {
        UserDBUtils.delete4(context, TABLE, "transID=?", new String[]{id});
    }

    /** Forgets the tasks of a batch. */
    public static void deleteTasks(Context context, String batchId) {
        UserDBUtils.delete4(context, TABLE, "batchID=?", new String[]{batchId});
    }

    /** The kept tasks, by their order. */
    public static TransNode[] loadTasks(Context context) {
        List<TransNode> list = new ArrayList<TransNode>();
        // Sorted by queneOrder ascending, so the lowest order comes first, as in the in-memory
        // queues.
        Cursor c = UserDBUtils.query4(context, TABLE, null, null, null, null, null, "queneOrder");
        // A null cursor gives an empty array, never null.
        if (c == null) {
            return new TransNode[0];
        }
        try {
            while (c.moveToNext()) {
                TransNode node = new TransNode();
                node.id = c.getString(c.getColumnIndex("transID"));
                node.batchID = c.getString(c.getColumnIndex("batchID"));
                int type = c.getInt(c.getColumnIndex("type"));
                node.type = type < 0 ? null : TransNode.Type.values()[type];
                int mode = c.getInt(c.getColumnIndex("mode"));
                node.mode = mode < 0 ? null : FileNode.Type.values()[mode];
                // State has no -1 guard because saveTask always writes a real ordinal.
                node.status = McsStatus.values()[c.getInt(c.getColumnIndex("state"))];
                node.localPath = c.getString(c.getColumnIndex("localPath"));
                node.url = c.getString(c.getColumnIndex("remoteUrl"));
                node.completeSize = c.getLong(c.getColumnIndex("transSize"));
                node.order = c.getLong(c.getColumnIndex("queneOrder"));
                node.param = c.getString(c.getColumnIndex("param"));
                // Every loaded node gets a FileNode, even when the row was saved without file
                // columns.
                FileNode file = new FileNode();
                file.id = c.getString(c.getColumnIndex("contentID"));
                file.parentID = c.getString(c.getColumnIndex("parentCatalogID"));
                file.name = c.getString(c.getColumnIndex("contentName"));
                file.size = c.getLong(c.getColumnIndex("size"));
                // The file's local path has no column of its own; it is copied from the task's.
                file.localPath = node.localPath;
                node.file = file;
                list.add(node);
            }
        } finally {
            // Closing in finally releases the cursor even if a column lookup throws.
            c.close();
        }
        return list.toArray(new TransNode[list.size()]);
    }
}
