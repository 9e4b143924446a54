/*
 * Async reply handler for delOrgContactDesc: it decodes the reply's return code and passes it to
 * the subclass's process method.
 */
package com.belrebex.protocol.userstoragecenter;

import com.belrebex.base.component.aace.model.ResponseNode;
import com.zendarel.callback.ResponseProcessor;

public abstract class DelOrgContactDescCallback implements ResponseProcessor {

	@Override
	public void __process(ResponseNode rspNode) {
		process(UserStorageCenterClient.__unpackDelOrgContactDesc(rspNode));
	}

	protected abstract void process(int retcode);
}
