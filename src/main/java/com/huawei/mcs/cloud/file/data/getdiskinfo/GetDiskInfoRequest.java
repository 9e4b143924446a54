/*
 * Builds the XML body of a disk-info query for one MSISDN. pack() first checks that the number is
 * non-empty and at most 128 characters long, and otherwise throws McsException with
 * IllegalInputParam.
 */
package com.huawei.mcs.cloud.file.data.getdiskinfo;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class GetDiskInfoRequest extends McsInput {
    public String msisdn;

    @Override
    public String pack() throws McsException {
        if (StringUtil.isNullOrEmpty(this.msisdn) || this.msisdn.length() > 128) {
            throw new McsException(McsError.IllegalInputParam,
                    "GetDiskInfo pack() msisdn is null or error.", 0);
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        buffer.append("<getDiskInfo>");
        buffer.append("<MSISDN>");
        buffer.append(this.msisdn);
        buffer.append("</MSISDN>");
        // The closing tag is followed by a space, which stays at the end of the returned string.
        buffer.append("</getDiskInfo> ");
        return buffer.toString();
    }
}
