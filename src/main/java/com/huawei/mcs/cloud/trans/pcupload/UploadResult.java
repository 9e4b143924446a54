/*
 * Plain data holder for an upload task ID, a redirection URL, a NewContentList and an array of
 * catalog IDs, with a toString that prints every field.
 */
package com.huawei.mcs.cloud.trans.pcupload;

import java.util.Arrays;

public class UploadResult {
    /**
     * 上传文件对象
     **/
    public String uploadTaskID;
    public String redirectionUrl;
    public NewContentList newContentIDList;
    public String catalogIDList[];

    @Override
    public String toString() {
        return "UploadResult [uploadTaskID=" + uploadTaskID + ", redirectionUrl=" + redirectionUrl
                + ", newContentIDList=" + newContentIDList + ", catalogIDList=" + Arrays.toString(catalogIDList) + "]";
    }

}
