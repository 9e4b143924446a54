/*
 * Tracks transfer tasks in two static maps keyed by node id, and starts, pauses, cancels or
 * forgets them. runTask dispatches on the node type to a runner. The runner either re-runs the
 * task object already in runningTasks, or checks that the matching info center (file, backup or
 * URL) knows the id and then builds a new UploadTask, DownloadTask or DownloadUrlTask. The new
 * task gets the callback registered under "fileTask", "bakTask" or "urlTask". A callback is looked
 * up only when a task object is created, so it must be registered before then. No method here
 * synchronizes on the maps.
 */
package com.huawei.mcs.cloud.trans.task.info;

import android.text.TextUtils;

import com.huawei.mcs.base.McsContext;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.cloud.trans.TransCallback;
import com.huawei.mcs.cloud.trans.base.db.TransTaskStore;
import com.huawei.mcs.cloud.trans.base.db.model.TransTaskModel;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.mcs.cloud.trans.task.executor.DownloadTask;
import com.huawei.mcs.cloud.trans.task.executor.DownloadUrlTask;
import com.huawei.mcs.cloud.trans.task.executor.TransTask;
import com.huawei.mcs.cloud.trans.task.executor.UploadTask;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 传输任务管理类，负责运行任务调用相应的回调（callback需要在用到之前注册）
 */
public class TransTaskManager
{
    /** 正在执行的任务列表 */
    private static Map<String, TransTask> runningTasks = new HashMap<String, TransTask>();
    
    /** 等待和执行的任务 */
    private static Map<String, TransTask> allTasks = new HashMap<String, TransTask>();
    
    /** 不同类型任务的回调 */
    private static Map<String, TransCallback> callbacks = new HashMap<String, TransCallback>();
    
    /**
     * 注册任务回调
     * @param type 回调类型
     * @param callback 回调
     */
    public static void registerCallback(String type, TransCallback callback)
    {
        // Registering a type again replaces its callback, but tasks already built keep the object
        // they were given, since the map is private and read only at construction.
        callbacks.put(type, callback);
    }
    
    /**
     * 运行传输任务
     * @param node 传输节点
     */
    public static void runTask(TransNode node)
    {
        // upload and shoot share runUploadTask; a type with no case is ignored, and a null
        // node.type throws NullPointerException from the enum switch.
        switch (node.type)
        {
            case download:
                runDownloadTask(node);
                break;
                
            case upload:
            case shoot:
                runUploadTask(node);
                break;
                
            case backup:
                runBackupTask(node);
                break;
            case restore:
                runRestoreTask(node);
                break;
            case downloadURL:
                runUrlTask(node);
                break;
        }
    }
    
    /**
     * 调用文件上传
     * @param node 传输节点
     */
    private static void runUploadTask(TransNode node)
    {
        // An id already in runningTasks is run again on the same object rather than rebuilt; the
        // cast assumes that entry was created as an UploadTask.
        if (runningTasks.containsKey(node.id))
        {
            UploadTask uploadTask = (UploadTask)runningTasks.get(node.id);
            uploadTask.run();
        }
        else
        {
            // An id unknown to FileTaskInfoCenter is only logged, and neither map is changed.
            if (!FileTaskInfoCenter.getInstance().isTaskExist(node.id))
            {
                Logger.d("TransTaskManager", "transTask, runUploadTask, task not exist, id = " + node.id);
                return;
            }
            
            // If "fileTask" was never registered, callbacks.get returns null and the task is built
            // with a null callback.
            UploadTask uploadTask = new UploadTask(node, callbacks.get("fileTask"));
            // Both maps are filled before run() is called, so stopTask, pauseTask and
            // removeRunningTask can already find the task while it runs.
            runningTasks.put(node.id, uploadTask);
            allTasks.put(node.id, uploadTask);
            uploadTask.run();
        }
    }
    
    /**
     * 调用文件下载
     * @param node 传输节点
     */
    private static void runDownloadTask(TransNode node)
    {
        Logger.d("TransTaskManager", "start run runDownloadUrlTask");
        if (runningTasks.containsKey(node.id))
        {
            DownloadTask downloadTask = (DownloadTask)runningTasks.get(node.id);
            downloadTask.run();
        }
        else
        {
            if (!FileTaskInfoCenter.getInstance().isTaskExist(node.id))
            {
                Logger.d("TransTaskManager", "transTask, runDownloadTask, task not exist, id = " + node.id);
                return;
            }
            
            DownloadTask downloadTask = new DownloadTask(node, callbacks.get("fileTask"));
            runningTasks.put(node.id, downloadTask);
            allTasks.put(node.id, downloadTask);
            downloadTask.run();
        }
    }
    
