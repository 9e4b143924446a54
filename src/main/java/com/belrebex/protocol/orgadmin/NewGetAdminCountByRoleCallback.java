/*
 * Hands the subclass the code from OrgAdminClient.__unpackNewGetAdminCountByRole and the value it
 * put in a fresh LongHolder, narrowed by an int cast that keeps only the low 32 bits.
 */
package com.belrebex.protocol.orgadmin;

import com.zendarel.callback.ResponseProcessor;
import com.zendarel.holder.LongHolder;
import com.belrebex.base.component.aace.model.ResponseNode;

public abstract class NewGetAdminCountByRoleCallback implements ResponseProcessor{
	@Override
	public void __process(ResponseNode __msgnode) {
		LongHolder result = new LongHolder();
		process(OrgAdminClient.__unpackNewGetAdminCountByRole(__msgnode, result), (int) result.getValue());
	}
	protected abstract void process(int __ret, int result);
}
