/*
 * Gives IMLoginClient a new empty list to unpack guard devices into, then passes the return code
 * and that same list to process().
 */
package com.belrebex.protocol.imlogin;

import com.belrebex.base.component.aace.model.ResponseNode;
import com.zendarel.callback.ResponseProcessor;
import java.util.ArrayList;

public abstract class GetGuardDeviceCallback implements ResponseProcessor {

	@Override
	public void __process(ResponseNode rspNode) {
		ArrayList<GuardDevice> guardDevices = new ArrayList<GuardDevice>();
		process(IMLoginClient.__unpackGetGuardDevice(rspNode, guardDevices), guardDevices);
	}

	protected abstract void process(int retcode, ArrayList<GuardDevice> guardDevices);
}
