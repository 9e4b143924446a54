package com.huawei.mcs.custom.trans;

import com.huawei.mcs.base.McsContext;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.cloud.file.node.FileNode;
import com.huawei.mcs.cloud.trans.base.db.TransListDb;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.mcs.cloud.trans.task.DrmInfoProvider;
import com.huawei.mcs.cloud.trans.task.info.FileTaskInfoCenter;
import com.huawei.mcs.cloud.trans.task.info.TransTaskManager;
import com.huawei.tep.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * The transfer list's task queue: the uploads and downloads the user starts (BakTask is the queue of the
 * album backup). Its tasks are kept in FileTaskInfoCenter and the transfer list table, run through
 * TransTaskManager under the key "fileTask", and reported to the listener given to init.
 */
public class FileTask extends DrmInfoProvider {
    private static final String TAG = "FileTask";

    private static FileTask mInstance = new FileTask();

    public static synchronized FileTask getInstance() {
        return mInstance;
    }

    /**
     * Uploads the files (their localPath) into the cloud folder: each node's parentID, else parentID.
     * target: where the files are shown (kept with the task); tag: the batch's event tag.
     */
    public TransNode[] putFiles(FileNode[] files, String parentID, String target, String tag) {
        List<TransNode> tasks = new ArrayList<TransNode>();
        for (FileNode file : files) {
            if (StringUtil.isNullOrEmpty(file.parentID)) {
                file.parentID = parentID;
            }
            tasks.add(newTask(file, file.localPath, TransNode.Type.upload, target, tag));
        }
        return tasks.toArray(new TransNode[tasks.size()]);
    }

    /**
     * Downloads the cloud files (each node's id) into their localPath folder, under their name.
     */
    public TransNode[] getFiles(FileNode[] files, String parentID, String target, String tag) {
        List<TransNode> tasks = new ArrayList<TransNode>();
        for (FileNode file : files) {
            if (StringUtil.isNullOrEmpty(file.parentID)) {
                file.parentID = parentID;
            }
            String local = file.localPath;
            if (local != null && file.name != null && !local.endsWith(file.name)) {
                local = new File(local, file.name).getPath();
            }
            tasks.add(newTask(file, local, TransNode.Type.download, target, tag));
        }
        return tasks.toArray(new TransNode[tasks.size()]);
    }

    private TransNode newTask(FileNode file, String localPath, TransNode.Type type, String target, String tag) {
        TransNode task = new TransNode();
        task.id = UUID.randomUUID().toString();
        task.localPath = localPath;
        task.status = McsStatus.waitting;
        task.order = getNewLowPriority();
        task.type = type;
        task.mode = FileNode.Type.all;
        task.param = target;
        if (!StringUtil.isNullOrEmpty(tag)) {
            task.fields = new HashMap<String, String>();
            task.fields.put("EventID", tag);
        }
        file.localPath = localPath;
        task.file = file;
        addTask(task, type);
        return task;
    }

    /** Pauses every task. */
    public void pauseAll() {
        for (TransNode task : getCurTaskLst()) {
            pauseTask(task.id);
        }
    }

    /** Pauses the tasks of one direction. */
    public void pauseAll(TransNode.Type type) {
        for (TransNode task : getCurTaskLst()) {
            if (task.type == type) {
                pauseTask(task.id);
            }
        }
    }

    /** Starts every paused or failed task again (run: start the waiting ones at once). */
    public void startAll(boolean run) {
        for (TransNode task : getCurTaskLst()) {
            if (task.status == McsStatus.paused || task.status == McsStatus.failed
                    || task.status == McsStatus.pendding) {
                updateTaskStatus(task.id, McsStatus.waitting);
            }
        }
        if (run) {
            autoRunAllTask();
        }
    }

    /** Starts the paused or failed tasks of one direction again. */
    public void startAll(boolean run, TransNode.Type type) {
        for (TransNode task : getCurTaskLst()) {
            if (task.type == type && (task.status == McsStatus.paused || task.status == McsStatus.failed
                    || task.status == McsStatus.pendding)) {
                updateTaskStatus(task.id, McsStatus.waitting);
            }
        }
        if (run) {
            autoRunAllTask();
        }
    }

