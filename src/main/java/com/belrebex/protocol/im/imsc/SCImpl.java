/*
 * Routes three SC calls to abstract methods that a subclass implements. registerHandler() binds
 * each call name to a public __ method by its name string. Each __ method unpacks its own
 * arguments and calls the matching abstract method only when unpacking succeeds.
 */
package com.belrebex.protocol.im.imsc;

import com.belrebex.base.component.aace.handler.BaseHandler;
import com.belrebex.base.component.aace.handler.HandlerRegistry;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;

/**
 * Server pushes of the SC interface. Each push arrives packed like a request body (the argument
 * count, then each argument as its type tag and value); a push that fails to unpack is dropped.
 */
public abstract class SCImpl extends BaseHandler {

	@Override
	protected boolean registerHandler() {
		// Handler methods are named here as strings, so the compiler does not check them against
		// the __ methods below; a rename must be made in both places.
		HandlerRegistry registry = aaceMgr_.getHandlerRegistry();
		registry.register("SC", "forceDisconnect", this, "__forceDisconnect", 0);
		registry.register("SC", "logoff", this, "__logoff", 0);
		registry.register("SC", "renewLoginSession", this, "__renewLoginSession", 0);
		return true;
	}

	public void __forceDisconnect(byte[] data) {
		PackData o = new PackData();
		o.setData(data);
		int errorCode;
		try {
			byte length = o.readLength();
			// At least one argument, the error code, must be present; any further arguments are
			// not read.
			if (length < 1) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				errorCode = o.readInt();
			}
		} catch (PackException e) {
			// Malformed data ends here, and forceDisconnect is not called.
			return;
		}
		forceDisconnect(errorCode);
	}

	public abstract void forceDisconnect(int errorCode);

	public void __logoff(byte[] data) {
		// The payload is not read, so logoff runs for any data.
		logoff();
	}

	public abstract void logoff();

	public void __renewLoginSession(byte[] data) {
		PackData o = new PackData();
		o.setData(data);
		int arg0;
		byte[] arg1;
		try {
			byte length = o.readLength();
			if (length < 2) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				arg0 = o.readInt();
			}
			{
				// The second argument must carry tag 3 before it is read as binary.
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				arg1 = o.readBinary();
			}
		} catch (PackException e) {
			// On any unpack failure the push is dropped and renewLoginSession is not called.
			return;
		}
		renewLoginSession(arg0, arg1);
	}

	public abstract void renewLoginSession(int arg0, byte[] arg1);

}
