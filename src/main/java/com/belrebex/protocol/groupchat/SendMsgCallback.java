/*
 * Unpacks a sendMsg response through GroupChatClient, which is given three fresh holders to fill,
 * then calls process with the returned code and the holders' values.
 */
package com.belrebex.protocol.groupchat;

import com.belrebex.base.component.aace.model.ResponseNode;
import com.zendarel.callback.ResponseProcessor;
import com.zendarel.holder.LongHolder;
import com.zendarel.holder.LongHolder2;

public abstract class SendMsgCallback implements ResponseProcessor {

	@Override
	public void __process(ResponseNode rspNode) {
		LongHolder2 seqId = new LongHolder2();
		LongHolder2 dateTime = new LongHolder2();
		LongHolder unreadCount = new LongHolder();
		// unreadCount is held as a long and narrowed to int for process.
		process(GroupChatClient.__unpackSendMsg(rspNode, seqId, dateTime, unreadCount), seqId.getValue(), dateTime.getValue(), (int) unreadCount.getValue());
	}

	protected abstract void process(int retcode, long seqId, long dateTime, int unreadCount);
}
