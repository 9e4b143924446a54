/*
 * Wraps one transfer node together with a speed calculator and a record that describes the
 * transfer. The constructors build the record by node type: upload from the local file, download
 * from the cloud file id, and any other type, such as downloadURL, from the node's url and local
 * path. This is done inline, or through TransferNodeFactory when a Context is given. Most getters
 * read straight through to the node or the record, while the cancel, ready, waiting and stage
 * flags live only here. Speed is driven by calling updateSpeed() repeatedly, then reading
 * isSpeedUpdated() and getDisplaySpeed(); setNode() swaps the node in both this task and its
 * calculator.
 */
package com.chinamobile.mcloud.transfer.model;

import android.content.Context;

import com.chinamobile.mcloud.base.api.patch.utils.MD5;
import com.chinamobile.mcloud.transfer.util.TransferNodeFactory;
import com.chinamobile.mcloud.transfer.image.FileTypeUtil;
import com.chinamobile.mcloud.transfer.image.config.TransferConfig;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.tep.utils.StringUtil;

import java.io.File;

public class TransferTask {

    private TransNode node;
    private SpeedCalculator speedCalculator;
    private TransferRecord record;
    /**
     * Size for downloadURL nodes, which getFileSize() reads from here instead of from node.file.
     */
    private long urlFileSize;
    private double progressRatio;
    private static final String DEFAULT_SPEED = "0K/S";
    /**
     * When true, getDisplaySpeed() shows the default text whatever the calculator holds.
     */
    private boolean speedHidden = false;
    private String tempPath;

    private boolean cancelled = false;

    private boolean ready = false;

    private boolean waiting = false;

    private int stage = 0;

    public TransferTask(TransNode node) {
        this.node = node;
        speedCalculator = new SpeedCalculator(node);
        if (node.type == TransNode.Type.upload) {
            TransferRecord task = new TransferRecord();
            // Without a local path the record keeps a null id, so the tag set below is null too.
            if (!StringUtil.isNullOrEmpty(node.localPath)) {
                File f = new File(node.localPath);
                // The id is the MD5 of the absolute path, so the same file maps to the same record
                // id; chunkSize receives the last-modified time, and progress receives the
                // FileTypeUtil type.
                task.setId(MD5.getMD5String(f.getAbsolutePath()));
                task.setLocalPath(f.getAbsolutePath());
                task.setChunkSize(f.lastModified());
                task.setName(f.getName());
                task.setProgress(FileTypeUtil.getFileType(f.getAbsolutePath()));
            }
            task.setTag(task.getId());
            this.record = task;
        } else if (node.type == TransNode.Type.download) {
            TransferRecord task = new TransferRecord();
            // The id is the cloud file id, or an empty string when the node has no file.
            task.setId(getFileId());
            task.setLocalPath(TransferConfig.DEFAULT_PATH);
            this.record = task;
        } else {
            TransferRecord task = new TransferRecord();
            // Other types need a non-null localPath, since new File(null) throws; the remote path
            // is the node's url.
            task.setRemotePath(node.url);
            task.setLocalPath(TransferConfig.DEFAULT_PATH);
            task.setName(new File(node.localPath).getName());
            this.record = task;
        }

    }

    public TransferTask(TransNode node, Context context) {
        this.node = node;
        speedCalculator = new SpeedCalculator(node);

        // Same split by type as the other constructor, but the records come from
        // TransferNodeFactory, which is given the Context.
        if (node.type == TransNode.Type.upload) {
            record = TransferNodeFactory.getOrCreateTransferItem(context, node.localPath);
        } else if (node.type == TransNode.Type.download) {
            record = TransferNodeFactory.createTransferItemFromCloud(node, getFileId(), context);
        } else {
            record = TransferNodeFactory.createTransferItemFromNode(context, node);
        }
    }

    public String getDisplaySpeed() {
        // A hidden speed wins over the calculator, which itself gives the default unless the node
        // is running.
        if (isSpeedHidden()) {
            return DEFAULT_SPEED;
        }
        return speedCalculator != null ? speedCalculator.getSpeedText() : DEFAULT_SPEED;
    }

    public TransNode getNode() {
        return node;
    }

    public TransferRecord getRecord() {
        return record;
    }

    public void updateSpeed() {
        // Takes at most one sample per call; call it repeatedly and then check isSpeedUpdated().
        speedCalculator.update();
    }

    public boolean isSpeedUpdated() {
        return speedCalculator.isUpdated();
    }

    public int getErrorCode() {
        return record.getErrorCode();
    }

    public String getUrl() {
        return record.getUrl();
    }

