/*
 * Turns a raw applyAddContact response into a typed call: __process fills a new ErrorMsg through
 * GxUserInfoClient.__unpackApplyAddContact and passes the code and that object to process.
 */
package com.belrebex.protocol.gxuserinfo;

import com.zendarel.callback.ResponseProcessor;
import com.belrebex.base.component.aace.model.ResponseNode;

public abstract class ApplyAddContactCallback implements ResponseProcessor {

	@Override
	public void __process(ResponseNode rspNode) {
		ErrorMsg msg = new ErrorMsg();
		process(GxUserInfoClient.__unpackApplyAddContact(rspNode, msg), msg);
	}

	protected abstract void process(int retcode, ErrorMsg msg);
}
