/*
 * Adapts a raw response to a typed callback: GxOpenEsopClient.__unpackGetPhoneRegion fills a fresh
 * StringHolder and ErrorMsg and returns a code, and the subclass receives the code, the holder's
 * string and the ErrorMsg. Java evaluates arguments left to right, so _email.getValue() is read
 * only after unpacking.
 */
package com.belrebex.protocol.openesop;

import com.zendarel.callback.AaceCallback;
import com.zendarel.holder.StringHolder;
import com.belrebex.base.component.aace.model.ResponseNode;

public abstract class GetPhoneRegionCallback implements AaceCallback {
	@Override
	public void __process(ResponseNode __resp) {
		StringHolder _email = new StringHolder();
		ErrorMsg _errorMsg = new ErrorMsg();
		process(GxOpenEsopClient.__unpackGetPhoneRegion(__resp, _email,
				_errorMsg), _email.getValue(), _errorMsg);
		return;
	}

	protected abstract void process(int retCode, String email,
			ErrorMsg errorMsg);

}
