package com.huawei.mcs.cloud.trans.pcupload;

/**
 * The answer to the first step of an upload.
 */
public class NewContentResponse {
    public int resultCode;

    public UploadResult uploadResult;

    @Override
    public String toString() {
        return "NewContentResponse [resultCode=" + resultCode + ", uploadResult=" + uploadResult + "]";
    }
}
