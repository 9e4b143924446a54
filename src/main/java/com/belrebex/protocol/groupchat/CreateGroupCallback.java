/*
 * Unpacks a createGroup reply through __unpackCreateGroup into a new long holder, string holder
 * and string list, then calls process with the code, cid, group token and failed users. The unpack
 * call is the first argument, so the holders are already filled when their getValue calls run.
 */
package com.belrebex.protocol.groupchat;

import com.belrebex.base.component.aace.model.ResponseNode;
import com.zendarel.callback.ResponseProcessor;
import com.zendarel.holder.LongHolder2;
import com.zendarel.holder.StringHolder;
import java.util.ArrayList;

public abstract class CreateGroupCallback implements ResponseProcessor {

	@Override
	public void __process(ResponseNode rspNode) {
		LongHolder2 cid = new LongHolder2();
		StringHolder groupToken = new StringHolder();
		ArrayList<String> failedUsers = new ArrayList<String>();
		process(GroupChatClient.__unpackCreateGroup(rspNode, cid, groupToken, failedUsers), cid.getValue(), groupToken.getValue(), failedUsers);
	}

	protected abstract void process(int retcode, long cid, String groupToken, ArrayList<String> failedUsers);
}
