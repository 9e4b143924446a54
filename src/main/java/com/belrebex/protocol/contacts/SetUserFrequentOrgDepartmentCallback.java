/*
 * Turns a raw setUserFrequentOrgDepartment response into a typed process() call carrying the
 * return code, a version value and a success flag.
 */
package com.belrebex.protocol.contacts;

import com.belrebex.base.component.aace.model.ResponseNode;
import com.zendarel.callback.ResponseProcessor;
import com.zendarel.holder.BooleanHolder;
import com.zendarel.holder.LongHolder2;

public abstract class SetUserFrequentOrgDepartmentCallback implements ResponseProcessor {

	@Override
	public void __process(ResponseNode rspNode) {
		LongHolder2 orgFreOrgVerServer = new LongHolder2();
		BooleanHolder success = new BooleanHolder();
		// Java evaluates arguments left to right, so the unpack call fills both holders before
		// their getValue() calls read them.
		process(ContactsClient.__unpackSetUserFrequentOrgDepartment(rspNode, orgFreOrgVerServer, success), orgFreOrgVerServer.getValue(), success.getValue());
	}

	protected abstract void process(int retcode, long orgFreOrgVerServer, boolean success);
}