    public String getSpeedText() {
        return record.getSpeedText();
    }

    public void setLocalPath(String localPath) {

        record.setLocalPath(localPath);
    }

    public int getProgress() {
        return record.getProgress();
    }

    public String getSavePath() {
        return record.getLocalPath();
    }

    public String getCachePath() {
        return record.getCachePath();
    }

    public String getFileId() {
        // Returns an empty string rather than null when the node or its file is missing, so the
        // result can serve as a record id.
        if (node != null && node.file != null) {
            return node.file.id;
        } else {
            return "";
        }
    }

    public String getId() {
        return node.id;
    }

    public String getFileName() {
        if (node.type == TransNode.Type.downloadURL) {
            String name = node.localPath;
            // Takes the last path segment, so "/x/y/a.mp4" gives "a.mp4"; with no separator,
            // lastIndexOf gives -1 and the whole string is kept.
            return name.substring(name.lastIndexOf(File.separator) + 1);
        }
        return node.file.name;
    }

    public int getTaskType() {
        // Upload maps to 2, download to 1, and every other type to 4.
        if (node.type == TransNode.Type.upload) {
            return 2;
        } else if (node.type == TransNode.Type.download) {
            return 1;
        }
        return 4;
    }

    public String getThumbnailUrl() {
        return node.file.thumbnailURL;
    }

    public long getFileSize() {
        if (node.type == TransNode.Type.downloadURL) {

            return urlFileSize;
        }
        return node.file.size;
    }

    public void setFileSize(long fileSize) {
        // downloadURL nodes keep their size here; node.file is still updated below when it exists.
        if (node.type == TransNode.Type.downloadURL) {
            urlFileSize = fileSize;

        }
        if (node != null && node.file != null) {
            node.file.size = fileSize;
        }

    }

    public long getCompleteSize() {
        return node.completeSize;
    }

    public String getLocalPath() {
        return node.localPath;
    }

    public String getTempPath() {
        return tempPath;
    }

    public void setTempPath(String tempPath) {
        this.tempPath = tempPath;
    }

    public int getStatusCode() {
        return TransferNodeFactory.getTransStatusCode(node);
    }

    public String getDigest() {
        return node.file.digest;
    }

    public String getHashId() {
        // Key per type: the MD5 path id for upload, the cloud file id for download, and the remote
        // path for the rest.
        if (node.type == TransNode.Type.upload) {
            return record.getId();
        } else if (node.type == TransNode.Type.download) {
            return node.file.id;
        }
        return record.getRemotePath();
    }

    public McsStatus getStatus() {
        return node.status;
    }

    public void setNode(TransNode node) {
        this.node = node;
        // The calculator keeps its samples and last complete size, so speed carries on across the
        // swap rather than restarting.
        speedCalculator.setNode(node);
    }

    public double getProgressRatio() {
        return progressRatio;
    }

    public void setProgressRatio(double progressRatio) {
        this.progressRatio = progressRatio;
    }

    public boolean isSpeedHidden() {
        return speedHidden;
    }

    public void setSpeedHidden(boolean speedHidden) {
        this.speedHidden = speedHidden;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public boolean isWaiting() {
        return waiting;
    }

    public void setWaiting(boolean holding) {
        this.waiting = holding;
    }

    @Override
    public boolean equals(Object o) {
        try {
            // Tasks are equal when their node ids match; a null node, or an exception such as a
            // null node id, falls back to identity through super.equals.
            if (o instanceof TransferTask && node != null) {
                return node.id.equals(((TransferTask) o).getId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Uses node.id when present, matching equals, and otherwise identity hashing.
        if (node != null && node.id != null) {
            return node.id.hashCode();
        }
        return super.hashCode();
    }

    @Override
    public String toString() {
        return "TransferTaskInfo{" + "name=" + (node != null && node.file != null ? node.file.name : null) + '}';
    }

    /** The file's kind (as FileTypeUtil numbers it), which the record keeps as its progress. */
    public int getFileType() {
        return record.getProgress();
    }

    public String getParentId() {
        return node.file.parentID;
    }

    /** Whether the task is a finished one, read back from the finished list: the finished group's mark. */
    public void setFinished(boolean finished) {
        // Shares the cancelled field, so setFinished(true) also makes isCancelled() and
        // isCompleted() return true.
        this.cancelled = finished;
    }

    public boolean isCompleted() {
        return cancelled;
    }

    public void setTransferredSize(long size) {
        // Writes into the node, so the next updateSpeed() sees the new size in its delta.
        node.completeSize = size;
    }

}
