/*
 * Holds the parameters for downloading from a URL, with an optional range, into a local file at an
 * offset. pack only validates and then returns null, so it yields no body text. validate needs a
 * non-empty url of at most 20480 characters and a non-empty localFilePath of at most 4096
 * characters. range and localFileOffset are not checked.
 */
package com.huawei.mcs.cloud.trans.data.pcdownloadfile;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class PcDownloadFileInput extends McsInput {
    public String url;
    public String range;
    public String localFilePath;
    public Long localFileOffset;

    @Override
    public String toString() {
        return "PcDownloadFileInput [url=" + url + ", range=" + range + ", localFilePath=" + localFilePath
            + ", localFileOffset=" + localFileOffset + "]";
    }

    @Override
    public String pack() throws McsException {
        validate();

        return null;
    }

    private void validate() throws McsException {
        if (StringUtil.isNullOrEmpty(url) || url.length() > 20480) {
            throw new McsException(McsError.IllegalInputParam, "url is error", 0);
        }

        if (StringUtil.isNullOrEmpty(localFilePath) || localFilePath.length() > 4096) {
            throw new McsException(McsError.IllegalInputParam, "localFilePath is error", 0);
        }
    }
}
