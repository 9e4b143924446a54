/*
 * Unpacks a user-name result into a new UserProfile, then passes the return code and that profile
 * to process().
 */
package com.belrebex.protocol.imlogin;

import com.belrebex.base.component.aace.model.ResponseNode;
import com.zendarel.callback.ResponseProcessor;

public abstract class GetUserNameCallback implements ResponseProcessor {

	@Override
	public void __process(ResponseNode rspNode) {
		UserProfile userProfile = new UserProfile();
		process(IMLoginClient.__unpackGetUserName(rspNode, userProfile), userProfile);
	}

	protected abstract void process(int retcode, UserProfile userProfile);
}
