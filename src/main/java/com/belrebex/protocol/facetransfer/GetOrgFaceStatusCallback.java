/*
 * Turns an asynchronous getOrgFaceStatus reply into typed results: each __process call builds a
 * fresh result and ErrorMsg, decodes into them via FaceTransferClient, and passes the code and
 * both objects to process.
 */
package com.belrebex.protocol.facetransfer;

import com.zendarel.callback.ResponseProcessor;
import com.belrebex.base.component.aace.model.ResponseNode;

public abstract class GetOrgFaceStatusCallback implements ResponseProcessor
{
    @Override
    public void __process(ResponseNode rn) {
        RespOrgFaceStatusDTO __return = new RespOrgFaceStatusDTO();
        ErrorMsg __exception = new ErrorMsg();
        int retcode = FaceTransferClient.__unpackGetOrgFaceStatus(rn,__return, __exception);
        process(retcode,__return, __exception);
    }

    protected abstract void process(int retcode,RespOrgFaceStatusDTO __return, ErrorMsg __exception);
}
