/*
 * Adapts a getUserName reply to process(retcode, name). Java evaluates arguments left to right, so
 * the unpack helper fills the holder before name.getValue() is read.
 */
package com.belrebex.protocol.friendcenter;

import com.belrebex.base.component.aace.model.ResponseNode;
import com.zendarel.callback.ResponseProcessor;
import com.zendarel.holder.StringHolder;

public abstract class GetUserNameCallback implements ResponseProcessor {

	@Override
	public void __process(ResponseNode rspNode) {
		StringHolder name = new StringHolder();
		process(FriendCenterClient.__unpackGetUserName(rspNode, name), name.getValue());
	}

	protected abstract void process(int retcode, String name);
}
