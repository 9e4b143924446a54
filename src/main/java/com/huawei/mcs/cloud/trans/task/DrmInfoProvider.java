package com.huawei.mcs.cloud.trans.task;

import com.huawei.mcs.base.McsContext;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.cloud.file.node.FileNode;
import com.huawei.mcs.cloud.trans.TransCallback;
import com.huawei.mcs.cloud.trans.base.db.TransListDb;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.mcs.cloud.trans.task.info.TransTaskManager;
import com.huawei.tep.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The queue of one kind of transfer tasks (backups, or the transfer list's uploads and downloads):
 * keeps the tasks (in memory through the subclass's task center, and in the transfer list table),
 * starts as many as may run, hears their transfers (as their TransCallback) and tells its
 * listener about each task: progress as paramLong {done, total}, then success, error, pause.
 */
public abstract class DrmInfoProvider implements TransCallback {
    private Object invoker;

    private TransCallback listener;

    /** Binds the queue to its listener; the transfers of its tasks report to this queue. */
    public synchronized void init(Object invoker, TransCallback listener) {
        this.invoker = invoker;
        this.listener = listener;
        TransTaskManager.registerCallback(getTaskKey(), this);
    }

    /** Starts the waiting tasks. */
    public void exec() {
        autoRunAllTask();
    }

    /** Stops the running tasks; they wait to be started again. */
    public void cancel() {
        for (TransNode task : getTaskLstByStatus(McsStatus.running)) {
            TransTaskManager.abortRunningTask(task);
            stopTaskInMem(task.id);
            TransListDb.saveTask(McsContext.getContext(), task);
        }
    }

    /** Stops every task and forgets them all. */
    public void forceCancel() {
        for (TransNode task : getCurTaskLst()) {
            TransTaskManager.stopTask(task);
            removeTaskInMem(task.id);
            TransListDb.deleteTask(McsContext.getContext(), task.id);
        }
    }

    /** Starts the task again (first: ahead of the waiting tasks, else in its turn). */
    public void startTask(String id, boolean first) {
        if (getTransNodeByID(id) != null) {
            updateTaskStatus(id, McsStatus.waitting);
            if (first) {
                increaseTaskPriority(id);
            }
        }
        autoRunAllTask();
    }

    public void pauseTask(String id) {
        TransNode task = stopTaskInMem(id);
        if (task == null) {
            return;
        }
        TransTaskManager.abortRunningTask(task);
        TransListDb.saveTask(McsContext.getContext(), task);
        notifyListener(McsEvent.paused, null, task);
        autoRunAllTask();
    }

    public void deleteTask(String[] ids) {
        for (String id : ids) {
            TransNode task = removeTaskInMem(id);
            if (task != null) {
                TransTaskManager.stopTask(task);
                deleteLocalFile(task);
            }
            TransListDb.deleteTask(McsContext.getContext(), id);
        }
        autoRunAllTask();
    }

    public TransNode[] list() {
        return getCurTaskLst();
    }

    /** The kept tasks back in memory; none by default. */
    public TransNode[] load() {
        return getCurTaskLst();
    }

    /** Runs the tasks that may run now. */
    protected void autoRunAllTask() {
        for (TransNode task : getTaskToRun()) {
            updateTaskStatus(task.id, McsStatus.running);
            TransTaskManager.runTask(task);
        }
    }

    protected boolean checkInput(String[] first, String[] second) {
        return first != null && second != null && first.length > 0 && first.length == second.length;
    }

    /** Adds the task to the queue and keeps it. */
    protected void addTask(TransNode task, TransNode.Type type) {
        addTaskToMem(task, type);
        TransListDb.saveTask(McsContext.getContext(), task);
    }

    /**
     * One task a file: urls are the files' cloud ids (download, restore) or target folders (upload,
     * backup) or addresses (downloadURL); locals the local files; names (optional) their names.
     */
    protected TransNode[] addTasks(String[] urls, String[] locals, String[] names, TransNode.Type type,
                                   FileNode.Type fileType, String batchID) {
        List<TransNode> tasks = new ArrayList<TransNode>();
        for (int i = 0; i < urls.length; i++) {
            TransNode task = new TransNode();
            task.id = UUID.randomUUID().toString();
            task.batchID = batchID;
            task.localPath = locals[i];
            task.status = McsStatus.waitting;
            task.order = getNewLowPriority();
            task.type = type;
            task.mode = fileType;
            FileNode file = new FileNode();
            if (type == TransNode.Type.download || type == TransNode.Type.restore) {
                file.id = urls[i];
            } else if (type == TransNode.Type.downloadURL) {
                task.url = urls[i];
            } else {
                file.parentID = urls[i];
            }
            file.localPath = locals[i];
            file.name = names != null && i < names.length ? names[i] : null;
            task.file = file;
            addTask(task, type);
            tasks.add(task);
        }
        return tasks.toArray(new TransNode[tasks.size()]);
    }

    /** A download or restore that will not finish leaves no partial file. */
    protected void deleteLocalFile(TransNode task) {
        if ((task.type == TransNode.Type.download || task.type == TransNode.Type.restore)
                && task.status != McsStatus.succeed && task.localPath != null) {
            File file = new File(task.localPath);
            if (file.isFile() && !file.delete()) {
                Logger.w(getTAG(), "could not delete " + task.localPath);
            }
        }
    }

    /** Kept tasks that were running when the app stopped wait to run again. */
    protected void isRunningChange(TransNode[] tasks) {
        if (tasks == null) {
            return;
        }
        for (TransNode task : tasks) {
            if (task.status == McsStatus.running || task.status == McsStatus.pendding) {
                task.status = McsStatus.waitting;
            }
        }
    }

    /** A task has ended well: it leaves the queue. */
    protected void doTaskFinish(String taskId, String lastContentId) {
        removeTaskInMem(taskId);
        TransListDb.deleteTask(McsContext.getContext(), taskId);
    }

    @Override
    public int transCallback(Object taskId, McsOperation operation, McsEvent event, McsParam param,
                             TransNode[] nodes) {
        String id = String.valueOf(taskId);
        TransNode task = getTransNodeByID(id);
        if (task == null) {
            return 0;
        }
        switch (event) {
            case progress:
                if (param != null && param.paramLong != null && param.paramLong.length >= 2) {
                    updateTaskProgress(id, param.paramLong[0]);
                }
                notifyListener(event, param, task);
                break;
            case success:
                task.status = McsStatus.succeed;
                if (nodes != null && nodes.length > 0 && nodes[0].file != null) {
                    task.file.id = nodes[0].file.id;
                    if (nodes[0].file.name != null) {
                        // a download of a file the cache does not hold learns no name: it keeps its own
                        task.file.name = nodes[0].file.name;
                    }
                }
                TransTaskManager.removeRunningTask(task);
                TransTaskManager.removeWaitingTask(task);
                doTaskFinish(id, task.file.id);
                notifyListener(event, param, task);
                autoRunAllTask();
                break;
            case error:
                task.result = operation.result;
                updateTaskStatusAndPriority(id, McsStatus.failed);
                TransTaskManager.removeRunningTask(task);
                TransTaskManager.removeWaitingTask(task);
                TransListDb.saveTask(McsContext.getContext(), task);
                notifyListener(event, param, task);
                autoRunAllTask();
                break;
            case pendding:
                hungupTaskInMem(id);
                notifyListener(event, param, task);
                break;
            default:
                notifyListener(event, param, task);
                break;
        }
        return 0;
    }

    private void notifyListener(McsEvent event, McsParam param, TransNode task) {
        if (listener != null) {
            listener.transCallback(invoker, null, event, param, new TransNode[]{task});
        }
    }

    protected String getTAG() {
        return "TransTaskQueue";
    }

    protected abstract String getTaskKey();

    protected abstract List<TransNode> getTaskToRun();

    protected abstract TransNode updateTaskStatusAndPriority(String id, McsStatus status);

    protected abstract TransNode updateTaskStatus(String id, McsStatus status);

    protected abstract TransNode increaseTaskPriority(String id);

    protected abstract TransNode getLowPriorityRunTask(TransNode taskInfo);

    protected abstract TransNode getTransNodeByID(String id);

    protected abstract TransNode removeTaskInMem(String id);

    protected abstract TransNode stopTaskInMem(String id);

    protected abstract TransNode hungupTaskInMem(String id);

    protected abstract TransNode[] getCurTaskLst();

    protected abstract int getTaskNumByStatus(McsStatus status);

    protected abstract Long getNewLowPriority();

    protected abstract Long getNewHighPriority();

    protected abstract TransNode[] getTaskLstByStatus(McsStatus status);

    protected abstract void updateTaskProgress(String id, long progress);

    protected abstract void addTaskToMem(TransNode task, TransNode.Type type);
}
