/*
 * Packs the request for the AccountLeft service's getUserLeftCount call, sends it through the
 * inherited async path, and parses its reply. The request holds only a zero argument count. When
 * the answer arrives, GetUserLeftCountCallback runs __unpackGetUserLeftCount and passes the code
 * and both counts to its process method. All callers share the one instance returned by get().
 */
package com.belrebex.protocol.accountleft;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;
import com.zendarel.holder.IntHolder;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the AccountLeft service. Each call has a pack helper, an unpack helper, and the blocking and
 * async forms the app uses.
 */
public class AccountLeftClient extends AaceCaller {
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	private static volatile AccountLeftClient uniqInstance = null;

	/**
	 * Double-checked locking: the unlocked read covers the usual case, and the second read under
	 * the lock keeps two racing threads from both creating an instance. The volatile field lets
	 * readers that skip the lock see a fully built object.
	 */
	public static AccountLeftClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new AccountLeftClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	public static byte[] __packGetUserLeftCount() {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 1;
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 0);
		return ret;
	}

	/**
	 * Returns the transport code if it is nonzero, else the int code at the start of the body, and
	 * fills out0 then out1 from two int fields. A short or mistyped body returns that body code,
	 * or -90006 when the body code was zero.
	 */
	public static int __unpackGetUserLeftCount(ResponseNode responseNode, IntHolder out0, IntHolder out1) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		PackData o = new PackData();
		o.setData(responseNode.getRspdata());
		int retcode = -90006;
		try {
			retcode = o.readInt();
		} catch (PackException e) {
			return retcode;
		}
		try {
			byte length = o.readLength();
			if (length < 2) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out0.setValue(o.readInt());
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out1.setValue(o.readInt());
			}
			for (int i = 2; i < length; ++i) {
				o.skip();
			}
		} catch (PackException e) {
			if (retcode != 0)
				return retcode;
			return -90006;
		}
		return retcode;
	}

	public boolean async_getUserLeftCount(GetUserLeftCountCallback callback) {
		return async_getUserLeftCount(callback, 10000, true);
	}

	public boolean async_getUserLeftCount(GetUserLeftCountCallback callback, int timeout, boolean selective) {
		return asyncCall("AccountLeft", "getUserLeftCount", __packGetUserLeftCount(), callback, timeout, selective);
	}

}
