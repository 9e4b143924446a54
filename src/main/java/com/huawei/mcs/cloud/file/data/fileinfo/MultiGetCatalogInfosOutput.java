/*
 * Holds the server's answer to a lookup of folders and files by id as two separate arrays inside a
 * nested body, and prints the answer for logs.
 */
package com.huawei.mcs.cloud.file.data.fileinfo;

import com.huawei.mcs.cloud.file.data.CatalogInfo;
import com.huawei.mcs.cloud.file.data.ContentInfo;

import java.util.Arrays;

/**
 * The answer to a request for folders' and files' information by id.
 */
public class MultiGetCatalogInfosOutput {
    public Body body;

    /**
     * Either array may be null, and Arrays.toString then prints "null" instead of failing; a null
     * body prints as "body=null".
     */
    public static class Body {
        public CatalogInfo[] catalogInfos;

        public ContentInfo[] fileInfos;

        @Override
        public String toString() {
            return "Body [catalogInfos=" + Arrays.toString(catalogInfos) + ", fileInfos=" + Arrays.toString(fileInfos)
                    + "]";
        }
    }

    @Override
    public String toString() {
        return "MultiGetCatalogInfosOutput [body=" + body + "]";
    }
}
