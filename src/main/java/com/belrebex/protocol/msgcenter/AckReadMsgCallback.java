/*
 * Adapts an asynchronous ackReadMsg reply: SingleChatClient decodes the reply node, and only the
 * resulting code reaches process.
 */
package com.belrebex.protocol.msgcenter;

import com.belrebex.base.component.aace.model.ResponseNode;
import com.zendarel.callback.ResponseProcessor;

public abstract class AckReadMsgCallback implements ResponseProcessor {

	@Override
	public void __process(ResponseNode rspNode) {
		process(SingleChatClient.__unpackAckReadMsg(rspNode));
	}

	protected abstract void process(int retcode);
}
