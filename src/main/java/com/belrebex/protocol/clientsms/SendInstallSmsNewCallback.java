/*
 * Bridges the generic response hook to a typed one: __process decodes the raw ResponseNode with
 * ClientSmsClient's unpacker and hands only the resulting int return code to the subclass's
 * process.
 */
package com.belrebex.protocol.clientsms;

import com.belrebex.base.component.aace.model.ResponseNode;
import com.zendarel.callback.ResponseProcessor;

public abstract class SendInstallSmsNewCallback implements ResponseProcessor {

	@Override
	public void __process(ResponseNode rspNode) {
		process(ClientSmsClient.__unpackSendInstallSmsNew(rspNode));
	}

	protected abstract void process(int retcode);
}
