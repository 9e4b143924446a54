/*
 * Static entry point for the transfer-task table. Each method makes sure one shared
 * TransferManagerDb exists, creating it from the first Context it receives, then passes its
 * arguments straight to the matching TransferManagerDb method. Once the instance exists, later
 * Context arguments are ignored.
 */
package com.chinamobile.mcloud.transfer.db;

import android.content.Context;

import com.chinamobile.mcloud.transfer.model.TransferRecord;

public class TransferDbFacade {
    private static TransferManagerDb transferDb;

    private TransferDbFacade() {}

    protected static void ensureInitialized(Context context) {
        if (TransferDbFacade.transferDb == null) {
            transferDb = new TransferManagerDb(context);
        }
    }

    public static TransferRecord getTaskByPath(Context context, String localPath) {
        ensureInitialized(context);
        // Returns null when no row with isauto 0 matches localPath or when the lookup fails.
        return transferDb.queryTaskByPath(localPath);
    }

    public static void addLocalFileTask(Context context, String filePathFrom, String filePathTo, String taskId) {
        ensureInitialized(context);
        transferDb.insertFileTask(filePathFrom, filePathTo, taskId);
    }

    public static void addTask(Context context, String filePathFrom, int type, String taskId){
        ensureInitialized(context);
        transferDb.insertTask(filePathFrom, type, taskId);
    }

    public static void deleteTask(Context context, String filePathFrom){
        ensureInitialized(context);
        transferDb.deleteTask(filePathFrom);
    }

}
