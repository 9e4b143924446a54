/*
 * Turns a checkUserFrequentOrgDepartment response into typed results: __process creates an empty
 * UserOrgDepartment list and a LongHolder2, lets ContactsClient's unpack helper fill them, then
 * passes the return code and both results to the subclass's process.
 */
package com.belrebex.protocol.contacts;

import com.belrebex.base.component.aace.model.ResponseNode;
import com.zendarel.callback.ResponseProcessor;
import com.zendarel.holder.LongHolder2;
import java.util.ArrayList;

public abstract class CheckUserFrequentOrgDepartmentCallback implements ResponseProcessor {

	@Override
	public void __process(ResponseNode rspNode) {
		ArrayList<UserOrgDepartment> orgDepartments = new ArrayList<UserOrgDepartment>();
		LongHolder2 orgFreOrgVerServer = new LongHolder2();
		process(ContactsClient.__unpackCheckUserFrequentOrgDepartment(rspNode, orgDepartments, orgFreOrgVerServer), orgDepartments, orgFreOrgVerServer.getValue());
	}

	protected abstract void process(int retcode, ArrayList<UserOrgDepartment> orgDepartments, long orgFreOrgVerServer);
}
