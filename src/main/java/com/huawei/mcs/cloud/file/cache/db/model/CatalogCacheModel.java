package com.huawei.mcs.cloud.file.cache.db.model;

/**
 * A cloud folder as the local cache keeps it (a row of the catalog table).
 */
public class CatalogCacheModel {
    public String catalogId;

    public String catalogName;

    public String lowerCaseName;

    public int catalogType;

    public int catalogLevel;

    public String parentCatalogId;

    /** The folder's path from the root, ending with "/". */
    public String path;

    public String createTime;

    public String updateTime;

    /** The folder's version on the server, and the version its cached listing was read at. */
    public String dirEtag;

    public String cachedDirEtag;

    public int isFixedDir;

    public String syncToken;

    public String localUpdateTime;
}
