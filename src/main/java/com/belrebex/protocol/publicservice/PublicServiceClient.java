/*
 * Makes the two "PublicService" remote calls and decodes their replies. Each call has three parts.
 * A static pack helper sizes and fills an exact byte array. A static unpack helper turns the
 * ResponseNode into a return code and fills the caller's holders. An instance method chains pack,
 * invoke and unpack. The shorter overload passes a timeout of 10000 and selective=true. get()
 * creates one shared instance lazily.
 */
package com.belrebex.protocol.publicservice;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;
import com.zendarel.holder.LongHolder;
import java.util.ArrayList;
import java.util.TreeMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the PublicService service. Each call has a pack helper, an unpack helper, and the blocking and
 * async forms the app uses.
 */
public class PublicServiceClient extends AaceCaller {
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	private static volatile PublicServiceClient uniqInstance = null;

	/**
	 * Double-checked creation. The unlocked read serves the common case, and the second check
	 * under the lock stops two threads that both saw null from building two instances. volatile
	 * makes the stored reference visible to other threads.
	 */
	public static PublicServiceClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new PublicServiceClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	public static byte[] __packGetPublicService(int serviceVsn) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.intSize(serviceVsn);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		// The argument count 1 goes first through writeType, then the int's tag and value. The
		// array is exactly the computed size, so each write here needs a matching size term above.
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeInt(serviceVsn);
		return ret;
	}

	public static int __unpackGetPublicService(ResponseNode responseNode, LongHolder out0, ArrayList<AllServiceStruct> out1) {
		// A non-zero transport code is returned as is, without parsing the body or touching the
		// outputs.
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		PackData o = new PackData();
		o.setData(responseNode.getRspdata());
		// -90006 is what the caller gets if even the leading return code can't be read.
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
				out0.setValue(o.readLong());
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n2 = o.readInt();
				// The element count is limited to 0..10485760 before it sizes the ArrayList, so a
				// corrupt count cannot ask for a negative or huge capacity.
				if (n2 > 10485760 || n2 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<AllServiceStruct> l1 = new ArrayList<AllServiceStruct>(n2);
				for (int n2i = 0; n2i < n2; ++n2i) {
					AllServiceStruct s3 = new AllServiceStruct();
					s3.unpackData(o);
					l1.add(s3);
				}
				// Elements are collected locally and appended only after all of them parse, so
				// out1 never gets a partial list. out0 is already set by then.
				out1.addAll(l1);
			}
			for (int i = 2; i < length; ++i) {
				o.skip();
			}
		} catch (PackException e) {
			// A decoding failure keeps a non-zero server code and otherwise reports -90006. For
			// example, code 0 with a truncated list returns -90006, while code 12 with the same
			// fault returns 12.
			if (retcode != 0)
				return retcode;
			return -90006;
		}
		return retcode;
	}

	public int getPublicService(int serviceVsn, LongHolder out0, ArrayList<AllServiceStruct> out1) {
		return getPublicService(serviceVsn, out0, out1, 10000, true);
	}

	public int getPublicService(int serviceVsn, LongHolder out0, ArrayList<AllServiceStruct> out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("PublicService", "getPublicService", __packGetPublicService(serviceVsn), timeout, selective);
		return __unpackGetPublicService(responseNode, out0, out1);
	}

	public static byte[] __packGetUidTypeBatch(TreeMap<String,String> localPhoneMatch, int arg1, String arg2) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 6;
		// A null map costs one byte, the writeType(0) written below. Otherwise the map adds its
		// count plus each key and value, with no per-entry tags.
		if (localPhoneMatch == null) {
			++size;
		} else {
			size += PackData.intSize(localPhoneMatch.size());
			// This loop and the write loop below walk the same TreeMap in key order. The map must
			// not change between the two passes, or the buffer size no longer matches the bytes
			// written.
			for (java.util.Map.Entry<String, String> m4 : localPhoneMatch.entrySet()) {
				size += PackData.stringSize(m4.getKey());
				size += PackData.stringSize(m4.getValue());
			}
		}
		size += PackData.intSize(arg1);
		size += PackData.stringSize(arg2);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		// Count 3, then the map tag with its key and value tags, then the int and string tags.
		// These five tags plus the count byte make the base size of 6.
		o.writeType((byte) 3);
		o.writeType((byte) 5);
		o.writeType((byte) 3);
		o.writeType((byte) 3);
		if (localPhoneMatch == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(localPhoneMatch.size());
			for (java.util.Map.Entry<String, String> m5 : localPhoneMatch.entrySet()) {
				o.writeString(m5.getKey());
				o.writeString(m5.getValue());
			}
		}
		o.writeType((byte) 2);
		o.writeInt(arg1);
		o.writeType((byte) 3);
		o.writeString(arg2);
		return ret;
	}

	public static int __unpackGetUidTypeBatch(ResponseNode responseNode, ArrayList<String> out0) {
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
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n7 = o.readInt();
				if (n7 > 10485760 || n7 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<String> l6 = new ArrayList<String>(n7);
				for (int n7i = 0; n7i < n7; ++n7i) {
					l6.add(o.readString());
				}
				out0.addAll(l6);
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

	public int getUidTypeBatch(TreeMap<String,String> localPhoneMatch, int arg1, String arg2, ArrayList<String> out0) {
		return getUidTypeBatch(localPhoneMatch, arg1, arg2, out0, 10000, true);
	}

	public int getUidTypeBatch(TreeMap<String,String> localPhoneMatch, int arg1, String arg2, ArrayList<String> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("PublicService", "getUidTypeBatch", __packGetUidTypeBatch(localPhoneMatch, arg1, arg2), timeout, selective);
		return __unpackGetUidTypeBatch(responseNode, out0);
	}

}
