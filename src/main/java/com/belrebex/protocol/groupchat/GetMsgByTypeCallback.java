/*
 * Turns a getMsgByType reply into a list of GroupMsgInfo records and a has-more flag using
 * __unpackGetMsgByType, then calls process with both and the code. The records are appended only
 * after the whole list has parsed, and the flag is read after them.
 */
package com.belrebex.protocol.groupchat;

import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.protocol.groupstruct.GroupMsgInfo;
import com.zendarel.callback.ResponseProcessor;
import com.zendarel.holder.BooleanHolder;
import java.util.ArrayList;

public abstract class GetMsgByTypeCallback implements ResponseProcessor {

	@Override
	public void __process(ResponseNode rspNode) {
		ArrayList<GroupMsgInfo> recordList = new ArrayList<GroupMsgInfo>();
		BooleanHolder hasMoreFlag = new BooleanHolder();
		process(GroupChatClient.__unpackGetMsgByType(rspNode, recordList, hasMoreFlag), recordList, hasMoreFlag.getValue());
	}

	protected abstract void process(int retcode, ArrayList<GroupMsgInfo> recordList, boolean hasMoreFlag);
}