    /**
     * 调用备份，备份文件去备份信息中查任务信息
     * @param node 传输节点
     */
    private static void runBackupTask(TransNode node)
    {
        if (runningTasks.containsKey(node.id))
        {
            UploadTask uploadTask = (UploadTask)runningTasks.get(node.id);
            uploadTask.run();
        }
        else
        {
            // Backup ids are checked against BakTaskInfoCenter and get the "bakTask" callback but
            // still run as UploadTask; restore below does the same with DownloadTask.
            if (!BakTaskInfoCenter.getInstance().isTaskExist(node.id))
            {
                Logger.d("TransTaskManager", "transTask, runBackupTask, task not exist, id = " + node.id);
                return;
            }
            
            UploadTask uploadTask = new UploadTask(node, callbacks.get("bakTask"));
            runningTasks.put(node.id, uploadTask);
            allTasks.put(node.id, uploadTask);
            uploadTask.run();
        }
    }
    
    /**
     * 调用恢复，恢复文件去备份信息中查任务信息
     * @param node 传输节点
     */
    private static void runRestoreTask(TransNode node)
    {
        if (runningTasks.containsKey(node.id))
        {
            DownloadTask dlTask = (DownloadTask)runningTasks.get(node.id);
            dlTask.run();
        }
        else
        {
            if (!BakTaskInfoCenter.getInstance().isTaskExist(node.id))
            {
                Logger.d("TransTaskManager", "transTask, runRestoreTask, task not exist, id = " + node.id);
                return;
            }
            
            DownloadTask dlTask = new DownloadTask(node, callbacks.get("bakTask"));
            runningTasks.put(node.id, dlTask);
            allTasks.put(node.id, dlTask);
            dlTask.run();
        }
    }
    
    /**
     * 调用下载URL任务
     * @param node 传输节点
     */
    private static void runUrlTask(TransNode node)
    {
        if (runningTasks.containsKey(node.id))
        {
            DownloadUrlTask dlUrltask = (DownloadUrlTask)runningTasks.get(node.id);
            dlUrltask.run();
        }
        else
        {
            if (!UrlTaskInfoCenter.getInstance().isTaskExist(node.id))
            {
                Logger.d("TransTaskManager", "transTask, runRestoreTask, task not exist, id = " + node.id);
                return;
            }
            
            DownloadUrlTask dlUrltask = new DownloadUrlTask(node, callbacks.get("urlTask"));
            // A URL task goes into both maps, so stopTask and cancelTask find it.
            runningTasks.put(node.id, dlUrltask);
            allTasks.put(node.id, dlUrltask);
            dlUrltask.run();
        }
    }
    
    /**
     * 取消传输任务，包括删除记录
     * @param node 传输节点，不可空
     */
    public static void cancelTask(TransNode node)
    {
        // A tracked task is cancelled and dropped from both maps; an id still in allTasks but gone
        // from runningTasks, as after abortRunningTask, is cancelled here too.
        if (allTasks.containsKey(node.id))
        {
            allTasks.get(node.id).cancel();
            allTasks.remove(node.id);
            
            if (runningTasks.containsKey(node.id))
            {
                runningTasks.remove(node.id);
            }
        }
        else
        {
            // 记录断点的任务删除
            if (node.type == TransNode.Type.upload || node.type == TransNode.Type.backup || node.type == TransNode.Type.shoot)
            {
                // An untracked upload, backup or shoot task may still have a saved record, looked
                // up by node.file.parentID and node.localPath, so node.file must be set on this
                // path. The delete then uses the stored model's own parent id and path. Untracked
                // download, restore and URL tasks get no store cleanup.
                TransTaskModel transTaskModel =
                    TransTaskStore.queryTask(McsContext.getContext(), node.file.parentID, node.localPath);
                if (transTaskModel != null)
                {
                    TransTaskStore.deleteTask(McsContext.getContext(),
                        transTaskModel.parentCatalogID,
                        transTaskModel.localPath,
                        10000);
                }
            }
        }
    }
    
