/*
 * Packs the account into a <qryUserExternInfo><qryUserExternInfoReq> body for the user-info query,
 * after rejecting a null or empty account. No XML declaration is added, and account is written
 * without escaping.
 */
package com.huawei.mcs.cloud.userextern.model;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsInput;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

/***
 * 查询用户头像信息请求
 * 
 */
public class QryUserExternInfoInput extends McsInput
{
    /**
     * account
     */
    public String account;

    @Override
    public String pack() throws McsException
    {
        // A null or empty account throws IllegalInputParam with code 0 before anything is built.
        if (StringUtil.isNullOrEmpty(account))
        {
            throw new McsException(McsError.IllegalInputParam, "SetUserExternInfoReq pack() account is null or error.", 0);
        }

        StringBuffer sb = new StringBuffer();
        sb.append("<qryUserExternInfo>");
        sb.append("<qryUserExternInfoReq>");
        
        //account字段：用户ID.
        sb.append("<account>");
        sb.append(account);
        sb.append("</account>");

        sb.append("</qryUserExternInfoReq>");
        sb.append("</qryUserExternInfo>");

        // Logs the whole packed body at debug level.
        Logger.d("QryUserExternInfoReq", "input.pack, packedData = " + sb.toString());

        return sb.toString();
    }

}
