/*
 * Adapts a raw response to a typed callback: IcOpenAccountClient.__unpackPullHisMsgList fills a
 * fresh list and returns a code, then the subclass receives both.
 */
package com.belrebex.protocol.openaccount;

import com.zendarel.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

public abstract class PullHisMsgListCallback implements AaceCallback {
	@Override
	public void __process(ResponseNode __resp) {
		java.util.ArrayList<String> _history = new java.util.ArrayList<String>();
		process(IcOpenAccountClient.__unpackPullHisMsgList(__resp, _history),
				_history);
		return;
	}

	protected abstract void process(int retCode,
			java.util.ArrayList<String> history);

}
