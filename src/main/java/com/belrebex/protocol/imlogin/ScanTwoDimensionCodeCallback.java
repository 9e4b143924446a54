/*
 * Gives IMLoginClient.__unpackScanTwoDimensionCode a fresh StringHolder for each response, then
 * passes its return code and the holder's string to process.
 */
package com.belrebex.protocol.imlogin;

import com.belrebex.base.component.aace.model.ResponseNode;
import com.zendarel.callback.ResponseProcessor;
import com.zendarel.holder.StringHolder;

public abstract class ScanTwoDimensionCodeCallback implements ResponseProcessor {

	@Override
	public void __process(ResponseNode rspNode) {
		StringHolder loginAccount = new StringHolder();
		process(IMLoginClient.__unpackScanTwoDimensionCode(rspNode, loginAccount), loginAccount.getValue());
	}

	protected abstract void process(int retcode, String loginAccount);
}
