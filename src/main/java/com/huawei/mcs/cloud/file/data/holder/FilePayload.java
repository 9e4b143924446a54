package com.huawei.mcs.cloud.file.data.holder;

import com.huawei.mcs.cloud.file.data.CatalogInfo;

/**
 * The folders of a folder-information answer.
 */
public class FilePayload {
    public CatalogInfo[] catalogInfos;
}
