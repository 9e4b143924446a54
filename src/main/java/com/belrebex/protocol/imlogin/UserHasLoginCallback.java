/*
 * Gives IMLoginClient.__unpackUserHasLogin a new empty list for each response, then passes its
 * return code and that list to process, whatever the code.
 */
package com.belrebex.protocol.imlogin;

import com.belrebex.base.component.aace.model.ResponseNode;
import com.zendarel.callback.ResponseProcessor;
import java.util.ArrayList;

public abstract class UserHasLoginCallback implements ResponseProcessor {

	@Override
	public void __process(ResponseNode rspNode) {
		ArrayList<UserLoginStatus> userLoginStatusList = new ArrayList<UserLoginStatus>();
		process(IMLoginClient.__unpackUserHasLogin(rspNode, userLoginStatusList), userLoginStatusList);
	}

	protected abstract void process(int retcode, ArrayList<UserLoginStatus> userLoginStatusList);
}
