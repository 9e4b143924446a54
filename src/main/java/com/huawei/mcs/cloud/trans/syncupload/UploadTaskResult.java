package com.huawei.mcs.cloud.trans.syncupload;

import com.huawei.mcs.cloud.trans.model.UploadTaskInfo;

/**
 * The answer to a question about unfinished uploads.
 */
public class UploadTaskResult {
    public int resultCode;

    public UploadTaskInfo[] uploadTaskInfos;
}
