/*
 * Adds the headers shared by requests built on this class on top of the base request's headers: a
 * compression preference, the stored authorization value, an optional event ID and an XML content
 * type. Subclasses supply the URL, the body and response handling.
 */
package com.huawei.mcs.cloud;

import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.base.request.McsRequest;

public abstract class CloudRequest extends McsRequest {

    public CloudRequest(Object userTag, McsCallback callback) {
        super(userTag, callback);
    }

    @Override
    protected void setRequestHead() throws McsException {

        // The base headers are set first, and the cloud-specific entries below are added after
        // them.
        super.setRequestHead();

        // Accept-Encoding is sent only when the Mcs_GZip_Response setting is enabled.
        if (McsConfig.getObjectConvert("Mcs_GZip_Response", true)) {
            mRequestHeadMap.put("Accept-Encoding", "gzip,deflate");
        }

        // 鉴权信息设置
        mRequestHeadMap.put("Authorization", McsConfig.get("user_author_key"));

        // X-EventID is sent only when an event ID has been set on the request; otherwise the
        // header is left out.
        if (eventID != null) {
            mRequestHeadMap.put("X-EventID", eventID);
        }
        
        mRequestHeadMap.put("Content-Type", "text/xml; charset=UTF-8");
    }

    @Override
    protected int onError() {
        // Both result hooks do nothing here and return 0, so subclasses override them to parse
        // responses or record errors.
        return 0;
    }

    @Override
    protected int onSuccess() {
        return 0;
    }

}
