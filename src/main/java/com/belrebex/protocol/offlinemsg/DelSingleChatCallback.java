/*
 * Abstract response handler whose __process decodes the ResponseNode with
 * OfflineMsgClient.__unpackDelSingleChat and passes the resulting code to the subclass's process.
 */
package com.belrebex.protocol.offlinemsg;

import com.belrebex.base.component.aace.model.ResponseNode;
import com.zendarel.callback.ResponseProcessor;

public abstract class DelSingleChatCallback implements ResponseProcessor {

	@Override
	public void __process(ResponseNode rspNode) {
		process(OfflineMsgClient.__unpackDelSingleChat(rspNode));
	}

	protected abstract void process(int retcode);
}
