package com.huawei.mcs.cloud.parser;

/**
 * The answer to a new folder: its result code, id, name and path.
 */
public class NewFolderCatalogBean {
    public int resultCode;

    public String catalogID;

    public String catalogName;

    public String path;
}
