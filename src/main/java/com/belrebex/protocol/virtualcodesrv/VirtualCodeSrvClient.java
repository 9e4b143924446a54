/*
 * Blocking client for the single batch call isVirtualCodeValidBatch of the remote "VirtualCodeSrv"
 * service. It sends a list of strings and merges the reply's string-to-boolean entries into a
 * caller-supplied TreeMap. Pack, invoke and unpack work as in the other service clients, and the
 * only shared state is the singleton from get.
 */
package com.belrebex.protocol.virtualcodesrv;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;
import java.util.TreeMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the VirtualCodeSrv service. Each call has a pack helper, an unpack helper, and the blocking and
 * async forms the app uses.
 */
public class VirtualCodeSrvClient extends AaceCaller {
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	private static volatile VirtualCodeSrvClient uniqInstance = null;

	public static VirtualCodeSrvClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new VirtualCodeSrvClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	public static byte[] __packIsVirtualCodeValidBatch(ArrayList<String> us) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		// A null list takes one byte, the 0 tag written below where the element count would go.
		if (us == null) {
			++size;
		} else {
			size += PackData.intSize(us.size());
			for (String e1 : us) {
				size += PackData.stringSize(e1);
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		// Count 1, then tag 4 for the list and tag 3 for its elements, so one list argument starts
		// the size at 3.
		o.writeType((byte) 1);
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		if (us == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(us.size());
			for (String e2 : us) {
				o.writeString(e2);
			}
		}
		return ret;
	}

	public static int __unpackIsVirtualCodeValidBatch(ResponseNode responseNode, TreeMap<String,Boolean> out0) {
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
				int n4 = o.readInt();
				// Entry counts outside 0..10485760 are rejected before any entry is read.
				if (n4 > 10485760 || n4 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				// Entries are decoded into a temporary map and merged only after all of them
				// succeed, so a failure part way leaves out0 untouched. putAll overwrites keys
				// out0 already held, and a key repeated in the reply keeps its last value.
				TreeMap<String,Boolean> m3 = new TreeMap<String,Boolean>();
				for (int n4i = 0; n4i < n4; ++n4i) {
					String k5 = o.readString();
					m3.put(k5, o.readBoolean());
				}
				out0.putAll(m3);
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

	public int isVirtualCodeValidBatch(ArrayList<String> us, TreeMap<String,Boolean> out0) {
		return isVirtualCodeValidBatch(us, out0, 10000, true);
	}

	public int isVirtualCodeValidBatch(ArrayList<String> us, TreeMap<String,Boolean> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("VirtualCodeSrv", "isVirtualCodeValidBatch", __packIsVirtualCodeValidBatch(us), timeout, selective);
		return __unpackIsVirtualCodeValidBatch(responseNode, out0);
	}

}
