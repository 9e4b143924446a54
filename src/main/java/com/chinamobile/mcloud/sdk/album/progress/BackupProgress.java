/*
 * Tracks how far a photo backup run has got. It keeps success and failure counts, the progress of
 * the file being sent, an overall fraction from 0 to 1, and a formatted transfer speed. Each
 * transfer callback passes a TransNode and an McsParam to update. That call records the node, lets
 * the nested SpeedTracker turn byte counts into a speed text, and recomputes the overall fraction,
 * which is kept from moving backwards. reset starts a new run by clearing the counters and
 * progress and taking the total from BakTaskInfoCenter.
 */
package com.chinamobile.mcloud.sdk.album.progress;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.mcs.cloud.trans.task.info.BakTaskInfoCenter;
import com.huawei.tep.utils.Logger;

import java.util.concurrent.ConcurrentHashMap;

public class BackupProgress
{

    // ---------------------- 常数 ---------------------- //

    private static final int MAX_PROGRESS = 100;

    // ---------------------- 字段 ---------------------- //

    public int successCount = 0;

    public int failCount = 0;

    public int duplicateCount = 0;

    /**
     * The total is set by reset from BakTaskInfoCenter or directly by setTotal. A value of zero or
     * less keeps the computed completion at 0.
     */
    public int total;

    private volatile String speedText;

    private volatile TransNode currentNode;

    private volatile float currentFileProgress;

    /**
     * This fraction stays within 0 to 1 and only grows between resets.
     */
    private volatile float totalProgress;

    /**
     * These are keyed by local path; the first node seen for a path is kept and later ones are not
     * stored.
     */
    private ConcurrentHashMap<String, TransNode> nodes = new ConcurrentHashMap<String, TransNode>();

    private SpeedTracker speedTracker = new SpeedTracker();

    // ---------------------- 主要方法 ---------------------- //

