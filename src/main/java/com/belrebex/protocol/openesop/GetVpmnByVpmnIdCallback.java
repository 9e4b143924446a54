/*
 * Adapts an asynchronous lookup response: __process gives GxOpenEsopClient's unpacker an empty
 * VPMNInfo list and a fresh ErrorMsg to fill. It then passes the return code and both objects to
 * the subclass.
 */
package com.belrebex.protocol.openesop;

import com.zendarel.callback.ResponseProcessor;
import com.belrebex.base.component.aace.model.ResponseNode;

import java.util.ArrayList;

public abstract class GetVpmnByVpmnIdCallback implements ResponseProcessor {

    @Override
    public void __process(ResponseNode rsp_) {
        ArrayList<VPMNInfo> vpmns_ = new ArrayList<VPMNInfo>();
        ErrorMsg msg_ = new ErrorMsg();
        int ret_ = GxOpenEsopClient.__unpackGetVpmnByVpmnId(rsp_, vpmns_, msg_);
        process(ret_, vpmns_, msg_);
    }

    /**
     * @param vpmns
     *            V网信息列表
     */
    protected abstract void process(int ret_, ArrayList<VPMNInfo> vpmns,
            ErrorMsg msg);
}