    /**
     * 停止当前任务
     * @param node 传输节点
     * @return 任务存在并已停止时返回true
     */
    public static boolean stopTask(TransNode node)
    {
        // Does the same map cleanup as cancelTask's first branch but never touches TransTaskStore;
        // an id not in allTasks gives false even if a saved record exists.
        if (allTasks.containsKey(node.id))
        {
            allTasks.get(node.id).cancel();
            allTasks.remove(node.id);
            
            if (runningTasks.containsKey(node.id))
            {
                runningTasks.remove(node.id);
            }
            
            return true;
        }
        else
        {
            return false;
        }
    }
    
    /**
     * 清除上传缓存片文件信息
     * @param parentId 父目录ID
     * @param localPath 本地路径
     * @return 参数为空时返回0
     */
    public static int clearCachedFile(String parentId, String localPath)
    {
        // TextUtils.isEmpty treats null and "" alike, so either missing argument returns 0 without
        // touching the store; otherwise clearTask's result is passed back.
        if (TextUtils.isEmpty(parentId) || TextUtils.isEmpty(localPath))
        {
            return 0;
        }
        else
        {
            return TransTaskStore.clearTask(McsContext.getContext(), parentId, localPath, 10000);
        }
        
    }
    
    /**
     * 从正在执行的任务列表中删除任务
     * @param node 传输节点
     */
    public static void removeRunningTask(TransNode node)
    {
        // Does not stop the task, and the task stays in allTasks, so cancelTask and stopTask still
        // reach it. The next runTask for this id builds a new object and overwrites the allTasks
        // entry.
        if (runningTasks.containsKey(node.id))
        {
            runningTasks.remove(node.id);
        }
    }
    
    /**
     * 从等待和执行的任务列表中删除任务
     * @param node 传输节点
     */
    public static void removeWaitingTask(TransNode node)
    {
        // After this, cancelTask and stopTask no longer see the id, while runTask keeps reusing
        // the runningTasks entry if one is left.
        if (allTasks.containsKey(node.id))
        {
            allTasks.remove(node.id);
        }
    }
    
    /**
     * 中断正在运行的任务
     * @param node 传输节点
     */
    public static void abortRunningTask(TransNode node)
    {
        if (runningTasks.containsKey(node.id))
        {
            // The task is paused and kept in allTasks, so a later runTask builds a fresh object
            // for the same id.
            runningTasks.get(node.id).pause();
            runningTasks.remove(node.id);
        }
    }
    
    /**
     * 暂停所有特定类型的正在执行的任务
     * @param type 任务类型
     */
    public static void cancelAllOfType(TransNode.Type type)
    {
        // 取消正在执行的任务
        List<String> shouldRemove = new ArrayList<String>();
        // Ids are collected first and removed after the loop, because removing from a HashMap
        // while iterating its keySet other than through the iterator throws
        // ConcurrentModificationException. Matching tasks are paused, not cancelled, and stay in
        // allTasks.
        for (Iterator<String> iter = runningTasks.keySet().iterator(); iter.hasNext();)
        {
            String taskId = iter.next();
            TransTask task = runningTasks.get(taskId);
            if (type == task.node.type)
            { // 不直接删除
                shouldRemove.add(taskId);
                task.pause();
            }
        }
        
        for (String taskId : shouldRemove)
        {
            runningTasks.remove(taskId);
        }
    }
    
    /**
     * 暂停当前运行的传输任务
     * @param node 传输节点
     */
    public static void pauseTask(TransNode node)
    {
        if (runningTasks.containsKey(node.id))
        {
            // The task stays in both maps, so a later runTask for this id calls run() on this same
            // object.
            runningTasks.get(node.id).pause();
        }
    }
    
    /**
     * @return 返回当前正在执行的任务数目
     */
    public static int getRunningTaskCount()
    {
        // Counts running tasks of every type together; UrlTaskInfoCenter passes this figure to
        // checkTotalTaskNum.
        return runningTasks.size();
    }

    /**
     * 检测任务总数是否超过限制 
     * @return 是否达到最大任务数
     */
    public static boolean isMaxTaskReached()
    {
        Logger.d("TransTaskManager", "transTask, checkTotalTaskNum, curRunningTaskNum = " + runningTasks.size());
        // HiCloud_TransTask_MaxTotal is read on every call and must parse as an integer or
        // Integer.valueOf throws NumberFormatException; with a limit of 3, three running tasks
        // already give true.
        return runningTasks.size() >= Integer.valueOf(McsConfig.get("HiCloud_TransTask_MaxTotal"));
    }
}
