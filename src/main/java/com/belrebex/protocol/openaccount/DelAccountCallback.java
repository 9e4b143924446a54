/*
 * Adapts a raw service response to a delAccount result: __process decodes the return code and
 * passes it to the subclass's process.
 */
package com.belrebex.protocol.openaccount;

import com.belrebex.base.component.aace.model.ResponseNode;
import com.zendarel.callback.ResponseProcessor;

public abstract class DelAccountCallback implements ResponseProcessor {

	@Override
	public void __process(ResponseNode rspNode) {
		process(IcOpenAccountClient.__unpackDelAccount(rspNode));
	}

	protected abstract void process(int retcode);
}
