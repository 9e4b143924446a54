/*
 * Builds the XML body of a new-event request from public fields the caller sets. pack() checks
 * only that account is non-empty, then writes every field in a fixed order inside
 * <newEvent><newEventReq>. Optional text fields that are null or empty become self-closing
 * elements such as <space/>, so each element is always present. subObjects, clientType and extInfo
 * are XML-escaped; account and space are written as given.
 */
package com.huawei.mcs.cloud.event.model;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.StringUtil;

/**
 * 新事件接口输入
 */
public class NewEventInput extends McsInput
{

    /**
     * 账户id
     */
    public String account;

    /**
     * 事件类型
     */
    public int eventType;

    /**
     * 空间
     */
    public String space;

    /**
     * 子对象
     */
    public String subObjects;

    /**
     * 对象数量
     */
    public int objectNum;

    /**
     * 客户端类型
     */
    public String clientType;

    /**
     * 扩展字段
     */
    public String extInfo;

    /**
     * Account is the only required field. A null or empty value throws IllegalInputParam with code
     * 0 before any XML is built.
     */
    private void checkAccount() throws McsException
    {
        if (StringUtil.isNullOrEmpty(account))
        {
            throw new McsException(McsError.IllegalInputParam, "account is null or empty", 0);
        }
    }

    @Override
    public String pack() throws McsException
    {
        checkAccount();
        
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<newEvent>");
        sb.append("<newEventReq>");

        sb.append("<account>");
        sb.append(account);
        sb.append("</account>");

        // eventType and objectNum are ints, so they are always written, and show 0 when the caller
        // never set them.
        sb.append("<eventType>");
        sb.append(eventType);
        sb.append("</eventType>");

        // Pattern used for each optional field: e.g. space null or "" gives "<space/>", and space
        // "abc" gives "<space>abc</space>".
        if (StringUtil.isNullOrEmpty(space))
        {
            sb.append("<space/>");
        }
        else
        {
            sb.append("<space>");
            sb.append(space);
            sb.append("</space>");
        }

        // Unlike space, subObjects is escaped, so a value containing & becomes &amp; inside the
        // element.
        if (StringUtil.isNullOrEmpty(subObjects))
        {
            sb.append("<subObjects/>");
        }
        else
        {
            sb.append("<subObjects>");
            sb.append(CommonUtil.escapeXml(subObjects));
            sb.append("</subObjects>");
        }

        sb.append("<objectNum>");
        sb.append(objectNum);
        sb.append("</objectNum>");

        if (StringUtil.isNullOrEmpty(clientType))
        {
            sb.append("<clientType/>");
        }
        else
        {
            sb.append("<clientType>");
            sb.append(CommonUtil.escapeXml(clientType));
            sb.append("</clientType>");
        }

        if (StringUtil.isNullOrEmpty(extInfo))
        {
            sb.append("<extInfo/>");
        }
        else
        {
            sb.append("<extInfo>");
            sb.append(CommonUtil.escapeXml(extInfo));
            sb.append("</extInfo>");
        }

        sb.append("</newEventReq>");
        sb.append("</newEvent>");

        return sb.toString();
    }
}
