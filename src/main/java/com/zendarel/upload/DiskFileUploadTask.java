/*
 * Uploads a cloud-disk file and mirrors each stage into the cloud-disk repository, keyed by orgId,
 * shareType, shareId and id. It resumes from the record's currentSize and installs itself as the
 * base task's listener. Each event is stored first and then forwarded to listener2. All four
 * events arrive on the main thread through the base task's handler.
 */
package com.zendarel.upload;

import com.zendarel.clouddisk.CloudDiskManagerImpl;
import com.zendarel.clouddisk.CloudDiskRepository2;
import com.belrebex.component.AppContext;
import com.zendarel.functions.BooleanConsumer;
import com.zendarel.functions.OnCompleteAction;
import com.belrebex.base.core.db.entity.CloudDiskFileEntity;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileState;

public class DiskFileUploadTask extends ChunkedUploadTask implements UploadListener {
    /**
     * Optional outside observer, notified after each event's repository write.
     */
    public UploadListener listener2;
    private CloudDiskRepository2 fileDao;
    private DiskFileInfoVo fileInfo;

    public DiskFileUploadTask(DiskFileInfoVo fileInfo) {
        super(fileInfo.uploadUrl, fileInfo.getLocalPath(), fileInfo.currentSize);
        // Must happen in the constructor so that the base task's posts reach the overrides below.
        this.setListener(this);
        this.fileInfo = fileInfo;
        fileDao = AppContext.getInstance().getCloudDiskRepository();
    }

    @Override
    public void onCancel() {
        AppContext.getInstance().getCloudDiskRepository().updateStatus(fileInfo.orgId, fileInfo.shareType, fileInfo.shareId, fileInfo.id, DiskFileState.STOPPED.value());
        if (listener2 != null) {
            listener2.onCancel();
        }
    }

    @Override
    public void onComplete() {
        // On success, the local file record is removed before listener2 hears onComplete. If that
        // removal fails, listener2 gets onFailed even though every chunk was accepted.
        new CloudDiskManagerImpl().removeFile(fileInfo.orgId, fileInfo.shareType, fileInfo.shareId, fileInfo.id, true)
            .compose(RxSchedulers.completableIoToMain())
            .subscribe(new OnCompleteAction() {
                @Override
                public void run() throws Exception {
                    if (listener2 != null) {
                        listener2.onComplete();
                    }
                }
            }, new BooleanConsumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    if (listener2 != null) {
                        listener2.onFailed(throwable);
                    }
                }
            });
    }

    @Override
    public void onProgress(long currentSize) {
        // The record is looked up and written synchronously for each progress post. A missing
        // record skips the write but still forwards the progress.
        CloudDiskFileEntity entity = fileDao.findFile(fileInfo.orgId, fileInfo.shareType, fileInfo.shareId, fileInfo.id);
        if (entity != null) {
            entity.status = DiskFileState.START.value();
            entity.uploadSize = currentSize;
            fileDao.updateFile(entity);
        }
        if (listener2 != null) {
            listener2.onProgress(currentSize);
        }
    }

    @Override
    public void onFailed(Throwable e) {
        // Reached only for failures that are not cancellations, because the base task routes those
        // to onCancel.
        AppContext.getInstance().getCloudDiskRepository().updateStatus(fileInfo.orgId, fileInfo.shareType, fileInfo.shareId, fileInfo.id, DiskFileState.ERROR.value());
        if (listener2 != null) {
            listener2.onFailed(e);
        }
    }
}
