/*
 * Turns a raw loginFromPhoneNewUser reply into a return code plus decoded structs, so a subclass
 * only implements process().
 */
package com.belrebex.protocol.cmcc4glogin;

import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.protocol.imlogin.LoginStruct;
import com.zendarel.callback.ResponseProcessor;

public abstract class LoginFromPhoneNewUserCallback implements ResponseProcessor {

	@Override
	public void __process(ResponseNode rspNode) {
		// Fresh output structs are made for each reply and always passed on. With a nonzero code
		// they stay at their defaults or are partly filled.
		LoginStruct loginStruct = new LoginStruct();
		LoginResponseCmcc4G loginResponseCmcc4G = new LoginResponseCmcc4G();
		process(Cmcc4GLoginClient.__unpackLoginFromPhoneNewUser(rspNode, loginStruct, loginResponseCmcc4G), loginStruct, loginResponseCmcc4G);
	}

	protected abstract void process(int retcode, LoginStruct loginStruct, LoginResponseCmcc4G loginResponseCmcc4G);
}