    /** Deletes the tasks; concurrentOption: how many run meanwhile (the queue runs them as it may). */
    public void deleteAll(String[] ids, int concurrentOption) {
        deleteTask(ids);
    }

    /** Forgets the tasks in memory (they stay kept for the next load). */
    public void clear() {
        for (TransNode task : getCurTaskLst()) {
            TransTaskManager.stopTask(task);
        }
        FileTaskInfoCenter.getInstance().clear();
    }

    @Override
    public TransNode[] load() {
        FileTaskInfoCenter.getInstance().clear();
        TransNode[] stored = TransListDb.loadTasks(McsContext.getContext());
        isRunningChange(stored);
        for (TransNode task : stored) {
            addTaskToMem(task, task.type);
        }
        FileTaskInfoCenter.getInstance().init();
        return getCurTaskLst();
    }

    @Override
    protected String getTaskKey() {
        return "fileTask";
    }

    @Override
    protected List<TransNode> getTaskToRun() {
        return FileTaskInfoCenter.getInstance().getFileTaskToRun();
    }

    @Override
    protected TransNode updateTaskStatusAndPriority(String id, McsStatus status) {
        return FileTaskInfoCenter.getInstance().updateTaskStatusAndPriority(id, status);
    }

    @Override
    protected TransNode updateTaskStatus(String id, McsStatus status) {
        return FileTaskInfoCenter.getInstance().updateTaskStatus(id, status);
    }

    @Override
    protected TransNode increaseTaskPriority(String id) {
        return FileTaskInfoCenter.getInstance().increaseTaskPriority(id);
    }

    @Override
    protected TransNode getLowPriorityRunTask(TransNode taskInfo) {
        return FileTaskInfoCenter.getInstance().getLowPriorityRunTask(taskInfo.file.type);
    }

    @Override
    protected TransNode getTransNodeByID(String id) {
        return FileTaskInfoCenter.getInstance().getTransNodeByID(id);
    }

    @Override
    protected TransNode removeTaskInMem(String id) {
        return FileTaskInfoCenter.getInstance().removeTaskFromQueue(id);
    }

    @Override
    protected TransNode stopTaskInMem(String id) {
        return FileTaskInfoCenter.getInstance().updateTaskStatusAndPriority(id, McsStatus.paused);
    }

    @Override
    protected TransNode hungupTaskInMem(String id) {
        return FileTaskInfoCenter.getInstance().updateTaskStatusAndPriority(id, McsStatus.pendding);
    }

    @Override
    protected TransNode[] getCurTaskLst() {
        return FileTaskInfoCenter.getInstance().getCurTaskLst();
    }

    @Override
    protected int getTaskNumByStatus(McsStatus status) {
        return FileTaskInfoCenter.getInstance().getTaskNumByStatus(status);
    }

    @Override
    protected Long getNewLowPriority() {
        return FileTaskInfoCenter.getInstance().getNewLowPriority();
    }

    @Override
    protected Long getNewHighPriority() {
        return FileTaskInfoCenter.getInstance().getNewHighPriority();
    }

    @Override
    protected TransNode[] getTaskLstByStatus(McsStatus status) {
        return FileTaskInfoCenter.getInstance().getCurTaskLstByStatus(status);
    }

    @Override
    protected void updateTaskProgress(String id, long progress) {
        FileTaskInfoCenter.getInstance().updateTaskProgress(id, progress);
    }

    @Override
    protected void addTaskToMem(TransNode task, TransNode.Type type) {
        // only the transfer list's uploads and downloads are kept in this queue
        if (type == TransNode.Type.upload || type == TransNode.Type.download || type == TransNode.Type.downloadURL)
            FileTaskInfoCenter.getInstance().addTaskToWaitQueue(task);
    }

    @Override
    protected String getTAG() {
        return TAG;
    }
}
