/*
 * Sends getAllRemain to the CtResourceService service and decodes its reply into a caller-supplied
 * CtResource. A call packs the user id and organization id into an exactly sized buffer and hands
 * it to the inherited invoke. It then unpacks the reply node in three steps: the transport code,
 * then the service's own int code, then one struct result. One shared instance comes from get().
 */
package com.belrebex.protocol.modem;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the CtResourceService service. Each call has a pack helper, an unpack helper, and the blocking and
 * async forms the app uses.
 */
public class CtResourceServiceClient extends AaceCaller {
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	private static volatile CtResourceServiceClient uniqInstance = null;

	/**
	 * Returns the one shared client, creating it on first use. The second null check under the
	 * lock keeps two racing threads from each building an instance, and the volatile field lets
	 * later callers skip the lock entirely.
	 */
	public static CtResourceServiceClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new CtResourceServiceClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	public static byte[] __packGetAllRemain(String userId, long currentOrgId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.stringSize(userId);
		size += PackData.longSize(currentOrgId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 3);
		o.writeString(userId);
		o.writeType((byte) 2);
		o.writeLong(currentOrgId);
		return ret;
	}

	/**
	 * A nonzero transport code is returned untouched. Otherwise the body's leading int is the
	 * result code, and -90006 comes back if even that cannot be read. If the struct after it fails
	 * to unpack, a nonzero code is still returned but a zero code turns into -90006, so zero comes
	 * back only after out0 unpacked completely.
	 */
	public static int __unpackGetAllRemain(ResponseNode responseNode, CtResource out0) {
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
			if (length < 1) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 6)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out0.unpackData(o);
			}
			for (int i = 1; i < length; ++i) {
				o.skip();
			}
		} catch (PackException e) {
			if (retcode != 0)
				return retcode;
			return -90006;
		}
		return retcode;
	}

	/**
	 * Blocking form with the default timeout of 10000 and selective set to true.
	 */
	public int getAllRemain(String userId, long currentOrgId, CtResource out0) {
		return getAllRemain(userId, currentOrgId, out0, 10000, true);
	}

	public int getAllRemain(String userId, long currentOrgId, CtResource out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CtResourceService", "getAllRemain", __packGetAllRemain(userId, currentOrgId), timeout, selective);
		return __unpackGetAllRemain(responseNode, out0);
	}

}
