/*
 * Posts an account to "/tellin/verfycode.do" and keeps the raw reply bytes in responseBytes
 * without parsing them. setRequestHead classifies the account with AccountTypeChecker to build the
 * route header. input must therefore be set, with a non-empty account, before the request runs.
 */
package com.huawei.mcs.auth.request;

import com.huawei.mcs.auth.AccountTypeChecker;
import com.huawei.mcs.auth.BaseAuthRequest;
import com.huawei.mcs.auth.model.verfycode.VerfyCodeInput;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.tep.utils.StringUtil;

public class VerfyCodeRequest extends BaseAuthRequest {

    /* 输入输出 */
    public VerfyCodeInput input;
    public byte[] responseBytes;

    public VerfyCodeRequest(Object data, McsCallback callback) {
        super(data, callback);
    }

    @Override
    protected int onSuccess() {
        // The bytes are stored as received. On the error path responseBytes is left as it was.
        responseBytes = byteData;

        return 0;
    }

    @Override
    protected int onError() {

        return 0;
    }

    @Override
    protected String getRequestBody() throws McsException {
        if (input == null) {
            throw new McsException(McsError.IllegalInputParam, "VerfyCode pack() input is null.", 0);
        }
        return input.pack();
    }

    @Override
    protected void setRequestHead() throws McsException {
        super.setRequestHead();
        if (McsConfig.getObjectConvert("Mcs_GZip_Response", true)) {
            this.mRequestHeadMap.put("Accept-Encoding", "gzip,deflate");
        }
        // The lookup defaults to true, so route filling happens unless the config turns it off.
        if (McsConfig.getObjectConvert("autoFillRouteCode", true)) {
            String tempRouteCode = this.mRequestHeadMap.get("x-ExpRoute-Code");
            if (StringUtil.isNullOrEmpty(tempRouteCode)) {
                String routeCodeStr = null;
                String typeStr = null;
                // Unlike the other requests, an empty account throws here instead of skipping the
                // header.
                if (StringUtil.isNullOrEmpty(this.input.account)) {
                    throw new McsException(McsError.IllegalInputParam, "VerfyCode setRequestHead() account is null or empty.", 0);
                }
                routeCodeStr = this.input.account;
                switch (AccountTypeChecker.classifyAccount(this.input.account)) {
                    // 手机号
                    case 1:
                        typeStr = "10";
                        break;

                    // 邮箱
                    case 2:
                        typeStr = "11";
                        break;

                    // 其他纯数字帐号
                    case 3:
                        typeStr = "5";
                        break;

                    default:
                        break;
                }

                if (typeStr != null) {
                    StringBuffer sb = new StringBuffer();
                    sb.append("routeCode=").append(routeCodeStr).append(",").append("type=").append(typeStr);
                    this.mRequestHeadMap.put("x-ExpRoute-Code", sb.toString());
                }
            }
        }
    }

    @Override
    protected String getRequestUrl() {
        return "/tellin/verfycode.do";
    }

}
