/*
 * Wraps three calls on the Collect service. getData sends a long and an int and decodes a list of
 * CollectInfo plus a boolean; addInfo sends one CollectInfo and delInfo sends one string. Each
 * public call packs its arguments into an exactly sized buffer, passes it to the inherited invoke
 * with service and method names, and turns the ResponseNode into an int through the matching
 * unpack helper. addInfo and delInfo return only the retcode and ignore any further body. One
 * shared client is created lazily by get().
 */
package com.belrebex.protocol.collect;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;
import com.zendarel.holder.BooleanHolder;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the Collect service. Each call has a pack helper, an unpack helper, and the blocking and
 * async forms the app uses.
 */
public class CollectClient extends AaceCaller {
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	private static volatile CollectClient uniqInstance = null;

	/**
	 * The unlocked check returns quickly once built. The locked re-check stops two racing threads
	 * from each creating a client.
	 */
	public static CollectClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new CollectClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	public static byte[] __packGetData(long pageStamp, int pageSize) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		// Example: 3 = 1 count byte + 2 type tags. The long and the int both go out with tag 2,
		// then add their own packed sizes.
		size += PackData.longSize(pageStamp);
		size += PackData.intSize(pageSize);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		// This first byte is the argument count, 2, written through writeType just like the tags.
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(pageStamp);
		o.writeType((byte) 2);
		o.writeInt(pageSize);
		return ret;
	}

	public static int __unpackGetData(ResponseNode responseNode, ArrayList<CollectInfo> out0, BooleanHolder out1) {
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
			if (length < 2) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				// The element count is bounded to 0..10485760 before allocation, so a corrupt
				// count cannot demand a negative or huge capacity.
				int n2 = o.readInt();
				if (n2 > 10485760 || n2 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				// Elements collect in a local list and are appended to out0 only after all of them
				// decode, so a failure inside the list leaves out0 unchanged. Entries already in
				// out0 are kept, not cleared.
				ArrayList<CollectInfo> l1 = new ArrayList<CollectInfo>(n2);
				for (int n2i = 0; n2i < n2; ++n2i) {
					CollectInfo s3 = new CollectInfo();
					s3.unpackData(o);
					l1.add(s3);
				}
				out0.addAll(l1);
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				// out1 is set only after the list has been appended. A failure at this step
				// therefore leaves out0 already extended while out1 keeps its old value.
				out1.setValue(o.readBoolean());
			}
			for (int i = 2; i < length; ++i) {
				o.skip();
			}
		} catch (PackException e) {
			// A nonzero server retcode is returned in preference to the decoding failure.
			if (retcode != 0)
				return retcode;
			return -90006;
		}
		return retcode;
	}

	public int getData(long pageStamp, int pageSize, ArrayList<CollectInfo> out0, BooleanHolder out1) {
		// Default call: passes a timeout of 10000 and selective true.
		return getData(pageStamp, pageSize, out0, out1, 10000, true);
	}

	public int getData(long pageStamp, int pageSize, ArrayList<CollectInfo> out0, BooleanHolder out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("Collect", "getData", __packGetData(pageStamp, pageSize), timeout, selective);
		return __unpackGetData(responseNode, out0, out1);
	}

	public static byte[] __packAddInfo(CollectInfo collectInfo) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		// A null record is packed as a default CollectInfo. Each of the two uses builds its own
		// default instance, and these size and pack identically, so the buffer still fits.
		size += (collectInfo == null ? new CollectInfo() : collectInfo).size();
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 6);
		(collectInfo == null ? new CollectInfo() : collectInfo).packData(o);
		return ret;
	}

	public static int __unpackAddInfo(ResponseNode responseNode) {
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
		// Only the retcode is read; anything after it in the body is ignored.
		return retcode;
	}

	public int addInfo(CollectInfo collectInfo) {
		return addInfo(collectInfo, 10000, true);
	}

	public int addInfo(CollectInfo collectInfo, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("Collect", "addInfo", __packAddInfo(collectInfo), timeout, selective);
		return __unpackAddInfo(responseNode);
	}

	public static byte[] __packDelInfo(String collectionId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.stringSize(collectionId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 3);
		o.writeString(collectionId);
		return ret;
	}

	public static int __unpackDelInfo(ResponseNode responseNode) {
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
		return retcode;
	}

	public int delInfo(String collectionId) {
		return delInfo(collectionId, 10000, true);
	}

	public int delInfo(String collectionId, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("Collect", "delInfo", __packDelInfo(collectionId), timeout, selective);
		return __unpackDelInfo(responseNode);
	}

}
