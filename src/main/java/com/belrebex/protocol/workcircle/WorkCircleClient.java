/*
 * Builds WorkCircle requests, sends each through the inherited invoke, and decodes the reply into
 * holders and collections the caller passes in. Each remote call has a static __pack method that
 * sums an exact byte length and writes the count and tagged arguments. A static __unpack method
 * reduces the ResponseNode to one int code while filling outputs in wire order. Two instance
 * methods join them, the shorter passing timeout 10000 and selective true. Callers reach the class
 * through get(). Collection outputs are appended to or merged into, never cleared, and a nonzero
 * code from node or body is always preferred to -90006.
 */
package com.belrebex.protocol.workcircle;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.protocol.workcirclestruct.WQGagUserInfo;
import com.belrebex.protocol.workcirclestruct.WQShieldDeptInfo;
import com.belrebex.protocol.workcirclestruct.WQShieldUserInfo;
import com.belrebex.protocol.workcirclestruct.WorkCircleComment;
import com.belrebex.protocol.workcirclestruct.WorkCircleContent;
import com.belrebex.protocol.workcirclestruct.WorkCircleInfo;
import com.belrebex.protocol.workcirclestruct.WorkCircleNewMessage;
import com.zendarel.holder.BooleanHolder;
import com.zendarel.holder.LongHolder;
import com.zendarel.holder.LongHolder2;
import java.util.ArrayList;
import java.util.TreeMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the WorkCircle service. Each call has a pack helper, an unpack helper, and the blocking and
 * async forms the app uses.
 */
public class WorkCircleClient extends AaceCaller {
	/**
	 * Static lock shared by every caller of get(), held only while the instance is being created.
	 */
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	/**
	 * The single shared client; volatile, so a reader on the lock-free path sees it fully built
	 * once the reference is non-null.
	 */
	private static volatile WorkCircleClient uniqInstance = null;

