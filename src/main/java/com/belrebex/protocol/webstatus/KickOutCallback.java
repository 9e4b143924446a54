/*
 * Adapts an async kickOut reply by decoding its return code and passing it to the subclass's
 * process.
 */
package com.belrebex.protocol.webstatus;

import com.belrebex.base.component.aace.model.ResponseNode;
import com.zendarel.callback.ResponseProcessor;

public abstract class KickOutCallback implements ResponseProcessor {

	@Override
	public void __process(ResponseNode rspNode) {
		process(WebStatusClient.__unpackKickOut(rspNode));
	}

	protected abstract void process(int retcode);
}
