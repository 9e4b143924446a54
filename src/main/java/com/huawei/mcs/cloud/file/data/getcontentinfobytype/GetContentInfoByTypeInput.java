package com.huawei.mcs.cloud.file.data.getcontentinfobytype;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.StringUtil;

/**
 * A page (startNumber to endNumber, from 1) of the account's files of one content type (1 pictures,
 * 3 videos); the request writes the XML declaration before it.
 */
public class GetContentInfoByTypeInput extends McsInput {
    public String msisdn;

    public int contentType;

    public int startNumber;

    public int endNumber;

    @Override
    public String pack() throws McsException {
        if (StringUtil.isNullOrEmpty(msisdn)) {
            throw new McsException(McsError.IllegalInputParam, "msisdn is null", 0);
        }
        return "<getContentInfoByType><MSISDN>" + CommonUtil.escapeXml(msisdn) + "</MSISDN><contentType>"
                + contentType + "</contentType><startNumber>" + startNumber + "</startNumber><endNumber>" + endNumber
                + "</endNumber></getContentInfoByType>";
    }
}
