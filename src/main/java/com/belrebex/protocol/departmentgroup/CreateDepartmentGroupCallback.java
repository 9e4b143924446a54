/*
 * Decodes a createDepartmentGroup reply into a retcode and two longs held in new LongHolder2
 * objects, then calls process. The longs are read from the holders even when the retcode is
 * nonzero, so process should check the retcode first.
 */
package com.belrebex.protocol.departmentgroup;

import com.belrebex.base.component.aace.model.ResponseNode;
import com.zendarel.callback.ResponseProcessor;
import com.zendarel.holder.LongHolder2;

public abstract class CreateDepartmentGroupCallback implements ResponseProcessor {

	@Override
	public void __process(ResponseNode rspNode) {
		LongHolder2 gid = new LongHolder2();
		LongHolder2 modifyTime = new LongHolder2();
		process(DepartmentGroupCenterClient.__unpackCreateDepartmentGroup(rspNode, gid, modifyTime), gid.getValue(), modifyTime.getValue());
	}

	protected abstract void process(int retcode, long gid, long modifyTime);
}
