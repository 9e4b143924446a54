/*
 * Builds the XML body for a verification-code call carrying a single account. pack validates
 * first, so an empty account, or one longer than 128 characters, throws McsException before any
 * XML is built.
 */
package com.huawei.mcs.auth.model.verfycode;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.StringUtil;

public class VerfyCodeInput extends McsInput {

    /**
     * 用户帐号，必传，最大字符个数128
     */
    public String account;

    @Override
    public String pack() throws McsException {
        validate();

        StringBuffer xml = new StringBuffer();
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        xml.append("<root>");

        /* ACCOUNT */
        xml.append("<account>");
        // The account is passed through CommonUtil.encodeValue before being placed in the element.
        xml.append(CommonUtil.encodeValue(account));
        xml.append("</account>");

        xml.append("</root>");

        return xml.toString();
    }

    private void validate() throws McsException {
        // A length of 128 passes and 129 throws. The null test runs first, so length() never sees
        // null.
        if (StringUtil.isNullOrEmpty(account) || account.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "VerfyCode pack() account is null or error.", 0);
        }

    }

}