    public void reset()
    {
        successCount = 0;
        duplicateCount = 0;
        failCount = 0;
        totalProgress = 0;
        // A new map and SpeedTracker drop all per-file and byte history. currentNode, speedText
        // and currentFileProgress are not cleared here and keep their last values until the next
        // update.
        nodes = new ConcurrentHashMap<>();
        speedTracker = new SpeedTracker();
        total = BakTaskInfoCenter.getInstance().getSize();
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void addSuccess(TransNode node)
    {
        // The counter is raised before update runs with complete set to true, so the finished file
        // counts once as a whole and its partial fraction is not added again.
        successCount++;
        update(node, null, true);
    }

    public void addFailure(TransNode node)
    {
        failCount++;
        update(node, null, true);
    }

    /**
     * item must not be null, because its localPath is read at once. param may be null, in which
     * case the file progress is 0 and the speed text is "0KB/S".
     */
    public void update(TransNode item, McsParam param, boolean complete)
    {
        if (!nodes.containsKey(item.localPath))
        {
            nodes.put(item.localPath, item);
        }
        // 更新全局速度文本
        speedText = speedTracker.track(item, param);

        // 更新当前文件进度
        currentFileProgress = computeFileProgress(param);

        // 计算整体进度
        float fraction = complete ? 0f : currentFileProgress;
        float completion = 0f;
        if (total > 0)
        {
            // For example, with total 10, 3 successes, 1 failure and the current file half done,
            // the completion is (0.5 + 3 + 1) / 10 = 0.45.
            completion = (fraction + successCount + failCount) * 1.f / total;
        }

        // 取二者中进度较大的值
        if (completion >= totalProgress)
        {
            // Because a smaller completion is ignored, the bar does not drop back. This covers
            // cases such as a new file starting at fraction 0 just after a finished file was
            // counted.
            totalProgress = completion;
        }

        // 数据修正
        totalProgress = Math.max(totalProgress, 0);
        // The value is clamped to the range from 0 to 1. If the counts ever exceed the total, for
        // example 12 done out of 10, the result stays at 1.
        totalProgress = Math.min(totalProgress, 1);

        Logger.d("devuser", "BackupPic--> Progress: " + totalProgress + " / " + successCount + " + " + failCount + " + " + completion + " / " + total);
    }

    // ---------------------- 帮助方法 ---------------------- //

    /**
     * 计算传输完成的比率
     */
    private float computeFileProgress(@Nullable McsParam param)
    {
        float ratio = 0;
        if (param == null)
        {
            return ratio;
        }
        try
        {
            // The first paramLong value is the amount done and the second is the amount to do. For
            // example, 512 of 2048 gives 0.25. A missing or short array throws here, and the catch
            // below turns that into 0.
            long paramNow = param.paramLong[0];
            long paramTotal = param.paramLong[1];
            if (paramTotal > 0)
            {
                ratio = paramNow * 1.0f / paramTotal;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return ratio;
    }

    public String getSummary()
    {
        return totalProgress + " / " + successCount + " + " + failCount + " + " + " / " + total;
    }

    public String getCurrentPath()
    {
        return currentNode != null ? currentNode.localPath : "";
    }

    public float getCurrentFileProgress()
    {
        return currentFileProgress;
    }

    public float getTotalProgress()
    {
        return totalProgress;
    }

    public String getSpeedText()
    {
        return speedText;
    }

    /**
     * This state lives for one run until reset, not for one file. accumulated sums the last byte
     * count seen for each earlier file, so totalBytes covers the whole run.
     */
    static class SpeedTracker
    {

        private static final int BYTES_PER_KB = 1024;

        private static final int BYTES_PER_MB = 1024 * 1024;

        private static final long BYTES_PER_GB = 1024L * 1024L * 1024L;

        private static final int MILLIS_PER_SECOND = 1000;

        private TransNode currentNode;

        private long lastTime;

        long currentBytes;

        long accumulated;

        long totalBytes;

        long lastBytes;

        float speed;

        String speedText;

        /**
         * 跟踪传输速率
         */
        String track(TransNode item, McsParam param)
        {
            if (item == null || param == null || param.paramLong == null)
            {
                // Invalid input returns "0KB/S" without touching any tracker state or the cached
                // text.
                return formatSpeed(0);
            }
            long paramNow = param.paramLong[0];
            long paramTotal = param.paramLong[1];

            // On a path change, the last byte count seen for the previous node is added to
            // accumulated, except for the very first node.
            String localPath = currentNode != null ? currentNode.localPath : "";
            if (!TextUtils.equals(localPath, item.localPath))
            {
                if (currentNode != null)
                {
                    accumulated += currentBytes;
                }
                currentNode = item;
            }
            currentBytes = paramNow;
            totalBytes = accumulated + currentBytes;
            long currentTime = System.currentTimeMillis();

            // 判断距离上次更新是否超过1秒, 在第一次初始化的时候执行
            if (currentTime - lastTime >= MILLIS_PER_SECOND || lastTime == 0)
            {
                // 计算速率
                if (lastTime != 0 && (currentTime - lastTime > 0) && (totalBytes - lastBytes) >= 0)
                {
                    // Elapsed milliseconds are divided by 1000 as floats; the elapsed time is at
                    // least 1000 ms here, so the divisor is never 0. Example: 3 MB over 1800 ms
                    // divides by 1.8 and reports 1.67 MB/S.
                    speed = (totalBytes - lastBytes) * 1.f / ((currentTime - lastTime) * 1.f / MILLIS_PER_SECOND);
                }
                else
                {
                    speed = 0.f;
                }
                speedText = formatSpeed(speed);
                lastBytes = totalBytes;
                lastTime = currentTime;
            }

            return speedText;
        }

        // 格式化传输速率
        String formatSpeed(float speedSeconds)
        {
            String speedText;
            if (speedSeconds <= 0)
            {
                speedText = "0KB/S";
            }
            else if (speedSeconds < BYTES_PER_KB)
            {
                speedText = String.format("%.0f B/S", speedSeconds);
            }
            else if (speedSeconds < BYTES_PER_MB)
            {
                speedText = String.format("%.2f KB/S", (float) speedSeconds / BYTES_PER_KB);
            }
            else if (speedSeconds < BYTES_PER_GB)
            {
                speedText = String.format("%.2f MB/S", (float) speedSeconds / BYTES_PER_MB);
            }
            else
            {
                speedText = String.format("%.2f GB/S", (float) speedSeconds / BYTES_PER_GB);
            }
            return speedText;
        }

    }

    public String buildFinishMessage()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("相册备份完成");
        // Only nonzero counts are appended; when all three counts are 0, just the base sentence is
        // returned.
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

    /**
     * This node is separate from SpeedTracker's own currentNode. getCurrentPath reads this one,
     * which update never sets.
     */
    public void setCurrentNode(TransNode currentNode)
    {
        this.currentNode = currentNode;
    }

    public TransNode getCurrentNode()
    {
        return currentNode;
    }

}
