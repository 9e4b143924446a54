/*
 * Holds restore counters parsed from an McsParam, collects failed message nodes by id, and derives
 * a percent, a statistics map and a result sentence from those counters. RestoreDispatcher reads
 * getPercent and getStatisticsMap on each progress event and stores them in BackupState.
 */
package com.chinamobile.mcloud.sdk.album.progress;

import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.cloud.msg.node.MsgNode;

import java.util.HashMap;
import java.util.Map;

public class RestoreProgress
{

    /** 百分数的最大值 */
    private static final int MAX_PERCENT = 100;

    /** 备份恢复总量 */
    public int total;

    /** 当前进度 */
    public int progress;

    /** 恢复失败的数量 */
    public int failCount = 0;

    /** 重复的数量 */
    public int duplicateCount = 0;

    public int skipCount = 0;

    public int totalStep;

    public int completedStep;

    public Map<String, MsgNode> failedNodes;

    /**
     * 从接口返回的参数中解析进度数据
     */
    public void updateFromParam(McsParam param)
    {
        // A null param or a null paramInt leaves every field unchanged. An array with fewer than
        // seven entries throws ArrayIndexOutOfBoundsException partway through, after the earlier
        // fields have been written.
        if (param == null || param.paramInt == null)
        {
            return;
        }
        total = param.paramInt[0];
        progress = param.paramInt[1];
        failCount = param.paramInt[2];
        duplicateCount = param.paramInt[3];
        skipCount = param.paramInt[4];
        totalStep = param.paramInt[5];
        completedStep = param.paramInt[6];
    }

    public void recordFailures(MsgNode[] items)
    {
        if (items == null)
        {
            return;
        }
        if (failedNodes == null)
        {
            failedNodes = new HashMap<>();
        }
        for (MsgNode item : items)
        {
            // Only failed nodes are kept, and the first node for each id wins. A null element in
            // items would throw when its result is read.
            if (item.result == MsgNode.Result.fail && !failedNodes.containsKey(item.id))
            {
                failedNodes.put(item.id, item);
            }
        }
    }

    /**
     * 获取进度百分比
     */
    public int getPercent()
    {
        int percent;
        if (total == 0)
        {
            percent = 0;
        }
        else if (totalStep > 0)
        {
            // 有步骤信息时，步骤占 5，数量进度占 95
            percent = completedStep * 5 / totalStep + progress * 95 / total;
        }
        else
        {
            // Without step information, the percent is plain item progress; for example, 30 of 40
            // items gives 75. The cap below only matters if progress exceeds total.
            percent = 100 * progress / total;
        }
        if (percent > MAX_PERCENT)
        {
            percent = MAX_PERCENT;
        }
        return percent;
    }

    public Map<String, Integer> getStatisticsMap()
    {
        Map<String, Integer> statistics = new HashMap<>();
        // When total is 0 or less, the map is empty rather than holding zero counts.
        if (total > 0)
        {
            statistics.put("progress", progress);
            statistics.put("total", total);
        }
        return statistics;
    }
    
    public String getResultText()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("短彩信恢复完成");
        // The success count is derived, not stored: for example, a total of 10 with 2 duplicates
        // and 1 failure gives 7. A result of 0 or less is left out of the message.
        int successCount = total - duplicateCount - failCount;
        if (successCount > 0)
        {
            sb.append("，成功" + successCount + "条");
        }
        if (failCount > 0)
        {
            sb.append("，失败" + failCount + "条");
        }
        if (duplicateCount > 0)
        {
            sb.append("，已去重" + duplicateCount + "条");
        }
        return sb.toString();
    }
}
