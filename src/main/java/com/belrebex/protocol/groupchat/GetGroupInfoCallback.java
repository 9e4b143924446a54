/*
 * Unpacks a getGroupInfo reply into a new GroupRenewInfo, a boolean holder and two GroupUser
 * lists, then calls process with the code and all four. __unpackGetGroupInfo fills them in wire
 * order, so if parsing stops partway the earlier outputs may hold data while the later lists stay
 * empty. The holder's value is read only after the unpack call returns.
 */
package com.belrebex.protocol.groupchat;

import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.protocol.groupstruct.GroupRenewInfo;
import com.belrebex.protocol.groupstruct.GroupUser;
import com.zendarel.callback.ResponseProcessor;
import com.zendarel.holder.BooleanHolder;
import java.util.ArrayList;

public abstract class GetGroupInfoCallback implements ResponseProcessor {

	@Override
	public void __process(ResponseNode rspNode) {
		GroupRenewInfo info = new GroupRenewInfo();
		BooleanHolder updated = new BooleanHolder();
		ArrayList<GroupUser> friends = new ArrayList<GroupUser>();
		ArrayList<GroupUser> unFriends = new ArrayList<GroupUser>();
		process(GroupChatClient.__unpackGetGroupInfo(rspNode, info, updated, friends, unFriends), info, updated.getValue(), friends, unFriends);
	}

	protected abstract void process(int retcode, GroupRenewInfo info, boolean updated, ArrayList<GroupUser> friends, ArrayList<GroupUser> unFriends);
}
