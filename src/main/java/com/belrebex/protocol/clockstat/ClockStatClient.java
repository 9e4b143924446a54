/*
 * Wraps the one remote call getSalesSceneUrl of the ClockStat service behind a lazily created
 * shared client. A call packs orgId into an exactly sized tagged buffer, passes it to the
 * inherited invoke, and unpacks the reply into an int return code plus a string written into the
 * caller's holder. The static pack and unpack helpers share no state with the instance.
 */
package com.belrebex.protocol.clockstat;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;
import com.zendarel.holder.StringHolder;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the ClockStat service. Each call has a pack helper, an unpack helper, and the blocking and
 * async forms the app uses.
 */
public class ClockStatClient extends AaceCaller {
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	/**
	 * Volatile so a thread that sees a non-null value on the unlocked fast path also sees a fully
	 * constructed client.
	 */
	private static volatile ClockStatClient uniqInstance = null;

	public static ClockStatClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		// Checked again under the lock because another thread may have built the client between
		// the first check and lock(); without it a second instance would replace the first.
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new ClockStatClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	public static byte[] __packGetSalesSceneUrl(long orgId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		// The 2 above is one count byte plus one tag byte; longSize adds the bytes of orgId
		// itself.
		size += PackData.longSize(orgId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		return ret;
	}

	public static int __unpackGetSalesSceneUrl(ResponseNode responseNode, StringHolder out0) {
		// A non-zero code already on the node is returned unchanged, and the body is never parsed.
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		PackData o = new PackData();
		o.setData(responseNode.getRspdata());
		// Stays the result only if readInt fails, meaning the body cannot supply even a return
		// code.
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
				out0.setValue(o.readString());
			}
			// Result fields after the one string are skipped, so a reply with extra fields still
			// decodes.
			for (int i = 1; i < length; ++i) {
				o.skip();
			}
		} catch (PackException e) {
			// On a parse failure a non-zero server code is still reported, but a server 0 becomes
			// -90006 because out0 may never have been set.
			if (retcode != 0)
				return retcode;
			return -90006;
		}
		return retcode;
	}

	public int getSalesSceneUrl(long orgId, StringHolder out0) {
		return getSalesSceneUrl(orgId, out0, 10000, true);
	}

	public int getSalesSceneUrl(long orgId, StringHolder out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("ClockStat", "getSalesSceneUrl", __packGetSalesSceneUrl(orgId), timeout, selective);
		return __unpackGetSalesSceneUrl(responseNode, out0);
	}

}
