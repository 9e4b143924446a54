/*
 * Runs a kickoutMembers response through its GroupChatClient unpack helper and delivers the
 * resulting return code to process.
 */
package com.belrebex.protocol.groupchat;

import com.belrebex.base.component.aace.model.ResponseNode;
import com.zendarel.callback.ResponseProcessor;

public abstract class KickoutMembersCallback implements ResponseProcessor {

	@Override
	public void __process(ResponseNode rspNode) {
		process(GroupChatClient.__unpackKickoutMembers(rspNode));
	}

	protected abstract void process(int retcode);
}
