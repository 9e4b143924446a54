/*
 * Decodes a queryAccount response into a new OpenAccount on each call and passes the code with
 * that object to process; on a nonzero code the account may be empty or only partly filled.
 */
package com.belrebex.protocol.openaccount;

import com.belrebex.base.component.aace.model.ResponseNode;
import com.zendarel.callback.ResponseProcessor;

public abstract class QueryAccountCallback implements ResponseProcessor {

	@Override
	public void __process(ResponseNode rspNode) {
		OpenAccount account = new OpenAccount();
		process(IcOpenAccountClient.__unpackQueryAccount(rspNode, account), account);
	}

	protected abstract void process(int retcode, OpenAccount account);
}
