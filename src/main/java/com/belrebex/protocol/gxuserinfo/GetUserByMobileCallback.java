/*
 * Turns a raw getUserByMobile response into a typed call: __process fills a new UserData through
 * GxUserInfoClient.__unpackGetUserByMobile and passes the code and that object to process.
 */
package com.belrebex.protocol.gxuserinfo;

import com.zendarel.callback.ResponseProcessor;
import com.belrebex.base.component.aace.model.ResponseNode;

public abstract class GetUserByMobileCallback implements ResponseProcessor {

	@Override
	public void __process(ResponseNode rspNode) {
		UserData user = new UserData();
		process(GxUserInfoClient.__unpackGetUserByMobile(rspNode, user), user);
	}

	protected abstract void process(int retcode, UserData user);
}
