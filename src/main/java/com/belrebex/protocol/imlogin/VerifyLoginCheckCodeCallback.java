/*
 * Passes to the subclass's process the int that IMLoginClient.__unpackVerifyLoginCheckCode derives
 * from each VerifyLoginCheckCode response node.
 */
package com.belrebex.protocol.imlogin;

import com.belrebex.base.component.aace.model.ResponseNode;
import com.zendarel.callback.ResponseProcessor;

public abstract class VerifyLoginCheckCodeCallback implements ResponseProcessor {

	@Override
	public void __process(ResponseNode rspNode) {
		process(IMLoginClient.__unpackVerifyLoginCheckCode(rspNode));
	}

	protected abstract void process(int retcode);
}
