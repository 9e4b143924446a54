/*
 * Turns an isMobileRegister reply into process(retcode, isRegFriend). The holder goes to
 * FriendCenterClient's unpack helper first, and its value is read only after that call has
 * returned its code.
 */
package com.belrebex.protocol.friendcenter;

import com.belrebex.base.component.aace.model.ResponseNode;
import com.zendarel.callback.ResponseProcessor;
import com.zendarel.holder.BooleanHolder;

public abstract class IsMobileRegisterCallback implements ResponseProcessor {

	@Override
	public void __process(ResponseNode rspNode) {
		BooleanHolder isRegFriend = new BooleanHolder();
		process(FriendCenterClient.__unpackIsMobileRegister(rspNode, isRegFriend), isRegFriend.getValue());
	}

	protected abstract void process(int retcode, boolean isRegFriend);
}
