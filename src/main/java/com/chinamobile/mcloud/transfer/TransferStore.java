package com.chinamobile.mcloud.transfer;

import android.content.Context;

import com.chinamobile.mcloud.common.sdk.MCloudSDK;
import com.chinamobile.mcloud.transfer.db.TransferDbFacade;
import com.chinamobile.mcloud.transfer.db2.DbTransFinishedUtil;
import com.chinamobile.mcloud.transfer.model.TransferTask;
import com.chinamobile.mcloud.transfer.util.TransferNodeFactory;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.cloud.trans.TransCallback;
import com.huawei.mcs.cloud.trans.node.TransNode;

/**
 * Hears the transfer list's queue (FileTask) and keeps the transfer list up to date: a task's progress and
 * speed, a finished task into the finished list (DbTransFinishedUtil) and out of the running ones, the
 * batch counts (done 1, failed 2) and the notices to the list's screens.
 */
public class TransferStore implements TransCallback {
    private final Context context;

    public TransferStore(Context context) {
        this.context = context;
    }

    @Override
    public int transCallback(Object invoker, McsOperation operation, McsEvent event, McsParam param, TransNode[] nodes) {
        if (nodes == null || nodes.length == 0 || nodes[0] == null) {
            return 0;
        }
        TransferTaskManager manager = TransferTaskManager.getInstance(context);
        TransNode node = nodes[0];
        TransferTask task = manager.toTransferTask(node);
        int transferType = node.type == TransNode.Type.upload ? 2 : 1;
        switch (event) {
            case progress:
                if (task != null) {
                    task.updateSpeed();
                    manager.notifyProgress(task);
                }
                break;
            case success:
                if (task != null) {
                    DbTransFinishedUtil.saveFinishedTask(context, task, MCloudSDK.getPhoneNumber());
                }
                count(manager, node, 1);
                manager.removeCachedTask(node);
                manager.notifyTaskChanged(transferType);
                TransferNodeFactory.showTransferSummary(context);
                break;
            case error:
                count(manager, node, 2);
                manager.notifyTaskChanged(transferType);
                TransferNodeFactory.showTransferSummary(context);
                break;
            default:
                manager.notifyTaskChanged(transferType);
                break;
        }
        return 0;
    }

    /** The batch counts pair as TransferTaskManager keeps them: uploads by local path, downloads by file id. */
    private void count(TransferTaskManager manager, TransNode node, int state) {
        if (node.type == TransNode.Type.upload || node.type == TransNode.Type.backup) {
            manager.addDownloadItem(node.localPath, state);
        } else if (node.file != null) {
            manager.addUploadItem(node.file.id, state);
        }
    }

    /** A waiting task the user paused: it shows as paused. */
    public void markPaused(TransferTask task) {
        task.getNode().status = McsStatus.paused;
        task.getRecord().setPaused(true);
        TransferTaskManager.getInstance(context).notifyTaskChanged();
    }

    /**
     * Takes a deleted task off the list: forgetRecord also drops what the list kept of its file, notify
     * tells the screens at once.
     */
    public void remove(TransferTask task, boolean forgetRecord, boolean notify) {
        if (task == null) {
            return;
        }
        TransferTaskManager manager = TransferTaskManager.getInstance(context);
        manager.removeCachedTask(task.getNode());
        if (forgetRecord && task.getNode().type == TransNode.Type.upload) {
            TransferDbFacade.deleteTask(context, task.getLocalPath());
        }
        if (notify) {
            manager.notifyTaskChanged();
        }
    }
}
