package com.belrebex.qoffice.biz.clouddisk.model;

import java.io.Serializable;

/** A download under way: the file, where it comes from and goes, how far it came. */
public class DownLoadFileInfo implements Serializable {
    public long fId;
    public String name;
    public long fileSize;
    public String hashval;
    public String url;
    public String savePath;
    public int fileType;
    public long currentSize;
    public int currentProgress;

    public DownLoadFileInfo() {
    }

    public DownLoadFileInfo(long fId, String name, long fileSize, String hashval, String url) {
        this.fId = fId;
        this.name = name;
        this.fileSize = fileSize;
        this.hashval = hashval;
        this.url = url;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }
}
