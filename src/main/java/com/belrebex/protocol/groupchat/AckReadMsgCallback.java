/*
 * Decodes an ackReadMsg reply with GroupChatClient.__unpackAckReadMsg into a fresh Long list, then
 * gives subclasses the code and that list, which stays empty when the transport code is nonzero.
 */
package com.belrebex.protocol.groupchat;

import com.belrebex.base.component.aace.model.ResponseNode;
import com.zendarel.callback.ResponseProcessor;
import java.util.ArrayList;

public abstract class AckReadMsgCallback implements ResponseProcessor {

	@Override
	public void __process(ResponseNode rspNode) {
		ArrayList<Long> faild = new ArrayList<Long>();
		process(GroupChatClient.__unpackAckReadMsg(rspNode, faild), faild);
	}

	protected abstract void process(int retcode, ArrayList<Long> faild);
}
