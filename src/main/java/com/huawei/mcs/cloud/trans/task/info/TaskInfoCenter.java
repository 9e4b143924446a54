package com.huawei.mcs.cloud.trans.task.info;

import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.cloud.file.node.FileNode;
import com.huawei.mcs.cloud.trans.node.TransNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * The transfer tasks of one kind in memory, in queues by task type (TransNode.Type ordinal), each
 * ordered by priority (TransNode.order: lower runs first). New tasks get a low priority after all
 * others, a task moved up gets a high one before all others.
 */
public abstract class TaskInfoCenter {
    /** type ordinal to its queue */
    protected final Map<Integer, BlockingQueue<TransNode>> waitingTasks = new HashMap<Integer, BlockingQueue<TransNode>>();

    private long lowPriority = 0;

    private long highPriority = 0;

    /** Whether as many tasks run as the SDK allows. */
    protected boolean checkTotalTaskNum(int curRunningTaskNum) {
        return curRunningTaskNum >= Integer.parseInt(McsConfig.get("HiCloud_TransTask_MaxTotal"));
    }

    /** Makes the next priorities follow the tasks already queued. */
    public synchronized void init() {
        for (TransNode node : all()) {
            lowPriority = Math.max(lowPriority, node.order);
            highPriority = Math.min(highPriority, node.order);
        }
    }

    public synchronized void clear() {
        waitingTasks.clear();
        lowPriority = 0;
        highPriority = 0;
    }

    public synchronized Long getNewLowPriority() {
        return ++lowPriority;
    }

    public synchronized Long getNewHighPriority() {
        return --highPriority;
    }

    public synchronized void addTaskToWaitQueue(TransNode task) {
        BlockingQueue<TransNode> queue = waitingTasks.get(task.type.ordinal());
        if (queue == null) {
            queue = new PriorityBlockingQueue<TransNode>();
            waitingTasks.put(task.type.ordinal(), queue);
        }
        queue.remove(task);
        queue.add(task);
    }

    public synchronized void addTasksToWaitQueue(TransNode[] tasks) {
        for (TransNode task : tasks) {
            addTaskToWaitQueue(task);
        }
    }

    protected synchronized List<TransNode> all() {
        List<TransNode> list = new ArrayList<TransNode>();
        for (BlockingQueue<TransNode> queue : waitingTasks.values()) {
            list.addAll(queue);
        }
        java.util.Collections.sort(list);
        return list;
    }

    public synchronized int getSize() {
        return all().size();
    }

    public synchronized boolean isTaskExist(String id) {
        return getTransNodeByID(id) != null;
    }

    public synchronized TransNode getTransNodeByID(String id) {
        for (TransNode node : all()) {
            if (node.id.equals(id)) {
                return node;
            }
        }
        return null;
    }

    public synchronized TransNode[] getCurTaskLst() {
        List<TransNode> list = all();
        return list.toArray(new TransNode[list.size()]);
    }

    public synchronized TransNode[] getCurTaskLstByStatus(McsStatus status) {
        List<TransNode> list = new ArrayList<TransNode>();
        for (TransNode node : all()) {
            if (node.status == status) {
                list.add(node);
            }
        }
        return list.toArray(new TransNode[list.size()]);
    }

    public synchronized int getTaskNumByStatus(McsStatus status) {
        return getCurTaskLstByStatus(status).length;
    }

    public synchronized TransNode removeTaskFromQueue(String id) {
        TransNode node = getTransNodeByID(id);
        if (node != null) {
            waitingTasks.get(node.type.ordinal()).remove(node);
        }
        return node;
    }

    /** Removes the task whatever its state; a node naming the id when it was not queued. */
    public synchronized TransNode removeAllTaskFromQueue(String id) {
        TransNode node = removeTaskFromQueue(id);
        if (node == null) {
            node = new TransNode();
            node.id = id;
            node.type = TransNode.Type.backup;
            node.file = new FileNode();
        }
        return node;
    }

    public synchronized TransNode updateTaskStatus(String id, McsStatus status) {
        TransNode node = getTransNodeByID(id);
        if (node != null) {
            node.status = status;
        }
        return node;
    }

    /** Sets the state; a task that stops waiting to run (paused, pending) goes after the others. */
    public synchronized TransNode updateTaskStatusAndPriority(String id, McsStatus status) {
        TransNode node = removeTaskFromQueue(id);
        if (node != null) {
            node.status = status;
            if (status == McsStatus.paused || status == McsStatus.pendding) {
                node.order = getNewLowPriority();
            }
            addTaskToWaitQueue(node);
        }
        return node;
    }

    public synchronized TransNode increaseTaskPriority(String id) {
        TransNode node = removeTaskFromQueue(id);
        if (node != null) {
            node.order = getNewHighPriority();
            addTaskToWaitQueue(node);
        }
        return node;
    }

    public synchronized void updateTaskProgress(String id, long progress) {
        TransNode node = getTransNodeByID(id);
        if (node != null) {
            node.completeSize = progress;
        }
    }

    /** A running task of the given content kind that has the lowest priority (to make room). */
    public synchronized TransNode getLowPriorityRunTask(FileNode.Type type) {
        TransNode found = null;
        for (TransNode node : all()) {
            if (node.status == McsStatus.running && (type == null || node.file == null || node.file.type == type)) {
                found = node;
            }
        }
        return found;
    }

    /** The waiting tasks to start now, first by priority, while fewer than the maximum run. */
    protected synchronized List<TransNode> getTasksToRun(int running) {
        List<TransNode> toRun = new ArrayList<TransNode>();
        for (TransNode node : all()) {
            if (checkTotalTaskNum(running + toRun.size())) {
                break;
            }
            if (node.status == McsStatus.waitting) {
                toRun.add(node);
            }
        }
        return toRun;
    }
}
