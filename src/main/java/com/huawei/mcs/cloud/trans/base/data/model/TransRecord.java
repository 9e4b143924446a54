package com.huawei.mcs.cloud.trans.base.data.model;

/**
 * The transfer list's own record of a task (table HiCloudSdkTransListCust): its task and batch,
 * kind and content kind, the file it made, content type, space, whether it ran by itself, extras.
 */
public class TransRecord {
    public String transId;

    public String batchId;

    public int type;

    public int mode;

    public String contentId;

    public String contentName;

    public String contentType;

    public String space;

    public int autoFlag;

    public String extInfo;

    public String reserver2;

    @Override
    public String toString() {
        return "TransRecord [transId=" + transId + ", batchId=" + batchId + ", contentId=" + contentId + "]";
    }
}
