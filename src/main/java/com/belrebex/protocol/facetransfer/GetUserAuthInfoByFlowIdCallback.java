/*
 * Turns an asynchronous getUserAuthInfoByFlowId reply into typed results: each __process call
 * builds a fresh result and ErrorMsg, decodes into them via FaceTransferClient, and passes the
 * code and both objects to process.
 */
package com.belrebex.protocol.facetransfer;

import com.zendarel.callback.ResponseProcessor;
import com.belrebex.base.component.aace.model.ResponseNode;

public abstract class GetUserAuthInfoByFlowIdCallback implements ResponseProcessor
{
    @Override
    public void __process(ResponseNode rn) {
        RespUserAuthInfoDTO __return = new RespUserAuthInfoDTO();
        ErrorMsg __exception = new ErrorMsg();
        int retcode = FaceTransferClient.__unpackGetUserAuthInfoByFlowId(rn,__return, __exception);
        process(retcode,__return, __exception);
    }

    protected abstract void process(int retcode,RespUserAuthInfoDTO __return, ErrorMsg __exception);
}
