package com.belrebex.protocol.contactsmatching;

import com.belrebex.base.component.aace.handler.BaseHandler;
import com.belrebex.base.component.aace.handler.HandlerRegistry;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;

/**
 * Server pushes of the ContactsMatching interface: the matching of the uploaded phone contacts
 * moved to a new version (notifyMatchingChange). The push arrives packed like a request body (the
 * argument count, then each argument as its type tag and value); a push that fails to unpack is
 * dropped.
 */
public abstract class ContactsMatchingImpl extends BaseHandler {

	@Override
	protected boolean registerHandler() {
		HandlerRegistry registry = aaceMgr_.getHandlerRegistry();
		registry.register("ContactsMatching", "notifyMatchingChange", this, "__notifyMatchingChange", 0);
		return true;
	}

	public void __notifyMatchingChange(byte[] data) {
		PackData o = new PackData();
		o.setData(data);
		int matchingVersion;
		try {
			byte length = o.readLength();
			if (length < 1) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			matchingVersion = o.readInt();
		} catch (PackException e) {
			return;
		}
		notifyMatchingChange(matchingVersion);
	}

	public abstract void notifyMatchingChange(int matchingVersion);
}
