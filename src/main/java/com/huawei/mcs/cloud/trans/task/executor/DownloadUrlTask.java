/*
 * Downloads a file from the node's URL with a reusable GetFileFromUrlOperation, and passes its
 * events on to the caller's callback. run picks RESUME when the local file already exists and NEW
 * otherwise, then re-initialises or creates the operation and executes it. cancel and pause reach
 * the operation only after run has created it. The callback here does not compare the operation
 * against urlDownloader and does not react to paused or canceled status. Events that carry a null
 * operation are still forwarded.
 */
package com.huawei.mcs.cloud.trans.task.executor;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.cloud.trans.TransCallback;
import com.huawei.mcs.cloud.trans.download.GetFileFromUrlOperation;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.tep.utils.Logger;

import java.io.File;

public class DownloadUrlTask extends TransTask {

    private GetFileFromUrlOperation urlDownloader;
    private TransCallback invokerCallback;

    /**
     * Returns -1 only when no caller callback exists; error events with stateError are swallowed,
     * and everything else is forwarded with a 0 result.
     */
    private TransCallback callback = new TransCallback() {
        @Override
        public int transCallback(Object invoker, McsOperation operation, McsEvent event, McsParam param, TransNode[] nodes) {

            if (invokerCallback == null) {
                Logger.e("DownloadUrlTask", "transTask, transCallback, callbackToInvoker is null");
                return -1;
            }

            if (operation == null) {
                invokerCallback.transCallback(invoker, null, event, param, nodes);
                return 0;
            }

            if (event == McsEvent.error && operation.result.mcsError == McsError.stateError) {
                Logger.e("DownloadUrlTask", "transTask, transCallback, event = error, mcsError = stateError");
                return 0;
            }

            invokerCallback.transCallback(invoker, operation, event, param, nodes);
            return 0;
        }
    };

    public DownloadUrlTask(TransNode transNode, TransCallback transCallback) {
        node = transNode;
        invokerCallback = transCallback;
    }

    /**
     * Returns urlDownloader, which is still null if the first call finds the node succeed.
     */
    public McsOperation run() {

        if (node == null) {
            Logger.e("DownloadUrlTask", "transTask, runTask, downloadUrlTaskInfo is null");
            return null;
        }

        switch (node.status) {
            case canceled:
            case paused:
            case failed:
            case waitting:
            case running: {
                Logger.d("DownloadUrlTask", "transTask, runTask, transNode state is " + node.status + ", transID is " + node.id);
                TransNode.Oper oper = new File(node.localPath).exists() ? TransNode.Oper.RESUME : TransNode.Oper.NEW;

                // Reusing the same operation through init keeps one object per task, so cancel and
                // pause always address the transfer started last.
                if (null != urlDownloader) {
                    urlDownloader.init(node.id, callback, node.url, node.localPath, oper);
                } else {
                    urlDownloader = new GetFileFromUrlOperation(node.id, callback, node.url, node.localPath, oper);
                }
                urlDownloader.exec();
            }
            break;
            case succeed: {
                Logger.w("DownloadUrlTask", "transTask, runTask, transNode state is succeed");
            }
            break;
        }
        return urlDownloader;
    }

    @Override
    public void cancel() {

        Logger.i("DownloadUrlTask", "transTask, cancelTask");
        if (urlDownloader == null) {
            Logger.i("DownloadUrlTask", "transTask, cancelTask, mGetFileFromUrl is null");
            return;
        }
        urlDownloader.cancel();
    }

    @Override
    public void pause() {

        Logger.i("DownloadUrlTask", "transTask, pauseTask");
        if (urlDownloader == null) {
            Logger.i("DownloadUrlTask", "transTask, pauseTask, mGetFileFromUrl is null");
            return;
        }
        urlDownloader.pause();
    }
}
