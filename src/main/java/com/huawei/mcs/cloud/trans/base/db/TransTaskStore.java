/*
 * Persists server-side upload tasks in a user table so an interrupted upload can resume. Rows are
 * found two ways: by the target folder id and local path (BY_FILE), or by the server taskID.
 * toValues and read map a TransTaskModel to columns and back, with several names differing
 * (reserved to contentSuffix, version to fileVersion, expireTime to clearTime). Lookups go through
 * first, which takes the newest matching row, and several public methods simply delegate to
 * others.
 */
package com.huawei.mcs.cloud.trans.base.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.huawei.mcs.base.database.UserDBUtils;
import com.huawei.mcs.cloud.trans.base.db.model.TransTaskModel;
import com.huawei.mcs.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The upload tasks the server knows, kept to resume them: the user database's table
 * HiCloudSdkUploadTask, one task per target folder and local file.
 */
public final class TransTaskStore {
    private static final String TABLE = "HiCloudSdkUploadTask";

    /**
     * Shared by insert, lookup, state update and delete by file; the arguments must be given as
     * folder id first, then local path.
     */
    private static final String BY_FILE = "parentCatalogID=? AND localPath=?";

    private TransTaskStore() {
    }

    /**
     * Column names differ from field names in places; read must use the same pairs, or values land
     * in the wrong fields.
     */
    private static ContentValues toValues(TransTaskModel m) {
        ContentValues v = new ContentValues();
        v.put("type", m.type);
        v.put("remotePath", m.remoteFullPath);
        v.put("remoteUrl", m.url);
        v.put("localPath", m.localPath);
        v.put("contentID", m.contentID);
        v.put("parentCatalogID", m.parentCatalogID);
        v.put("taskID", m.taskID);
        v.put("contentName", m.contentName);
        v.put("contentSuffix", m.reserved);
        v.put("size", m.fileSize);
        v.put("etag", m.eTag);
        v.put("fileVersion", m.version);
        v.put("digest", m.digest);
        v.put("createTime", m.createTime);
        v.put("clearTime", m.expireTime);
        v.put("state", m.state);
        return v;
    }

    private static List<TransTaskModel> read(Cursor c) {
        List<TransTaskModel> list = new ArrayList<TransTaskModel>();
        // A null cursor yields an empty list, so first returns null.
        if (c == null) {
            return list;
        }
        try {
            while (c.moveToNext()) {
                TransTaskModel m = new TransTaskModel();
                m.type = c.getInt(c.getColumnIndex("type"));
                m.remoteFullPath = c.getString(c.getColumnIndex("remotePath"));
                m.url = c.getString(c.getColumnIndex("remoteUrl"));
                m.localPath = c.getString(c.getColumnIndex("localPath"));
                m.contentID = c.getString(c.getColumnIndex("contentID"));
                m.parentCatalogID = c.getString(c.getColumnIndex("parentCatalogID"));
                m.taskID = c.getString(c.getColumnIndex("taskID"));
                m.contentName = c.getString(c.getColumnIndex("contentName"));
                m.reserved = c.getString(c.getColumnIndex("contentSuffix"));
                m.fileSize = c.getLong(c.getColumnIndex("size"));
                m.eTag = c.getString(c.getColumnIndex("etag"));
                m.version = c.getString(c.getColumnIndex("fileVersion"));
                m.digest = c.getString(c.getColumnIndex("digest"));
                m.createTime = c.getString(c.getColumnIndex("createTime"));
                m.expireTime = c.getString(c.getColumnIndex("clearTime"));
                m.state = c.getInt(c.getColumnIndex("state"));
                list.add(m);
            }
        } finally {
            // Closed in finally so no caller ever holds the cursor.
            c.close();
        }
        return list;
    }

    /**
     * Ordering by _id descending with a limit of 1 means that when several rows match, the most
     * recently inserted one wins; no match gives null.
     */
    private static TransTaskModel first(Context context, String selection, String[] args) {
        List<TransTaskModel> list = read(UserDBUtils.queryWithLimit(context, TABLE, null, selection, args, null, null,
                "_id DESC", "1"));
        return list.isEmpty() ? null : list.get(0);
    }

    /** Keeps the task, in place of any earlier task for the same folder and file. */
    public static long insertTask(Context context, TransTaskModel model) {
        // Deleting first keeps at most one row per folder and file pair for tasks saved through
        // this method; updateTask, keyed by taskID, does not remove duplicates.
        UserDBUtils.delete4(context, TABLE, BY_FILE, new String[]{model.parentCatalogID, model.localPath});
        return UserDBUtils.insert4(context, TABLE, toValues(model));
    }

    public static int updateTask(Context context, TransTaskModel model) {
        // Rewrites every column of the rows with this taskID, not only the changed ones, and
        // returns how many rows update4 reports.
        return UserDBUtils.update4(context, TABLE, toValues(model), "taskID=?", new String[]{model.taskID});
    }

    public static TransTaskModel queryTask(Context context, String parentCatalogId, String localPath) {
        return first(context, BY_FILE, new String[]{parentCatalogId, localPath});
    }

    public static TransTaskModel getTask(Context context, String parentCatalogId, String localPath) {
        // Same lookup as queryTask.
        return queryTask(context, parentCatalogId, localPath);
    }

    /** A task in the given state, if any. */
    public static TransTaskModel queryTaskByState(Context context, String state) {
        // When several tasks share the state, the newest row is returned.
        return first(context, "state=?", new String[]{state});
    }

    public static int deleteTask(Context context, String taskId) {
        return UserDBUtils.delete4(context, TABLE, "taskID=?", new String[]{taskId});
    }

    public static int deleteTask(Context context, String parentCatalogId, String localPath) {
        return UserDBUtils.delete4(context, TABLE, BY_FILE, new String[]{parentCatalogId, localPath});
    }

    /**
     * Changes only the state column and leaves the rest of the row as it was.
     */
    public static int updateTaskState(Context context, String parentCatalogId, String localPath, int state) {
        ContentValues v = new ContentValues();
        v.put("state", state);
        return UserDBUtils.update4(context, TABLE, v, BY_FILE, new String[]{parentCatalogId, localPath});
    }

    /** Marks the task of the folder and file with the state (10000: delete on the server); how many. */
    public static int clearTask(Context context, String parentCatalogId, String localPath, int state) {
        return updateTaskState(context, parentCatalogId, localPath, state);
    }

    /**
     * This overload removes no row: like clearTask, it only sets the state through
     * updateTaskState; the two-argument overload is the one that deletes.
     */
    public static int deleteTask(Context context, String parentCatalogId, String localPath, int state) {
        return updateTaskState(context, parentCatalogId, localPath, state);
    }

    /** The ids of the tasks whose time to be resumed has passed. */
    public static List<String> queryOvertimeTaskIds(Context context) {
        List<String> ids = new ArrayList<String>();
        // The comparison is between stored strings, so clearTime must be written in the same form
        // as CommonUtil.getCurrentTime for the order to hold.
        String now = CommonUtil.getCurrentTime();
        // Whole rows are read, but only their taskID is kept.
        for (TransTaskModel m : read(UserDBUtils.query4(context, TABLE, null, "clearTime<?", new String[]{now}, null,
                null, null))) {
            ids.add(m.taskID);
        }
        return ids;
    }
}
