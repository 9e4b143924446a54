package com.huawei.mcs.cloud.file.node;

import java.io.Serializable;
import java.util.Map;

/**
 * A folder or file of the cloud as the file operations hand it to their callers.
 */
public class FileNode implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Kinds of content, used to filter listings. */
    public enum Type {
        all,
        photo,
        video,
        audio,
        document,
        application,
        searchByExt
    }

    /** Whether a listing is read from the server or from the local cache. */
    public enum SyncType {
        noSync,
        forceSync
    }

    /** Sort orders of a listing. */
    public enum Order {
        name,
        name_desc,
        updateTime,
        updateTime_desc,
        size,
        size_desc
    }

    public String id;

    public String name;

    public String parentID;

    public String remotePath;

    public String localPath;

    public String localThumbPath;

    public boolean isFile;

    public long size;

    public Type type;

    public String digest;

    public String createTime;

    public String updateTime;

    public String thumbnailURL;

    public String bigThumbURL;

    public String fullPathInID;

    public String shareParentID;

    public String suffix;

    public long version;

    public long eTag;

    public boolean isNeedUpload;

    public int dirLevel;

    public boolean isFixed;

    public boolean isNeedUpdate;

    public Map<String, String> fields;

    @Override
    public String toString() {
        return "FileNode [id=" + id + ", name=" + name + ", isFile=" + isFile + ", size=" + size + "]";
    }
}
