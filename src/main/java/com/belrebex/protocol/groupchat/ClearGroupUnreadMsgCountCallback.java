/*
 * Passes only the code from __unpackClearGroupUnreadMsgCount to process: the transport code when
 * nonzero, otherwise the reply's leading int, or -90006.
 */
package com.belrebex.protocol.groupchat;

import com.belrebex.base.component.aace.model.ResponseNode;
import com.zendarel.callback.ResponseProcessor;

public abstract class ClearGroupUnreadMsgCountCallback implements ResponseProcessor {

	@Override
	public void __process(ResponseNode rspNode) {
		process(GroupChatClient.__unpackClearGroupUnreadMsgCount(rspNode));
	}

	protected abstract void process(int retcode);
}
