/*
 * Decodes a delDepartmentGroup reply into a retcode and one long held in a new LongHolder2, then
 * calls process. The long is passed whatever the retcode is.
 */
package com.belrebex.protocol.departmentgroup;

import com.belrebex.base.component.aace.model.ResponseNode;
import com.zendarel.callback.ResponseProcessor;
import com.zendarel.holder.LongHolder2;

public abstract class DelDepartmentGroupCallback implements ResponseProcessor {

	@Override
	public void __process(ResponseNode rspNode) {
		LongHolder2 modifyTime = new LongHolder2();
		process(DepartmentGroupCenterClient.__unpackDelDepartmentGroup(rspNode, modifyTime), modifyTime.getValue());
	}

	protected abstract void process(int retcode, long modifyTime);
}
