/*
 * Base for async clearDevToken results: __process decodes the reply via IosTokenClient and passes
 * the return code to the subclass's process().
 */
package com.belrebex.protocol.pushcenter;

import com.belrebex.base.component.aace.model.ResponseNode;
import com.zendarel.callback.ResponseProcessor;

public abstract class ClearDevTokenCallback implements ResponseProcessor {

	@Override
	public void __process(ResponseNode rspNode) {
		process(IosTokenClient.__unpackClearDevToken(rspNode));
	}

	protected abstract void process(int retcode);
}
