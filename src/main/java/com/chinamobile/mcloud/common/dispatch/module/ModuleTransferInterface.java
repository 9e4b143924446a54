/*
 * Declares the operations that other modules reach through
 * ModuleDispatcher.requestTransferContact. These cover opening the transfer screen, adding upload
 * and download tasks from FileBase lists, reading task lists and counts, and pausing, starting and
 * clearing tasks. Every method takes a Context.
 */
package com.chinamobile.mcloud.common.dispatch.module;

import android.content.Context;

import com.chinamobile.mcloud.common.entity.FileBase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * What the transfer module offers the other modules: its screen, its upload and download tasks.
 */
public interface ModuleTransferInterface {
    void startTransferActivity(Context context);

    void addUploadTasks(Context context, List<FileBase> files, int type);

    void addDownloadTasks(Context context, List<FileBase> files);

    boolean isSucessTask(Context context, String path, int type);

    List<String> fetchAllUploadingTasks(Context context);

    List<String> fetchAllDownloadingTasks(Context context);

    int fetchUploadingTaskCount(Context context);

    int fetchAllTaskCount(Context context);

    /**
     * Declares the two exceptions that waiting on a Future can raise, so a caller must catch or
     * pass on InterruptedException and ExecutionException.
     */
    ArrayList<String> fetchAllDownloadFiles(Context context, String userId)
            throws InterruptedException, ExecutionException;

    void initTransList(Context context);

    void pauseAllTasks(Context context);

    void startAllTasks(Context context);

    void clearAllTasksInMemory(Context context);

    void setTransListIsInit(Context context, boolean isInit);
}
