/*
 * Packs a paged request to list one folder's files, filtered by name suffix, into the XML body
 * that the request sends, after checking that the account and folder id are given.
 */
package com.huawei.mcs.cloud.file.data.getallcontentinfosbysuffix;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.StringUtil;

/**
 * A page (startNumber to endNumber, from 1) of the files of a folder whose names end in one of
 * the suffixes.
 */
public class GetAllContentInfosBySuffixInput extends McsInput {
    public String account;

    public String catalogID;

    public String[] suffixes;

    public int startNumber;

    public int endNumber;

    @Override
    public String pack() throws McsException {
        // Both ids are required; a null or empty one fails here with IllegalInputParam before any
        // XML is built.
        if (StringUtil.isNullOrEmpty(account) || StringUtil.isNullOrEmpty(catalogID)) {
            throw new McsException(McsError.IllegalInputParam, "account or catalogID is null", 0);
        }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><getAllContentInfosBySuffix>");
        sb.append("<account>").append(CommonUtil.escapeXml(account)).append("</account>");
        sb.append("<catalogID>").append(CommonUtil.escapeXml(catalogID)).append("</catalogID>");
        // A null suffix array is sent as an empty list, so the length attribute matches the suffix
        // elements that follow; for {"jpg", "png"} it reads length="2" followed by two suffix
        // elements.
        String[] list = suffixes == null ? new String[0] : suffixes;
        sb.append("<suffixList length=\"").append(list.length).append("\">");
        for (String suffix : list) {
            sb.append("<suffix>").append(CommonUtil.escapeXml(suffix)).append("</suffix>");
        }
        sb.append("</suffixList>");
        // The page bounds go out as given, with no check of their range or order.
        sb.append("<startNumber>").append(startNumber).append("</startNumber>");
        sb.append("<endNumber>").append(endNumber).append("</endNumber>");
        return sb.append("</getAllContentInfosBySuffix>").toString();
    }
}
