/*
 * Passes the return code and token string from a check-code result to process().
 */
package com.belrebex.protocol.imlogin;

import com.belrebex.base.component.aace.model.ResponseNode;
import com.zendarel.callback.ResponseProcessor;
import com.zendarel.holder.StringHolder;

public abstract class GetCheckCodeCallback implements ResponseProcessor {

	@Override
	public void __process(ResponseNode rspNode) {
		StringHolder checkToken = new StringHolder();
		// Java evaluates arguments left to right, so getValue() is read only after the unpack call
		// has run.
		process(IMLoginClient.__unpackGetCheckCode(rspNode, checkToken), checkToken.getValue());
	}

	protected abstract void process(int retcode, String checkToken);
}
