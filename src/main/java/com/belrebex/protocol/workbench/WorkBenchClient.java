/*
 * Builds WorkBench requests, sends each through the inherited invoke, and decodes the reply into
 * holders and collections the caller supplies. Every call is a trio: a static __pack method that
 * sums an exact byte length and writes the arguments into it, a static __unpack method that
 * reduces the ResponseNode to one int code while filling outputs, and two instance overloads
 * joining them. The shorter overload passes timeout 10000 and selective true. One shared instance
 * comes from get(). A nonzero code from the node or the body is returned in preference to -90006,
 * which is used only when a body with code 0 fails to decode.
 */
package com.belrebex.protocol.workbench;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.protocol.remindstruct.ContentDetail;
import com.belrebex.protocol.remindstruct.CreateUser;
import com.belrebex.protocol.remindstruct.PersonalRemind;
import com.belrebex.protocol.remindstruct.UserRosterInfo;
import com.belrebex.protocol.remindstruct.WorkBenchDetail;
import com.zendarel.holder.LongHolder2;
import java.util.ArrayList;
import java.util.TreeMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the WorkBench service. Each call has a pack helper, an unpack helper, and the blocking and
 * async forms the app uses.
 */
public class WorkBenchClient extends AaceCaller {
	/**
	 * Static lock that get() holds only while it creates the shared instance.
	 */
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	/**
	 * Volatile, so a thread on the lock-free path of get() sees a fully constructed client once
	 * the reference is non-null.
	 */
	private static volatile WorkBenchClient uniqInstance = null;

	public static WorkBenchClient get() {
		// Fast path: once the client exists, callers return without touching the lock.
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		// Checked again under the lock because another thread may have created the client between
		// the first test and lock(); without it two clients could be built.
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new WorkBenchClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	/**
	 * The starting 5 is the count byte plus one tag byte for each of the four arguments. Each
	 * value's own size is added after that, so ret ends up exactly as long as the writes that
	 * follow.
	 */
	public static byte[] __packCreatePersonalRemind(CreateUser user, PersonalRemind remind, long orgId, int clientType) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		// A null struct is sized here and written below as a newly constructed default, so size()
		// and packData() never see null and both passes agree.
		size += (user == null ? new CreateUser() : user).size();
		size += (remind == null ? new PersonalRemind() : remind).size();
		size += PackData.longSize(orgId);
		size += PackData.intSize(clientType);
		// ret is returned whole at exactly this length, so any change to the writes below must be
		// mirrored in the sum above.
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		// The argument count goes out as a single byte through writeType, which is the byte the
		// leading 1 in the size reserves.
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		(user == null ? new CreateUser() : user).packData(o);
		o.writeType((byte) 6);
		(remind == null ? new PersonalRemind() : remind).packData(o);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeInt(clientType);
		return ret;
	}

