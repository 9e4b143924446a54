/*
 * Packs a virtual-folder change into the XML body of the request, and refuses to build it when the
 * phone number or the catalog id is missing.
 */
package com.huawei.mcs.cloud.file.data.mgtvirdirinfo;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.StringUtil;

/**
 * A change of the account's virtual folder (an album folder): add (1) or remove (2) the folder's
 * link to a catalog.
 */
public class MgtVirDirInput extends McsInput {
    public String msisdn;

    public String catalogID;

    public int operation;

    @Override
    public String pack() throws McsException {
        if (StringUtil.isNullOrEmpty(msisdn) || StringUtil.isNullOrEmpty(catalogID)) {
            throw new McsException(McsError.IllegalInputParam, "msisdn or catalogID is null", 0);
        }
        // Text values are XML-escaped, while operation is written as the bare number it holds,
        // with no check that it is 1 or 2.
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><mgtVirDirInfo><MSISDN>" + CommonUtil.escapeXml(msisdn)
                + "</MSISDN><catalogID>" + CommonUtil.escapeXml(catalogID) + "</catalogID><operation>" + operation
                + "</operation></mgtVirDirInfo>";
    }
}
