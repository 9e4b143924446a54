/*
 * Turns an asynchronous getUserFaceStatus reply into typed results: each __process call builds a
 * fresh result and ErrorMsg, decodes into them via FaceTransferClient, and passes the code and
 * both objects to process.
 */
package com.belrebex.protocol.facetransfer;

import com.zendarel.callback.ResponseProcessor;
import com.belrebex.base.component.aace.model.ResponseNode;

public abstract class GetUserFaceStatusCallback implements ResponseProcessor
{
    @Override
    public void __process(ResponseNode rn) {
        RespUserFaceStatusDTO __return = new RespUserFaceStatusDTO();
        ErrorMsg __exception = new ErrorMsg();
        int retcode = FaceTransferClient.__unpackGetUserFaceStatus(rn,__return, __exception);
        process(retcode,__return, __exception);
    }

    protected abstract void process(int retcode,RespUserFaceStatusDTO __return, ErrorMsg __exception);
}