	/**
	 * Turns a reply into one int and stores the reply's single long in out0. The code comes from
	 * the node if it is nonzero, otherwise from the start of the body; decoding the body then
	 * follows.
	 */
	public static int __unpackCreatePersonalRemind(ResponseNode responseNode, LongHolder2 out0) {
		// A nonzero code on the node is returned before the body is read, leaving out0 untouched.
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		PackData o = new PackData();
		o.setData(responseNode.getRspdata());
		// Stays -90006 if readInt throws, so a body too short to hold a code yields that value.
		int retcode = -90006;
		try {
			retcode = o.readInt();
		} catch (PackException e) {
			return retcode;
		}
		try {
			byte length = o.readLength();
			// At least one value is required; a shorter reply throws and lands in the catch.
			if (length < 1) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out0.setValue(o.readLong());
			}
			// Values past the known one are skipped one by one, so a reply carrying more outputs
			// still decodes.
			for (int i = 1; i < length; ++i) {
				o.skip();
			}
		} catch (PackException e) {
			// A nonzero body code wins over the decode failure, so a rejected request reports the
			// server's code even when its outputs are absent; -90006 only when that code was 0.
			if (retcode != 0)
				return retcode;
			return -90006;
		}
		return retcode;
	}

	/**
	 * Same call with timeout 10000 and selective true.
	 */
	public int createPersonalRemind(CreateUser user, PersonalRemind remind, long orgId, int clientType, LongHolder2 out0) {
		return createPersonalRemind(user, remind, orgId, clientType, out0, 10000, true);
	}

	public int createPersonalRemind(CreateUser user, PersonalRemind remind, long orgId, int clientType, LongHolder2 out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("WorkBench", "createPersonalRemind", __packCreatePersonalRemind(user, remind, orgId, clientType), timeout, selective);
		return __unpackCreatePersonalRemind(responseNode, out0);
	}

	/**
	 * One argument: size is 2 + longSize(remindId), and the bytes are the count 1, a tag, then the
	 * long.
	 */
	public static byte[] __packGetPersonalRemind(long remindId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.longSize(remindId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(remindId);
		return ret;
	}

	/**
	 * Fills two structs in wire order; if the second fails, out0 has already been filled while an
	 * error code is returned.
	 */
	public static int __unpackGetPersonalRemind(ResponseNode responseNode, PersonalRemind out0, CreateUser out1) {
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
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 6)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				// out0 reads its fields straight from o, so the tag check for out1 starts exactly
				// where out0 stopped.
				out0.unpackData(o);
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

	public int getPersonalRemind(long remindId, PersonalRemind out0, CreateUser out1) {
		return getPersonalRemind(remindId, out0, out1, 10000, true);
	}

	public int getPersonalRemind(long remindId, PersonalRemind out0, CreateUser out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("WorkBench", "getPersonalRemind", __packGetPersonalRemind(remindId), timeout, selective);
		return __unpackGetPersonalRemind(responseNode, out0, out1);
	}

	/**
	 * Id first, then struct; the starting 3 is the count byte and two tag bytes, and a null remind
	 * is written as a default struct.
	 */
	public static byte[] __packEditPersonalRemind(long remindId, PersonalRemind remind) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(remindId);
		size += (remind == null ? new PersonalRemind() : remind).size();
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(remindId);
		o.writeType((byte) 6);
		(remind == null ? new PersonalRemind() : remind).packData(o);
		return ret;
	}

	/**
	 * Same one-long shape as the create reply; the value goes into out1.
	 */
	public static int __unpackEditPersonalRemind(ResponseNode responseNode, LongHolder2 out1) {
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
				out1.setValue(o.readLong());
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

	public int editPersonalRemind(long remindId, PersonalRemind remind, LongHolder2 out1) {
		return editPersonalRemind(remindId, remind, out1, 10000, true);
	}

	public int editPersonalRemind(long remindId, PersonalRemind remind, LongHolder2 out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("WorkBench", "editPersonalRemind", __packEditPersonalRemind(remindId, remind), timeout, selective);
		return __unpackEditPersonalRemind(responseNode, out1);
	}

	/**
	 * Two longs: 3 is the count byte and two tag bytes.
	 */
	public static byte[] __packDelPersonalRemind(long remindId, long remindUid) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(remindId);
		size += PackData.longSize(remindUid);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(remindId);
		o.writeType((byte) 2);
		o.writeLong(remindUid);
		return ret;
	}

	/**
	 * Reads only the result code; anything after it is ignored, and a body holding just a code
	 * returns that code.
	 */
	public static int __unpackDelPersonalRemind(ResponseNode responseNode) {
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

	public int delPersonalRemind(long remindId, long remindUid) {
		return delPersonalRemind(remindId, remindUid, 10000, true);
	}

	public int delPersonalRemind(long remindId, long remindUid, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("WorkBench", "delPersonalRemind", __packDelPersonalRemind(remindId, remindUid), timeout, selective);
		return __unpackDelPersonalRemind(responseNode);
	}

	/**
	 * Start 5 is the count byte, map tag, key tag, value tag and boolean tag; the boolean's value
	 * byte is added further down. A non-null map adds intSize of its entry count plus each key and
	 * value size, walked in the TreeMap's ascending key order.
	 */
	public static byte[] __packNewGetWorkBenchList(TreeMap<Long,Integer> dateMap, boolean arg1) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		if (dateMap == null) {
			// Reserves the single 0 byte written below for a null map.
			++size;
		} else {
			size += PackData.intSize(dateMap.size());
			for (java.util.Map.Entry<Long, Integer> m1 : dateMap.entrySet()) {
				// A null Integer value unboxes on the next line and throws NullPointerException
				// before any buffer exists.
				size += PackData.longSize(m1.getKey());
				size += PackData.intSize(m1.getValue());
			}
		}
		// One byte for the boolean value written at the end.
		size += 1;
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 5);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		// The map is walked a second time to write it, so it must not change between the sizing
		// loop and this one; a null map becomes one 0 byte, an empty one goes through writeInt(0).
		if (dateMap == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(dateMap.size());
			for (java.util.Map.Entry<Long, Integer> m2 : dateMap.entrySet()) {
				o.writeLong(m2.getKey());
				o.writeInt(m2.getValue());
			}
		}
		o.writeType((byte) 1);
		o.writeBoolean(arg1);
		return ret;
	}

	/**
	 * Fills a map of lists, a list, and a second list, in that order. Each collection is built in
	 * a local and merged into its output only after it decoded completely. A failure therefore
	 * leaves that output and the later ones as they were, while earlier outputs keep what was
	 * added.
	 */
	public static int __unpackNewGetWorkBenchList(ResponseNode responseNode, TreeMap<Long,ArrayList<WorkBenchDetail>> out0, ArrayList<WorkBenchDetail> out1, ArrayList<ContentDetail> out2) {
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
			if (length < 3) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 5)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n4 = o.readInt();
				// Negative counts and counts above 10485760 are a length error before the loop
				// runs.
				if (n4 > 10485760 || n4 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				TreeMap<Long,ArrayList<WorkBenchDetail>> m3 = new TreeMap<Long,ArrayList<WorkBenchDetail>>();
				for (int n4i = 0; n4i < n4; ++n4i) {
					long k5 = o.readLong();
					int n7 = o.readInt();
					// Checked before allocation: a negative capacity would make new ArrayList
					// throw IllegalArgumentException, which the PackException catch does not
					// handle.
					if (n7 > 10485760 || n7 < 0) {
						throw new PackException(3, "PACK_LENGTH_ERROR");
					}
					ArrayList<WorkBenchDetail> l6 = new ArrayList<WorkBenchDetail>(n7);
					for (int n7i = 0; n7i < n7; ++n7i) {
						WorkBenchDetail s8 = new WorkBenchDetail();
						s8.unpackData(o);
						l6.add(s8);
					}
					// A key repeated within the reply replaces the earlier list, so the last
					// occurrence wins.
					m3.put(k5, l6);
				}
				// Merged into the caller's map: keys absent from the reply stay, keys present in
				// it are overwritten.
				out0.putAll(m3);
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n10 = o.readInt();
				if (n10 > 10485760 || n10 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<WorkBenchDetail> l9 = new ArrayList<WorkBenchDetail>(n10);
				for (int n10i = 0; n10i < n10; ++n10i) {
					WorkBenchDetail s11 = new WorkBenchDetail();
					s11.unpackData(o);
					l9.add(s11);
				}
				// Appended rather than replaced; pass an empty list to see only this reply's
				// items.
				out1.addAll(l9);
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n13 = o.readInt();
				if (n13 > 10485760 || n13 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<ContentDetail> l12 = new ArrayList<ContentDetail>(n13);
				for (int n13i = 0; n13i < n13; ++n13i) {
					ContentDetail s14 = new ContentDetail();
					s14.unpackData(o);
					l12.add(s14);
				}
				out2.addAll(l12);
			}
			for (int i = 3; i < length; ++i) {
				o.skip();
			}
		} catch (PackException e) {
			if (retcode != 0)
				return retcode;
			return -90006;
		}
		return retcode;
	}

	public int newGetWorkBenchList(TreeMap<Long,Integer> dateMap, boolean arg1, TreeMap<Long,ArrayList<WorkBenchDetail>> out0, ArrayList<WorkBenchDetail> out1, ArrayList<ContentDetail> out2) {
		return newGetWorkBenchList(dateMap, arg1, out0, out1, out2, 10000, true);
	}

	public int newGetWorkBenchList(TreeMap<Long,Integer> dateMap, boolean arg1, TreeMap<Long,ArrayList<WorkBenchDetail>> out0, ArrayList<WorkBenchDetail> out1, ArrayList<ContentDetail> out2, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("WorkBench", "newGetWorkBenchList", __packNewGetWorkBenchList(dateMap, arg1), timeout, selective);
		return __unpackNewGetWorkBenchList(responseNode, out0, out1, out2);
	}

	/**
	 * Start 5 is the count byte, two long tags, the list tag and the element tag; a null list adds
	 * the one byte written for it.
	 */
	public static byte[] __packGetWorkBenchListByType(long startTime, long endTime, ArrayList<Integer> typeList) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		size += PackData.longSize(startTime);
		size += PackData.longSize(endTime);
		if (typeList == null) {
			++size;
		} else {
			size += PackData.intSize(typeList.size());
			for (Integer e15 : typeList) {
				// A null element unboxes here and throws NullPointerException.
				size += PackData.intSize(e15);
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(startTime);
		o.writeType((byte) 2);
		o.writeLong(endTime);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		// Null typeList is written as one 0 byte, matching the ++size above; an empty list goes
		// through writeInt(0) instead.
		if (typeList == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(typeList.size());
			for (Integer e16 : typeList) {
				o.writeInt(e16);
			}
		}
		return ret;
	}

	/**
	 * Decodes like the map and first list of newGetWorkBenchList, with two outputs and two
	 * required values; extras are skipped.
	 */
	public static int __unpackGetWorkBenchListByType(ResponseNode responseNode, TreeMap<Long,ArrayList<WorkBenchDetail>> out0, ArrayList<WorkBenchDetail> out1) {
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
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 5)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n18 = o.readInt();
				if (n18 > 10485760 || n18 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				TreeMap<Long,ArrayList<WorkBenchDetail>> m17 = new TreeMap<Long,ArrayList<WorkBenchDetail>>();
				for (int n18i = 0; n18i < n18; ++n18i) {
					long k19 = o.readLong();
					int n21 = o.readInt();
					if (n21 > 10485760 || n21 < 0) {
						throw new PackException(3, "PACK_LENGTH_ERROR");
					}
					ArrayList<WorkBenchDetail> l20 = new ArrayList<WorkBenchDetail>(n21);
					for (int n21i = 0; n21i < n21; ++n21i) {
						WorkBenchDetail s22 = new WorkBenchDetail();
						s22.unpackData(o);
						l20.add(s22);
					}
					m17.put(k19, l20);
				}
				out0.putAll(m17);
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n24 = o.readInt();
				if (n24 > 10485760 || n24 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<WorkBenchDetail> l23 = new ArrayList<WorkBenchDetail>(n24);
				for (int n24i = 0; n24i < n24; ++n24i) {
					WorkBenchDetail s25 = new WorkBenchDetail();
					s25.unpackData(o);
					l23.add(s25);
				}
				out1.addAll(l23);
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

	public int getWorkBenchListByType(long startTime, long endTime, ArrayList<Integer> typeList, TreeMap<Long,ArrayList<WorkBenchDetail>> out0, ArrayList<WorkBenchDetail> out1) {
		return getWorkBenchListByType(startTime, endTime, typeList, out0, out1, 10000, true);
	}

	public int getWorkBenchListByType(long startTime, long endTime, ArrayList<Integer> typeList, TreeMap<Long,ArrayList<WorkBenchDetail>> out0, ArrayList<WorkBenchDetail> out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("WorkBench", "getWorkBenchListByType", __packGetWorkBenchListByType(startTime, endTime, typeList), timeout, selective);
		return __unpackGetWorkBenchListByType(responseNode, out0, out1);
	}

	/**
	 * Three longs: start 4 is the count byte and three tag bytes.
	 */
	public static byte[] __packGetUserRosterByTime(long orgId, long startTime, long endTime) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += PackData.longSize(orgId);
		size += PackData.longSize(startTime);
		size += PackData.longSize(endTime);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeLong(startTime);
		o.writeType((byte) 2);
		o.writeLong(endTime);
		return ret;
	}

	/**
	 * Decodes a map from long keys to roster structs and merges it into out0. Each entry is a bare
	 * long key followed directly by the struct's own fields, with no tag read per entry.
	 */
	public static int __unpackGetUserRosterByTime(ResponseNode responseNode, TreeMap<Long,UserRosterInfo> out0) {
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
				int n27 = o.readInt();
				if (n27 > 10485760 || n27 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				TreeMap<Long,UserRosterInfo> m26 = new TreeMap<Long,UserRosterInfo>();
				for (int n27i = 0; n27i < n27; ++n27i) {
					long k28 = o.readLong();
					UserRosterInfo s29 = new UserRosterInfo();
					s29.unpackData(o);
					// A duplicated key keeps the last struct read.
					m26.put(k28, s29);
				}
				out0.putAll(m26);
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

	public int getUserRosterByTime(long orgId, long startTime, long endTime, TreeMap<Long,UserRosterInfo> out0) {
		return getUserRosterByTime(orgId, startTime, endTime, out0, 10000, true);
	}

	public int getUserRosterByTime(long orgId, long startTime, long endTime, TreeMap<Long,UserRosterInfo> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("WorkBench", "getUserRosterByTime", __packGetUserRosterByTime(orgId, startTime, endTime), timeout, selective);
		return __unpackGetUserRosterByTime(responseNode, out0);
	}

	/**
	 * No arguments: the whole body is one count byte of 0.
	 */
	public static byte[] __packClearAllWorkBench() {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 1;
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 0);
		return ret;
	}

	/**
	 * Only the result code is read.
	 */
	public static int __unpackClearAllWorkBench(ResponseNode responseNode) {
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

	public int clearAllWorkBench() {
		return clearAllWorkBench(10000, true);
	}

	public int clearAllWorkBench(int timeout, boolean selective) {
		ResponseNode responseNode = invoke("WorkBench", "clearAllWorkBench", __packClearAllWorkBench(), timeout, selective);
		return __unpackClearAllWorkBench(responseNode);
	}

}
