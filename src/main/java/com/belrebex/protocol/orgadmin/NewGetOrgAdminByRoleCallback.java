/*
 * Fills a new ArrayList of AdminCacheInfo through OrgAdminClient.__unpackNewGetOrgAdminByRole and
 * passes that list object itself, together with the returned code, to the subclass's process.
 */
package com.belrebex.protocol.orgadmin;

import com.zendarel.callback.ResponseProcessor;
import com.belrebex.base.component.aace.model.ResponseNode;

import java.util.ArrayList;

public abstract class NewGetOrgAdminByRoleCallback implements ResponseProcessor{
	@Override
	public void __process(ResponseNode __msgnode) {
		ArrayList<AdminCacheInfo> result = new ArrayList<AdminCacheInfo>();
		process(OrgAdminClient.__unpackNewGetOrgAdminByRole(__msgnode, result), result);
	}
	protected abstract void process(int __ret, ArrayList<AdminCacheInfo> result);
}
