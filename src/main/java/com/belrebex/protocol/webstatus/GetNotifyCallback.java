/*
 * Adapts an async getNotify reply: __process decodes it with WebStatusClient.__unpackGetNotify and
 * hands the code and notify flag to the subclass's process.
 */
package com.belrebex.protocol.webstatus;

import com.belrebex.base.component.aace.model.ResponseNode;
import com.zendarel.callback.ResponseProcessor;
import com.zendarel.holder.BooleanHolder;

public abstract class GetNotifyCallback implements ResponseProcessor {

	@Override
	public void __process(ResponseNode rspNode) {
		BooleanHolder isNotify = new BooleanHolder();
		process(WebStatusClient.__unpackGetNotify(rspNode, isNotify), isNotify.getValue());
	}

	protected abstract void process(int retcode, boolean isNotify);
}
