package com.chinamobile.mcloud.transfer.image;

import android.text.TextUtils;

import com.chinamobile.mcloud.base.api.patch.utils.MD5;
import com.chinamobile.mcloud.common.entity.FileBase;
import com.chinamobile.mcloud.transfer.image.config.TransferConfig;
import com.chinamobile.mcloud.transfer.model.TransferRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The transfer list's records for files the other modules hand over: a cloud file (it has a content id)
 * becomes a download into the download folder, a device file an upload into the cloud folder remotePath.
 * As TransferNodeFactory reads a record: progress holds the file kind, errorCode the compression type
 * (1 original), chunkSize the modification time, cachePath the cloud folder, tag the digest.
 */
public final class TaskFactory {
    private TaskFactory() {
    }

    public static List<TransferRecord> createRecords(List<FileBase> files, String remotePath, String parentPath,
                                                     int compressType, int errorType) {
        List<TransferRecord> records = new ArrayList<TransferRecord>();
        if (files == null) {
            return records;
        }
        for (FileBase base : files) {
            TransferRecord record = new TransferRecord();
            if (!TextUtils.isEmpty(base.getContentID())) {
                record.setId(base.getContentID());
                record.setName(base.getName());
                record.setSize(base.getSize());
                record.setLocalPath(TransferConfig.DEFAULT_PATH);
                record.setParentId(base.getThumbnailUrl());
                record.setCachePath(base.getParentCatalogID());
                record.setProgress(FileTypeUtil.getFileType(base.getName()));
            } else {
                File file = new File(TextUtils.isEmpty(base.getLocalPath()) ? base.getPath() : base.getLocalPath());
                record.setId(MD5.getMD5String(file.getAbsolutePath()));
                record.setName(file.getName());
                record.setSize(file.length());
                record.setChunkSize(file.lastModified());
                record.setLocalPath(file.getParent());
                record.setCachePath(remotePath);
                record.setProgress(FileTypeUtil.getFileType(file.getName()));
            }
            record.setTag(base.getDigest());
            record.setRemotePath(remotePath);
            record.setParentPath(parentPath);
            record.setErrorCode(compressType);
            record.setErrorType(errorType);
            records.add(record);
        }
        return records;
    }
}
