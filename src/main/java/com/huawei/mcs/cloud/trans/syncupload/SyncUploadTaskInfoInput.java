/*
 * Builds the XML body that syncs upload task info for a single account. pack calls validate, then
 * buildRequestXml writes an XML declaration and a syncUploadTaskInfo element holding the escaped
 * account and a taskList. Each task becomes a liteTaskInfo with taskID and contentID, and a path
 * only when one is set.
 */
package com.huawei.mcs.cloud.trans.syncupload;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsInput;
import com.huawei.mcs.cloud.trans.data.UploadTaskInfo;
import com.huawei.tep.utils.StringUtil;

import java.util.Arrays;

public class SyncUploadTaskInfoInput extends McsInput {
    /**
     * 同步上传任务信息
     **/
    public String account;
    public UploadTaskInfo taskList[];

    @Override
    public String toString() {
        return "SyncUploadTaskInfoInput [account=" + account + ", taskList=" + Arrays.toString(taskList) + "]";
    }

    @Override
    public String pack() throws McsException {
        validate();
        return buildRequestXml();
    }

    private void validate() throws McsException {
        // account is required: a null, empty or longer than 128-char value throws before any XML
        // is built.
        if (StringUtil.isNullOrEmpty(account) || account.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "account is error", 0);
        }
    }

    private String buildRequestXml() {
        StringBuffer sb = new StringBuffer();
        // Unlike PcUploadFileRequestInput, this output begins with an XML declaration.
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
                .append("<syncUploadTaskInfo>")
                .append("<account>")
                .append(escapeXml(account))
                .append("</account>")
                .append(buildTaskListXml(taskList))
                .append("</syncUploadTaskInfo>");
        return sb.toString();

    }

    private String buildTaskListXml(UploadTaskInfo taskList[]) {
        StringBuffer sb = new StringBuffer();
        // Two tasks give length="2" and two liteTaskInfo elements, while an empty array gives
        // length="0" with no entries.
        if (taskList != null) {
            sb.append("<taskList length=\"" + this.taskList.length + "\">");
            for (UploadTaskInfo task : taskList) {
                sb.append("<liteTaskInfo>");

                sb.append("<taskID>");
                // String.valueOf turns the value into text before it is escaped.
                sb.append(escapeXml(String.valueOf(task.taskID)));
                sb.append("</taskID>");

                sb.append("<contentID>");
                sb.append(escapeXml(String.valueOf(task.contentID)));
                sb.append("</contentID>");

                // path is written only when set; taskID and contentID are always written.
                if (null != task.path) {
                    sb.append("<path>");
                    sb.append(escapeXml(String.valueOf(task.path)));
                    sb.append("</path>");
                }

                sb.append("</liteTaskInfo>");
            }

        } else {
            // A null list still produces a taskList, with length="0" and a single empty
            // liteTaskInfo.
            sb.append("<taskList length=\"0\">");
            sb.append("<liteTaskInfo>");
            sb.append("</liteTaskInfo>");
        }
        sb.append("</taskList>");
        return sb.toString();
    }

    /**
     * Uses the same five-character mapping as PcUploadFileRequestInput.escapeXml, and null also
     * stays null.
     */
    private static String escapeXml(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&apos;"); break;
                default: out.append(c); break;
            }
        }
        return out.toString();
    }

}
