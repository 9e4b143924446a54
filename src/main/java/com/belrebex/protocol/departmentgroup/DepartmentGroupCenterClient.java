/*
 * Wraps three DepartmentGroupCenter operations: creating and deleting a department group, which
 * are asynchronous with callbacks, and fetching group ids, which blocks. Each pack method sizes an
 * exact byte array for its two long arguments. Each unpack method returns the transport retcode,
 * or the payload's leading retcode, and fills its output holders. The callback classes call the
 * unpack methods for create and delete, and get() supplies the lazily created shared client.
 */
package com.belrebex.protocol.departmentgroup;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;
import com.zendarel.holder.LongHolder2;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the DepartmentGroupCenter service. Each call has a pack helper, an unpack helper, and the blocking and
 * async forms the app uses.
 */
public class DepartmentGroupCenterClient extends AaceCaller {
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	private static volatile DepartmentGroupCenterClient uniqInstance = null;

	/**
	 * The volatile fast path skips the lock once the instance exists. The check under the lock
	 * prevents a second construction.
	 */
	public static DepartmentGroupCenterClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new DepartmentGroupCenterClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	public static byte[] __packDelDepartmentGroup(long orgId, long departmentId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(orgId);
		size += PackData.longSize(departmentId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeLong(departmentId);
		return ret;
	}

	/**
	 * A nonzero transport retcode returns immediately. Otherwise, after the payload retcode, one
	 * tag-2 long is stored in out0.
	 */
	public static int __unpackDelDepartmentGroup(ResponseNode responseNode, LongHolder2 out0) {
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
			// A decode failure returns the service's nonzero retcode if there is one, and
			// otherwise -90006.
			if (retcode != 0)
				return retcode;
			return -90006;
		}
		return retcode;
	}

	/**
	 * Defaults are timeout 10000 and selective true. The result reaches DelDepartmentGroupCallback
	 * through asyncCall.
	 */
	public boolean async_delDepartmentGroup(long orgId, long departmentId, DelDepartmentGroupCallback callback) {
		return async_delDepartmentGroup(orgId, departmentId, callback, 10000, true);
	}

	public boolean async_delDepartmentGroup(long orgId, long departmentId, DelDepartmentGroupCallback callback, int timeout, boolean selective) {
		return asyncCall("DepartmentGroupCenter", "delDepartmentGroup", __packDelDepartmentGroup(orgId, departmentId), callback, timeout, selective);
	}

	public static byte[] __packGetDepartmentGroups(long version, long orgId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(version);
		size += PackData.longSize(orgId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(version);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		return ret;
	}

	/**
	 * Reads a tag-4 list of longs and then a tag-2 long. The list's elements have no per-element
	 * tags and are read as raw longs.
	 */
	public static int __unpackGetDepartmentGroups(ResponseNode responseNode, ArrayList<Long> out0, LongHolder2 out1) {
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
				int n2 = o.readInt();
				// Counts below 0 or above 10485760 fail with code 3 before the list is allocated.
				if (n2 > 10485760 || n2 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<Long> l1 = new ArrayList<Long>(n2);
				for (int n2i = 0; n2i < n2; ++n2i) {
					l1.add(o.readLong());
				}
				// The ids are gathered locally and then appended to out0, so a failure partway
				// leaves out0 unchanged. out1 is set only after the list has decoded.
				out0.addAll(l1);
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out1.setValue(o.readLong());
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
	 * This is the blocking form with timeout 10000 and selective set to true.
	 */
	public int getDepartmentGroups(long version, long orgId, ArrayList<Long> out0, LongHolder2 out1) {
		return getDepartmentGroups(version, orgId, out0, out1, 10000, true);
	}

	public int getDepartmentGroups(long version, long orgId, ArrayList<Long> out0, LongHolder2 out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("DepartmentGroupCenter", "getDepartmentGroups", __packGetDepartmentGroups(version, orgId), timeout, selective);
		return __unpackGetDepartmentGroups(responseNode, out0, out1);
	}

	/**
	 * This has the same layout as __packDelDepartmentGroup, and only the method name sent differs.
	 */
	public static byte[] __packCreateDepartmentGroup(long orgId, long departmentId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(orgId);
		size += PackData.longSize(departmentId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeLong(departmentId);
		return ret;
	}

	/**
	 * Both outputs must carry tag 2. out0 is set before out1 is read, so a failure on the second
	 * value leaves out0 updated and out1 untouched.
	 */
	public static int __unpackCreateDepartmentGroup(ResponseNode responseNode, LongHolder2 out0, LongHolder2 out1) {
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
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out1.setValue(o.readLong());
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
	 * Defaults are timeout 10000 and selective true. The reply is decoded by
	 * CreateDepartmentGroupCallback.
	 */
	public boolean async_createDepartmentGroup(long orgId, long departmentId, CreateDepartmentGroupCallback callback) {
		return async_createDepartmentGroup(orgId, departmentId, callback, 10000, true);
	}

	public boolean async_createDepartmentGroup(long orgId, long departmentId, CreateDepartmentGroupCallback callback, int timeout, boolean selective) {
		return asyncCall("DepartmentGroupCenter", "createDepartmentGroup", __packCreateDepartmentGroup(orgId, departmentId), callback, timeout, selective);
	}

}
