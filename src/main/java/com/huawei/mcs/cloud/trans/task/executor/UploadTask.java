/*
 * Uploads a local file for a transfer node in two stages. run asks FileListRequest to list the
 * parent's remote directory. onListFinished then calls doUpload, which prepares the
 * FileUploadOperation and executes it. prepareUpload checks the cache database and the stored
 * transfer tasks to choose between resuming and a fresh upload, and a fresh upload follows a
 * configured overwrite strategy. Before execution, photo files get an ExifCreateTime field taken
 * from EXIF data or from the file's modified time, and the node's fields are passed to the
 * operation as options.
 */
package com.huawei.mcs.cloud.trans.task.executor;

import android.media.ExifInterface;

import com.huawei.mcs.base.McsContext;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.cloud.file.cache.CacheDbUtil;
import com.huawei.mcs.cloud.file.node.FileNode;
import com.huawei.mcs.cloud.file.operation.FileListRequest;
import com.huawei.mcs.cloud.trans.TransCallback;
import com.huawei.mcs.cloud.trans.base.db.TransTaskStore;
import com.huawei.mcs.cloud.trans.base.db.model.TransTaskModel;
import com.huawei.mcs.cloud.trans.download.FileUploadOperation;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class UploadTask extends TransTask implements FileListRequest.Callback {
    private FileUploadOperation uploader;
    private TransCallback invokerCallback;

    /**
     * Returns -1 only without a caller callback. Events from other operations and stateError
     * errors are not forwarded. Progress reported while the node is canceled or paused calls
     * cancel or pause on the uploader instead of being forwarded.
     */
    private TransCallback callback = new TransCallback() {
        @Override
        public int transCallback(Object invoker, McsOperation operation, McsEvent event, McsParam param, TransNode[] nodes) {

            if (invokerCallback == null) {
                Logger.e("UploadTask", "transCallback, callbackToInvoker is null");
                return -1;
            }

            if (operation == null || uploader == null || operation != uploader) {
                Logger.w("UploadTask", "transCallback, event = " + event + ", operation =  " + operation + ", mPutFile = " + String.valueOf(uploader));
                return 0;
            }

            if (event == McsEvent.error && operation.result.mcsError == McsError.stateError) {
                Logger.e("UploadTask", "transCallback, event = error, mcsError = stateError");
                return 0;
            }

            if (node.status == McsStatus.canceled && event == McsEvent.progress) {
                uploader.cancel();
                return 0;
            }
            if (node.status == McsStatus.paused && event == McsEvent.progress) {
                uploader.pause();
                return 0;
            }

            invokerCallback.transCallback(invoker, operation, event, param, nodes);

            return 0;
        }
    };

    public UploadTask(TransNode transNode, TransCallback transCallback) {

        node = transNode;
        invokerCallback = transCallback;
    }

    /**
     * Returns the uploader field as it stands when request returns; the field is assigned only in
     * prepareUpload, reached through onListFinished, so on a first run it may still be null.
     */
    public synchronized McsOperation run() {

        if (node == null) {
            Logger.e("UploadTask", "transTask, runTask, uploadTaskInfo is null");
            return null;
        }

        switch (node.status) {
            case canceled:
            case paused:
            case failed:
            case waitting:
            case running: {
                Logger.d("UploadTask", "transTask, runTask, transNode state is " + node.status
                        + ", transID is " + node.id);
                String parent = node.file.parentID;
                // Keeps the path up to and including its last slash, e.g. parentID "/a/b/c" gives
                // "/a/b/"; prepareUpload derives the same path for its cache lookup.
                String remotePath = parent.substring(0, parent.lastIndexOf("/") + 1);
                // onListFinished starts the upload once this listing finishes.
                new FileListRequest().request(new String[]{remotePath}, this);
            }

            break;
            case succeed: {
                Logger.w("UploadTask", "transTask, runTask, transNode state is succeed");
            }
            break;
        }

        return uploader;
    }

    /**
     * 如果是相机文件，提取exif中的拍摄时间，填充到ExifCreateTime字段中
     */
    private void doUpload() {
        // prepareUpload must come first, because it creates or re-initialises the uploader that
        // option and exec then use.
        prepareUpload();

        if (node != null) {
            // Filled before option so that ExifCreateTime is sent along with the other fields.
            fillExifCreateTime();
            //上传option参数
            uploader.option(node.fields);
        }
        uploader.exec();
    }

    /**
     * Never replaces an ExifCreateTime already present; when fields is null, a new map is created
     * only if a time was found, so node.fields stays null otherwise.
     */
    private void fillExifCreateTime() {
        //提取原图的拍摄时间
        //如果是相机文件 且 没有设置ExifTime
        if (node.fields != null) {
            if (!node.fields.containsKey("ExifCreateTime")) {
                String exifDateTime = readExifDateTime();
                if (!StringUtil.isNullOrEmpty(exifDateTime)) {
                    node.fields.put("ExifCreateTime", exifDateTime);
                }
            }
        } else {
            String exifDateTime = readExifDateTime();
            if (!StringUtil.isNullOrEmpty(exifDateTime)) {
                Map<String, String> fields = new HashMap<String, String>();
                fields.put("ExifCreateTime", exifDateTime);
                node.fields = fields;
            }
        }
    }

    /**
     * Returns null unless node.file is a photo; an EXIF DateTime in the standard form "YYYY:MM:DD
     * HH:MM:SS" loses its colons and space and becomes "YYYYMMDDHHMMSS".
     */
    private String readExifDateTime() {
        String createTime = null;

        if ((node.file != null) && node.file.type == FileNode.Type.photo) {
            try {
                ExifInterface exif = new ExifInterface(node.localPath);
                createTime = exif.getAttribute("DateTime");
                if (!StringUtil.isNullOrEmpty(createTime)) {
                    createTime = createTime.replace(":", "");
                    createTime = createTime.replace(" ", "");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // An unreadable or absent EXIF time falls back to the file's last-modified time, in
            // the same 14-digit yyyyMMddHHmmss form.
            if (createTime == null || "".equals(createTime)) {
                File file = new File(node.localPath);
                long time = file.lastModified();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                createTime = sdf.format(time);
            }

        }
        return createTime;
    }

    @Override
    public void cancel() {

        Logger.i("UploadTask", "transTask, cancelTask");
        if (uploader == null) {
            Logger.i("UploadTask", "transTask, cancelTask, mPutFile is null");
            return;
        }
        uploader.cancel();
    }

    @Override
    public void pause() {

        Logger.i("UploadTask", "transTask, pauseTask");
        if (uploader == null) {
            Logger.i("UploadTask", "transTask, pauseTask, mPutFile is null");
            return;
        }
        uploader.pause();
    }

    /**
     * Chooses between resuming and a fresh upload. It then either re-initialises the existing
     * uploader, which keeps its remote name, event ID and upload key, or creates a new uploader
     * and sets those three.
     */
    private void prepareUpload() {

        String parent = node.file.parentID;
        String localPath = node.localPath;
        // cached node of the parent path
        String remotePath = parent.substring(0, parent.lastIndexOf("/") + 1);
        // With no cached node, the stored-task lookup is skipped and the upload starts fresh.
        FileNode fileInDB = CacheDbUtil.getFileNodeByRemotePath(remotePath, true);

        boolean resume = false;
        if (fileInDB != null) {
            // Stored tasks are looked up by the cached folder's id together with the local path.
            TransTaskModel rtt = TransTaskStore.queryTask(McsContext.getContext(), fileInDB.id, localPath);
            if (rtt != null) {
                // A stored task with state 10000 is deleted, and the upload starts fresh.
                // Otherwise a matching local path resumes.
                if (rtt.state == 10000) {
                    TransTaskStore.deleteTask(McsContext.getContext(), rtt.parentCatalogID, rtt.localPath);
                } else if (rtt.localPath != null && rtt.localPath.equals(localPath)) {
                    resume = true;
                }
            }
        }

        if (resume) {
            if (uploader != null) {
                uploader.init(node.id, callback, parent, localPath, TransNode.Oper.RESUME);
            } else {
                uploader = new FileUploadOperation(node.id, callback, parent, localPath, TransNode.Oper.RESUME);
                uploader.setRemoteFileName(node.file.name);
                if(null != node.batchID){
                    uploader.setEventId("IGNORE_EVENT");
                }
                else if (node.fields != null) {
                    String eventID = node.fields.get("EventID");
                    if (!StringUtil.isNullOrEmpty(eventID)) {
                        uploader.setEventId(eventID);
                    }
                }
                uploader.setUploadKey(node.file.fullPathInID);
            }
        } else {
            // Backup tasks read HiCloud_BakTask_Overwrite and upload tasks read
            // HiCloud_FileTask_Overwrite; other node types keep 0. Strategy 0 maps to NEW and 1 to
            // OVER_WRITE, so a backup configured with 1 runs with OVER_WRITE.
            int overwriteStrategy = 0;
            if(TransNode.Type.backup == node.type){
                overwriteStrategy = Integer.parseInt(McsConfig.get("HiCloud_BakTask_Overwrite"));
            }
            else if(TransNode.Type.upload == node.type){
                overwriteStrategy = Integer.parseInt(McsConfig.get("HiCloud_FileTask_Overwrite"));
            }
            TransNode.Oper uploadOperFlag = null;
            if(0 == overwriteStrategy){
                uploadOperFlag = TransNode.Oper.NEW;
            }
            else if(1 == overwriteStrategy){
                uploadOperFlag = TransNode.Oper.OVER_WRITE;
            }

            if (uploader != null) {
                uploader.init(node.id, callback, parent, localPath,uploadOperFlag);
            } else {
                uploader = new FileUploadOperation(node.id, callback, parent, localPath,uploadOperFlag);
                uploader.setRemoteFileName(node.file.name);
                // Batch members get IGNORE_EVENT; otherwise a non-empty EventID field is used, and
                // no ID is set if neither applies.
                if(null != node.batchID){
                    uploader.setEventId("IGNORE_EVENT");
                }
                else if (node.fields != null) {
                    String eventID = node.fields.get("EventID");
                    if (!StringUtil.isNullOrEmpty(eventID)) {
                        uploader.setEventId(eventID);
                    }
                }
                uploader.setUploadKey(node.file.fullPathInID);
            }
        }

    }

    /**
     * Second stage of the upload; the uploader exists only after this has run.
     */
    @Override
    public void onListFinished() {
        doUpload();
    }

}
