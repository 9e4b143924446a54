/*
 * Wraps a list of behaviour log lines into the XML body of the recordOprLogEx call. An empty list
 * is refused before any XML is built.
 */
package com.huawei.mcs.cloud.behavior.model;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;

/**
 * 记录用户行为日志输入
 */
public class UserBehaviorLogInput extends McsInput
{

    /**
     * logs
     */
    public String[] logs;

    /**
     * Throws IllegalInputParam with code 0 when logs is null or empty as CommonUtil.isEmpty judges
     * it, so pack never emits an empty list.
     */
    private void checkLogs() throws McsException
    {
        if (CommonUtil.isEmpty(logs))
        {
            throw new McsException(McsError.IllegalInputParam, "logs is null or empty", 0);
        }
    }

    @Override
    public String pack() throws McsException
    {
        checkLogs();

        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<recordOprLogEx>");

        // The length attribute carries the item count, e.g. three log lines give length="3"
        // followed by three <item> elements.
        sb.append("<userBehaviorLog length=\"");
        sb.append(logs.length);
        sb.append("\">");

        for (String log : logs)
        {
            sb.append("<item>");
            // Each line is XML-escaped so that characters such as < or & inside a log cannot break
            // the document.
            sb.append(CommonUtil.escapeXml(log));
            sb.append("</item>");
        }
        sb.append("</userBehaviorLog>");

        sb.append("</recordOprLogEx>");

        Logger.d("UserBehaviorLog", "input.pack, packedData = " + sb.toString());

        return sb.toString();
    }

}
