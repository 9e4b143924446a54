/*
 * Uploads a file into a group space, records its state through the group-space repository, and
 * forwards each event to groupListener. Progress and status writes are started as Completables and
 * not waited for. Completion first tells the gateway that the upload ended, optionally refreshes
 * the file when a message is to be sent, and only then marks the file FINISHED.
 */
package com.zendarel.upload;

import com.zendarel.groupspace.GroupSpaceFileGateway;
import com.zendarel.groupspace.GroupSpaceFileRepository2;
import com.belrebex.component.AppContext;
import com.zendarel.functions.BooleanConsumer;
import com.zendarel.functions.OnCompleteAction;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileState;
import com.belrebex.qoffice.biz.im.file.model.GroupSpaceFileVo;

public class GroupFileUploadTask extends ChunkedUploadTask implements UploadListener {
    /**
     * Optional outside observer, called without waiting for the repository writes to finish.
     */
    public UploadListener groupListener;
    private GroupSpaceFileVo fileInfo;
    /**
     * A new gateway instance is created for each task.
     */
    private GroupSpaceFileGateway messageSender;

    public GroupFileUploadTask(GroupSpaceFileVo fileInfo, String uploadUrl, String localPath, long startOffset) {
        super(uploadUrl, localPath, startOffset);
        setListener(this);
        this.fileInfo = fileInfo;
        messageSender = new GroupSpaceFileRepository2();
    }

    @Override
    public void onProgress(long currentSize) {
        // Records the byte count for each progress post. The empty completion action means nothing
        // follows the write.
        AppContext.getInstance().getGroupSpaceFileRepository().startUpload(fileInfo.groupId, fileInfo.id, currentSize)
            .compose(RxSchedulers.completableIoToMain())
            .subscribe(new OnCompleteAction() {
                @Override
                public void run() throws Exception {

                }
            });
        if (groupListener != null) {
            groupListener.onProgress(currentSize);
        }
    }

    @Override
    public void onCancel() {
        updateStatus(DiskFileState.STOPPED.value());
        if (groupListener != null) {
            groupListener.onCancel();
        }
    }

    @Override
    public void onFailed(Throwable e) {
        // cancelled is read again here, so a failure seen after a cancel is stored as STOPPED
        // rather than ERROR.
        updateStatus(cancelled ? DiskFileState.STOPPED.value() : DiskFileState.ERROR.value());
        if (groupListener != null) {
            groupListener.onFailed(e);
        }
    }

    /**
     * Fire-and-forget: callers continue before the status is actually written.
     */
    private void updateStatus(int status) {
        AppContext.getInstance().getGroupSpaceFileRepository().updateStatus(fileInfo.groupId, fileInfo.id, status)
            .compose(RxSchedulers.completableIoToMain())
            .subscribe(new OnCompleteAction() {
                @Override
                public void run() throws Exception {

                }
            });
    }

    @Override
    public void onComplete() {
        messageSender.uploadEnd(fileInfo.groupId, fileInfo.id, true)
            .doOnComplete(new OnCompleteAction() {
                @Override
                public void run() throws Exception {
                    if (fileInfo.sendMsg) {
                        messageSender.refreshFile(fileInfo);
                    }
                }
            })
            .compose(RxSchedulers.completableIoToMain())
            .subscribe(new OnCompleteAction() {
                @Override
                public void run() throws Exception {
                    updateStatus(DiskFileState.FINISHED.value());
                    if (groupListener != null) {
                        groupListener.onComplete();
                    }
                }
            }, new BooleanConsumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // A failing uploadEnd or refreshFile leaves the file in ERROR and reports
                    // onFailed, even though all chunks were sent.
                    updateStatus(DiskFileState.ERROR.value());
                    if (groupListener != null) {
                        groupListener.onFailed(throwable);
                    }
                }
            });
    }
}
