/*
 * Calls the CustomerInfo service's getByOrgIds operation. The string and int arguments are packed
 * into an exactly sized byte array and sent through the inherited invoke. The reply is decoded
 * into a TreeMap of CustomerInfoVO keyed by string. One shared client is created lazily by get().
 */
package com.belrebex.protocol.customerinfo;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.TreeMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the CustomerInfo service. Each call has a pack helper, an unpack helper, and the blocking and
 * async forms the app uses.
 */
public class CustomerInfoClient extends AaceCaller {
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	private static volatile CustomerInfoClient uniqInstance = null;

	/**
	 * This is double-checked creation. Once the volatile field is set, callers return without
	 * locking. The second check under the lock keeps two racing threads from both constructing an
	 * instance.
	 */
	public static CustomerInfoClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new CustomerInfoClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	public static byte[] __packGetByOrgIds(String orgIds, int arg1) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.stringSize(orgIds);
		size += PackData.intSize(arg1);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 3);
		o.writeString(orgIds);
		o.writeType((byte) 2);
		o.writeInt(arg1);
		return ret;
	}

	/**
	 * A nonzero transport retcode is returned as is, and out0 is left untouched. Otherwise the
	 * payload's leading int is the retcode, and a payload too short to hold it yields -90006.
	 */
	public static int __unpackGetByOrgIds(ResponseNode responseNode, TreeMap<String,CustomerInfoVO> out0) {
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
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 5)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n2 = o.readInt();
				// A count below 0 or above 10485760 is rejected before any entry is read.
				if (n2 > 10485760 || n2 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				TreeMap<String,CustomerInfoVO> m1 = new TreeMap<String,CustomerInfoVO>();
				for (int n2i = 0; n2i < n2; ++n2i) {
					String k3 = o.readString();
					CustomerInfoVO s4 = new CustomerInfoVO();
					s4.unpackData(o);
					m1.put(k3, s4);
				}
				// Entries are collected in a local map first, so a decode failure partway through
				// leaves out0 as it was. On success they are added to what out0 already holds, and
				// existing keys are overwritten.
				out0.putAll(m1);
			}
			for (int i = 1; i < length; ++i) {
				o.skip();
			}
		} catch (PackException e) {
			// After a decode error, a nonzero service retcode is returned. -90006 replaces only a
			// zero retcode.
			if (retcode != 0)
				return retcode;
			return -90006;
		}
		return retcode;
	}

	public int getByOrgIds(String orgIds, int arg1, TreeMap<String,CustomerInfoVO> out0) {
		// This is the blocking form with timeout 10000 and selective set to true.
		return getByOrgIds(orgIds, arg1, out0, 10000, true);
	}

	public int getByOrgIds(String orgIds, int arg1, TreeMap<String,CustomerInfoVO> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CustomerInfo", "getByOrgIds", __packGetByOrgIds(orgIds, arg1), timeout, selective);
		return __unpackGetByOrgIds(responseNode, out0);
	}

}
