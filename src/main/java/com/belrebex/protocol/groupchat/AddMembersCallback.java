/*
 * Runs __unpackAddMembers on each reply, collecting its strings into a new list, then calls
 * process with the code and that list; the list stays empty whenever the reply fails before the
 * list is read.
 */
package com.belrebex.protocol.groupchat;

import com.belrebex.base.component.aace.model.ResponseNode;
import com.zendarel.callback.ResponseProcessor;
import java.util.ArrayList;

public abstract class AddMembersCallback implements ResponseProcessor {

	@Override
	public void __process(ResponseNode rspNode) {
		ArrayList<String> failUsers = new ArrayList<String>();
		process(GroupChatClient.__unpackAddMembers(rspNode, failUsers), failUsers);
	}

	protected abstract void process(int retcode, ArrayList<String> failUsers);
}
