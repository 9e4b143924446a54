/*
 * Adapts a ResponseNode for a subclass: OrgAdminClient.__unpackIsRoleInUse fills a fresh
 * BooleanHolder and returns a code, and process receives both, reading the holder whatever the
 * code is.
 */
package com.belrebex.protocol.orgadmin;

import com.zendarel.callback.ResponseProcessor;
import com.zendarel.holder.BooleanHolder;
import com.belrebex.base.component.aace.model.ResponseNode;

public abstract class IsRoleInUseCallback implements ResponseProcessor{
	@Override
	public void __process(ResponseNode __msgnode) {
		BooleanHolder result = new BooleanHolder();
		process(OrgAdminClient.__unpackIsRoleInUse(__msgnode, result), result.getValue());
	}
	protected abstract void process(int __ret, boolean result);
}
