/*
 * Runs one cloud-file download for a transfer node with a reusable GetFileOperation, and passes
 * its events on to the caller's callback. run chooses between resuming and starting a new
 * download, re-initialises or creates the operation, and executes it. The private callback sits
 * between the operation and the caller. It drops events from any other operation and stateError
 * errors. It also turns progress events into cancel or pause calls once the node's status says so.
 * cancel and pause act only after run has created the operation.
 */
package com.huawei.mcs.cloud.trans.task.executor;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.cloud.trans.TransCallback;
import com.huawei.mcs.cloud.trans.download.GetFileOperation;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.File;

public class DownloadTask extends TransTask {

    private GetFileOperation downloader;

    private TransCallback invokerCallback;

    /**
     * Returns -1 only when no caller callback was given; every other path returns 0, whether the
     * event is forwarded or dropped.
     */
    private TransCallback callback = new TransCallback() {
        @Override
        public int transCallback(Object invoker, McsOperation operation, McsEvent event, McsParam param, TransNode[] nodes) {

            if (invokerCallback == null) {
                Logger.e("DownloadTask", "transTask, transCallback, callbackToInvoker is null");
                return -1;
            }

            // The identity check drops events from any operation that is not the current
            // downloader, including every event that arrives while downloader is still null.
            if (operation == null || downloader == null || operation != downloader) {
                Logger.w("DownloadTask", "transTask, transCallback, event = " + event + ",  operation =  " + operation + ", mGetFile = " + String
                        .valueOf(downloader));
                return 0;
            }

            if (event == McsEvent.error && operation.result.mcsError == McsError.stateError) {
                Logger.e("DownloadTask", "transTask, transCallback, event = error, mcsError = stateError");
                return 0;
            }

            // Status is checked only on progress events, so a node marked canceled or paused stops
            // the transfer at its next progress report, and that event is not forwarded.
            if (node.status == McsStatus.canceled && event == McsEvent.progress) {
                downloader.cancel();
                return 0;
            }
            if (node.status == McsStatus.paused && event == McsEvent.progress) {
                downloader.pause();
                return 0;
            }
            invokerCallback.transCallback(invoker, operation, event, param, nodes);
            return 0;
        }
    };

    public DownloadTask(TransNode transNode, TransCallback transCallback) {
        node = transNode;
        invokerCallback = transCallback;
    }

    /**
     * synchronized so two concurrent calls cannot both find downloader null and create two
     * operations; returns the field, which is still null if the first call finds the node succeed.
     */
    public synchronized McsOperation run() {

        if (node == null) {
            Logger.e("DownloadTask", "transTask, runTask, downloadTaskInfo is null");
            return null;
        }

        switch (node.status) {
            case canceled:
            case paused:
            case failed:
            case waitting:
            case running: {
                Logger.d("DownloadTask", "transTask, runTask, transNode state is " + node.status + ", transID is " + node.id);
                TransNode.Oper oper = new File(node.localPath).exists() ? TransNode.Oper.RESUME : TransNode.Oper.NEW;

                // Re-initialising keeps the same object, so the callback's identity check keeps
                // accepting its events; the event ID and extra params are set only when the
                // operation is first created.
                if (null != downloader) {
                    downloader.init(node.id, callback, node.file.id, node.localPath, oper);
                } else {
                    downloader = new GetFileOperation(node.id, callback, node.file.id, node.localPath, oper);
                    // Batch members get the fixed IGNORE_EVENT ID; otherwise a non-empty EventID
                    // from the node's fields is used, and no ID is set if neither applies.
                    if(null != node.batchID){
                        downloader.setEventID("IGNORE_EVENT");
                    }
                    else if (node.fields != null) {
                        String eventID = node.fields.get("EventID");
                        if (!StringUtil.isNullOrEmpty(eventID)) {
                            downloader.setEventID(eventID);
                        }
                    }
                    downloader.setExtraParams(node.file.fullPathInID, node.file.shareParentID);
                }
                downloader.exec();
            }
            break;
            case succeed: {
                Logger.w("DownloadTask", "transTask, runTask, transNode state is succeed");
            }
            break;
        }
        return downloader;
    }

    @Override
    public void cancel() {

        Logger.i("DownloadTask", "transTask, cancelTask");
        if (downloader == null) {
            Logger.i("DownloadTask", "transTask, cancelTask, mGetFile is null");
            return;
        }
        downloader.cancel();
    }

    @Override
    public void pause() {

        Logger.i("DownloadTask", "transTask, pauseTask");
        if (downloader == null) {
            Logger.i("DownloadTask", "transTask, pauseTask, mGetFile is null");
            return;
        }
        downloader.pause();
    }
}
