/*
 * Gives IMLoginClient a new empty list to unpack org info into, then passes the return code and
 * that same list to process().
 */
package com.belrebex.protocol.imlogin;

import com.belrebex.base.component.aace.model.ResponseNode;
import com.zendarel.callback.ResponseProcessor;
import java.util.ArrayList;

public abstract class GetUidOrgInfoCallback implements ResponseProcessor {

	@Override
	public void __process(ResponseNode rspNode) {
		ArrayList<UidOrgInfo> uidOrgInfos = new ArrayList<UidOrgInfo>();
		process(IMLoginClient.__unpackGetUidOrgInfo(rspNode, uidOrgInfos), uidOrgInfos);
	}

	protected abstract void process(int retcode, ArrayList<UidOrgInfo> uidOrgInfos);
}
