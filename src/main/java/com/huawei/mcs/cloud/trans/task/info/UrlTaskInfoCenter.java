/*
 * Chooses which waiting URL tasks may start next, taking them from the queue its base class keeps
 * under key 5, and reports the running entries in that queue. One eagerly created instance is
 * shared through getInstance. getUrlTasksToRun first counts running entries with
 * countRunningUrlTasks. It then admits waiting or pending entries until maxUrlTasks is reached or
 * checkTotalTaskNum, given TransTaskManager's running count, stops the loop.
 */
package com.huawei.mcs.cloud.trans.task.info;

import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;

public class UrlTaskInfoCenter extends TaskInfoCenter
{
    private static UrlTaskInfoCenter INSTANCE = new UrlTaskInfoCenter();
    
    /**
     * Cap on URL tasks running at once; nothing in this class changes it.
     */
    private static int maxUrlTasks = 1;
    
    private UrlTaskInfoCenter()
    {
    }
    
    public synchronized static UrlTaskInfoCenter getInstance()
    {
        return INSTANCE;
    }
    
    /**
     * 查找可运行的下载URL任务
     * @return 处于等待或挂起状态的任务，不超过总任务数和URL任务数的限制
     */
    public synchronized List<TransNode> getUrlTasksToRun()
    {
        List<TransNode> tasksToRun = new ArrayList<TransNode>();
        
        BlockingQueue<TransNode> tasks = waitingTasks.get(5);
        if (tasks == null || tasks.isEmpty())
        {
            return tasksToRun;
        }
        
        // Read once before the loop and not updated as tasks are added, so only the URL count
        // grows inside the loop.
        int curRunningTaskNum = TransTaskManager.getRunningTaskCount();
        
        // 计算当前正在运行的Url任务数
        int curDownloadUrlTaskNum = countRunningUrlTasks();
        
        // 查找下一个任务
        for (TransNode task : tasks)
        {
            // 如果超过总任务数
            if (checkTotalTaskNum(curRunningTaskNum))
            {
                Logger.i("UrlTaskInfoCenter", "transTask, getUrlTaskToRun, curRunningTaskNum over MaxNum");
                break;
            }
            
            // 如果URL任务执行数达到最大值，则不再添加任务
            if (curDownloadUrlTaskNum >= maxUrlTasks)
            {
                Logger.i("UrlTaskInfoCenter",
                    "transTask, getUrlTaskToRun, curDownloadUrlTaskNum over MaxNum, curDownloadUrlTaskNum = "
                        + curDownloadUrlTaskNum);
                break;
            }
            
            // With maxUrlTasks 1 and one entry already running, the loop breaks at once and the
            // list is empty. Otherwise the first waiting or pending entry is added, the count
            // reaches 1, and the next pass breaks. Entries in any other state are skipped without
            // counting.
            if (task.status == McsStatus.waitting || task.status == McsStatus.pendding)
            {
                tasksToRun.add(task);
                ++curDownloadUrlTaskNum;
            }
        }
        
        return tasksToRun;
    }
    
    /**
     * 计算当前正在运行的URL任务数量
     *
     * @return 正在运行的URL任务数
     */
    private int countRunningUrlTasks()
    {
        BlockingQueue<TransNode> urlTasks = waitingTasks.get(5);
        if (urlTasks == null || urlTasks.isEmpty())
        {
            return 0;
        }
        
        int curDownloadUrlTaskNum = 0;
        for (TransNode task : urlTasks)
        {
            if (task.status == McsStatus.running)
            {
                curDownloadUrlTaskNum++;
            }
        }
        
        return curDownloadUrlTaskNum;
    }
    
    /**
     * 查找最后一个正在运行的URL任务
     * @param type 任务类型
     * @return 如果正在运行的URL任务数达到maxUrlTasks，返回最后一个，否则返回null
     */
    public TransNode getLastRunningTask(TransNode.Type type)
    {
        List<TransNode> tasks = new ArrayList<TransNode>();
        
        BlockingQueue<TransNode> urlTasks = waitingTasks.get(5);
        if (urlTasks == null || urlTasks.isEmpty())
        {
            return null;
        }
        
        for (TransNode task : urlTasks)
        {
            if (task.status == McsStatus.running)
            {
                tasks.add(task);
            }
        }
        
        // With maxUrlTasks 1, any running entry makes this return the last running one in the
        // queue's iteration order; with none running it returns null.
        if (tasks.size() >= maxUrlTasks)
        {
            return tasks.get(tasks.size() - 1);
        }
        
        return null;
    }
}
