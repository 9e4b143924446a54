package com.huawei.mcs.cloud.trans.data;

/**
 * An unfinished upload to ask the server about: its task, file and upload key.
 */
public class UploadTaskInfo {
    public String taskID;

    public String contentID;

    public String path;

    @Override
    public String toString() {
        return "UploadTaskInfo [taskID=" + taskID + ", contentID=" + contentID + ", path=" + path + "]";
    }
}
