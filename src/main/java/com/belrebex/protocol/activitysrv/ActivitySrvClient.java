/*
 * Client-side stubs for the ActivitySrv service. For each remote call, a static __pack method
 * builds the request bytes, a blocking method sends them through the inherited invoke, and a
 * static __unpack method turns the reply into a return code plus output values. A request is the
 * argument count followed by each argument's type tag and value, in a buffer sized exactly from
 * the values and from the size() results of ActivityBriefInfo, ActivityComment and ActivityMember.
 * Every unpack method first returns a nonzero transport code as is. Otherwise it reads the code at
 * the start of the reply body and writes any outputs into holders and lists the caller supplies.
 * One shared instance comes from get().
 */
package com.belrebex.protocol.activitysrv;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;
import com.zendarel.holder.BooleanHolder;
import com.zendarel.holder.LongHolder2;
import com.zendarel.holder.DoubleHolder;
import com.zendarel.holder.StringHolder;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the ActivitySrv service. Each call has a pack helper, an unpack helper, and the blocking and
 * async forms the app uses.
 */
public class ActivitySrvClient extends AaceCaller {
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	private static volatile ActivitySrvClient uniqInstance = null;

	/**
	 * Double-checked locking: the unlocked read handles the usual case, and the read under the
	 * lock stops two racing threads from each building an instance. The volatile field publishes
	 * the finished object to readers that skip the lock.
	 */
	public static ActivitySrvClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new ActivitySrvClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	/**
	 * The size starts at 4 for the count byte and three argument tags, then each value adds its
	 * own size. arg2.size() is called before packing, so arg2 must be non-null, and it must pack
	 * exactly the bytes its size() reports.
	 */
	public static byte[] __packCreateActivity(long currentOrgId, int clientType, ActivityBriefInfo arg2) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += PackData.longSize(currentOrgId);
		size += PackData.intSize(clientType);
		size += arg2.size();
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(currentOrgId);
		o.writeType((byte) 2);
		o.writeInt(clientType);
		o.writeType((byte) 6);
		arg2.packData(o);
		return ret;
	}

	/**
	 * Follows the reply pattern shared by every unpack method here. A nonzero transport code is
	 * returned as is. Otherwise the first int of the body is the service code, and -90006 is
	 * returned if even that cannot be read. The outputs are then parsed whatever the service code
	 * is. A short or mistyped body returns the service code, or -90006 when that code was zero, so
	 * a zero result always means out0 was set.
	 */
	public static int __unpackCreateActivity(ResponseNode responseNode, LongHolder2 out0) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		PackData o = new PackData();
		o.setData(responseNode.getRspdata());
		int retcode = -90006;
		try {
			// Reading the service code is the one step with its own catch: if the body is too
			// short even for this int, -90006 is returned at once and no output is touched.
			retcode = o.readInt();
		} catch (PackException e) {
			return retcode;
		}
		try {
			byte length = o.readLength();
			// For example, a body with code 0 and field count 0 throws here, and the call returns
			// -90006; with code 7 and the same count it returns 7, and in both cases out0 is left
			// untouched.
			if (length < 1) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out0.setValue(o.readLong());
			}
			// Fields after the known outputs are skipped, so a reply carrying more outputs than
			// this code reads still succeeds.
			for (int i = 1; i < length; ++i) {
				o.skip();
			}
		} catch (PackException e) {
			// A nonzero service code is returned in preference to -90006, so callers see the
			// service's own code even when its reply lacked the outputs.
			if (retcode != 0)
				return retcode;
			return -90006;
		}
		return retcode;
	}

	public int createActivity(long currentOrgId, int clientType, ActivityBriefInfo arg2, LongHolder2 out0) {
		return createActivity(currentOrgId, clientType, arg2, out0, 10000, true);
	}

	/**
	 * Packs the request, hands it with the service and method names to the inherited invoke, and
	 * decodes whatever ResponseNode comes back. The shorter overload supplies timeout 10000 and
	 * selective true.
	 */
	public int createActivity(long currentOrgId, int clientType, ActivityBriefInfo arg2, LongHolder2 out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("ActivitySrv", "createActivity", __packCreateActivity(currentOrgId, clientType, arg2), timeout, selective);
		return __unpackCreateActivity(responseNode, out0);
	}

	/**
	 * The size is 4 for the count byte and three tags, 1 for the boolean's value, plus the long
	 * and arg1's own size(), so arg1 must be non-null.
	 */
	public static byte[] __packModifyActivity(long activityId, ActivityBriefInfo arg1, boolean moveMember) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += PackData.longSize(activityId);
		size += arg1.size();
		size += 1;
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(activityId);
		o.writeType((byte) 6);
		arg1.packData(o);
		o.writeType((byte) 1);
		o.writeBoolean(moveMember);
		return ret;
	}

	/**
	 * Only the service code is read. A body holding nothing else counts as success when that code
	 * is zero, and -90006 comes back only when no int can be read.
	 */
	public static int __unpackModifyActivity(ResponseNode responseNode) {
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

	/**
	 * Returns the code alone; nothing is written back, so arg1 is only read.
	 */
	public int modifyActivity(long activityId, ActivityBriefInfo arg1, boolean moveMember) {
		return modifyActivity(activityId, arg1, moveMember, 10000, true);
	}

	public int modifyActivity(long activityId, ActivityBriefInfo arg1, boolean moveMember, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("ActivitySrv", "modifyActivity", __packModifyActivity(activityId, arg1, moveMember), timeout, selective);
		return __unpackModifyActivity(responseNode);
	}

	/**
	 * Unlike __packGetActivity, both lists are sized and written without null checks, so arg1 and
	 * arg2 must be non-null. Each list costs one element-tag byte, its count and its elements. For
	 * example, arg1 holding two ids costs 1 + intSize(2) + the longSize of each id, on top of the
	 * 4 bytes for the count byte and three argument tags.
	 */
	public static byte[] __packCheckModifyMembers(long activityId, ArrayList<Long> arg1, ArrayList<ActivityMember> arg2) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += PackData.longSize(activityId);
		// The leading 1 is the list's element tag byte, written after the list tag 4.
		size += 1 + PackData.intSize(arg1.size());
		for (Long e : arg1) {
			size += PackData.longSize(e);
		};
		size += 1 + PackData.intSize(arg2.size());
		for (ActivityMember e : arg2) {
			size += e.size();
		};
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(activityId);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		o.writeInt(arg1.size());
		for (Long e : arg1) {
			o.writeLong(e);
		}
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		o.writeInt(arg2.size());
		for (ActivityMember e : arg2) {
			e.packData(o);
		}
		return ret;
	}

	/**
	 * Members are collected in a new list and appended to out0 only after all of them unpack. So
	 * out0 gains either every returned member or, on failure, none, and any entries out0 already
	 * held are kept.
	 */
	public static int __unpackCheckModifyMembers(ResponseNode responseNode, ArrayList<ActivityMember> out0) {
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
				// A negative count or one above 10485760 is rejected before it sizes the list.
				int n2 = o.readInt();
				if (n2 > 10485760 || n2 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<ActivityMember> l1 = new ArrayList<ActivityMember>(n2);
				for (int n2i = 0; n2i < n2; ++n2i) {
					ActivityMember s3 = new ActivityMember();
					s3.unpackData(o);
					l1.add(s3);
				}
				out0.addAll(l1);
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
	 * out0 must be non-null; returned members are added to whatever it already holds.
	 */
	public int checkModifyMembers(long activityId, ArrayList<Long> arg1, ArrayList<ActivityMember> arg2, ArrayList<ActivityMember> out0) {
		return checkModifyMembers(activityId, arg1, arg2, out0, 10000, true);
	}

	public int checkModifyMembers(long activityId, ArrayList<Long> arg1, ArrayList<ActivityMember> arg2, ArrayList<ActivityMember> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("ActivitySrv", "checkModifyMembers", __packCheckModifyMembers(activityId, arg1, arg2), timeout, selective);
		return __unpackCheckModifyMembers(responseNode, out0);
	}

	/**
	 * The size 2 is the count byte plus the single argument's tag. deleteActivity, cancelActivity,
	 * exportActivity, getActivityInformedUsers, InitiateSignIn, closeSignIn and getSignedUsers
	 * build the same one-long request.
	 */
	public static byte[] __packGetActivityInfo(long activityId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.longSize(activityId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(activityId);
		return ret;
	}

	/**
	 * out0.unpackData replaces its activityInfo with a newly read ActivityBriefInfo, so an object
	 * taken from out0 before the call is not updated. On failure, out0 may hold a partly filled
	 * record.
	 */
	public static int __unpackGetActivityInfo(ResponseNode responseNode, ActivityDetail out0) {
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
				// ActivityDetail.unpackData reads its own field count and requires at least one
				// field, the activityInfo struct under tag 6.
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
	 * Read out0.getActivityInfo() only after a zero result, since a failure can leave it partly
	 * filled.
	 */
	public int getActivityInfo(long activityId, ActivityDetail out0) {
		return getActivityInfo(activityId, out0, 10000, true);
	}

	public int getActivityInfo(long activityId, ActivityDetail out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("ActivitySrv", "getActivityInfo", __packGetActivityInfo(activityId), timeout, selective);
		return __unpackGetActivityInfo(responseNode, out0);
	}

	public static byte[] __packDeleteActivity(long activityId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.longSize(activityId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(activityId);
		return ret;
	}

	public static int __unpackDeleteActivity(ResponseNode responseNode) {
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

	/**
	 * Sends only the id and reads back only the service code.
	 */
	public int deleteActivity(long activityId) {
		return deleteActivity(activityId, 10000, true);
	}

	public int deleteActivity(long activityId, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("ActivitySrv", "deleteActivity", __packDeleteActivity(activityId), timeout, selective);
		return __unpackDeleteActivity(responseNode);
	}

	public static byte[] __packCancelActivity(long activityId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.longSize(activityId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(activityId);
		return ret;
	}

	public static int __unpackCancelActivity(ResponseNode responseNode) {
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

	public int cancelActivity(long activityId) {
		return cancelActivity(activityId, 10000, true);
	}

	/**
	 * Same request and reply shape as deleteActivity, sent under the method name cancelActivity.
	 */
	public int cancelActivity(long activityId, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("ActivitySrv", "cancelActivity", __packCancelActivity(activityId), timeout, selective);
		return __unpackCancelActivity(responseNode);
	}

	/**
	 * The size 3 is the count byte and two tags, and the boolean value adds one byte.
	 */
	public static byte[] __packRegisterActivity(long activityId, boolean isRegister) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(activityId);
		size += 1;
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(activityId);
		o.writeType((byte) 1);
		o.writeBoolean(isRegister);
		return ret;
	}

	public static int __unpackRegisterActivity(ResponseNode responseNode) {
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

	public int registerActivity(long activityId, boolean isRegister) {
		return registerActivity(activityId, isRegister, 10000, true);
	}

	/**
	 * isRegister is sent as the second argument under tag 1, and the reply carries only the code.
	 */
	public int registerActivity(long activityId, boolean isRegister, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("ActivitySrv", "registerActivity", __packRegisterActivity(activityId, isRegister), timeout, selective);
		return __unpackRegisterActivity(responseNode);
	}

	public static byte[] __packExportActivity(long activityId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.longSize(activityId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(activityId);
		return ret;
	}

	/**
	 * Needs three outputs in order: two strings, then a double under tag 7. Each holder is set as
	 * soon as its field reads, so after a failure the earlier holders keep their new values while
	 * the return code is nonzero.
	 */
	public static int __unpackExportActivity(ResponseNode responseNode, StringHolder out0, StringHolder out1, DoubleHolder out2) {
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
			// A reply with fewer than three fields fails here, before any holder is set.
			byte length = o.readLength();
			if (length < 3) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out0.setValue(o.readString());
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out1.setValue(o.readString());
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 7)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out2.setValue(o.readDouble());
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

	/**
	 * A zero result means all three holders were set; after any other code, some may still hold
	 * earlier values.
	 */
	public int exportActivity(long activityId, StringHolder out0, StringHolder out1, DoubleHolder out2) {
		return exportActivity(activityId, out0, out1, out2, 10000, true);
	}

	public int exportActivity(long activityId, StringHolder out0, StringHolder out1, DoubleHolder out2, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("ActivitySrv", "exportActivity", __packExportActivity(activityId), timeout, selective);
		return __unpackExportActivity(responseNode, out0, out1, out2);
	}

	public static byte[] __packGetActivityInformedUsers(long activityId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.longSize(activityId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(activityId);
		return ret;
	}

	/**
	 * Appends to out0 in the same all-or-nothing way as __unpackCheckModifyMembers. Existing
	 * entries are kept, so pass an empty list to get only this reply.
	 */
	public static int __unpackGetActivityInformedUsers(ResponseNode responseNode, ArrayList<ActivityMember> out0) {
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
				int n5 = o.readInt();
				if (n5 > 10485760 || n5 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<ActivityMember> l4 = new ArrayList<ActivityMember>(n5);
				for (int n5i = 0; n5i < n5; ++n5i) {
					ActivityMember s6 = new ActivityMember();
					s6.unpackData(o);
					l4.add(s6);
				}
				out0.addAll(l4);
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

	public int getActivityInformedUsers(long activityId, ArrayList<ActivityMember> out0) {
		return getActivityInformedUsers(activityId, out0, 10000, true);
	}

	public int getActivityInformedUsers(long activityId, ArrayList<ActivityMember> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("ActivitySrv", "getActivityInformedUsers", __packGetActivityInformedUsers(activityId), timeout, selective);
		return __unpackGetActivityInformedUsers(responseNode, out0);
	}

	/**
	 * The size starts at 13 for the count byte, nine argument tags and three list element tags: 1
	 * + 9 + 3 = 13. Unlike __packCheckModifyMembers, each of the three lists may be null. A null
	 * list costs one byte and is written as a single zero type byte where the count would be,
	 * while an empty list writes its count of zero instead.
	 */
	public static byte[] __packGetActivity(long currentOrgId, long columnid, int pageSize, ArrayList<Integer> types, long beg, long end, ArrayList<Integer> states, ArrayList<Long> activityIds, long searchforward) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 13;
		size += PackData.longSize(currentOrgId);
		size += PackData.longSize(columnid);
		size += PackData.intSize(pageSize);
		if (types == null) {
			++size;
		} else {
			size += PackData.intSize(types.size());
			for (Integer e7 : types) {
				size += PackData.intSize(e7);
			}
		}
		size += PackData.longSize(beg);
		size += PackData.longSize(end);
		if (states == null) {
			++size;
		} else {
			size += PackData.intSize(states.size());
			for (Integer e8 : states) {
				size += PackData.intSize(e8);
			}
		}
		if (activityIds == null) {
			++size;
		} else {
			size += PackData.intSize(activityIds.size());
			for (Long e9 : activityIds) {
				size += PackData.longSize(e9);
			}
		}
		size += PackData.longSize(searchforward);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		// The argument count 9 written here must match the nine values that follow.
		o.writeType((byte) 9);
		o.writeType((byte) 2);
		o.writeLong(currentOrgId);
		o.writeType((byte) 2);
		o.writeLong(columnid);
		o.writeType((byte) 2);
		o.writeInt(pageSize);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		if (types == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(types.size());
			for (Integer e10 : types) {
				o.writeInt(e10);
			}
		}
		o.writeType((byte) 2);
		o.writeLong(beg);
		o.writeType((byte) 2);
		o.writeLong(end);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		if (states == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(states.size());
			for (Integer e11 : states) {
				o.writeInt(e11);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		if (activityIds == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(activityIds.size());
			for (Long e12 : activityIds) {
				o.writeLong(e12);
			}
		}
		o.writeType((byte) 2);
		o.writeLong(searchforward);
		return ret;
	}

	/**
	 * out0 receives the boolean first and stays set even if the list after it fails. The
	 * activities are appended to out1 only after every one of them has unpacked.
	 */
	public static int __unpackGetActivity(ResponseNode responseNode, BooleanHolder out0, ArrayList<ActivityBriefInfo> out1) {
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
			// Both outputs must be present; a count of 1 fails here before out0 is touched.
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
				int n14 = o.readInt();
				if (n14 > 10485760 || n14 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<ActivityBriefInfo> l13 = new ArrayList<ActivityBriefInfo>(n14);
				for (int n14i = 0; n14i < n14; ++n14i) {
					ActivityBriefInfo s15 = new ActivityBriefInfo();
					s15.unpackData(o);
					l13.add(s15);
				}
				out1.addAll(l13);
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

	/**
	 * out0 and out1 must be non-null; the activities are appended to out1.
	 */
	public int getActivity(long currentOrgId, long columnid, int pageSize, ArrayList<Integer> types, long beg, long end, ArrayList<Integer> states, ArrayList<Long> activityIds, long searchforward, BooleanHolder out0, ArrayList<ActivityBriefInfo> out1) {
		return getActivity(currentOrgId, columnid, pageSize, types, beg, end, states, activityIds, searchforward, out0, out1, 10000, true);
	}

	public int getActivity(long currentOrgId, long columnid, int pageSize, ArrayList<Integer> types, long beg, long end, ArrayList<Integer> states, ArrayList<Long> activityIds, long searchforward, BooleanHolder out0, ArrayList<ActivityBriefInfo> out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("ActivitySrv", "getActivity", __packGetActivity(currentOrgId, columnid, pageSize, types, beg, end, states, activityIds, searchforward), timeout, selective);
		return __unpackGetActivity(responseNode, out0, out1);
	}

	/**
	 * The size 3 covers the count byte and two tags. arg1 must be non-null, since its size() and
	 * packData are both called.
	 */
	public static byte[] __packCreateActivityComment(long taskId, ActivityComment arg1) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(taskId);
		size += arg1.size();
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(taskId);
		o.writeType((byte) 6);
		arg1.packData(o);
		return ret;
	}

	public static int __unpackCreateActivityComment(ResponseNode responseNode, LongHolder2 out0) {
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

	/**
	 * out0 is set from the single long the reply carries.
	 */
	public int createActivityComment(long taskId, ActivityComment arg1, LongHolder2 out0) {
		return createActivityComment(taskId, arg1, out0, 10000, true);
	}

	public int createActivityComment(long taskId, ActivityComment arg1, LongHolder2 out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("ActivitySrv", "createActivityComment", __packCreateActivityComment(taskId, arg1), timeout, selective);
		return __unpackCreateActivityComment(responseNode, out0);
	}

	/**
	 * The size 5 is the count byte and four tags, and the final boolean's value adds one byte.
	 */
	public static byte[] __packGetActivityComments(long activityId, long lastCommentId, int pageSize, boolean arg3) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		size += PackData.longSize(activityId);
		size += PackData.longSize(lastCommentId);
		size += PackData.intSize(pageSize);
		size += 1;
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		o.writeLong(activityId);
		o.writeType((byte) 2);
		o.writeLong(lastCommentId);
		o.writeType((byte) 2);
		o.writeInt(pageSize);
		o.writeType((byte) 1);
		o.writeBoolean(arg3);
		return ret;
	}

	/**
	 * The reply order is the comment list, then a boolean. Comments are appended to out0 only once
	 * all of them unpack, and out1 is set only if the list succeeded, because it is read after the
	 * list.
	 */
	public static int __unpackGetActivityComments(ResponseNode responseNode, ArrayList<ActivityComment> out0, BooleanHolder out1) {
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
				int n17 = o.readInt();
				if (n17 > 10485760 || n17 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<ActivityComment> l16 = new ArrayList<ActivityComment>(n17);
				for (int n17i = 0; n17i < n17; ++n17i) {
					ActivityComment s18 = new ActivityComment();
					s18.unpackData(o);
					l16.add(s18);
				}
				out0.addAll(l16);
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out1.setValue(o.readBoolean());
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

	/**
	 * The boolean arg3 is sent as the fourth argument; out0 collects the comments and out1 gets
	 * the trailing boolean.
	 */
	public int getActivityComments(long activityId, long lastCommentId, int pageSize, boolean arg3, ArrayList<ActivityComment> out0, BooleanHolder out1) {
		return getActivityComments(activityId, lastCommentId, pageSize, arg3, out0, out1, 10000, true);
	}

	public int getActivityComments(long activityId, long lastCommentId, int pageSize, boolean arg3, ArrayList<ActivityComment> out0, BooleanHolder out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("ActivitySrv", "getActivityComments", __packGetActivityComments(activityId, lastCommentId, pageSize, arg3), timeout, selective);
		return __unpackGetActivityComments(responseNode, out0, out1);
	}

	/**
	 * The two longs need 3 header bytes: the count byte and two tags.
	 */
	public static byte[] __packDeleteActivityComment(long activityId, long commentId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(activityId);
		size += PackData.longSize(commentId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(activityId);
		o.writeType((byte) 2);
		o.writeLong(commentId);
		return ret;
	}

	public static int __unpackDeleteActivityComment(ResponseNode responseNode) {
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

	public int deleteActivityComment(long activityId, long commentId) {
		return deleteActivityComment(activityId, commentId, 10000, true);
	}

	public int deleteActivityComment(long activityId, long commentId, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("ActivitySrv", "deleteActivityComment", __packDeleteActivityComment(activityId, commentId), timeout, selective);
		return __unpackDeleteActivityComment(responseNode);
	}

	public static byte[] __packInitiateSignIn(long activityId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.longSize(activityId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(activityId);
		return ret;
	}

	/**
	 * out0 gets the single string the reply carries, decoded by the same code-and-outputs pattern
	 * as __unpackCreateActivity.
	 */
	public static int __unpackInitiateSignIn(ResponseNode responseNode, StringHolder out0) {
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
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out0.setValue(o.readString());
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

	public int InitiateSignIn(long activityId, StringHolder out0) {
		return InitiateSignIn(activityId, out0, 10000, true);
	}

	/**
	 * The method name string sent is InitiateSignIn with a capital I, matching this Java method's
	 * own name, unlike the lower-case names of the other calls.
	 */
	public int InitiateSignIn(long activityId, StringHolder out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("ActivitySrv", "InitiateSignIn", __packInitiateSignIn(activityId), timeout, selective);
		return __unpackInitiateSignIn(responseNode, out0);
	}

	public static byte[] __packCloseSignIn(long activityId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.longSize(activityId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(activityId);
		return ret;
	}

	public static int __unpackCloseSignIn(ResponseNode responseNode) {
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

	/**
	 * Same one-long request as InitiateSignIn, but its reply carries only the service code.
	 */
	public int closeSignIn(long activityId) {
		return closeSignIn(activityId, 10000, true);
	}

	public int closeSignIn(long activityId, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("ActivitySrv", "closeSignIn", __packCloseSignIn(activityId), timeout, selective);
		return __unpackCloseSignIn(responseNode);
	}

	/**
	 * The size 4 is the count byte and three tags, and both strings add their packed size from
	 * PackData.stringSize.
	 */
	public static byte[] __packSignInActivity(long activityId, String userId, String qrCode) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += PackData.longSize(activityId);
		size += PackData.stringSize(userId);
		size += PackData.stringSize(qrCode);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(activityId);
		o.writeType((byte) 3);
		o.writeString(userId);
		o.writeType((byte) 3);
		o.writeString(qrCode);
		return ret;
	}

	/**
	 * Same single-long reply handling as __unpackCreateActivity.
	 */
	public static int __unpackSignInActivity(ResponseNode responseNode, LongHolder2 out0) {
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

	public int signInActivity(long activityId, String userId, String qrCode, LongHolder2 out0) {
		return signInActivity(activityId, userId, qrCode, out0, 10000, true);
	}

	/**
	 * userId and qrCode are sent as strings after the id, and out0 is set from the single long in
	 * the reply.
	 */
	public int signInActivity(long activityId, String userId, String qrCode, LongHolder2 out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("ActivitySrv", "signInActivity", __packSignInActivity(activityId, userId, qrCode), timeout, selective);
		return __unpackSignInActivity(responseNode, out0);
	}

	public static byte[] __packGetSignedUsers(long activityId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.longSize(activityId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(activityId);
		return ret;
	}

	/**
	 * Two member lists come in reply order: the first is appended to out0 and the second to out1,
	 * each only after all of its members unpack. If the second list fails, out0 has already grown.
	 */
	public static int __unpackGetSignedUsers(ResponseNode responseNode, ArrayList<ActivityMember> out0, ArrayList<ActivityMember> out1) {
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
			// A reply with fewer than two fields fails here, before either list changes.
			if (length < 2) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n20 = o.readInt();
				if (n20 > 10485760 || n20 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<ActivityMember> l19 = new ArrayList<ActivityMember>(n20);
				for (int n20i = 0; n20i < n20; ++n20i) {
					ActivityMember s21 = new ActivityMember();
					s21.unpackData(o);
					l19.add(s21);
				}
				out0.addAll(l19);
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n23 = o.readInt();
				if (n23 > 10485760 || n23 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<ActivityMember> l22 = new ArrayList<ActivityMember>(n23);
				for (int n23i = 0; n23i < n23; ++n23i) {
					ActivityMember s24 = new ActivityMember();
					s24.unpackData(o);
					l22.add(s24);
				}
				out1.addAll(l22);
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

	public int getSignedUsers(long activityId, ArrayList<ActivityMember> out0, ArrayList<ActivityMember> out1) {
		return getSignedUsers(activityId, out0, out1, 10000, true);
	}

	/**
	 * Both lists are appended to, not cleared, so reusing them across calls accumulates members.
	 */
	public int getSignedUsers(long activityId, ArrayList<ActivityMember> out0, ArrayList<ActivityMember> out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("ActivitySrv", "getSignedUsers", __packGetSignedUsers(activityId), timeout, selective);
		return __unpackGetSignedUsers(responseNode, out0, out1);
	}

}
