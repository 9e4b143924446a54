/*
 * Sends a logout, built from input, to "tellin/logout.do". The body comes from LogoutInput.pack.
 * setRequestHead adds gzip acceptance and, when no route header is set yet, one derived from
 * userid or msisdn. onSuccess only logs, so no output object is produced.
 */
package com.huawei.mcs.auth.request;

import com.huawei.mcs.auth.BaseAuthRequest;
import com.huawei.mcs.auth.model.logout.LogoutInput;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

public class LogoutRequest extends BaseAuthRequest {

    /* 输入 */
    public LogoutInput input;

    public LogoutRequest(Object data, McsCallback callback) {
        super(data, callback);
    }

    @Override
    protected int onSuccess() {
        Logger.d("Logout", "Logout onSuccess.");

        return 0;
    }

    @Override
    protected int onError() {
        return 0;
    }

    @Override
    protected String getRequestBody() throws McsException {
        // A null input throws here, before pack or any header work reads it.
        if (input == null) {
            throw new McsException(McsError.IllegalInputParam, "Logout pack() getLogoutInput is null.", 0);
        }
        return input.pack();
    }

    @Override
    protected void setRequestHead() throws McsException {
        super.setRequestHead();
        if (McsConfig.getObjectConvert("Mcs_GZip_Response", true)) {
            this.mRequestHeadMap.put("Accept-Encoding", "gzip,deflate");
        }
        if (McsConfig.getObjectConvert("autoFillRouteCode", true)) {
            // A route header already in the map is kept as is; one is only derived when it is
            // absent or empty.
            String tempRouteCode = this.mRequestHeadMap.get("x-ExpRoute-Code");
            if (StringUtil.isNullOrEmpty(tempRouteCode)){
                String routeCodeStr = null;
                String typeStr = null;
                if (!StringUtil.isNullOrEmpty(this.input.userid)){
                    routeCodeStr = this.input.userid;
                    // 系统ID
                    typeStr = "3";
                }else if (!StringUtil.isNullOrEmpty(this.input.msisdn)){
                    routeCodeStr = this.input.msisdn;
                    if (this.input.msisdn.contains("@")) {
                        // 邮箱
                        typeStr = "11";
                    } else {
                        // 手机号
                        typeStr = "10";
                    }
                }

                // typeStr stays null only when both userid and msisdn are empty, and then no
                // header is added.
                if (typeStr != null){
                    StringBuffer sb = new StringBuffer();
                    sb
                        .append("routeCode=").append(routeCodeStr).append(",")
                        .append("type=").append(typeStr);
                    this.mRequestHeadMap.put("x-ExpRoute-Code", sb.toString());
                }
            }
        }
    }

    @Override
    protected String getRequestUrl() {
        return "tellin/logout.do";
    }

}
