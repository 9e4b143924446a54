/*
 * Gives a subclass a decoded recommond reply: __process runs
 * OrgAdminApplyCenterClient.__unpackRecommond into a new BooleanHolder and passes its value even
 * when the code is nonzero and the holder was never set.
 */
package com.belrebex.protocol.orgadminapplycenter;

import com.zendarel.callback.ResponseProcessor;
import com.zendarel.holder.BooleanHolder;
import com.belrebex.base.component.aace.model.ResponseNode;

public abstract class RecommondCallback implements ResponseProcessor{
	@Override
	public void __process(ResponseNode __msgnode) {
		BooleanHolder result = new BooleanHolder();
		process(OrgAdminApplyCenterClient.__unpackRecommond(__msgnode, result), result.getValue());
	}
	protected abstract void process(int __ret, boolean result);
}
