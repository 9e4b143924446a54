/*
 * Sends a modifyGroupNotice response through the GroupChatClient unpack helper and calls process
 * with the int it returns.
 */
package com.belrebex.protocol.groupchat;

import com.belrebex.base.component.aace.model.ResponseNode;
import com.zendarel.callback.ResponseProcessor;

public abstract class ModifyGroupNoticeCallback implements ResponseProcessor {

	@Override
	public void __process(ResponseNode rspNode) {
		process(GroupChatClient.__unpackModifyGroupNotice(rspNode));
	}

	protected abstract void process(int retcode);
}
