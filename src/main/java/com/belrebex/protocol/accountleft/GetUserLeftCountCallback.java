/*
 * Turns a raw reply into typed values: __process unpacks it through AccountLeftClient into two new
 * holders, then passes the return code, payLeft and left to the subclass's process.
 */
package com.belrebex.protocol.accountleft;

import com.belrebex.base.component.aace.model.ResponseNode;
import com.zendarel.callback.ResponseProcessor;
import com.zendarel.holder.IntHolder;

public abstract class GetUserLeftCountCallback implements ResponseProcessor {

	@Override
	public void __process(ResponseNode rspNode) {
		IntHolder payLeft = new IntHolder();
		IntHolder left = new IntHolder();
		process(AccountLeftClient.__unpackGetUserLeftCount(rspNode, payLeft, left), payLeft.getValue(), left.getValue());
	}

	protected abstract void process(int retcode, int payLeft, int left);
}
