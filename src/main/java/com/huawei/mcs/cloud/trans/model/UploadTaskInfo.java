package com.huawei.mcs.cloud.trans.model;

/**
 * An unfinished upload as the server reports it: its task, where to send the rest, its files.
 */
public class UploadTaskInfo {
    public String taskID;

    public String uploadURL;

    public FileUploadInfo[] fileUploadInfos;
}
