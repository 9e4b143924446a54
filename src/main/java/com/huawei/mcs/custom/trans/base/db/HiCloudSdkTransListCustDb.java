/*
 * Stores and reads TransRecord objects in the HiCloudSdkTransListCust table through UserDBUtils,
 * with TransID as the key and BatchID as the grouping column. Writes go through convertModel2CV
 * and reads go through convertCursor2Model, which map the same eleven columns, so a field added to
 * one must be added to the other. The single and bulk upserts first check which TransIDs already
 * exist and then insert or update. Both write nothing when McsConfig has no user_account. Most
 * methods catch exceptions, log them and return a fixed value (null, an empty list, 0, 1 or -1)
 * instead of throwing.
 */
package com.huawei.mcs.custom.trans.base.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.database.UserDBUtils;
import com.huawei.mcs.cloud.trans.base.data.model.TransRecord;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HiCloudSdkTransListCustDb {
    public static final String TAG = "HiCloudSdkTransListCustDb";

    /**
     * Returns -1 for a null record and 0 when no account is configured or the write throws.
     * Otherwise it returns the result of UserDBUtils insert4 or update4. The existence lookup runs
     * before the account check, so the table is queried even when nothing will be written.
     */
    public static long insertOrUpdate(Context context, TransRecord record) {
        if (record == null) {
            return -1;
        }
        // A null or empty transId makes queryByTransID return null, so such a record takes the
        // insert path.
        TransRecord oldRecord = queryByTransID(context, record.transId);
        try {
            if (McsConfig.get("user_account") != null) {
                ContentValues contentValues = convertModel2CV(record);
                if (oldRecord == null) {
                    return UserDBUtils.insert4(context, "HiCloudSdkTransListCust", contentValues);
                }
                return UserDBUtils.update4(context, "HiCloudSdkTransListCust", contentValues, "TransID =?", new String[]{record.transId});
            }
        } catch (Exception e) {
            Logger.e(TAG, "insertOrUpdate, Exception.", e);
        }
        return 0;
    }

    /**
     * Synchronized on the class, so it cannot interleave with the other synchronized methods here.
     * Returns -1 for a null or empty list and 0 when no account is set or an exception occurs.
     * Otherwise it returns the sum of insertAll's result and every update4 result. The caller's
     * list is modified: records found in the table are removed from it, which leaves only the new
     * ones.
     */
    public static synchronized long bulkInsertOrUpdate(Context context, ArrayList<TransRecord> records) {
        if (records != null) {
            if (!records.isEmpty()) {
                try {
                    if (McsConfig.get("user_account") != null) {
                        // Snapshot of every stored TransID. It is null when the table has no rows
                        // or the query failed, and then every record is treated as new.
                        ArrayList<String> taskIdList = queryAllTaskIds(context);
                        ArrayList<TransRecord> existingRecords = new ArrayList<>();
                        Iterator<TransRecord> iterator = records.iterator();
                        if (iterator == null) {
                            return -1;
                        }
                        // Move records that are already stored out of the given list
                        if (taskIdList != null) {
                            while (iterator.hasNext()) {
                                TransRecord task = iterator.next();
                                // Compares each record against every stored id, so the cost grows
                                // with records times stored ids. iterator.remove is used because
                                // removing through the list while iterating would throw
                                // ConcurrentModificationException.
                                for (String taskId : taskIdList) {
                                    if (taskId != null && taskId.equals(task.transId)) {
                                        existingRecords.add(task);
                                        iterator.remove();
                                        break;
                                    }
                                }
                            }
                        }
                        // convertModel2CVs returns null for an empty list, which is why both
                        // results are null-checked below. For example, when every record is new,
                        // cvs is null and only insertAll runs.
                        ArrayList<ContentValues> cvs = convertModel2CVs(existingRecords);
                        ArrayList<ContentValues> newCvs = convertModel2CVs(records);
                        long ret = 0;
                        if (newCvs != null) {
                            ret += UserDBUtils.insertAll(context, "HiCloudSdkTransListCust", newCvs);
                        }
                        if (cvs != null) {
                            for (ContentValues cv : cvs) {
                                // Each existing record is updated by its own TransID, read back
                                // from its ContentValues.
                                ret += UserDBUtils.update4(context, "HiCloudSdkTransListCust", cv, "TransID =?", new String[]{cv.getAsString("TransID")});
                            }
                        }
                        return ret;
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "insertOrUpdate, Exception.", e);
                }
                return 0;
            }
        }
        return -1;
    }

    /**
     * Returns null instead of an empty list so that callers can skip the write entirely.
     */
    private static ArrayList<ContentValues> convertModel2CVs(ArrayList<TransRecord> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        ArrayList<ContentValues> cvs = new ArrayList<>();
        Iterator<TransRecord> it = list.iterator();
        while (it.hasNext()) {
            cvs.add(convertModel2CV(it.next()));
        }
        return cvs;
    }

    /**
     * Returns null, not an empty list, when the table has no rows or the query throws. The cursor
     * is closed on every path.
     */
    private static ArrayList<String> queryAllTaskIds(Context context) {
        ArrayList<String> taskIdList = null;
        Cursor cursor = null;
        try {
            String[] columns = new String[]{"TransID"};
            cursor = UserDBUtils.query4(context, "HiCloudSdkTransListCust", columns, null, null, null, null, null);
            // Enters only when the cursor is non-null and positioned on a first row.
            if (!(cursor == null || !cursor.moveToFirst())) {
                taskIdList = new ArrayList<>();
                int index = cursor.getColumnIndex("TransID");
                do {
                    taskIdList.add(cursor.getString(index));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return taskIdList;
    }

    /**
     * Returns the first matching row mapped to a TransRecord, or null for a blank id, no match or
     * a failed query.
     */
    public static TransRecord queryByTransID(Context context, String transId) {
        TransRecord task = null;
        if (StringUtil.isNullOrEmpty(transId)) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = UserDBUtils.query4(context, "HiCloudSdkTransListCust", null, "transID =?", new String[]{transId}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                task = convertCursor2Model(cursor);
            }
            return task;
        } catch (Exception e) {
            Logger.e(TAG, "queryByTransID, query Exception.", e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Always returns a list, empty for a blank batchID, no matching rows or an error, so callers
     * need no null check.
     */
    public static List<TransRecord> queryByBatchID(Context context, String batchID) {
        List<TransRecord> records = new ArrayList<>();
        if (StringUtil.isNullOrEmpty(batchID)) {
            return records;
        }
        Cursor cursor = null;
        try {
            cursor = UserDBUtils.query4(context, "HiCloudSdkTransListCust", null, "batchID =?", new String[]{batchID}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    records.add(convertCursor2Model(cursor));
                    cursor.moveToNext();
                }
            }
            return records;
        } catch (Exception e) {
            Logger.e(TAG, "queryByBatchID, query Exception.", e);
            return records;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Collects the BatchID value of each returned row and skips null values. The list may be
     * partial or empty if the query throws.
     */
    public static List<String> queryAllBatchIDs(Context context) {
        List<String> batchIDs = new ArrayList<>();
        Cursor cursor = null;
        try {
            String[] columns = new String[]{"BatchID"};
            cursor = UserDBUtils.query4(context, "HiCloudSdkTransListCust", columns, null, null, "BatchID", null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String batchID = cursor.getString(cursor.getColumnIndex("BatchID"));
                    if (batchID != null) {
                        batchIDs.add(batchID);
                    }
                    cursor.moveToNext();
                }
            }
            return batchIDs;
        } catch (Exception e) {
            Logger.e(TAG, "queryAllBatchIDs, query Exception.", e);
            return batchIDs;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns -1 only for a null id. Otherwise it returns 1 whether the delete matched rows,
     * matched none or threw.
     */
    public static synchronized int deleteByTransID(Context context, String transId) {
        if (transId == null) {
            return -1;
        }
        try {
            UserDBUtils.delete4(context, "HiCloudSdkTransListCust", "TransID =?", new String[]{transId});
        } catch (Exception e) {
            Logger.e(TAG, "deleteByTransID,  Exception.", e);
        }
        return 1;
    }

    /**
     * Deletes the rows whose TransID is in the given comma separated list of ids.
     */
    public static synchronized int deleteByBatchIDs(Context context, String transId) {
        if (TextUtils.isEmpty(transId)) {
            return -1;
        }
        try {
            // Bind each listed id as an argument instead of pasting the list into the SQL
            String[] ids = transId.split(",");
            StringBuilder placeholders = new StringBuilder();
            // Adds one placeholder per id and strips one pair of matching outer quotes. For
            // example, the input a, 'b' becomes ids [a, b] and the clause TransID in (?,?).
            for (int i = 0; i < ids.length; i++) {
                String id = ids[i].trim();
                // The minimum length of 2 keeps a lone quote character, which both starts and ends
                // with a quote, from reaching substring(1, 0) and throwing.
                if (id.length() >= 2
                        && ((id.startsWith("'") && id.endsWith("'")) || (id.startsWith("\"") && id.endsWith("\"")))) {
                    id = id.substring(1, id.length() - 1);
                }
                // The cleaned id is written back so the array can be passed directly as the bind
                // arguments.
                ids[i] = id;
                if (i > 0) {
                    placeholders.append(",");
                }
                placeholders.append("?");
            }
            int deleteCount = UserDBUtils.delete4(context, "HiCloudSdkTransListCust", "TransID in (" + placeholders + ")", ids);
            Log.i("devtester", "deleteByBatchIDs deleteCount: " + deleteCount);
        } catch (Exception e) {
            Logger.e(TAG, "deleteByTransID,  Exception.", e);
            Log.i("devtester", "deleteByBatchIDs Exception: " + e);
        }
        // Returns 1 even when the delete threw; the deleted count is only logged.
        return 1;
    }

    /**
     * Changes only the ContentID column of the row with this TransID and leaves the other columns
     * as stored. Returns -1 for a null transId and 1 otherwise.
     */
    public static synchronized int updateContentID(Context context, String transId, String contentID) {
        if (transId == null) {
            return -1;
        }
        try {
            ContentValues cv = new ContentValues();
            cv.put("ContentID", contentID);
            UserDBUtils.update4(context, "HiCloudSdkTransListCust", cv, "TransID =?", new String[]{transId});
        } catch (Exception e) {
            Logger.e(TAG, "deleteByTransID,  Exception.", e);
        }
        return 1;
    }

    /**
     * Removes every row in the batch. Returns -1 only for a null batchID and 1 otherwise, even if
     * the delete threw.
     */
    public static synchronized int deleteByBatchID(Context context, String batchID) {
        if (batchID == null) {
            return -1;
        }
        try {
            UserDBUtils.delete4(context, "HiCloudSdkTransListCust", "BatchID =?", new String[]{batchID});
        } catch (Exception e) {
            Logger.e(TAG, "deleteByBatchID,  Exception.", e);
        }
        return 1;
    }

    /**
     * Type, Mode and autoFlag are stored as boxed Integers; every other field is stored as a
     * String.
     */
    private static ContentValues convertModel2CV(TransRecord t) {
        ContentValues cv = new ContentValues();
        cv.put("TransID", t.transId);
        cv.put("BatchID", t.batchId);
        cv.put("Type", Integer.valueOf(t.type));
        cv.put("Mode", Integer.valueOf(t.mode));
        cv.put("ContentID", t.contentId);
        cv.put("ContentName", t.contentName);
        cv.put("ContentType", t.contentType);
        cv.put("Space", t.space);
        cv.put("autoFlag", Integer.valueOf(t.autoFlag));
        cv.put("extInfo", t.extInfo);
        cv.put("Reserver2", t.reserver2);
        return cv;
    }

    /**
     * getColumnIndex returns -1 for a column the cursor lacks, so the cursor must contain all
     * eleven columns. queryByTransID and queryByBatchID pass null columns to select them all.
     */
    private static TransRecord convertCursor2Model(Cursor c) {
        TransRecord t = new TransRecord();
        t.transId = c.getString(c.getColumnIndex("TransID"));
        t.batchId = c.getString(c.getColumnIndex("BatchID"));
        t.type = c.getInt(c.getColumnIndex("Type"));
        t.contentId = c.getString(c.getColumnIndex("ContentID"));
        t.contentName = c.getString(c.getColumnIndex("ContentName"));
        t.contentType = c.getString(c.getColumnIndex("ContentType"));
        t.mode = c.getInt(c.getColumnIndex("Mode"));
        t.space = c.getString(c.getColumnIndex("Space"));
        t.autoFlag = c.getInt(c.getColumnIndex("autoFlag"));
        t.extInfo = c.getString(c.getColumnIndex("extInfo"));
        t.reserver2 = c.getString(c.getColumnIndex("Reserver2"));
        return t;
    }

    /**
     * Returns -1 when CommonUtil.isEmpty reports the array empty. Otherwise it returns the result
     * of UserDBUtils.deleteEach, or 0 if that throws.
     */
    public static int deleteByTransIDs(Context context, String[] transIDs) {
        if (CommonUtil.isEmpty(transIDs)) {
            return -1;
        }
        int ret = 0;
        try {
            ret = UserDBUtils.deleteEach(context, "HiCloudSdkTransListCust", "TransID =?", transIDs);
        } catch (Exception e) {
            Logger.e(TAG, "deleteByTransIDs", e);
        }
        return ret;
    }

    public static void deleteAllTrans(Context context, int type) {
        // Deletes every row whose Type equals the argument; for example, type 1 binds "1". Unlike
        // the other deletes, it neither catches exceptions nor synchronizes.
        UserDBUtils.delete4(context, "HiCloudSdkTransListCust", new StringBuilder().append("Type").append("=?").toString(), new String[]{String.valueOf(type)});
    }
}
