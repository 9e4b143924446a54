/*
 * Turns a deltaPullServiceAccounts response into a return code plus an OpenAccountsQueryResult;
 * __process builds a fresh result for each response and passes it on even when the code is
 * nonzero.
 */
package com.belrebex.protocol.openaccount;

import com.belrebex.base.component.aace.model.ResponseNode;
import com.zendarel.callback.ResponseProcessor;

public abstract class DeltaPullServiceAccountsCallback implements ResponseProcessor {

	@Override
	public void __process(ResponseNode rspNode) {
		OpenAccountsQueryResult openAccountsQueryResult = new OpenAccountsQueryResult();
		process(IcOpenAccountClient.__unpackDeltaPullServiceAccounts(rspNode, openAccountsQueryResult), openAccountsQueryResult);
	}

	protected abstract void process(int retcode, OpenAccountsQueryResult openAccountsQueryResult);
}
