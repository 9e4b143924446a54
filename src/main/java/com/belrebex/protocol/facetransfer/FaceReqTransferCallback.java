/*
 * Adapts a raw asynchronous faceReqTransfer reply into typed results: __process builds fresh
 * result and error objects, decodes into them through FaceTransferClient, and hands the code and
 * both objects to the subclass.
 */
package com.belrebex.protocol.facetransfer;

import com.zendarel.callback.ResponseProcessor;
import com.belrebex.base.component.aace.model.ResponseNode;

public abstract class FaceReqTransferCallback implements ResponseProcessor
{
    @Override
    public void __process(ResponseNode rn) {
        AppRespFaceDTO __return = new AppRespFaceDTO();
        ErrorMsg __exception = new ErrorMsg();
        int retcode = FaceTransferClient.__unpackFaceReqTransfer(rn,__return, __exception);
        process(retcode,__return, __exception);
    }

    /**
     * Called once per reply, even when retcode is nonzero.
     */
    protected abstract void process(int retcode,AppRespFaceDTO __return, ErrorMsg __exception);
}
