/*
 * Decodes two server pushes and passes their values to a subclass. registerHandler binds each push
 * name under the WebStatus service to a public __ method. That method reads the argument count and
 * checks each value's type tag before reading it. It calls the matching abstract method only after
 * every read has succeeded.
 */
package com.belrebex.protocol.webstatus;

import com.belrebex.base.component.aace.handler.BaseHandler;
import com.belrebex.base.component.aace.handler.HandlerRegistry;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;

/**
 * Server pushes of the WebStatus interface. Each push arrives packed like a request body (the argument
 * count, then each argument as its type tag and value); a push that fails to unpack is dropped.
 */
public abstract class WebStatusInterface extends BaseHandler {

	@Override
	protected boolean registerHandler() {
		HandlerRegistry registry = aaceMgr_.getHandlerRegistry();
		// Both handlers are passed as strings, spelled exactly like the public __ methods below,
		// with the same trailing 0.
		registry.register("WebStatus", "notifyWebStatus", this, "__notifyWebStatus", 0);
		registry.register("WebStatus", "confirmWebLogin", this, "__confirmWebLogin", 0);
		return true;
	}

	public void __notifyWebStatus(byte[] data) {
		PackData o = new PackData();
		o.setData(data);
		boolean isSucess;
		boolean isMine;
		try {
			byte length = o.readLength();
			// Fewer than two values is a length error; values past the second are never read.
			if (length < 2) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				isSucess = o.readBoolean();
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				isMine = o.readBoolean();
			}
		} catch (PackException e) {
			return;
		}
		// Reached only when both values decoded, so the subclass never sees half a push.
		notifyWebStatus(isSucess, isMine);
	}

	protected abstract void notifyWebStatus(boolean isSucess, boolean isMine);

	public void __confirmWebLogin(byte[] data) {
		PackData o = new PackData();
		o.setData(data);
		String arg0;
		boolean arg1;
		try {
			byte length = o.readLength();
			if (length < 2) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				arg0 = o.readString();
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				arg1 = o.readBoolean();
			}
		} catch (PackException e) {
			return;
		}
		confirmWebLogin(arg0, arg1);
	}

	protected abstract void confirmWebLogin(String arg0, boolean arg1);

}
