/*
 * Abstract response handler whose __process decodes the ResponseNode with
 * OfflineMsgClient.__unpackGetSingleChatName into a new TreeMap, then passes the code and the map
 * to process.
 */
package com.belrebex.protocol.offlinemsg;

import com.belrebex.base.component.aace.model.ResponseNode;
import com.zendarel.callback.ResponseProcessor;
import java.util.TreeMap;

public abstract class GetSingleChatNameCallback implements ResponseProcessor {

	@Override
	public void __process(ResponseNode rspNode) {
		// A fresh map per response, so entries from earlier calls never mix in.
		TreeMap<String,String> result = new TreeMap<String,String>();
		process(OfflineMsgClient.__unpackGetSingleChatName(rspNode, result), result);
	}

	protected abstract void process(int retcode, TreeMap<String,String> result);
}
