/*
 * Carries the parameters for uploading file content to a URL under an upload task id. pack
 * validates and then returns null, so it yields no body text.
 */
package com.huawei.mcs.cloud.trans.data.pcuploadfile;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

import java.io.InputStream;

public class PcUploadFileInput extends McsInput {
    public String url;
    public String contentType;
    public String range;
    /**
     * contentSize, contentLength and range are kept as strings. validate only requires them to be
     * non-empty; it does not check that they parse as numbers or as a range.
     */
    public String contentSize;
    public String contentLength;
    public String uploadTaskId;
    public String localFilePath;
    public InputStream stream;

    @Override
    public String toString() {
        return "PcUploadFileInput [url=" + url + ", contentType=" + contentType + ", range=" + range
            + ", contentSize=" + contentSize + ", contentLength=" + contentLength + ", uploadTaskID=" + uploadTaskId
            + ", localFilePath=" + localFilePath + ", stream=" + stream + "]";
    }

    @Override
    public String pack() throws McsException {
        validate();

        return null;
    }

    /**
     * Checks run in this order, and the first failure throws IllegalInputParam. url must be
     * non-empty. contentType, uploadTaskId and localFilePath must be non-empty and at most 256, 32
     * and 4096 characters. contentLength, contentSize and range must then be non-empty. The stream
     * field is never checked, so a set stream does not replace localFilePath, which stays
     * required.
     */
    private void validate() throws McsException {
        if (StringUtil.isNullOrEmpty(url)) {
            throw new McsException(McsError.IllegalInputParam, "url is null", 0);
        }

        if (StringUtil.isNullOrEmpty(contentType) || contentType.length() > 256) {
            throw new McsException(McsError.IllegalInputParam, "contentType is error", 0);
        }

        if (StringUtil.isNullOrEmpty(uploadTaskId) || uploadTaskId.length() > 32) {
            throw new McsException(McsError.IllegalInputParam, "uploadTaskID is error", 0);
        }

        if (StringUtil.isNullOrEmpty(localFilePath) || localFilePath.length() > 4096) {
            throw new McsException(McsError.IllegalInputParam, "localFilePath is error", 0);
        }

        if (StringUtil.isNullOrEmpty(contentLength)) {
            throw new McsException(McsError.IllegalInputParam, "contentLength is error", 0);
        }

        if (StringUtil.isNullOrEmpty(contentSize)) {
            throw new McsException(McsError.IllegalInputParam, "contentSize is error", 0);
        }

        if (StringUtil.isNullOrEmpty(range)) {
            throw new McsException(McsError.IllegalInputParam, "range is error", 0);
        }
    }
}
