package com.huawei.mcs.cloud.trans.model;

/**
 * How far the upload of one file has come: its name, the bytes the server holds (pgs) and id.
 */
public class FileUploadInfo {
    public String fName;

    public String pgs;

    public String contentID;
}