	/**
	 * The first test returns without locking once the client exists. The second test, made under
	 * the lock, stops two racing threads from each building a client.
	 */
	public static WorkCircleClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new WorkCircleClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	/**
	 * With one argument the sum is 2, the count byte plus one tag byte, plus longSize(cacheOrgId);
	 * the bytes written are the count 1, the tag, then the long.
	 */
	public static byte[] __packGetOrgUserStatus(long cacheOrgId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.longSize(cacheOrgId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(cacheOrgId);
		return ret;
	}

	/**
	 * Reads two booleans into out0 and out1 in that order, checking each value's type tag before
	 * readBoolean; a mismatch is a PackException handled by the shared catch.
	 */
	public static int __unpackGetOrgUserStatus(ResponseNode responseNode, BooleanHolder out0, BooleanHolder out1) {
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
			// Both booleans must be present; a shorter reply fails before either holder is set.
			if (length < 2) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out0.setValue(o.readBoolean());
			}
			{
				// out0 already holds its new value here, so a failure on the second boolean leaves
				// out0 changed even though an error code comes back.
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out1.setValue(o.readBoolean());
			}
			// Values beyond the two known ones are skipped rather than rejected, so a longer reply
			// still decodes.
			for (int i = 2; i < length; ++i) {
				o.skip();
			}
		} catch (PackException e) {
			// A nonzero code read from the body is reported instead of the decode failure; -90006
			// is returned only when that code was 0.
			if (retcode != 0)
				return retcode;
			return -90006;
		}
		return retcode;
	}

	/**
	 * Shorthand for the full form with timeout 10000 and selective true.
	 */
	public int getOrgUserStatus(long cacheOrgId, BooleanHolder out0, BooleanHolder out1) {
		return getOrgUserStatus(cacheOrgId, out0, out1, 10000, true);
	}

	public int getOrgUserStatus(long cacheOrgId, BooleanHolder out0, BooleanHolder out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("WorkCircle", "getOrgUserStatus", __packGetOrgUserStatus(cacheOrgId), timeout, selective);
		return __unpackGetOrgUserStatus(responseNode, out0, out1);
	}

	/**
	 * Three arguments give a start of 4, one count byte and three tag bytes; the int count is
	 * written after the same tag byte as the two longs.
	 */
	public static byte[] __packGetOrgUpdate(long cacheOrgId, long time, int count) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += PackData.longSize(cacheOrgId);
		size += PackData.longSize(time);
		size += PackData.intSize(count);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(cacheOrgId);
		o.writeType((byte) 2);
		o.writeLong(time);
		o.writeType((byte) 2);
		o.writeInt(count);
		return ret;
	}

	/**
	 * Fills five outputs in wire order: a long, a list of longs, a list of info structs, a second
	 * long and a message struct. Lists are collected in locals and appended only when complete. A
	 * failure inside out2's list therefore leaves out2, out3 and out4 untouched, while out0 and
	 * out1 already carry this reply's data.
	 */
	public static int __unpackGetOrgUpdate(ResponseNode responseNode, LongHolder2 out0, ArrayList<Long> out1, ArrayList<WorkCircleInfo> out2, LongHolder out3, WorkCircleNewMessage out4) {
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
			// All five values are required; fewer is a length error before any output changes.
			if (length < 5) {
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
				// Negative counts and counts above 10485760 are a length error. Testing first
				// keeps a negative number away from new ArrayList, whose IllegalArgumentException
				// the PackException catch would not handle.
				if (n2 > 10485760 || n2 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<Long> l1 = new ArrayList<Long>(n2);
				for (int n2i = 0; n2i < n2; ++n2i) {
					// Each long is read bare, one after another, with no tag read per element.
					l1.add(o.readLong());
				}
				// Appended after whatever out1 already held.
				out1.addAll(l1);
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n4 = o.readInt();
				if (n4 > 10485760 || n4 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<WorkCircleInfo> l3 = new ArrayList<WorkCircleInfo>(n4);
				for (int n4i = 0; n4i < n4; ++n4i) {
					WorkCircleInfo s5 = new WorkCircleInfo();
					// Each struct reads its fields straight from o, so the next struct starts
					// exactly where this one stopped.
					s5.unpackData(o);
					l3.add(s5);
				}
				out2.addAll(l3);
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				// A plain long, checked against the same tag as out0.
				out3.setValue(o.readLong());
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 6)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				// The caller's struct is filled in place from the stream rather than replaced.
				out4.unpackData(o);
			}
			for (int i = 5; i < length; ++i) {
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
	 * Shorthand with timeout 10000 and selective true.
	 */
	public int getOrgUpdate(long cacheOrgId, long time, int count, LongHolder2 out0, ArrayList<Long> out1, ArrayList<WorkCircleInfo> out2, LongHolder out3, WorkCircleNewMessage out4) {
		return getOrgUpdate(cacheOrgId, time, count, out0, out1, out2, out3, out4, 10000, true);
	}

	public int getOrgUpdate(long cacheOrgId, long time, int count, LongHolder2 out0, ArrayList<Long> out1, ArrayList<WorkCircleInfo> out2, LongHolder out3, WorkCircleNewMessage out4, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("WorkCircle", "getOrgUpdate", __packGetOrgUpdate(cacheOrgId, time, count), timeout, selective);
		return __unpackGetOrgUpdate(responseNode, out0, out1, out2, out3, out4);
	}

	/**
	 * Same layout as the status request: count 1, one tag, one long.
	 */
	public static byte[] __packGetOrgUserNewMsg(long cacheOrgId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.longSize(cacheOrgId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(cacheOrgId);
		return ret;
	}

	/**
	 * Decodes two lists, messages then contents, each appended to its output only after it decoded
	 * fully; if the second list fails, out0 already holds the new messages.
	 */
	public static int __unpackGetOrgUserNewMsg(ResponseNode responseNode, ArrayList<WorkCircleNewMessage> out0, ArrayList<WorkCircleContent> out1) {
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
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n7 = o.readInt();
				// Bound check before allocation, as in the other list reads, so a bad count
				// becomes a PackException.
				if (n7 > 10485760 || n7 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<WorkCircleNewMessage> l6 = new ArrayList<WorkCircleNewMessage>(n7);
				for (int n7i = 0; n7i < n7; ++n7i) {
					WorkCircleNewMessage s8 = new WorkCircleNewMessage();
					s8.unpackData(o);
					l6.add(s8);
				}
				out0.addAll(l6);
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n10 = o.readInt();
				if (n10 > 10485760 || n10 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<WorkCircleContent> l9 = new ArrayList<WorkCircleContent>(n10);
				for (int n10i = 0; n10i < n10; ++n10i) {
					WorkCircleContent s11 = new WorkCircleContent();
					s11.unpackData(o);
					l9.add(s11);
				}
				out1.addAll(l9);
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

	public int getOrgUserNewMsg(long cacheOrgId, ArrayList<WorkCircleNewMessage> out0, ArrayList<WorkCircleContent> out1) {
		return getOrgUserNewMsg(cacheOrgId, out0, out1, 10000, true);
	}

	public int getOrgUserNewMsg(long cacheOrgId, ArrayList<WorkCircleNewMessage> out0, ArrayList<WorkCircleContent> out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("WorkCircle", "getOrgUserNewMsg", __packGetOrgUserNewMsg(cacheOrgId), timeout, selective);
		return __unpackGetOrgUserNewMsg(responseNode, out0, out1);
	}

	/**
	 * Four arguments, so start 5: the count byte and four tag bytes; the two longs and the two
	 * ints follow the same tag byte value.
	 */
	public static byte[] __packGetOrg(long cacheOrgId, long bizId, int type, int count) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		size += PackData.longSize(cacheOrgId);
		size += PackData.longSize(bizId);
		size += PackData.intSize(type);
		size += PackData.intSize(count);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		o.writeLong(cacheOrgId);
		o.writeType((byte) 2);
		o.writeLong(bizId);
		o.writeType((byte) 2);
		o.writeInt(type);
		o.writeType((byte) 2);
		o.writeInt(count);
		return ret;
	}

	/**
	 * A boolean followed by a list of info structs; the boolean is stored first, so a broken list
	 * still leaves out0 updated.
	 */
	public static int __unpackGetOrg(ResponseNode responseNode, BooleanHolder out0, ArrayList<WorkCircleInfo> out1) {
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
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out0.setValue(o.readBoolean());
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n13 = o.readInt();
				// A count outside 0 to 10485760 is a length error before any struct is built.
				if (n13 > 10485760 || n13 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<WorkCircleInfo> l12 = new ArrayList<WorkCircleInfo>(n13);
				for (int n13i = 0; n13i < n13; ++n13i) {
					WorkCircleInfo s14 = new WorkCircleInfo();
					s14.unpackData(o);
					l12.add(s14);
				}
				out1.addAll(l12);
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

	public int getOrg(long cacheOrgId, long bizId, int type, int count, BooleanHolder out0, ArrayList<WorkCircleInfo> out1) {
		return getOrg(cacheOrgId, bizId, type, count, out0, out1, 10000, true);
	}

	public int getOrg(long cacheOrgId, long bizId, int type, int count, BooleanHolder out0, ArrayList<WorkCircleInfo> out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("WorkCircle", "getOrg", __packGetOrg(cacheOrgId, bizId, type, count), timeout, selective);
		return __unpackGetOrg(responseNode, out0, out1);
	}

	/**
	 * Start 5 counts the count byte and four tags; uid adds stringSize, computed on the same
	 * string writeString writes later.
	 */
	public static byte[] __packGetOrgUser(long cacheOrgId, String uid, long ts, int count) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		size += PackData.longSize(cacheOrgId);
		size += PackData.stringSize(uid);
		size += PackData.longSize(ts);
		size += PackData.intSize(count);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		o.writeLong(cacheOrgId);
		// The string argument has its own tag byte, different from the one placed before the
		// numbers.
		o.writeType((byte) 3);
		o.writeString(uid);
		o.writeType((byte) 2);
		o.writeLong(ts);
		o.writeType((byte) 2);
		o.writeInt(count);
		return ret;
	}

	/**
	 * Decodes exactly like getOrg's reply: one boolean, then a list of info structs, with extras
	 * skipped.
	 */
	public static int __unpackGetOrgUser(ResponseNode responseNode, BooleanHolder out0, ArrayList<WorkCircleInfo> out1) {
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
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out0.setValue(o.readBoolean());
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n16 = o.readInt();
				if (n16 > 10485760 || n16 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<WorkCircleInfo> l15 = new ArrayList<WorkCircleInfo>(n16);
				for (int n16i = 0; n16i < n16; ++n16i) {
					WorkCircleInfo s17 = new WorkCircleInfo();
					s17.unpackData(o);
					l15.add(s17);
				}
				out1.addAll(l15);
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

	public int getOrgUser(long cacheOrgId, String uid, long ts, int count, BooleanHolder out0, ArrayList<WorkCircleInfo> out1) {
		return getOrgUser(cacheOrgId, uid, ts, count, out0, out1, 10000, true);
	}

	public int getOrgUser(long cacheOrgId, String uid, long ts, int count, BooleanHolder out0, ArrayList<WorkCircleInfo> out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("WorkCircle", "getOrgUser", __packGetOrgUser(cacheOrgId, uid, ts, count), timeout, selective);
		return __unpackGetOrgUser(responseNode, out0, out1);
	}

	/**
	 * Four arguments, start 5; both ints follow the same tag byte as the longs.
	 */
	public static byte[] __packGetOrgTalkData(long cacheOrgId, long talkId, int type, int now) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		size += PackData.longSize(cacheOrgId);
		size += PackData.longSize(talkId);
		size += PackData.intSize(type);
		size += PackData.intSize(now);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		o.writeLong(cacheOrgId);
		o.writeType((byte) 2);
		o.writeLong(talkId);
		o.writeType((byte) 2);
		o.writeInt(type);
		o.writeType((byte) 2);
		o.writeInt(now);
		return ret;
	}

	/**
	 * Fills one struct; a reply with more values skips them, and a reply with none fails the
	 * length check.
	 */
	public static int __unpackGetOrgTalkData(ResponseNode responseNode, WorkCircleInfo out0) {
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
				// out0 is filled in place by its own unpackData, reading from the current position
				// of o.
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

	public int getOrgTalkData(long cacheOrgId, long talkId, int type, int now, WorkCircleInfo out0) {
		return getOrgTalkData(cacheOrgId, talkId, type, now, out0, 10000, true);
	}

	public int getOrgTalkData(long cacheOrgId, long talkId, int type, int now, WorkCircleInfo out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("WorkCircle", "getOrgTalkData", __packGetOrgTalkData(cacheOrgId, talkId, type, now), timeout, selective);
		return __unpackGetOrgTalkData(responseNode, out0);
	}

	/**
	 * Same four-argument layout as getOrgTalkData, with ts passed as an int.
	 */
	public static byte[] __packGetOrgTalkComment(long cacheOrgId, long talkId, int ts, int count) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		size += PackData.longSize(cacheOrgId);
		size += PackData.longSize(talkId);
		size += PackData.intSize(ts);
		size += PackData.intSize(count);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		o.writeLong(cacheOrgId);
		o.writeType((byte) 2);
		o.writeLong(talkId);
		o.writeType((byte) 2);
		o.writeInt(ts);
		o.writeType((byte) 2);
		o.writeInt(count);
		return ret;
	}

	/**
	 * Appends the reply's comments to out0 in wire order; entries the caller already had stay in
	 * front.
	 */
	public static int __unpackGetOrgTalkComment(ResponseNode responseNode, ArrayList<WorkCircleComment> out0) {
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
				int n19 = o.readInt();
				// Rejects a negative or oversized comment count before the list is allocated.
				if (n19 > 10485760 || n19 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<WorkCircleComment> l18 = new ArrayList<WorkCircleComment>(n19);
				for (int n19i = 0; n19i < n19; ++n19i) {
					WorkCircleComment s20 = new WorkCircleComment();
					s20.unpackData(o);
					l18.add(s20);
				}
				out0.addAll(l18);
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

	public int getOrgTalkComment(long cacheOrgId, long talkId, int ts, int count, ArrayList<WorkCircleComment> out0) {
		return getOrgTalkComment(cacheOrgId, talkId, ts, count, out0, 10000, true);
	}

	public int getOrgTalkComment(long cacheOrgId, long talkId, int ts, int count, ArrayList<WorkCircleComment> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("WorkCircle", "getOrgTalkComment", __packGetOrgTalkComment(cacheOrgId, talkId, ts, count), timeout, selective);
		return __unpackGetOrgTalkComment(responseNode, out0);
	}

	/**
	 * Start 5 is the count byte, the long tag, the struct tag, the list tag and the element tag. A
	 * null speak is sized and written as a new default content; a null images list is written as a
	 * single 0 byte.
	 */
	public static byte[] __packAddTalk(long cacheOrgId, WorkCircleContent speak, ArrayList<String> images) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		size += PackData.longSize(cacheOrgId);
		size += (speak == null ? new WorkCircleContent() : speak).size();
		if (images == null) {
			// Reserves the one byte written for a null list below.
			++size;
		} else {
			// A non-null list costs intSize of its length plus each string's size; the loop below
			// walks it again, so the list must not change between the two passes.
			size += PackData.intSize(images.size());
			for (String e21 : images) {
				size += PackData.stringSize(e21);
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(cacheOrgId);
		o.writeType((byte) 6);
		(speak == null ? new WorkCircleContent() : speak).packData(o);
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		if (images == null) {
			// Null is written as one 0 byte, not through writeInt, matching the ++size above; an
			// empty list goes through writeInt(0).
			o.writeType((byte) 0);
		} else {
			o.writeInt(images.size());
			for (String e22 : images) {
				o.writeString(e22);
			}
		}
		return ret;
	}

	/**
	 * Reads one long into out0 and skips any further values.
	 */
	public static int __unpackAddTalk(ResponseNode responseNode, LongHolder2 out0) {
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

	public int addTalk(long cacheOrgId, WorkCircleContent speak, ArrayList<String> images, LongHolder2 out0) {
		return addTalk(cacheOrgId, speak, images, out0, 10000, true);
	}

	public int addTalk(long cacheOrgId, WorkCircleContent speak, ArrayList<String> images, LongHolder2 out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("WorkCircle", "addTalk", __packAddTalk(cacheOrgId, speak, images), timeout, selective);
		return __unpackAddTalk(responseNode, out0);
	}

	/**
	 * Two longs: 3 is the count byte and two tag bytes.
	 */
	public static byte[] __packDelTalk(long cacheOrgId, long talkId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(cacheOrgId);
		size += PackData.longSize(talkId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(cacheOrgId);
		o.writeType((byte) 2);
		o.writeLong(talkId);
		return ret;
	}

	/**
	 * Only the result code is read; a body with a code and nothing more returns that code.
	 */
	public static int __unpackDelTalk(ResponseNode responseNode) {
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

	public int delTalk(long cacheOrgId, long talkId) {
		return delTalk(cacheOrgId, talkId, 10000, true);
	}

	public int delTalk(long cacheOrgId, long talkId, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("WorkCircle", "delTalk", __packDelTalk(cacheOrgId, talkId), timeout, selective);
		return __unpackDelTalk(responseNode);
	}

	/**
	 * Start 5 is the count byte and four tags; the boolean's value byte is added separately below.
	 */
	public static byte[] __packSetTalkThumbup(long cacheOrgId, long talkId, boolean isUp, String userName) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		size += PackData.longSize(cacheOrgId);
		size += PackData.longSize(talkId);
		// One byte for the boolean value, written by writeBoolean.
		size += 1;
		size += PackData.stringSize(userName);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		o.writeLong(cacheOrgId);
		o.writeType((byte) 2);
		o.writeLong(talkId);
		o.writeType((byte) 1);
		o.writeBoolean(isUp);
		o.writeType((byte) 3);
		o.writeString(userName);
		return ret;
	}

	public static int __unpackSetTalkThumbup(ResponseNode responseNode) {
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

	public int setTalkThumbup(long cacheOrgId, long talkId, boolean isUp, String userName) {
		return setTalkThumbup(cacheOrgId, talkId, isUp, userName, 10000, true);
	}

	public int setTalkThumbup(long cacheOrgId, long talkId, boolean isUp, String userName, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("WorkCircle", "setTalkThumbup", __packSetTalkThumbup(cacheOrgId, talkId, isUp, userName), timeout, selective);
		return __unpackSetTalkThumbup(responseNode);
	}

	/**
	 * Six arguments give a start of 7, one count byte plus six tag bytes. The four strings follow
	 * in the order content, ruid, userName, rname, each adding its stringSize.
	 */
	public static byte[] __packAddTalkComment(long cacheOrgId, long talkId, String content, String ruid, String userName, String rname) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 7;
		size += PackData.longSize(cacheOrgId);
		size += PackData.longSize(talkId);
		size += PackData.stringSize(content);
		size += PackData.stringSize(ruid);
		size += PackData.stringSize(userName);
		size += PackData.stringSize(rname);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 6);
		o.writeType((byte) 2);
		o.writeLong(cacheOrgId);
		o.writeType((byte) 2);
		o.writeLong(talkId);
		o.writeType((byte) 3);
		o.writeString(content);
		o.writeType((byte) 3);
		o.writeString(ruid);
		o.writeType((byte) 3);
		o.writeString(userName);
		o.writeType((byte) 3);
		o.writeString(rname);
		return ret;
	}

	/**
	 * Reads the reply's single long into a LongHolder, unlike addTalk's LongHolder2; extras are
	 * skipped.
	 */
	public static int __unpackAddTalkComment(ResponseNode responseNode, LongHolder out0) {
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

	public int addTalkComment(long cacheOrgId, long talkId, String content, String ruid, String userName, String rname, LongHolder out0) {
		return addTalkComment(cacheOrgId, talkId, content, ruid, userName, rname, out0, 10000, true);
	}

	public int addTalkComment(long cacheOrgId, long talkId, String content, String ruid, String userName, String rname, LongHolder out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("WorkCircle", "addTalkComment", __packAddTalkComment(cacheOrgId, talkId, content, ruid, userName, rname), timeout, selective);
		return __unpackAddTalkComment(responseNode, out0);
	}

	/**
	 * Three arguments, start 4; cid goes out as an int after the same tag byte as the longs.
	 */
	public static byte[] __packDelTalkComment(long cacheOrgId, long talkId, int cid) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += PackData.longSize(cacheOrgId);
		size += PackData.longSize(talkId);
		size += PackData.intSize(cid);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(cacheOrgId);
		o.writeType((byte) 2);
		o.writeLong(talkId);
		o.writeType((byte) 2);
		o.writeInt(cid);
		return ret;
	}

	/**
	 * Code only; no outputs are filled.
	 */
	public static int __unpackDelTalkComment(ResponseNode responseNode) {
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

	public int delTalkComment(long cacheOrgId, long talkId, int cid) {
		return delTalkComment(cacheOrgId, talkId, cid, 10000, true);
	}

	public int delTalkComment(long cacheOrgId, long talkId, int cid, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("WorkCircle", "delTalkComment", __packDelTalkComment(cacheOrgId, talkId, cid), timeout, selective);
		return __unpackDelTalkComment(responseNode);
	}

	/**
	 * One long argument: count 1, tag, long.
	 */
	public static byte[] __packCheckOrgUserNewMsg(long orgId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.longSize(orgId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		return ret;
	}

	/**
	 * A long, then a message struct; out0 is set before the struct is read, so a failing struct
	 * still leaves out0 updated.
	 */
	public static int __unpackCheckOrgUserNewMsg(ResponseNode responseNode, LongHolder out0, WorkCircleNewMessage out1) {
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
				out0.setValue(o.readLong());
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 6)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out1.unpackData(o);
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

	public int checkOrgUserNewMsg(long orgId, LongHolder out0, WorkCircleNewMessage out1) {
		return checkOrgUserNewMsg(orgId, out0, out1, 10000, true);
	}

	public int checkOrgUserNewMsg(long orgId, LongHolder out0, WorkCircleNewMessage out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("WorkCircle", "checkOrgUserNewMsg", __packCheckOrgUserNewMsg(orgId), timeout, selective);
		return __unpackCheckOrgUserNewMsg(responseNode, out0, out1);
	}

	/**
	 * Two longs, start 3: count byte and two tag bytes.
	 */
	public static byte[] __packGetTalkRelationUsers(long ts, long cid) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(ts);
		size += PackData.longSize(cid);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(ts);
		o.writeType((byte) 2);
		o.writeLong(cid);
		return ret;
	}

	/**
	 * Decodes a string-to-string map and merges it into out0. Entries are read as key then value,
	 * with no tag between them. out0's existing keys are overwritten only where the reply has the
	 * same key.
	 */
	public static int __unpackGetTalkRelationUsers(ResponseNode responseNode, TreeMap<String,String> out0) {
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
				int n24 = o.readInt();
				// A negative or oversized entry count is a length error before any entry is read.
				if (n24 > 10485760 || n24 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				TreeMap<String,String> m23 = new TreeMap<String,String>();
				for (int n24i = 0; n24i < n24; ++n24i) {
					String k25 = o.readString();
					// A key seen twice keeps the later value, since TreeMap.put replaces it.
					m23.put(k25, o.readString());
				}
				out0.putAll(m23);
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

	public int getTalkRelationUsers(long ts, long cid, TreeMap<String,String> out0) {
		return getTalkRelationUsers(ts, cid, out0, 10000, true);
	}

	public int getTalkRelationUsers(long ts, long cid, TreeMap<String,String> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("WorkCircle", "getTalkRelationUsers", __packGetTalkRelationUsers(ts, cid), timeout, selective);
		return __unpackGetTalkRelationUsers(responseNode, out0);
	}

	/**
	 * One long argument: count 1, tag, long.
	 */
	public static byte[] __packGetOrgSensitive(long currentOrgId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.longSize(currentOrgId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(currentOrgId);
		return ret;
	}

	/**
	 * Appends the reply's strings to out0 in wire order, each read bare with no per-element tag.
	 */
	public static int __unpackGetOrgSensitive(ResponseNode responseNode, ArrayList<String> out0) {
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
				int n27 = o.readInt();
				if (n27 > 10485760 || n27 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<String> l26 = new ArrayList<String>(n27);
				for (int n27i = 0; n27i < n27; ++n27i) {
					l26.add(o.readString());
				}
				out0.addAll(l26);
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

	public int getOrgSensitive(long currentOrgId, ArrayList<String> out0) {
		return getOrgSensitive(currentOrgId, out0, 10000, true);
	}

	public int getOrgSensitive(long currentOrgId, ArrayList<String> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("WorkCircle", "getOrgSensitive", __packGetOrgSensitive(currentOrgId), timeout, selective);
		return __unpackGetOrgSensitive(responseNode, out0);
	}

	/**
	 * Start 4: count byte, long tag, list tag and element tag; a null list adds the single 0 byte
	 * written for it.
	 */
	public static byte[] __packAddOrgSensitive(long currentOrgId, ArrayList<String> list) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += PackData.longSize(currentOrgId);
		if (list == null) {
			++size;
		} else {
			size += PackData.intSize(list.size());
			for (String e28 : list) {
				size += PackData.stringSize(e28);
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(currentOrgId);
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		if (list == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(list.size());
			for (String e29 : list) {
				o.writeString(e29);
			}
		}
		return ret;
	}

	/**
	 * Code only.
	 */
	public static int __unpackAddOrgSensitive(ResponseNode responseNode) {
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

	public int addOrgSensitive(long currentOrgId, ArrayList<String> list) {
		return addOrgSensitive(currentOrgId, list, 10000, true);
	}

	public int addOrgSensitive(long currentOrgId, ArrayList<String> list, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("WorkCircle", "addOrgSensitive", __packAddOrgSensitive(currentOrgId, list), timeout, selective);
		return __unpackAddOrgSensitive(responseNode);
	}

	/**
	 * Start 3; the word is sized with stringSize and written after its own tag byte.
	 */
	public static byte[] __packDelOrgSensitive(long currentOrgId, String sensitiveWord) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(currentOrgId);
		size += PackData.stringSize(sensitiveWord);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(currentOrgId);
		o.writeType((byte) 3);
		o.writeString(sensitiveWord);
		return ret;
	}

	public static int __unpackDelOrgSensitive(ResponseNode responseNode) {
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

	public int delOrgSensitive(long currentOrgId, String sensitiveWord) {
		return delOrgSensitive(currentOrgId, sensitiveWord, 10000, true);
	}

	public int delOrgSensitive(long currentOrgId, String sensitiveWord, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("WorkCircle", "delOrgSensitive", __packDelOrgSensitive(currentOrgId, sensitiveWord), timeout, selective);
		return __unpackDelOrgSensitive(responseNode);
	}

	/**
	 * One long argument: count 1, tag, long.
	 */
	public static byte[] __packGetOrgGagList(long currentOrgId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.longSize(currentOrgId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(currentOrgId);
		return ret;
	}

	/**
	 * Appends the decoded gag entries to out0 once the whole list has decoded.
	 */
	public static int __unpackGetOrgGagList(ResponseNode responseNode, ArrayList<WQGagUserInfo> out0) {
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
				int n31 = o.readInt();
				if (n31 > 10485760 || n31 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<WQGagUserInfo> l30 = new ArrayList<WQGagUserInfo>(n31);
				for (int n31i = 0; n31i < n31; ++n31i) {
					WQGagUserInfo s32 = new WQGagUserInfo();
					s32.unpackData(o);
					l30.add(s32);
				}
				out0.addAll(l30);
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

	public int getOrgGagList(long currentOrgId, ArrayList<WQGagUserInfo> out0) {
		return getOrgGagList(currentOrgId, out0, 10000, true);
	}

	public int getOrgGagList(long currentOrgId, ArrayList<WQGagUserInfo> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("WorkCircle", "getOrgGagList", __packGetOrgGagList(currentOrgId), timeout, selective);
		return __unpackGetOrgGagList(responseNode, out0);
	}

	/**
	 * Start 5 for the count byte and four tags; values follow in the order long, string, string,
	 * long.
	 */
	public static byte[] __packSetOrgUserGag(long currentOrgId, String uid, String desc, long endTime) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		size += PackData.longSize(currentOrgId);
		size += PackData.stringSize(uid);
		size += PackData.stringSize(desc);
		size += PackData.longSize(endTime);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		o.writeLong(currentOrgId);
		o.writeType((byte) 3);
		o.writeString(uid);
		o.writeType((byte) 3);
		o.writeString(desc);
		o.writeType((byte) 2);
		o.writeLong(endTime);
		return ret;
	}

	public static int __unpackSetOrgUserGag(ResponseNode responseNode) {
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

	public int setOrgUserGag(long currentOrgId, String uid, String desc, long endTime) {
		return setOrgUserGag(currentOrgId, uid, desc, endTime, 10000, true);
	}

	public int setOrgUserGag(long currentOrgId, String uid, String desc, long endTime, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("WorkCircle", "setOrgUserGag", __packSetOrgUserGag(currentOrgId, uid, desc, endTime), timeout, selective);
		return __unpackSetOrgUserGag(responseNode);
	}

	/**
	 * Start 3: a long and a string, each after its tag byte.
	 */
	public static byte[] __packDelOrgUserGag(long currentOrgId, String uid) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(currentOrgId);
		size += PackData.stringSize(uid);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(currentOrgId);
		o.writeType((byte) 3);
		o.writeString(uid);
		return ret;
	}

	public static int __unpackDelOrgUserGag(ResponseNode responseNode) {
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

	public int delOrgUserGag(long currentOrgId, String uid) {
		return delOrgUserGag(currentOrgId, uid, 10000, true);
	}

	public int delOrgUserGag(long currentOrgId, String uid, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("WorkCircle", "delOrgUserGag", __packDelOrgUserGag(currentOrgId, uid), timeout, selective);
		return __unpackDelOrgUserGag(responseNode);
	}

	/**
	 * One long argument: count 1, tag, long.
	 */
	public static byte[] __packGetOrgShieldList(long currentOrgId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.longSize(currentOrgId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(currentOrgId);
		return ret;
	}

	/**
	 * Two lists, users then departments, each appended only after decoding fully; a failure in the
	 * second leaves out0 already extended.
	 */
	public static int __unpackGetOrgShieldList(ResponseNode responseNode, ArrayList<WQShieldUserInfo> out0, ArrayList<WQShieldDeptInfo> out1) {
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
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n34 = o.readInt();
				if (n34 > 10485760 || n34 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<WQShieldUserInfo> l33 = new ArrayList<WQShieldUserInfo>(n34);
				for (int n34i = 0; n34i < n34; ++n34i) {
					WQShieldUserInfo s35 = new WQShieldUserInfo();
					s35.unpackData(o);
					l33.add(s35);
				}
				out0.addAll(l33);
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n37 = o.readInt();
				if (n37 > 10485760 || n37 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<WQShieldDeptInfo> l36 = new ArrayList<WQShieldDeptInfo>(n37);
				for (int n37i = 0; n37i < n37; ++n37i) {
					WQShieldDeptInfo s38 = new WQShieldDeptInfo();
					s38.unpackData(o);
					l36.add(s38);
				}
				out1.addAll(l36);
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

	public int getOrgShieldList(long currentOrgId, ArrayList<WQShieldUserInfo> out0, ArrayList<WQShieldDeptInfo> out1) {
		return getOrgShieldList(currentOrgId, out0, out1, 10000, true);
	}

	public int getOrgShieldList(long currentOrgId, ArrayList<WQShieldUserInfo> out0, ArrayList<WQShieldDeptInfo> out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("WorkCircle", "getOrgShieldList", __packGetOrgShieldList(currentOrgId), timeout, selective);
		return __unpackGetOrgShieldList(responseNode, out0, out1);
	}

	/**
	 * Start 6: the count byte, the long tag, and a list tag plus element tag for each of the two
	 * lists. Each null list adds one byte, written as 0 below.
	 */
	public static byte[] __packSetOrgShield(long currentOrgId, ArrayList<Long> departmentList, ArrayList<String> userList) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 6;
		size += PackData.longSize(currentOrgId);
		if (departmentList == null) {
			++size;
		} else {
			size += PackData.intSize(departmentList.size());
			for (Long e39 : departmentList) {
				// A null Long element unboxes here and throws NullPointerException before the
				// buffer exists.
				size += PackData.longSize(e39);
			}
		}
		if (userList == null) {
			++size;
		} else {
			size += PackData.intSize(userList.size());
			for (String e40 : userList) {
				size += PackData.stringSize(e40);
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(currentOrgId);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		// One 0 byte for a null departmentList, matching its ++size above.
		if (departmentList == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(departmentList.size());
			for (Long e41 : departmentList) {
				o.writeLong(e41);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		// One 0 byte for a null userList, matching its ++size above.
		if (userList == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(userList.size());
			for (String e42 : userList) {
				o.writeString(e42);
			}
		}
		return ret;
	}

	/**
	 * Code only; no outputs.
	 */
	public static int __unpackSetOrgShield(ResponseNode responseNode) {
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

	public int setOrgShield(long currentOrgId, ArrayList<Long> departmentList, ArrayList<String> userList) {
		return setOrgShield(currentOrgId, departmentList, userList, 10000, true);
	}

	public int setOrgShield(long currentOrgId, ArrayList<Long> departmentList, ArrayList<String> userList, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("WorkCircle", "setOrgShield", __packSetOrgShield(currentOrgId, departmentList, userList), timeout, selective);
		return __unpackSetOrgShield(responseNode);
	}

}
