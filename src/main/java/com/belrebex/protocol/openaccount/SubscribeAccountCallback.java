/*
 * Passes the return code that SingleChatClient.__unpackSubscribeAccount reads from the response on
 * to the subclass's process, decoding through the msgcenter client rather than
 * IcOpenAccountClient.
 */
package com.belrebex.protocol.openaccount;

import com.belrebex.base.component.aace.model.ResponseNode;
import com.zendarel.callback.ResponseProcessor;

public abstract class SubscribeAccountCallback implements ResponseProcessor {

	@Override
	public void __process(ResponseNode rspNode) {
		process(com.belrebex.protocol.msgcenter.SingleChatClient.__unpackSubscribeAccount(rspNode));
	}

	protected abstract void process(int retcode);
}
