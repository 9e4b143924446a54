/*
 * Abstract response handler whose __process decodes each ResponseNode with
 * OfflineMsgClient.__unpackGetSingleMsgByType into a new record list and flag holder, then passes
 * the code, the list and the flag's value to process.
 */
package com.belrebex.protocol.offlinemsg;

import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.protocol.msgstruct.OfflineMsgRecord;
import com.zendarel.callback.ResponseProcessor;
import com.zendarel.holder.BooleanHolder;
import java.util.ArrayList;

public abstract class GetSingleMsgByTypeCallback implements ResponseProcessor {

	@Override
	public void __process(ResponseNode rspNode) {
		ArrayList<OfflineMsgRecord> recordList = new ArrayList<OfflineMsgRecord>();
		BooleanHolder hasMoreFlag = new BooleanHolder();
		// The flag's value is read only after the unpack call returns. On a nonzero transport
		// code, the list reaches process empty.
		process(OfflineMsgClient.__unpackGetSingleMsgByType(rspNode, recordList, hasMoreFlag), recordList, hasMoreFlag.getValue());
	}

	protected abstract void process(int retcode, ArrayList<OfflineMsgRecord> recordList, boolean hasMoreFlag);
}
