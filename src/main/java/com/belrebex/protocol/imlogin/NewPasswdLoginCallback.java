/*
 * Gives IMLoginClient.__unpackNewPasswdLogin a fresh LoginStruct for each response, then passes
 * its return code and that struct to process, whatever the code.
 */
package com.belrebex.protocol.imlogin;

import com.belrebex.base.component.aace.model.ResponseNode;
import com.zendarel.callback.ResponseProcessor;

public abstract class NewPasswdLoginCallback implements ResponseProcessor {

	@Override
	public void __process(ResponseNode rspNode) {
		LoginStruct loginStruct = new LoginStruct();
		process(IMLoginClient.__unpackNewPasswdLogin(rspNode, loginStruct), loginStruct);
	}

	protected abstract void process(int retcode, LoginStruct loginStruct);
}
