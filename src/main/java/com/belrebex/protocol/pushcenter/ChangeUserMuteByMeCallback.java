/*
 * Base for async changeUserMuteByMe results: __process decodes the reply via IosTokenClient and
 * passes the return code to the subclass's process().
 */
package com.belrebex.protocol.pushcenter;

import com.belrebex.base.component.aace.model.ResponseNode;
import com.zendarel.callback.ResponseProcessor;

public abstract class ChangeUserMuteByMeCallback implements ResponseProcessor {

	@Override
	public void __process(ResponseNode rspNode) {
		process(IosTokenClient.__unpackChangeUserMuteByMe(rspNode));
	}

	protected abstract void process(int retcode);
}
