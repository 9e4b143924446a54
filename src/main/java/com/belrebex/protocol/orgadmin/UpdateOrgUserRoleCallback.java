/*
 * Passes the int code that OrgAdminClient.__unpackUpdateOrgUserRole returns for a ResponseNode to
 * the subclass's process; no result value is decoded.
 */
package com.belrebex.protocol.orgadmin;

import com.zendarel.callback.ResponseProcessor;
import com.belrebex.base.component.aace.model.ResponseNode;

public abstract class UpdateOrgUserRoleCallback implements ResponseProcessor{
	@Override
	public void __process(ResponseNode __msgnode) {
		process(OrgAdminClient.__unpackUpdateOrgUserRole(__msgnode));
	}
	protected abstract void process(int __ret);
}
