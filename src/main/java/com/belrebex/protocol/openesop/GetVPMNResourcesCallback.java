/*
 * Adapts an asynchronous response for the resource list: __process passes an empty list to
 * GxOpenEsopClient's unpacker, which appends the decoded entries. It then hands the return code
 * and the list to the subclass.
 */
package com.belrebex.protocol.openesop;

import com.zendarel.callback.ResponseProcessor;
import com.belrebex.base.component.aace.model.ResponseNode;

import java.util.ArrayList;

/**
 * 获取V网资源
 *
 */
public abstract class GetVPMNResourcesCallback implements ResponseProcessor {

    @Override
    public void __process(ResponseNode rsp_) {
        ArrayList<VPMNResources> res_ = new ArrayList<VPMNResources>();
        int ret_ = GxOpenEsopClient.__unpackGetVPMNResources(rsp_, res_);
        process(ret_, res_);
    }

    /**
     * @param res
     *            V网资源列表
     */
    protected abstract void process(int ret_, ArrayList<VPMNResources> res);
}
