/*
 * The single shared in-memory store of backup and restore tasks; it picks which waiting tasks to
 * start from the running count that TransTaskManager reports.
 */
package com.huawei.mcs.cloud.trans.task.info;

import com.huawei.mcs.cloud.trans.node.TransNode;

import java.util.List;

/**
 * The backup and restore tasks in memory.
 */
public class BakTaskInfoCenter extends TaskInfoCenter {
    private static final BakTaskInfoCenter INSTANCE = new BakTaskInfoCenter();

    private BakTaskInfoCenter() {
    }

    public static synchronized BakTaskInfoCenter getInstance() {
        return INSTANCE;
    }

    public List<TransNode> getBakTaskToRun() {
        return getTasksToRun(TransTaskManager.getRunningTaskCount());
    }
}
