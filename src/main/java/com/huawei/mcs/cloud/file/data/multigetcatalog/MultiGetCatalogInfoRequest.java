/*
 * Builds the XML body of a batch query for catalog and file information under one account. pack()
 * calls validateInput() first, which requires an account of 1 to 128 characters, at least one
 * non-empty ID array, and no more than 50 entries in either array. Each array that is present is
 * written as a list element whose length attribute equals the array size and whose items are
 * String elements. The two lists behave differently when empty: an empty catalog list is left out,
 * while an empty file list is still sent as a self-closing element with length 0.
 */
package com.huawei.mcs.cloud.file.data.multigetcatalog;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.StringUtil;

/**
 * 批量查询目录信息
 */

public class MultiGetCatalogInfoRequest extends McsInput {
    public String account; // 操作的账号
    /**
     * <code>ctlgIDList</code>多个目录ID，最多50个，和fileIDList不能同时为空
     */
    public String[] ctlgIDList;
    /**
     * fileIDList: 多个fileID，最多50个
     */
    public String[] fileIDList;

    @Override
    public String pack() throws McsException {
        validateInput();
        StringBuffer buffer = new StringBuffer();
        buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        buffer.append("<multiGetCatalogFileInfos>");
        buffer.append("<multiGetCatalogFileInfosReq>");
        buffer.append("<account>");
        buffer.append(account);
        buffer.append("</account>");

        // CommonUtil.isEmpty decides both whether this element is written and, in validateInput,
        // whether the list counts as given.
        if (!CommonUtil.isEmpty(ctlgIDList)) {
            buffer.append("<ctlgIDList length=\"");
            buffer.append(ctlgIDList.length);
            buffer.append("\">");

            for (String catalog : ctlgIDList) {
                buffer.append("<String>");
                // IDs are appended without XML escaping.
                buffer.append(catalog);
                buffer.append("</String>");
            }
            buffer.append("</ctlgIDList>");
        }
        if (!CommonUtil.isEmpty(fileIDList)) {
            buffer.append("<fileIDList length=\"");
            buffer.append(fileIDList.length);
            buffer.append("\">");
            for (String file : fileIDList) {
                buffer.append("<String>");
                buffer.append(file);
                buffer.append("</String>");
            }
            buffer.append("</fileIDList>");
        } else {
            // For example, with only ctlgIDList = {"a"}, the body holds a ctlgIDList with
            // length="1" followed by this empty fileIDList.
            buffer.append("<fileIDList length=\"0\"/>");
        }

        buffer.append("</multiGetCatalogFileInfosReq>");
        buffer.append("</multiGetCatalogFileInfos>");
        return buffer.toString();
    }

    private void validateInput() throws McsException {
        int maxCount = 50;
        if (StringUtil.isNullOrEmpty(account) || account.length() > 128)
            throw new McsException(McsError.IllegalInputParam, "msisdn is null or empty or too long.", 0);
        if (CommonUtil.isEmpty(ctlgIDList) && CommonUtil.isEmpty(fileIDList))
            throw new McsException(McsError.IllegalInputParam, "ctlgIDList and fileIDList are both empty.", 0);
        // These null checks are needed because one of the two arrays may still be null once the
        // both-empty check has passed.
        if (ctlgIDList != null && ctlgIDList.length > maxCount)
            throw new McsException(McsError.IllegalInputParam, "ctlgIDList is out of limit.", 0);
        if (fileIDList != null && fileIDList.length > maxCount)
            throw new McsException(McsError.IllegalInputParam, "FileIDList is out of limit.", 0);
    }

}
