/*
 * Builds the XML body for refreshing a session token. validate demands a token and at least one of
 * account or userid. pack then writes the token first and adds userid, account and clienttype
 * elements only when each is non-empty.
 */
package com.huawei.mcs.auth.model.tokenrefresh;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

public class TokenRefreshInput extends com.huawei.mcs.base.request.McsInput {

    /**
     * 用户帐号
     * 和userid不能同时为空
     */
    public String account;

    /**
     * 用户ID
     * 和account不能同时为空，优先account
     */
    public String userid;

    /**
     * 客户端登录后获取的token，用于刷新token
     */
    public String token;

    /**
     * 请求端类型，可选
     */
    public String clientType;

    @Override
    public String pack() throws McsException {
        // Validation comes first so that an invalid input throws McsException before any partial
        // XML is produced.
        validate();

        StringBuffer xml = new StringBuffer();
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        xml.append("<root>");

        /* TOKEN */
        xml.append("<token>");
        xml.append(CommonUtil.encodeValue(token));
        xml.append("</token>");

        /* USER ID AND ACCOUNT */
        if (!StringUtil.isNullOrEmpty(userid)) {
            // When both userid and account are set, both elements are sent, userid before account.
            xml.append("<userid>");
            xml.append(CommonUtil.encodeValue(userid));
            xml.append("</userid>");
        }

        if (!StringUtil.isNullOrEmpty(account)) {
            xml.append("<account>");
            xml.append(CommonUtil.encodeValue(account));
            xml.append("</account>");
        }

        if (!StringUtil.isNullOrEmpty(clientType)) {
            xml.append("<clienttype>");
            xml.append(CommonUtil.encodeValue(clientType));
            xml.append("</clienttype>");
        }

        xml.append("</root>");
        Logger.d("TokenRefreshInput", "pack(), body length = " + xml.length());

        return xml.toString();
    }

    private void validate() throws McsException {
        if (StringUtil.isNullOrEmpty(token)) {
            throw new McsException(McsError.IllegalInputParam,
                    "TokenRefreshInput pack() token is null.", 0);
        }

        // Only the pair is checked together: account "" with userid "42" passes, and only both
        // empty throws.
        if (StringUtil.isNullOrEmpty(account) && StringUtil.isNullOrEmpty(userid)) {
            throw new McsException(McsError.IllegalInputParam,
                    "TokenRefreshInput pack() account and userid is null.", 0);
        }

    }

    @Override
    public String toString() {
        // clientType is not part of the printed form.
        return "TokenRefreshInput [account=" + account + ", userid=" + userid
                + ", token=" + token + "]";
    }

}
