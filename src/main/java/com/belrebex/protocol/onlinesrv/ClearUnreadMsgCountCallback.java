package com.belrebex.protocol.onlinesrv;

import com.belrebex.base.component.aace.model.ResponseNode;
import com.zendarel.callback.ResponseProcessor;

public abstract class ClearUnreadMsgCountCallback implements ResponseProcessor {

	@Override
	public void __process(ResponseNode rspNode) {
		process(OnlineSrvClient.__unpackClearUnreadMsgCount(rspNode));
	}

	protected abstract void process(int retcode);
}
