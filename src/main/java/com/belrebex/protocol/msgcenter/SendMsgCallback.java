/*
 * Turns an asynchronous sendMsg reply into one call of process with the code and three decoded
 * values.
 */
package com.belrebex.protocol.msgcenter;

import com.belrebex.base.component.aace.model.ResponseNode;
import com.zendarel.callback.ResponseProcessor;
import com.zendarel.holder.BooleanHolder;
import com.zendarel.holder.LongHolder2;

public abstract class SendMsgCallback implements ResponseProcessor {

	@Override
	public void __process(ResponseNode rspNode) {
		LongHolder2 seqId = new LongHolder2();
		LongHolder2 dateTime = new LongHolder2();
		BooleanHolder isNeedBack = new BooleanHolder();
		// Java evaluates arguments left to right, so the holders are read only after
		// __unpackSendMsg has filled them; on a failure code they hold whatever was set before the
		// failure.
		process(SingleChatClient.__unpackSendMsg(rspNode, seqId, dateTime, isNeedBack), seqId.getValue(), dateTime.getValue(), isNeedBack.getValue());
	}

	protected abstract void process(int retcode, long seqId, long dateTime, boolean isNeedBack);
}
