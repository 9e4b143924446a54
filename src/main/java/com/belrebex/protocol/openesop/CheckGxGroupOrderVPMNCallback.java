/*
 * Adapts an asynchronous response for the group order check: __process creates empty GroupVPMN and
 * ErrorMsg objects and lets GxOpenEsopClient's unpacker fill them. It then passes the return code
 * and both objects to the subclass.
 */
package com.belrebex.protocol.openesop;

import com.zendarel.callback.ResponseProcessor;
import com.belrebex.base.component.aace.model.ResponseNode;

/**
 * 查询企业是否存在订购关系，以及V网列表
 *
 */
public abstract class CheckGxGroupOrderVPMNCallback implements
        ResponseProcessor {

    @Override
    public void __process(ResponseNode rsp_) {
        GroupVPMN vpmn_ = new GroupVPMN();
        ErrorMsg msg_ = new ErrorMsg();
        int ret_ = GxOpenEsopClient.__unpackCheckGxGroupOrderVPMN(rsp_, vpmn_,
                msg_);
        process(ret_, vpmn_, msg_);
    }

    /**
     * @param vpmn
     *            检查结果
     */
    protected abstract void process(int ret_, GroupVPMN vpmn, ErrorMsg msg);
}
