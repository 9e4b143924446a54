/*
 * Runs backup and restore transfers as one shared scheduler built on DrmInfoProvider. Public entry
 * points check paired input arrays, give a missing batch ID a random UUID and create TransNode
 * tasks, either through the inherited addTasks or through a local variant that records a photo
 * creation time. They then notify TimeLineManager when a config flag allows it. The queue hooks
 * that the base class calls are delegated to the BakTaskInfoCenter singleton, which holds the
 * in-memory task state, while TransListDb holds persisted tasks that load() rebuilds memory from.
 * Deletion clears memory, local files, cached files and database rows, then restarts the remaining
 * tasks.
 */
package com.huawei.mcs.custom.trans;

import com.huawei.mcs.base.McsContext;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.cloud.file.node.FileNode;
import com.huawei.mcs.cloud.trans.base.constant.TransConstant;
import com.huawei.mcs.cloud.trans.base.db.TransListDb;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.mcs.cloud.trans.task.DrmInfoProvider;
import com.huawei.mcs.cloud.trans.task.info.BakTaskInfoCenter;
import com.huawei.mcs.cloud.trans.task.info.TransTaskManager;
import com.huawei.mcs.custom.trans.base.db.HiCloudSdkTransListCustDb;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class BakTask extends DrmInfoProvider {
    private static final String TAG = "BakTask";

    /**
     * Created eagerly when the class loads, so getInstance always returns this one object and
     * never null.
     */
    private static BakTask mInstance = new BakTask();

    public static synchronized BakTask getInstance() {
        return mInstance;
    }

    @Override
    public void startTask(String id, boolean first) {
        super.startTask(id, first);
    }

    @Override
    public void pauseTask(String id) {
        super.pauseTask(id);
    }

    @Override
    public void deleteTask(String[] id) {
        // The base class removes the tasks first, and the timeline is then told which ids went
        // away.
        super.deleteTask(id);
        TimeLineManager.doTasksDelete(id);
    }

    /**
     * Unlike the single-argument overload, rows are removed by key, and the timeline is notified
     * with the key rather than the ids. That notification happens even when deleteTaskByIds
     * returns early on empty ids.
     */
    public void deleteTask(String[] id, String key) {
        deleteTaskByIds(id, key);
        TimeLineManager.doTasksDelete(key);
    }

    /**
     * delete the tasks with the given ids
     *
     * @param id
     * @param key
     */
    protected void deleteTaskByIds(String[] id, String key) {

        Logger.i(getTAG(), "transTask, deleteTask");
        // With null or empty ids nothing is stopped, no rows are deleted and autoRunAllTask is not
        // called.
        if (CommonUtil.isEmpty(id)) {
            return;
        }
        // Each list/builder pair keeps distinct values: the list rejects duplicates and the
        // builder gathers them as a comma-separated list of quoted SQL literals. Parent IDs a, b,
        // a give "'a','b',".
        StringBuilder contenBuilder = new StringBuilder();
        List<String> parentIDList = new ArrayList<String>();
        StringBuilder pathBuilder = new StringBuilder();
        List<String> pathList = new ArrayList<String>();
        for (String i : id) {
            // Removing the node from every queue first means the scheduler cannot pick it up again
            // while it is being stopped and cleaned up.
            TransNode task = BakTaskInfoCenter.getInstance()
                    .removeAllTaskFromQueue(i);
            // stopTask runs for every task because it is evaluated first. Parent IDs and paths are
            // collected only when it returns false and the task is an upload, backup or shoot.
            if (!TransTaskManager.stopTask(task)
                    && (task.type == TransNode.Type.upload || task.type == TransNode.Type.backup
                    || task.type == TransNode.Type.shoot)) {
                if (!parentIDList.contains(task.file.parentID)) {
                    parentIDList.add(task.file.parentID);
                    contenBuilder.append(toSqlLiteral(task.file.parentID) + ",");
                }
                if (!pathList.contains(task.localPath)) {
                    pathList.add(task.localPath);
                    pathBuilder.append(toSqlLiteral(task.localPath) + ",");
                }
            }
            // Local file cleanup happens for each removed task, whether or not its parent ID and
            // path were collected.
            deleteLocalFile(task);
        }

        // Drops the trailing comma, e.g. "'a','b'," becomes "'a','b'". An empty builder stays
        // empty, so clearCachedFile can receive empty strings.
        if (contenBuilder.length() > 0)
            contenBuilder.deleteCharAt(contenBuilder.lastIndexOf(","));
        if (pathBuilder.length() > 0)
            pathBuilder.deleteCharAt(pathBuilder.lastIndexOf(","));
        TransTaskManager.clearCachedFile(contenBuilder.toString(), pathBuilder.toString());
        // Persisted rows are removed by key, not by the individual ids handled above.
        TransListDb.deleteTasks(McsContext.getContext(), key);
        // Restarts scheduling after deletion so that waiting tasks can take the freed slots.
        autoRunAllTask();
    }

    /**
     * Wraps the value in single quotes and doubles embedded quotes, so O'Brien becomes 'O''Brien'.
     * String.valueOf turns null into the text null, giving 'null'.
     */
    private static String toSqlLiteral(String value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    @Override
    public TransNode[] list() {
        return getCurTaskLst();
    }

    /**
     * get count of task.
     *
     * @return
     */
    public int getSize() {

        return BakTaskInfoCenter.getInstance().getSize();
    }

    @Override
    public TransNode[] load() {
        // Clearing first keeps a reload from duplicating tasks already in memory. If the database
        // is empty, the center is left cleared.
        BakTaskInfoCenter.getInstance().clear();

        TransNode[] taskLst = TransListDb.loadTasks(McsContext.getContext());
        // Runs before the empty check, so it also receives a null or empty array.
        isRunningChange(taskLst);
        // Returns null, not an empty array, when nothing is persisted, and then init() is skipped.
        if (null == taskLst || 0 == taskLst.length)
            return null;

        BakTaskInfoCenter.getInstance().addTasksToWaitQueue(taskLst);
        // init runs only after the loaded tasks are queued, so it sees the full restored set.
        BakTaskInfoCenter.getInstance().init();
        return getCurTaskLst();
    }


    /**
     * backup photos.
     *
     * @param path
     * @param fingerPrint
     * @param batchID
     * @param quality
     * @param triggerTimeline
     * @return
     */
    public TransNode[] backupPhotos(String[] path, String[] fingerPrint,
                                    String batchID, TransConstant.Quality quality, boolean triggerTimeline) {
        // On bad input an empty array is returned instead of null, so callers can iterate the
        // result without checking.
        if (!checkInput(path, fingerPrint)) {
            Logger.e(getTAG(), "transTask, backupPhotos, checkInput error");
            return new TransNode[0];
        }
        Logger.i(getTAG(), "transTask, backupPhotos, size = " + path.length
                + ", batchID = " + batchID);
        if (batchID == null) {
            // A generated ID makes all tasks created by this one call share a single batch.
            batchID = UUID.randomUUID().toString();
        }
        TransNode[] result = addTasks(path, fingerPrint, null, TransNode.Type.backup,
                FileNode.Type.photo, batchID);

        // The flag defaults to true, so the timeline is notified unless the config turns it off.
        if (McsConfig.getBoolean(
                "HiCloud_TimeLine_Backup_Photo", true)) {
            TimeLineManager.doBakTaskAdded(result, triggerTimeline);
        }

        return result;

    }

    /**
     * backup photos with their creation times.
     *
     * @param path
     * @param fingerPrint
     * @param fingerPrint_2
     * @param batchID
     * @param quality
     * @param triggerTimeline
     * @return
     */
    public TransNode[] backupPhotosWithTime(String[] path, String[] fingerPrint,
                                            String[] fingerPrint_2, String batchID, TransConstant.Quality quality, boolean triggerTimeline) {
        if (!checkInput(path, fingerPrint)) {
            Logger.e(getTAG(), "transTask, backupPhotos, checkInput error");
            return new TransNode[0];
        }
        Logger.i(getTAG(), "transTask, backupPhotos, size = " + path.length
                + ", batchID = " + batchID);
        if (batchID == null) {
            batchID = UUID.randomUUID().toString();
        }
        // Arrays are used by position: path supplies the upload target, fingerPrint the local path
        // and fingerPrint_2 the creation time of each task.
        TransNode[] result = addTasksWtihTime(path, fingerPrint, fingerPrint_2, null, TransNode.Type.backup,
                FileNode.Type.photo, batchID);

        if (McsConfig.getBoolean(
                "HiCloud_TimeLine_Backup_Photo", true)) {
            TimeLineManager.doBakTaskAdded(result, triggerTimeline);
        }

        return result;

    }

    private TransNode[] addTasksWtihTime(String[] urls, String[] localurls, String[] times, String[] names,
                                         TransNode.Type type, FileNode.Type fileType, String batchID) {
        Logger.i(getTAG(), "transTask, addTasks, start");
        List<TransNode> taskLst = new ArrayList<TransNode>();

        // The loop is bounded by urls, so localurls and times must be at least as long. Index i of
        // each array belongs to the same task.
        for (int i = 0; i < urls.length; i++) {
            TransNode task = createTaskWithTime(urls[i], localurls[i], times[i], batchID, type, fileType);
            addTask(task, type);

            taskLst.add(task);

        }

        Logger.i(getTAG(), "transTask, addTasks, end");
        return taskLst.toArray(new TransNode[taskLst.size()]);
    }

    private TransNode createTaskWithTime(String url, String localUrl, String createTime, String batchID,
                                         TransNode.Type type,
                                         FileNode.Type fileType) {
        TransNode task = new TransNode();
        // Each task gets its own random id, while batchID groups tasks from one call.
        task.id = UUID.randomUUID().toString();
        task.batchID = batchID;
        task.localPath = localUrl;
        task.status = McsStatus.waitting;
        // New tasks take the lowest priority, so they queue behind existing work.
        task.order = getNewLowPriority();
        task.type = type;
        task.mode = fileType;

        FileNode fileNode = new FileNode();
        // What url means depends on type. For download and restore it is the file id, for upload
        // and backup the parent ID, and for downloadURL the task URL. For any other type, such as
        // shoot, url is not stored.
        if (type == TransNode.Type.download || type == TransNode.Type.restore) {
            fileNode.id = url;
        } else if (type == TransNode.Type.upload || type == TransNode.Type.backup) {
            fileNode.parentID = url;
        } else if (type == TransNode.Type.downloadURL) {
            task.url = url;
        }
        fileNode.localPath = localUrl;
        task.file = fileNode;

        // The fields map is created only when a creation time is given. Otherwise fields keeps
        // whatever TransNode initialises it to.
        if (!StringUtil.isNullOrEmpty(createTime)) {
            task.fields = new HashMap<String, String>();
            task.fields.put("ExifCreateTime", createTime);
        }

        return task;
    }

    /**
     * backup apps.
     *
     * @param links
     * @param names
     * @param batchID
     * @param triggerTimeline
     * @return
     */
    public TransNode[] backupApp(String[] links, String[] names,
                                 String batchID, boolean triggerTimeline) {
        if (!checkInput(links, names)) {
            Logger.e(getTAG(), "transTask, backupApp, checkInput error");
            return new TransNode[0];
        }
        Logger.i(getTAG(), "transTask, backupApp, size = " + links.length
                + ", batchID = " + batchID);
        if (batchID == null) {
            batchID = UUID.randomUUID().toString();
        }
        // links become the first array and names the second array passed to addTasks, both matched
        // by index.
        TransNode[] result = addTasks(links, names, null, TransNode.Type.backup,
                FileNode.Type.application, batchID);

        if (McsConfig.getBoolean(
                "HiCloud_TimeLine_Backup_App", true)) {
            TimeLineManager.doBakTaskAdded(result, triggerTimeline);
        }

        return result;
    }

    public TransNode[] backupVideo(String[] links, String[] names,
                                   String batchID, boolean triggerTimeline) {
        if (!checkInput(links, names)) {
            Logger.e(getTAG(), "transTask, backupVideo, checkInput error");
            return new TransNode[0];
        }
        Logger.i(getTAG(), "transTask, backupVideo, size = " + links.length
                + ", batchID = " + batchID);
        if (batchID == null) {
            batchID = UUID.randomUUID().toString();
        }
        // Same flow as backupApp, with the video file type and its own timeline flag.
        TransNode[] result = addTasks(links, names, null, TransNode.Type.backup,
                FileNode.Type.video, batchID);

        if (McsConfig.getBoolean(
                "HiCloud_TimeLine_Backup_Video", true)) {
            TimeLineManager.doBakTaskAdded(result, triggerTimeline);
        }

        return result;
    }

    /**
     * restore photos.
     *
     * @param path
     * @param names
     * @param batchID
     * @return
     */
    public TransNode[] restorePhotos(String[] path, String[] names,
                                     String batchID) {
        if (!checkInput(path, names)) {
            Logger.e(getTAG(), "transTask, restorePhotos, checkInput error");
            return new TransNode[0];
        }
        Logger.i(getTAG(), "transTask, restorePhotos, size = " + path.length
                + ", batchID = " + batchID);
        if (batchID == null) {
            batchID = UUID.randomUUID().toString();
        }
        // Restores use the restore task type, so addTaskToMem still places them in the backup
        // queue.
        TransNode[] result = addTasks(path, names, null, TransNode.Type.restore,
                FileNode.Type.photo, batchID);
        if (McsConfig.getBoolean(
                "HiCloud_TimeLine_Restore_Photo", true)) {
            // Restores always pass false for the timeline trigger, unlike backups, where the
            // caller decides.
            TimeLineManager.doBakTaskAdded(result, false);
        }
        return result;

    }

    /**
     * restore apps.
     *
     * @param path
     * @param links
     * @param batchID
     * @return
     */
    public TransNode[] restoreApp(String[] path, String[] links, String batchID) {
        if (!checkInput(path, links)) {
            Logger.e(getTAG(), "transTask, restoreApp, checkInput error");
            return new TransNode[0];
        }
        Logger.i(getTAG(), "transTask, restoreApp, size = " + path.length
                + ", batchID = " + batchID);
        if (batchID == null) {
            batchID = UUID.randomUUID().toString();
        }

        TransNode[] result = addTasks(path, links, null, TransNode.Type.restore,
                FileNode.Type.application, batchID);
        if (McsConfig.getBoolean(
                "HiCloud_TimeLine_Restore_App", true)) {
            TimeLineManager.doBakTaskAdded(result, false);
        }
        return result;
    }

    public TransNode[] restoreVideo(String[] path, String[] links, String batchID) {
        if (!checkInput(path, links)) {
            Logger.e(getTAG(), "transTask, restoreVideo, checkInput error");
            return new TransNode[0];
        }
        Logger.i(getTAG(), "transTask, restoreVideo, size = " + path.length
                + ", batchID = " + batchID);
        if (batchID == null) {
            batchID = UUID.randomUUID().toString();
        }

        TransNode[] result = addTasks(path, links, null, TransNode.Type.restore,
                FileNode.Type.video, batchID);
        if (McsConfig.getBoolean(
                "HiCloud_TimeLine_Restore_Video", true)) {
            TimeLineManager.doBakTaskAdded(result, false);
        }
        return result;
    }


    @Override
    protected void doTaskFinish(String taskId, String lastContentId) {
        // The base class finishes the task first. The content ID is then saved only when one was
        // returned, and the timeline event is reported in every case.
        super.doTaskFinish(taskId, lastContentId);
        if (!StringUtil.isNullOrEmpty(lastContentId)) {
            HiCloudSdkTransListCustDb.updateContentID(McsContext.getContext(),
                    taskId, lastContentId);
        }
        TimeLineManager.autoReportEvent();
    }


    @Override
    protected List<TransNode> getTaskToRun() {
        // Chooses which queued tasks the base scheduler starts next, using the backup queue's own
        // rules.
        return BakTaskInfoCenter.getInstance().getBakTaskToRun();
    }


    @Override
    protected TransNode updateTaskStatusAndPriority(String id, McsStatus status) {
        return BakTaskInfoCenter.getInstance().updateTaskStatusAndPriority(id, status);
    }

    @Override
    protected TransNode updateTaskStatus(String id, McsStatus status) {
        return BakTaskInfoCenter.getInstance().updateTaskStatus(id, status);
    }

    @Override
    protected TransNode increaseTaskPriority(String id) {
        return BakTaskInfoCenter.getInstance().increaseTaskPriority(id);
    }

    @Override
    protected TransNode getLowPriorityRunTask(TransNode taskInfo) {
        // Chooses by the file type of the incoming task, so taskInfo and its file must be
        // non-null.
        return BakTaskInfoCenter.getInstance().getLowPriorityRunTask(taskInfo.file.type);
    }

    @Override
    protected TransNode getTransNodeByID(String id) {
        return BakTaskInfoCenter.getInstance().getTransNodeByID(id);
    }

    @Override
    protected TransNode removeTaskInMem(String id) {
        return BakTaskInfoCenter.getInstance().removeTaskFromQueue(id);
    }

    @Override
    protected TransNode stopTaskInMem(String id) {
        // Stopping sets the task to paused and lets the center adjust its priority in the same
        // call.
        TransNode task = BakTaskInfoCenter.getInstance().updateTaskStatusAndPriority(
                id, McsStatus.paused);
        return task;
    }

    @Override
    protected TransNode hungupTaskInMem(String id) {

        // Hanging up differs from stopping only in the status: pendding instead of paused.
        return BakTaskInfoCenter.getInstance().updateTaskStatusAndPriority(id, McsStatus.pendding);
    }


    @Override
    protected TransNode[] getCurTaskLst() {
        return BakTaskInfoCenter.getInstance().getCurTaskLst();
    }

    @Override
    protected int getTaskNumByStatus(McsStatus waiting) {

        // The parameter name aside, any status can be counted.
        return BakTaskInfoCenter.getInstance().getTaskNumByStatus(waiting);
    }

    @Override
    protected Long getNewLowPriority() {
        return BakTaskInfoCenter.getInstance().getNewLowPriority();
    }

    @Override
    protected Long getNewHighPriority() {
        return BakTaskInfoCenter.getInstance().getNewHighPriority();
    }

    @Override
    protected String getTaskKey() {
        // Identifies this queue's tasks to the base class, separate from other DrmInfoProvider
        // subclasses.
        return "bakTask";
    }


    @Override
    protected TransNode[] getTaskLstByStatus(McsStatus status) {
        return BakTaskInfoCenter.getInstance().getCurTaskLstByStatus(status);
    }

    @Override
    protected void updateTaskProgress(String id, long progress) {
        BakTaskInfoCenter.getInstance().updateTaskProgress(id, progress);
    }

    @Override
    protected void addTaskToMem(TransNode task, TransNode.Type type) {
        // only backup and restore tasks are kept in the backup queue
        if (type == TransNode.Type.backup || type == TransNode.Type.restore)
            BakTaskInfoCenter.getInstance().addTaskToWaitQueue(task);
    }

    @Override
    protected String getTAG() {
        return TAG;
    }


}
