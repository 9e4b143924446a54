/*
 * Calls three ClientOrgAdmin service methods synchronously. Each public method packs its arguments
 * with the matching static __pack method, sends them through the inherited invoke with the service
 * and method names, and decodes the returned node with the matching __unpack method, so the
 * calling thread waits for the reply. The return code is the nonzero transport code if there is
 * one, else the server's leading int, with -90006 when a success reply cannot be decoded. One
 * instance is created lazily and shared through get().
 */
package com.belrebex.protocol.orgadmin;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;
import java.util.TreeMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the ClientOrgAdmin service. Each call has a pack helper, an unpack helper, and the blocking and
 * async forms the app uses.
 */
public class ClientOrgAdminClient extends AaceCaller {
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	/**
	 * volatile so the unlocked first check in get() sees a fully built instance.
	 */
	private static volatile ClientOrgAdminClient uniqInstance = null;

	/**
	 * Double-checked creation: the second check under the lock keeps racing first callers to one
	 * instance, and each return path that took the lock unlocks it first.
	 */
	public static ClientOrgAdminClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new ClientOrgAdminClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	/**
	 * Three arguments, a long, an AdminCacheInfo struct and a boolean: size 4 is the count byte
	 * plus three tags, the trailing 1 is the boolean's value byte, and the struct's size() already
	 * includes its own field-count byte.
	 */
	public static byte[] __packAddOrgAdmin(long orgId, AdminCacheInfo adminCacheInfo, boolean ifSend) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += PackData.longSize(orgId);
		// A null adminCacheInfo is sized and packed as an empty AdminCacheInfo so the server
		// always receives a struct; the two substitutions must stay alike for the sizes to agree.
		size += (adminCacheInfo == null ? new AdminCacheInfo() : adminCacheInfo).size();
		size += 1;
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 6);
		(adminCacheInfo == null ? new AdminCacheInfo() : adminCacheInfo).packData(o);
		o.writeType((byte) 1);
		o.writeBoolean(ifSend);
		return ret;
	}

	/**
	 * Code-only reply: no results section is read, and -90006 comes back only when the body lacks
	 * the int code.
	 */
	public static int __unpackAddOrgAdmin(ResponseNode responseNode) {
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

	public int addOrgAdmin(long orgId, AdminCacheInfo adminCacheInfo, boolean ifSend) {
		// Default form: 10000 for timeout and true for selective.
		return addOrgAdmin(orgId, adminCacheInfo, ifSend, 10000, true);
	}

	public int addOrgAdmin(long orgId, AdminCacheInfo adminCacheInfo, boolean ifSend, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("ClientOrgAdmin", "addOrgAdmin", __packAddOrgAdmin(orgId, adminCacheInfo, ifSend), timeout, selective);
		return __unpackAddOrgAdmin(responseNode);
	}

	/**
	 * Packs a list of longs and a boolean; a null orgIds becomes one type-0 byte instead of a
	 * count and elements, and each Long is unboxed, so null entries are not allowed.
	 */
	public static byte[] __packGetOrgAdminInfo(ArrayList<Long> orgIds, boolean arg1) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		if (orgIds == null) {
			++size;
		} else {
			size += PackData.intSize(orgIds.size());
			for (Long e1 : orgIds) {
				size += PackData.longSize(e1);
			}
		}
		size += 1;
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		if (orgIds == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(orgIds.size());
			for (Long e2 : orgIds) {
				o.writeLong(e2);
			}
		}
		o.writeType((byte) 1);
		o.writeBoolean(arg1);
		return ret;
	}

	/**
	 * Expects a map (tag 5) as the first result: a count, then per entry a long key, a list count
	 * and that many AdminCacheInfo structs, with both counts bounded before use. The map is built
	 * locally and merged into out0 with putAll only after it decodes in full, so out0 is untouched
	 * on failure; a key already in out0 gets its list replaced, and a key repeated in the reply
	 * keeps its last list.
	 */
	public static int __unpackGetOrgAdminInfo(ResponseNode responseNode, TreeMap<Long,ArrayList<AdminCacheInfo>> out0) {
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
				if (n4 > 10485760 || n4 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				TreeMap<Long,ArrayList<AdminCacheInfo>> m3 = new TreeMap<Long,ArrayList<AdminCacheInfo>>();
				for (int n4i = 0; n4i < n4; ++n4i) {
					long k5 = o.readLong();
					int n7 = o.readInt();
					if (n7 > 10485760 || n7 < 0) {
						throw new PackException(3, "PACK_LENGTH_ERROR");
					}
					ArrayList<AdminCacheInfo> l6 = new ArrayList<AdminCacheInfo>(n7);
					for (int n7i = 0; n7i < n7; ++n7i) {
						AdminCacheInfo s8 = new AdminCacheInfo();
						s8.unpackData(o);
						l6.add(s8);
					}
					m3.put(k5, l6);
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

	public int getOrgAdminInfo(ArrayList<Long> orgIds, boolean arg1, TreeMap<Long,ArrayList<AdminCacheInfo>> out0) {
		return getOrgAdminInfo(orgIds, arg1, out0, 10000, true);
	}

	/**
	 * out0 must be a non-null map supplied by the caller; it is filled in place and only the code
	 * is returned.
	 */
	public int getOrgAdminInfo(ArrayList<Long> orgIds, boolean arg1, TreeMap<Long,ArrayList<AdminCacheInfo>> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("ClientOrgAdmin", "getOrgAdminInfo", __packGetOrgAdminInfo(orgIds, arg1), timeout, selective);
		return __unpackGetOrgAdminInfo(responseNode, out0);
	}

	/**
	 * For orgId 7, mUids ["u1"] and role 2, size is 5 (count byte plus four tags) + longSize(7) +
	 * intSize(1) + stringSize("u1") + intSize(2), and the values are then written in that same
	 * order.
	 */
	public static byte[] __packDelOrgAdminRole(long orgId, ArrayList<String> mUids, int role) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		size += PackData.longSize(orgId);
		if (mUids == null) {
			++size;
		} else {
			size += PackData.intSize(mUids.size());
			for (String e9 : mUids) {
				size += PackData.stringSize(e9);
			}
		}
		size += PackData.intSize(role);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		if (mUids == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(mUids.size());
			for (String e10 : mUids) {
				o.writeString(e10);
			}
		}
		o.writeType((byte) 2);
		o.writeInt(role);
		return ret;
	}

	/**
	 * Code-only reply, decoded like __unpackAddOrgAdmin.
	 */
	public static int __unpackDelOrgAdminRole(ResponseNode responseNode) {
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

	public int delOrgAdminRole(long orgId, ArrayList<String> mUids, int role) {
		return delOrgAdminRole(orgId, mUids, role, 10000, true);
	}

	/**
	 * invoke receives timeout and selective as given, and the code from __unpackDelOrgAdminRole is
	 * returned unchanged.
	 */
	public int delOrgAdminRole(long orgId, ArrayList<String> mUids, int role, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("ClientOrgAdmin", "delOrgAdminRole", __packDelOrgAdminRole(orgId, mUids, role), timeout, selective);
		return __unpackDelOrgAdminRole(responseNode);
	}

}
