package com.huawei.mcs.cloud.trans.data;

/**
 * A file the server made for an upload: its id and name, whether its content still has to be
 * sent ("1") or the server already holds it ("0"), its version and tag.
 */
public class NewContent {
    public String contentID;

    public String contentName;

    public String isNeedUpload;

    public long fileEtag;

    public long fileVersion;

    public int overridenFlag;

    @Override
    public String toString() {
        return "NewContent [contentID=" + contentID + ", contentName=" + contentName + ", isNeedUpload="
                + isNeedUpload + "]";
    }
}
