package com.huawei.mcs.custom.trans;

import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.tep.utils.Logger;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The timeline of backup batches: which tasks each batch added, and the report of a batch once
 * all its tasks have ended (logged as the batch's backup event).
 */
final class TimeLineManager {
    private static final String TAG = "TimeLineManager";

    /** batch to its tasks */
    private static final Map<String, Map<String, TransNode>> BATCHES = new LinkedHashMap<String, Map<String, TransNode>>();

    private TimeLineManager() {
    }

    /** Notes the tasks of a new batch; trigger: report the batch as soon as it has ended. */
    static synchronized void doBakTaskAdded(TransNode[] tasks, boolean trigger) {
        for (TransNode task : tasks) {
            String batch = task.batchID == null ? "" : task.batchID;
            Map<String, TransNode> map = BATCHES.get(batch);
            if (map == null) {
                map = new HashMap<String, TransNode>();
                BATCHES.put(batch, map);
            }
            map.put(task.id, task);
        }
        if (trigger) {
            autoReportEvent();
        }
    }

    static synchronized void doTasksDelete(String[] ids) {
        for (Map<String, TransNode> map : BATCHES.values()) {
            for (String id : ids) {
                map.remove(id);
            }
        }
    }

    /** Forgets a batch. */
    static synchronized void doTasksDelete(String batchId) {
        BATCHES.remove(batchId);
    }

    /** Reports each batch whose tasks have all ended, and forgets it. */
    static synchronized void autoReportEvent() {
        for (java.util.Iterator<Map.Entry<String, Map<String, TransNode>>> it = BATCHES.entrySet().iterator();
             it.hasNext(); ) {
            Map.Entry<String, Map<String, TransNode>> batch = it.next();
            int succeeded = 0;
            boolean ended = true;
            for (TransNode task : batch.getValue().values()) {
                if (task.status == McsStatus.succeed) {
                    succeeded++;
                } else if (task.status != McsStatus.failed && task.status != McsStatus.canceled) {
                    ended = false;
                }
            }
            if (ended && !batch.getValue().isEmpty()) {
                Logger.i(TAG, "backup batch " + batch.getKey() + " ended: " + succeeded + " of "
                        + batch.getValue().size() + " backed up");
                it.remove();
            }
        }
    }
}
