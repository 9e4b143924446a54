/*
 * Fills a fresh GroupInfo from a getGroupBaseInfo reply through __unpackGetGroupBaseInfo and
 * passes it with the code. On a transport error the object is left as constructed.
 */
package com.belrebex.protocol.groupchat;

import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.protocol.groupstruct.GroupInfo;
import com.zendarel.callback.ResponseProcessor;

public abstract class GetGroupBaseInfoCallback implements ResponseProcessor {

	@Override
	public void __process(ResponseNode rspNode) {
		GroupInfo info = new GroupInfo();
		process(GroupChatClient.__unpackGetGroupBaseInfo(rspNode, info), info);
	}

	protected abstract void process(int retcode, GroupInfo info);
}
