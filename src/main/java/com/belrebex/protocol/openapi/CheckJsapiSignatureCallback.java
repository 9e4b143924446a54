/*
 * Adapts an asynchronous response into one integer: __process decodes it with OpenApiClient's
 * unpacker, then hands that result to the subclass's process.
 */
package com.belrebex.protocol.openapi;

import com.zendarel.callback.ResponseProcessor;
import com.belrebex.base.component.aace.model.ResponseNode;

public abstract class CheckJsapiSignatureCallback implements ResponseProcessor {
	@Override
	public void __process(ResponseNode rsp) {
		int ret = OpenApiClient.__unpackCheckJsapiSignature(rsp);
		process(ret);
	}

	protected abstract void process(int ret);
}
