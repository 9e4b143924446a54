/*
 * Issues four remote calls to the WorkNum service and decodes their replies. Each call packs its
 * arguments into a byte array sized exactly in advance and passes it to the inherited invoke()
 * with the service and method names. It then hands the ResponseNode to the matching unpack helper,
 * which returns a status code and fills the caller's output holder. The pack and unpack helpers
 * are static and keep no state; the only static state is the lazily created singleton and its
 * lock.
 */
package com.belrebex.protocol.worknum;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;
import com.zendarel.holder.LongHolder;
import java.util.ArrayList;
import java.util.TreeMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the WorkNum service. Each call has a pack helper, an unpack helper, and the blocking and
 * async forms the app uses.
 */
public class WorkNumClient extends AaceCaller {
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	/**
	 * volatile lets the unlocked first check in get() see a fully constructed instance that
	 * another thread published.
	 */
	private static volatile WorkNumClient uniqInstance = null;

	public static WorkNumClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		// Checked again under the lock because another thread may have created the instance
		// between the first check and lock().
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new WorkNumClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	public static byte[] __packGetNumTexts(ArrayList<Integer> types, long orgId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		// 4 = 1 argument-count byte + 2 argument tags + 1 element tag for the list. A null types
		// list takes one byte, the 0 written below in place of a count.
		if (types == null) {
			++size;
		} else {
			size += PackData.intSize(types.size());
			for (Integer e1 : types) {
				size += PackData.intSize(e1);
			}
		}
		size += PackData.longSize(orgId);
		// The array is exactly size bytes long, so the sum above must count every byte that the
		// writes below produce.
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		if (types == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(types.size());
			for (Integer e2 : types) {
				o.writeInt(e2);
			}
		}
		o.writeType((byte) 2);
		o.writeLong(orgId);
		return ret;
	}

	public static int __unpackGetNumTexts(ResponseNode responseNode, TreeMap<Integer,WorkNumText> out0) {
		// A nonzero transport code is returned as it is, without reading the response data.
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		PackData o = new PackData();
		o.setData(responseNode.getRspdata());
		// -90006 is the result when the server's status int cannot be read, or when the payload
		// after a zero status is malformed.
		int retcode = -90006;
		try {
			retcode = o.readInt();
		} catch (PackException e) {
			return retcode;
		}
		// The payload is decoded even when the server status is nonzero; a parse failure then
		// returns that status rather than -90006.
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
				if (n4 > 10485760 || n4 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				TreeMap<Integer,WorkNumText> m3 = new TreeMap<Integer,WorkNumText>();
				for (int n4i = 0; n4i < n4; ++n4i) {
					// Each entry is an int key followed by a WorkNumText; if a key repeats, the
					// later value replaces the earlier one.
					int k5 = o.readInt();
					WorkNumText s6 = new WorkNumText();
					s6.unpackData(o);
					m3.put(k5, s6);
				}
				// Entries are merged into out0 only after the whole map has parsed, so a failure
				// leaves out0 untouched. Keys already in out0 are overwritten by equal keys.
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

	public int getNumTexts(ArrayList<Integer> types, long orgId, TreeMap<Integer,WorkNumText> out0) {
		// The defaults are timeout 10000 and selective true, the same values that getBacklogList
		// and handleBacklog pass directly.
		return getNumTexts(types, orgId, out0, 10000, true);
	}

	public int getNumTexts(ArrayList<Integer> types, long orgId, TreeMap<Integer,WorkNumText> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("WorkNum", "getNumTexts", __packGetNumTexts(types, orgId), timeout, selective);
		return __unpackGetNumTexts(responseNode, out0);
	}

	public static byte[] __packGetNum(int uid, long orgId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		// 3 = 1 argument-count byte + 2 argument tags.
		size += PackData.intSize(uid);
		size += PackData.longSize(orgId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeInt(uid);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		return ret;
	}

	public static int __unpackGetNum(ResponseNode responseNode, LongHolder out0) {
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
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				// out0 is set before the trailing fields are skipped, so it keeps the value even
				// if a later skip() fails and -90006 or the status is returned.
				out0.setValue(o.readLong());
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

	public int getNum(int uid, long orgId, LongHolder out0) {
		return getNum(uid, orgId, out0, 10000, true);
	}

	public int getNum(int uid, long orgId, LongHolder out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("WorkNum", "getNum", __packGetNum(uid, orgId), timeout, selective);
		return __unpackGetNum(responseNode, out0);
	}

	public static byte[] __packGetBacklogList(long orgId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		// 2 = 1 argument-count byte + 1 argument tag.
		size += PackData.longSize(orgId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		return ret;
	}

	public static int __unpackGetBacklogList(ResponseNode responseNode, ArrayList<BacklogInfo> out0) {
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
				int n4 = o.readInt();
				if (n4 > 10485760 || n4 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<BacklogInfo> l3 = new ArrayList<BacklogInfo>(n4);
				for (int n4i = 0; n4i < n4; ++n4i) {
					BacklogInfo s5 = new BacklogInfo();
					s5.unpackData(o);
					l3.add(s5);
				}
				// Items are appended only after the list has parsed completely, and out0 keeps
				// whatever it held before.
				out0.addAll(l3);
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

	/** The user's backlog items in the organisation (0: in all his organisations). */
	public int getBacklogList(long orgId, ArrayList<BacklogInfo> out0) {
		ResponseNode responseNode = invoke("WorkNum", "getBacklogList", __packGetBacklogList(orgId), 10000, true);
		return __unpackGetBacklogList(responseNode, out0);
	}

	public static byte[] __packHandleBacklog(int type, String businessId, String businessStr, String buttonCode) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		// 5 = 1 argument-count byte + 4 argument tags.
		size += PackData.intSize(type);
		size += PackData.stringSize(businessId);
		size += PackData.stringSize(businessStr);
		size += PackData.stringSize(buttonCode);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		o.writeInt(type);
		o.writeType((byte) 3);
		o.writeString(businessId);
		o.writeType((byte) 3);
		o.writeString(businessStr);
		o.writeType((byte) 3);
		o.writeString(buttonCode);
		return ret;
	}

	public static int __unpackHandleBacklog(ResponseNode responseNode) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		PackData o = new PackData();
		o.setData(responseNode.getRspdata());
		try {
			// The reply carries only the server status int; no payload is decoded after it.
			return o.readInt();
		} catch (PackException e) {
			return -90006;
		}
	}

	/** A backlog item's button (its code) pressed, with the item's business string (an approval's reason). */
	public int handleBacklog(int type, String businessId, String businessStr, String buttonCode) {
		ResponseNode responseNode = invoke("WorkNum", "handleBacklog", __packHandleBacklog(type, businessId, businessStr, buttonCode), 10000, true);
		return __unpackHandleBacklog(responseNode);
	}

}
