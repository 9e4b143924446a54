/*
 * Turns a raw getOrgByAttrId response into a typed call: __process unpacks into a new empty list
 * through GxUserInfoClient.__unpackGetOrgByAttrId and passes the code and that list to process.
 */
package com.belrebex.protocol.gxuserinfo;

import com.zendarel.callback.ResponseProcessor;
import com.belrebex.base.component.aace.model.ResponseNode;

import java.util.ArrayList;

public abstract class GetOrgByAttrIdCallback implements ResponseProcessor {

	@Override
	public void __process(ResponseNode rspNode) {
		ArrayList<OrgData> orgs = new ArrayList<OrgData>();
		process(GxUserInfoClient.__unpackGetOrgByAttrId(rspNode, orgs), orgs);
	}

	protected abstract void process(int retcode, ArrayList<OrgData> orgs);
}
