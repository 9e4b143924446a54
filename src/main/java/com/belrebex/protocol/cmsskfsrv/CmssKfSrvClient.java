/*
 * Calls getKfUrl on the CmssKfSrv service. A single string argument is packed into an exactly
 * sized buffer and sent through the inherited invoke, and the single string in the reply is stored
 * in the caller's StringHolder. The result is the transport or server retcode, or -90006 when the
 * reply body cannot be decoded. One shared client comes from get().
 */
package com.belrebex.protocol.cmsskfsrv;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;
import com.zendarel.holder.StringHolder;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the CmssKfSrv service. Each call has a pack helper, an unpack helper, and the blocking and
 * async forms the app uses.
 */
public class CmssKfSrvClient extends AaceCaller {
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	private static volatile CmssKfSrvClient uniqInstance = null;

	/**
	 * The unlocked check avoids locking once the client exists. The second check under the lock
	 * keeps racing threads from creating two clients.
	 */
	public static CmssKfSrvClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new CmssKfSrvClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	public static byte[] __packGetKfUrl(String fromType) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		// Example: 2 = 1 count byte + 1 type tag, plus the string's packed size.
		size += PackData.stringSize(fromType);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 3);
		o.writeString(fromType);
		return ret;
	}

	public static int __unpackGetKfUrl(ResponseNode responseNode, StringHolder out0) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		PackData o = new PackData();
		o.setData(responseNode.getRspdata());
		// Preset so that a body too short for the retcode int returns -90006.
		int retcode = -90006;
		try {
			retcode = o.readInt();
		} catch (PackException e) {
			return retcode;
		}
		try {
			byte length = o.readLength();
			if (length < 1) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				// out0 is written only after the tag check passes and the string decodes. On any
				// earlier failure it keeps its previous value.
				out0.setValue(o.readString());
			}
			// Reply fields past the first are skipped, so a longer reply still decodes.
			for (int i = 1; i < length; ++i) {
				o.skip();
			}
		} catch (PackException e) {
			// A nonzero server retcode wins over the decoding failure; -90006 is returned only
			// when the server reported success.
			if (retcode != 0)
				return retcode;
			return -90006;
		}
		return retcode;
	}

	public int getKfUrl(String fromType, StringHolder out0) {
		// Default call: passes a timeout of 10000 and selective true.
		return getKfUrl(fromType, out0, 10000, true);
	}

	public int getKfUrl(String fromType, StringHolder out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CmssKfSrv", "getKfUrl", __packGetKfUrl(fromType), timeout, selective);
		return __unpackGetKfUrl(responseNode, out0);
	}

}
