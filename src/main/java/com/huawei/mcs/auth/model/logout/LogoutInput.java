/*
 * Builds the XML body of a logout call from msisdn, optional userid, token and loginid. pack calls
 * validate first, so a missing required field throws McsException before any XML is built. Every
 * value passes through CommonUtil.encodeValue, and the elements appear in the order msisdn,
 * userid, token, loginid.
 */
package com.huawei.mcs.auth.model.logout;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

public class LogoutInput extends McsInput {

    /**
     * 登录用户的MSISDN，必传，最大字符个数128。
     */
    public String msisdn;

    /**
     * 用户ID，可选
     */
    public String userid;

    /**
     * 会话token，必传
     */
    public String token;

    /**
     * 登录流水号，必传
     */
    public String loginid;

    @Override
    public String pack() throws McsException {
        validate();

        StringBuffer xml = new StringBuffer();
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        xml.append("<root>");

        /* MSISDN */
        xml.append("<msisdn>");
        xml.append(CommonUtil.encodeValue(msisdn));
        xml.append("</msisdn>");

        /* USER ID */
        if (!StringUtil.isNullOrEmpty(userid)) {
            // This is only reached for a non-empty userid, so the element is left out entirely
            // rather than sent empty.
            xml.append("<userid>");
            xml.append(CommonUtil.encodeValue(userid));
            xml.append("</userid>");
        }

        /* TOKEN */
        xml.append("<token>");
        xml.append(CommonUtil.encodeValue(token));
        xml.append("</token>");

        /* LOGINID */
        xml.append("<loginid>");
        xml.append(CommonUtil.encodeValue(loginid));
        xml.append("</loginid>");

        xml.append("</root>");
        Logger.d("LoginInput", "pack(), body length = " + xml.length());

        return xml.toString();
    }

    private void validate() throws McsException {
        // isNullOrEmpty runs first, so length() is only called on a non-null value. 128 characters
        // pass and 129 throw IllegalInputParam.
        if (StringUtil.isNullOrEmpty(msisdn) || msisdn.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "LogoutInput pack() msisdn is null or error.", 0);
        }

        // userid is not checked because it is optional and skipped by pack when empty.
        if (StringUtil.isNullOrEmpty(token)) {
            throw new McsException(McsError.IllegalInputParam, "LogoutInput pack() token is null.", 0);
        }

        if (StringUtil.isNullOrEmpty(loginid)) {
            throw new McsException(McsError.IllegalInputParam, "LogoutInput pack() loginid is null.", 0);
        }

    }

    @Override
    public String toString() {
        return "LogoutInput [msisdn=" + msisdn + ", userid=" + userid + ", token="
                + token + ", loginid=" + loginid + "]";
    }

}
