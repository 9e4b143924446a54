/*
 * Builds the complete delUploadTask XML document, XML declaration included, from an account, an
 * upload task id, a file name and a path. pack calls validate before buildXml. As a result, the
 * XML is produced only for a non-empty account of at most 128 characters and a non-empty task id.
 */
package com.huawei.mcs.cloud.trans.data.deluploadtask;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.StringUtil;

public class DelUploadTaskInput extends McsInput {
    public String account;
    public String uploadTaskId;
    public String fileName;
    public String path;

    @Override
    public String toString() {
        return "DelUploadtaskInput [account=" + account + ", uploadTaskID=" + uploadTaskId
            + ", fileName=" + fileName + ", path=" + path + "]";
    }

    @Override
    public String pack() throws McsException {
        validate();

        return buildXml();
    }

    private String buildXml() {

        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<delUploadTask>");
        sb.append("<account>").append(account).append("</account>");
        sb.append("<taskID>").append(uploadTaskId).append("</taskID>");
        // Only fileName is escaped. A null path becomes an empty element. Account and task id need
        // no null guard here because validate has already rejected null or empty values for them.
        sb.append("<fileName>").append(CommonUtil.escapeXml(fileName)).append("</fileName>");
        sb.append("<path>").append(path == null ? "" : path).append("</path>");
        sb.append("</delUploadTask>");

        return sb.toString();
    }

    private void validate() throws McsException {
        if (StringUtil.isNullOrEmpty(account) || account.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "account is error", 0);
        }

        if (StringUtil.isNullOrEmpty(uploadTaskId)) {
            throw new McsException(McsError.IllegalInputParam, "UploadTaskID length is error", 0);
        }
    }
}
