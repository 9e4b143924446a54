package com.huawei.mcs.cloud.file.operation;

import com.chinamobile.mcloud.common.module.taskscheduler.TaskScheduler;
import com.huawei.mcs.cloud.file.cache.CacheDbUtil;
import com.huawei.tep.utils.Logger;

/**
 * Makes sure the given remote paths or ids can be looked up in the local cache before an
 * operation goes on, then tells its caller. Folders and files named by id need nothing; a path
 * ("/..." ) that the cache does not hold stays unknown (the operation then reports it not found).
 * The caller hears the end on a background thread, never inside request().
 */
public class FileListRequest {
    private static final String TAG = "FileListRequest";

    public interface Callback {
        void onListFinished();
    }

    public void request(final String[] paths, final Callback callback) {
        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                if (paths != null) {
                    for (String path : paths) {
                        if (path != null && path.startsWith("/")
                                && CacheDbUtil.getFileNodeByRemotePath(path, true) == null) {
                            Logger.w(TAG, "not in the cache: " + path);
                        }
                    }
                }
                callback.onListFinished();
            }
        });
    }
}
