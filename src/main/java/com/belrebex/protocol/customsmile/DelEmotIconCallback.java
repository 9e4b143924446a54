/*
 * Turns a delEmotIcon response into a bare retcode. __process decodes it through EmotIconSrvClient
 * and passes only that code to the subclass's process.
 */
package com.belrebex.protocol.customsmile;

import com.belrebex.base.component.aace.model.ResponseNode;
import com.zendarel.callback.ResponseProcessor;

public abstract class DelEmotIconCallback implements ResponseProcessor {

	@Override
	public void __process(ResponseNode rspNode) {
		process(EmotIconSrvClient.__unpackDelEmotIcon(rspNode));
	}

	protected abstract void process(int retcode);
}
