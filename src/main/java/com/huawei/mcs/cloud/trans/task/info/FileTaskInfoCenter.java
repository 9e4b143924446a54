package com.huawei.mcs.cloud.trans.task.info;

import com.huawei.mcs.cloud.trans.node.TransNode;

import java.util.List;

/**
 * The upload and download tasks of the transfer list in memory.
 */
public class FileTaskInfoCenter extends TaskInfoCenter {
    private static final FileTaskInfoCenter INSTANCE = new FileTaskInfoCenter();

    private FileTaskInfoCenter() {
    }

    public static synchronized FileTaskInfoCenter getInstance() {
        return INSTANCE;
    }

    public List<TransNode> getFileTaskToRun() {
        return getTasksToRun(TransTaskManager.getRunningTaskCount());
    }
}
