package com.belrebex.protocol.imlogin;

import com.belrebex.base.component.aace.handler.BaseHandler;
import com.belrebex.base.component.aace.handler.HandlerRegistry;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Server pushes of the IMLogin interface. Each push arrives packed like a request body (the argument
 * count, then each argument as its type tag and value); a push that fails to unpack is dropped.
 */
public abstract class IMLoginImpl extends BaseHandler {

	@Override
	protected boolean registerHandler() {
		HandlerRegistry registry = aaceMgr_.getHandlerRegistry();
		registry.register("IMLogin", "notifyHwToken", this, "__notifyHwToken", 0);
		return true;
	}

	public void __notifyHwToken(byte[] data) {
		PackData o = new PackData();
		o.setData(data);
		String hwToken;
		ArrayList<String> ecCodes;
		try {
			byte length = o.readLength();
			if (length < 2) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				hwToken = o.readString();
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n2 = o.readInt();
				if (n2 > 10485760 || n2 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<String> l1 = new ArrayList<String>(n2);
				for (int n2i = 0; n2i < n2; ++n2i) {
					l1.add(o.readString());
				}
				ecCodes = l1;
			}
		} catch (PackException e) {
			return;
		}
		notifyHwToken(hwToken, ecCodes);
	}

	public abstract void notifyHwToken(String hwToken, ArrayList<String> ecCodes);

}
