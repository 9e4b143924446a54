package com.huawei.mcs.cloud.file.cache.db.model;

/**
 * A cloud file as the local cache keeps it (a row of the content table).
 */
public class ContentCacheModel {
    public String contentId;

    public String contentName;

    public String lowerCaseName;

    public int contentType;

    public long contentSize;

    public String parentCatalogId;

    public String path;

    public String digest;

    public String createTime;

    public String updateTime;

    public String uploadTime;

    public String thumbnailUrl;

    public String bigThumbnailUrl;

    public String fileEtag;

    public String fileVersion;
}
