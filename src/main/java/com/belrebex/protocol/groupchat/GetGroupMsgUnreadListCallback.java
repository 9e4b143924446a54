/*
 * Collects the strings of a getGroupMsgUnreadList reply into a new list and its trailing boolean
 * into a holder, then passes the code, the list and the boolean to process. The list is parsed
 * before the flag.
 */
package com.belrebex.protocol.groupchat;

import com.belrebex.base.component.aace.model.ResponseNode;
import com.zendarel.callback.ResponseProcessor;
import com.zendarel.holder.BooleanHolder;
import java.util.ArrayList;

public abstract class GetGroupMsgUnreadListCallback implements ResponseProcessor {

	@Override
	public void __process(ResponseNode rspNode) {
		ArrayList<String> unread = new ArrayList<String>();
		BooleanHolder banned = new BooleanHolder();
		process(GroupChatClient.__unpackGetGroupMsgUnreadList(rspNode, unread, banned), unread, banned.getValue());
	}

	protected abstract void process(int retcode, ArrayList<String> unread, boolean banned);
}
