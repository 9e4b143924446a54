/*
 * Calls the "Contacts" service through the AaceCaller base, reached through one shared instance
 * from get(). Each remote method has three parts. A static __pack helper first totals an exact
 * byte size, then writes an argument-count byte and each argument as a type tag and its value. The
 * call method passes those bytes to invoke for a blocking call, or to asyncCall with a callback. A
 * static __unpack helper checks the transport retcode, reads the server's int retcode, then a
 * field count and each expected field, and merges the results into caller-supplied lists, maps,
 * holders or structs. Overloads without timeout and selective pass 10000 and true.
 */
package com.belrebex.protocol.contacts;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;
import com.zendarel.holder.BooleanHolder;
import com.zendarel.holder.LongHolder2;
import com.zendarel.holder.StringHolder;
import java.util.ArrayList;
import java.util.TreeMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the Contacts service. Each call has a pack helper, an unpack helper, and the blocking and
 * async forms the app uses.
 */
public class ContactsClient extends AaceCaller {
	/**
	 * Taken only while uniqInstance is still null, so that creation happens once; after that get()
	 * returns without locking.
	 */
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	/**
	 * volatile so the unlocked read in get() sees a fully constructed instance once another thread
	 * has published it.
	 */
	private static volatile ContactsClient uniqInstance = null;

	/**
	 * Double-checked creation: the unlocked read is the fast path, and the second check under the
	 * lock stops a thread that waited on uniqLock_ from building a second instance after the first
	 * thread has set the field.
	 */
	public static ContactsClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new ContactsClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	/**
	 * The array is allocated at the computed size and returned whole, so the size total must match
	 * every write below. Here 2 covers the count byte plus the long's tag 2, and longSize adds the
	 * value itself. Adding an argument means changing the count byte, the constant and the tag
	 * writes together.
	 */
	public static byte[] __packGetOrgInfo(long orgId) {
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
	 * Works in a fixed order. A nonzero retcode on the node itself (the transport result) is
	 * returned before any payload is read. Otherwise the payload's first int is the server
	 * retcode, followed by a field count and the expected fields. If even that int cannot be read,
	 * the result is -90006 and out0 is left untouched.
	 */
	public static int __unpackGetOrgInfo(ResponseNode responseNode, OrgVo out0) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		PackData o = new PackData();
		o.setData(responseNode.getRspdata());
		// Fallback result, used when no server retcode can be read or when the body fails to
		// decode after a zero retcode.
		int retcode = -90006;
		try {
			retcode = o.readInt();
		} catch (PackException e) {
			return retcode;
		}
		try {
			byte length = o.readLength();
			// A count below the one field this call needs is raised as a length error and handled
			// by the catch below, like every other decode failure.
			if (length < 1) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				// Tag 6 marks an embedded struct, which out0 decodes in place from the stream
				// position that follows the tag.
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 6)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out0.unpackData(o);
			}
			// Fields past the ones this method knows are skipped, so a response that carries extra
			// trailing fields still decodes.
			for (int i = 1; i < length; ++i) {
				o.skip();
			}
		} catch (PackException e) {
			// After a decode failure a nonzero server retcode is still returned as it is. Only a
			// zero retcode becomes -90006, so a caller never gets 0 for a body that failed to
			// decode.
			if (retcode != 0)
				return retcode;
			return -90006;
		}
		return retcode;
	}

	/**
	 * Blocking form with timeout 10000 and selective true; the result is the code chosen by
	 * __unpackGetOrgInfo.
	 */
	public int getOrgInfo(long orgId, OrgVo out0) {
		return getOrgInfo(orgId, out0, 10000, true);
	}

	/**
	 * invoke returns a ResponseNode whose own retcode reflects the transport. The unpack helper
	 * then turns it into a single int result and fills out0 on success.
	 */
	public int getOrgInfo(long orgId, OrgVo out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("Contacts", "getOrgInfo", __packGetOrgInfo(orgId), timeout, selective);
		return __unpackGetOrgInfo(responseNode, out0);
	}

	/**
	 * 3 covers the count byte, the list tag 4 and the element tag 2. A null list adds 1 for the
	 * lone tag 0 written in place of a count. A list of n ids adds intSize(n) plus longSize of
	 * each id. For example, null gives 3 + 1 = 4 bytes: 1, 4, 2, 0.
	 */
	public static byte[] __packGetOrgsCustomName(ArrayList<Long> orgIds) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		if (orgIds == null) {
			++size;
		} else {
			size += PackData.intSize(orgIds.size());
			for (Long e1 : orgIds) {
				size += PackData.longSize(e1);
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		// Must branch exactly like the sizing pass above; otherwise the array length and the bytes
		// written disagree.
		if (orgIds == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(orgIds.size());
			for (Long e2 : orgIds) {
				o.writeLong(e2);
			}
		}
		return ret;
	}

	/**
	 * Tag 5 marks a map: an int entry count, then each key and value back to back with no
	 * per-entry tags.
	 */
	public static int __unpackGetOrgsCustomName(ResponseNode responseNode, TreeMap<Long,String> out0) {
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
				// Rejects a negative count, or one above 10485760, before any entry is read, so a
				// corrupt count fails as a length error instead of starting a huge read loop.
				if (n4 > 10485760 || n4 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				// Entries collect in a fresh map and reach out0 only after every pair has been
				// read, so a failure part way leaves out0 unchanged. putAll then overwrites any
				// key out0 already held, and a key repeated in the response keeps its last value.
				TreeMap<Long,String> m3 = new TreeMap<Long,String>();
				for (int n4i = 0; n4i < n4; ++n4i) {
					long k5 = o.readLong();
					m3.put(k5, o.readString());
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

	public int getOrgsCustomName(ArrayList<Long> orgIds, TreeMap<Long,String> out0) {
		return getOrgsCustomName(orgIds, out0, 10000, true);
	}

	/**
	 * Sends the id list as one list argument and merges the returned id-to-string map into out0.
	 */
	public int getOrgsCustomName(ArrayList<Long> orgIds, TreeMap<Long,String> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("Contacts", "getOrgsCustomName", __packGetOrgsCustomName(orgIds), timeout, selective);
		return __unpackGetOrgsCustomName(responseNode, out0);
	}

	/**
	 * Same one-long layout as __packGetOrgInfo; the method name given to invoke in getRelationOrg
	 * is the only difference in the request.
	 */
	public static byte[] __packGetRelationOrg(long orgId) {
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
	 * Decodes exactly as __unpackGetOrgInfo does, with one OrgVo struct field as the output.
	 */
	public static int __unpackGetRelationOrg(ResponseNode responseNode, OrgVo out0) {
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

	public int getRelationOrg(long orgId, OrgVo out0) {
		return getRelationOrg(orgId, out0, 10000, true);
	}

	/**
	 * Blocking call; out0 is filled only when the transport retcode is zero and the struct
	 * decodes.
	 */
	public int getRelationOrg(long orgId, OrgVo out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("Contacts", "getRelationOrg", __packGetRelationOrg(orgId), timeout, selective);
		return __unpackGetRelationOrg(responseNode, out0);
	}

	/**
	 * Two arguments: 3 is the count byte plus the long tag and the string tag, and longSize and
	 * stringSize add the values. The write order, orgId then uid, has to follow the same sequence
	 * the size terms were summed in.
	 */
	public static byte[] __packGetOrgUserRelation(long orgId, String uid) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(orgId);
		size += PackData.stringSize(uid);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 3);
		o.writeString(uid);
		return ret;
	}

	/**
	 * Tag 4 marks a list: an int element count, then each RelationUser decoded back to back by its
	 * own unpackData, with no element tag between them.
	 */
	public static int __unpackGetOrgUserRelation(ResponseNode responseNode, ArrayList<RelationUser> out0) {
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
				// Pre-sized from the count, which is why the bound check runs first. Elements
				// collect locally and are appended to out0 only once all of them have decoded.
				ArrayList<RelationUser> l6 = new ArrayList<RelationUser>(n7);
				for (int n7i = 0; n7i < n7; ++n7i) {
					RelationUser s8 = new RelationUser();
					s8.unpackData(o);
					l6.add(s8);
				}
				// Appends rather than replaces, so entries already in out0 stay ahead of the new
				// ones; a caller that reuses a list clears it first.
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

	public int getOrgUserRelation(long orgId, String uid, ArrayList<RelationUser> out0) {
		return getOrgUserRelation(orgId, uid, out0, 10000, true);
	}

	public int getOrgUserRelation(long orgId, String uid, ArrayList<RelationUser> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("Contacts", "getOrgUserRelation", __packGetOrgUserRelation(orgId, uid), timeout, selective);
		return __unpackGetOrgUserRelation(responseNode, out0);
	}

	/**
	 * 4 is the count byte, the list tag, the element tag and the int tag for arg1. With uids [7,
	 * 9] and arg1 0 the total is 4 + intSize(2) + longSize(7) + longSize(9) + intSize(0).
	 */
	public static byte[] __packGetUserOrgInfos(ArrayList<Long> uids, int arg1) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		if (uids == null) {
			++size;
		} else {
			size += PackData.intSize(uids.size());
			for (Long e9 : uids) {
				size += PackData.longSize(e9);
			}
		}
		size += PackData.intSize(arg1);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		if (uids == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(uids.size());
			for (Long e10 : uids) {
				o.writeLong(e10);
			}
		}
		// This tag comes after the whole list body, so arg1 stays the second argument whether or
		// not uids is null.
		o.writeType((byte) 2);
		o.writeInt(arg1);
		return ret;
	}

	/**
	 * Same list decoding as __unpackGetOrgUserRelation, here with UserOrgRoleInfo elements.
	 */
	public static int __unpackGetUserOrgInfos(ResponseNode responseNode, ArrayList<UserOrgRoleInfo> out0) {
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
				int n12 = o.readInt();
				if (n12 > 10485760 || n12 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<UserOrgRoleInfo> l11 = new ArrayList<UserOrgRoleInfo>(n12);
				for (int n12i = 0; n12i < n12; ++n12i) {
					UserOrgRoleInfo s13 = new UserOrgRoleInfo();
					s13.unpackData(o);
					l11.add(s13);
				}
				out0.addAll(l11);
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

	public int getUserOrgInfos(ArrayList<Long> uids, int arg1, ArrayList<UserOrgRoleInfo> out0) {
		return getUserOrgInfos(uids, arg1, out0, 10000, true);
	}

	/**
	 * Blocking call that sends the id list and arg1, then appends the decoded UserOrgRoleInfo
	 * entries to out0.
	 */
	public int getUserOrgInfos(ArrayList<Long> uids, int arg1, ArrayList<UserOrgRoleInfo> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("Contacts", "getUserOrgInfos", __packGetUserOrgInfos(uids, arg1), timeout, selective);
		return __unpackGetUserOrgInfos(responseNode, out0);
	}

	/**
	 * Same layout as __packGetOrgUserRelation: a long tagged 2, then a string tagged 3.
	 */
	public static byte[] __packGetOrgRelationInfo(long orgId, String uid) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(orgId);
		size += PackData.stringSize(uid);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 3);
		o.writeString(uid);
		return ret;
	}

	/**
	 * Decodes one RelationUser struct, where __unpackGetOrgUserRelation decodes a list of them.
	 */
	public static int __unpackGetOrgRelationInfo(ResponseNode responseNode, RelationUser out0) {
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

	public int getOrgRelationInfo(long orgId, String uid, RelationUser out0) {
		return getOrgRelationInfo(orgId, uid, out0, 10000, true);
	}

	public int getOrgRelationInfo(long orgId, String uid, RelationUser out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("Contacts", "getOrgRelationInfo", __packGetOrgRelationInfo(orgId, uid), timeout, selective);
		return __unpackGetOrgRelationInfo(responseNode, out0);
	}

	/**
	 * One long argument again: count 1, tag 2, then the id.
	 */
	public static byte[] __packGetOrgConf(long orgId) {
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
	 * OrgConfVo is decoded in place after tag 6, as OrgVo is in __unpackGetOrgInfo.
	 */
	public static int __unpackGetOrgConf(ResponseNode responseNode, OrgConfVo out0) {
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

	public int getOrgConf(long orgId, OrgConfVo out0) {
		return getOrgConf(orgId, out0, 10000, true);
	}

	public int getOrgConf(long orgId, OrgConfVo out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("Contacts", "getOrgConf", __packGetOrgConf(orgId), timeout, selective);
		return __unpackGetOrgConf(responseNode, out0);
	}

	/**
	 * Same shape as __packGetUserOrgInfos, but the element tag is 3 and each element is sized with
	 * stringSize, so the list carries strings.
	 */
	public static byte[] __packGetUserOrgNameInfo(ArrayList<String> toUploadList, int arg1) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		if (toUploadList == null) {
			++size;
		} else {
			size += PackData.intSize(toUploadList.size());
			for (String e14 : toUploadList) {
				size += PackData.stringSize(e14);
			}
		}
		size += PackData.intSize(arg1);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		if (toUploadList == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(toUploadList.size());
			for (String e15 : toUploadList) {
				o.writeString(e15);
			}
		}
		o.writeType((byte) 2);
		o.writeInt(arg1);
		return ret;
	}

	/**
	 * A list of UserOrgName structs, decoded and appended the same way as the other list outputs.
	 */
	public static int __unpackGetUserOrgNameInfo(ResponseNode responseNode, ArrayList<UserOrgName> out0) {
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
				int n17 = o.readInt();
				if (n17 > 10485760 || n17 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<UserOrgName> l16 = new ArrayList<UserOrgName>(n17);
				for (int n17i = 0; n17i < n17; ++n17i) {
					UserOrgName s18 = new UserOrgName();
					s18.unpackData(o);
					l16.add(s18);
				}
				out0.addAll(l16);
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

	public int getUserOrgNameInfo(ArrayList<String> toUploadList, int arg1, ArrayList<UserOrgName> out0) {
		return getUserOrgNameInfo(toUploadList, arg1, out0, 10000, true);
	}

	public int getUserOrgNameInfo(ArrayList<String> toUploadList, int arg1, ArrayList<UserOrgName> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("Contacts", "getUserOrgNameInfo", __packGetUserOrgNameInfo(toUploadList, arg1), timeout, selective);
		return __unpackGetUserOrgNameInfo(responseNode, out0);
	}

	/**
	 * 5 is the count byte, two long tags, the list tag and the element tag. With a null list the
	 * bytes are 3, 2, key, 2, value, 4, 2, 0, and the size is 5 + longSize(key) + longSize(value)
	 * + 1.
	 */
	public static byte[] __packNeedOrgDepartments(long key, long value, ArrayList<Long> toUpdateDepartments) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		size += PackData.longSize(key);
		size += PackData.longSize(value);
		if (toUpdateDepartments == null) {
			++size;
		} else {
			size += PackData.intSize(toUpdateDepartments.size());
			for (Long e19 : toUpdateDepartments) {
				size += PackData.longSize(e19);
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(key);
		o.writeType((byte) 2);
		o.writeLong(value);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		if (toUpdateDepartments == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(toUpdateDepartments.size());
			for (Long e20 : toUpdateDepartments) {
				o.writeLong(e20);
			}
		}
		return ret;
	}

	/**
	 * One long field with tag 2, stored through out0.setValue; a tag mismatch throws before
	 * setValue, so out0 keeps its old value.
	 */
	public static int __unpackNeedOrgDepartments(ResponseNode responseNode, LongHolder2 out0) {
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

	public int needOrgDepartments(long key, long value, ArrayList<Long> toUpdateDepartments, LongHolder2 out0) {
		return needOrgDepartments(key, value, toUpdateDepartments, out0, 10000, true);
	}

	public int needOrgDepartments(long key, long value, ArrayList<Long> toUpdateDepartments, LongHolder2 out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("Contacts", "needOrgDepartments", __packNeedOrgDepartments(key, value, toUpdateDepartments), timeout, selective);
		return __unpackNeedOrgDepartments(responseNode, out0);
	}

	/**
	 * A string, then a long: 3 is the count byte plus tags 3 and 2, with stringSize(phone) and
	 * longSize(orgId) added.
	 */
	public static byte[] __packGetDepts(String phone, long orgId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.stringSize(phone);
		size += PackData.longSize(orgId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 3);
		o.writeString(phone);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		return ret;
	}

	/**
	 * Expects at least two fields: a DepartmentVo list, then a long. The list is appended to out0
	 * before the long's tag is checked, so a bad second field returns an error code while out0
	 * already holds the departments.
	 */
	public static int __unpackGetDepts(ResponseNode responseNode, ArrayList<DepartmentVo> out0, LongHolder2 out1) {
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
				int n22 = o.readInt();
				if (n22 > 10485760 || n22 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<DepartmentVo> l21 = new ArrayList<DepartmentVo>(n22);
				for (int n22i = 0; n22i < n22; ++n22i) {
					DepartmentVo s23 = new DepartmentVo();
					s23.unpackData(o);
					l21.add(s23);
				}
				out0.addAll(l21);
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out1.setValue(o.readLong());
			}
			// Starts at 2 because two fields have already been consumed.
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

	public int getDepts(String phone, long orgId, ArrayList<DepartmentVo> allDepartments, LongHolder2 out0) {
		return getDepts(phone, orgId, allDepartments, out0, 10000, true);
	}

	/**
	 * allDepartments becomes the unpack helper's out0, and this method's out0 becomes its out1.
	 */
	public int getDepts(String phone, long orgId, ArrayList<DepartmentVo> allDepartments, LongHolder2 out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("Contacts", "getDepts", __packGetDepts(phone, orgId), timeout, selective);
		return __unpackGetDepts(responseNode, allDepartments, out0);
	}

	/**
	 * One int argument: count 1, tag 2, then intSize(arg0) bytes for the value.
	 */
	public static byte[] __packCheckVer(int arg0) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.intSize(arg0);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeInt(arg0);
		return ret;
	}

	/**
	 * Needs at least six fields and reads six maps in a fixed order: five long-to-long maps, then
	 * a long-to-OrgConfVo map. Each map is merged into its own output as soon as it is read. A
	 * failure in a later map therefore leaves the earlier outputs already merged, while that map's
	 * output and the rest stay unchanged.
	 */
	public static int __unpackCheckVer(ResponseNode responseNode, TreeMap<Long,Long> out0, TreeMap<Long,Long> out1, TreeMap<Long,Long> out2, TreeMap<Long,Long> out3, TreeMap<Long,Long> out4, TreeMap<Long,OrgConfVo> out5) {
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
			if (length < 6) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 5)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n24 = o.readInt();
				if (n24 > 10485760 || n24 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				TreeMap<Long,Long> m23 = new TreeMap<Long,Long>();
				for (int n24i = 0; n24i < n24; ++n24i) {
					long k25 = o.readLong();
					m23.put(k25, o.readLong());
				}
				out0.putAll(m23);
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 5)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n27 = o.readInt();
				if (n27 > 10485760 || n27 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				TreeMap<Long,Long> m26 = new TreeMap<Long,Long>();
				for (int n27i = 0; n27i < n27; ++n27i) {
					long k28 = o.readLong();
					m26.put(k28, o.readLong());
				}
				out1.putAll(m26);
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 5)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n30 = o.readInt();
				if (n30 > 10485760 || n30 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				TreeMap<Long,Long> m29 = new TreeMap<Long,Long>();
				for (int n30i = 0; n30i < n30; ++n30i) {
					long k31 = o.readLong();
					m29.put(k31, o.readLong());
				}
				out2.putAll(m29);
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 5)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n33 = o.readInt();
				if (n33 > 10485760 || n33 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				TreeMap<Long,Long> m32 = new TreeMap<Long,Long>();
				for (int n33i = 0; n33i < n33; ++n33i) {
					long k34 = o.readLong();
					m32.put(k34, o.readLong());
				}
				out3.putAll(m32);
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 5)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n36 = o.readInt();
				if (n36 > 10485760 || n36 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				TreeMap<Long,Long> m35 = new TreeMap<Long,Long>();
				for (int n36i = 0; n36i < n36; ++n36i) {
					long k37 = o.readLong();
					m35.put(k37, o.readLong());
				}
				out4.putAll(m35);
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 5)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n39 = o.readInt();
				if (n39 > 10485760 || n39 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				// Each value is a struct decoded by OrgConfVo.unpackData straight after its key,
				// with no tag between key and struct.
				TreeMap<Long,OrgConfVo> m38 = new TreeMap<Long,OrgConfVo>();
				for (int n39i = 0; n39i < n39; ++n39i) {
					long k40 = o.readLong();
					OrgConfVo s41 = new OrgConfVo();
					s41.unpackData(o);
					m38.put(k40, s41);
				}
				out5.putAll(m38);
			}
			// Fields seven and beyond are skipped.
			for (int i = 6; i < length; ++i) {
				o.skip();
			}
		} catch (PackException e) {
			if (retcode != 0)
				return retcode;
			return -90006;
		}
		return retcode;
	}

	public int checkVer(int arg0, TreeMap<Long,Long> out0, TreeMap<Long,Long> out1, TreeMap<Long,Long> out2, TreeMap<Long,Long> out3, TreeMap<Long,Long> out4, TreeMap<Long,OrgConfVo> out5) {
		return checkVer(arg0, out0, out1, out2, out3, out4, out5, 10000, true);
	}

	/**
	 * All six maps are filled from one response; which map a value lands in depends only on its
	 * position in the reply.
	 */
	public int checkVer(int arg0, TreeMap<Long,Long> out0, TreeMap<Long,Long> out1, TreeMap<Long,Long> out2, TreeMap<Long,Long> out3, TreeMap<Long,Long> out4, TreeMap<Long,OrgConfVo> out5, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("Contacts", "checkVer", __packCheckVer(arg0), timeout, selective);
		return __unpackCheckVer(responseNode, out0, out1, out2, out3, out4, out5);
	}

	/**
	 * One long argument, packed the same way as __packGetOrgInfo.
	 */
	public static byte[] __packCheckUserFrequentOrgDepartment(long arg0) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.longSize(arg0);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(arg0);
		return ret;
	}

	/**
	 * Same layout as __unpackGetDepts, with UserOrgDepartment elements.
	 * CheckUserFrequentOrgDepartmentCallback calls it with a fresh list and holder, so on success
	 * they hold only this response's data.
	 */
	public static int __unpackCheckUserFrequentOrgDepartment(ResponseNode responseNode, ArrayList<UserOrgDepartment> out0, LongHolder2 out1) {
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
				int n43 = o.readInt();
				if (n43 > 10485760 || n43 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<UserOrgDepartment> l42 = new ArrayList<UserOrgDepartment>(n43);
				for (int n43i = 0; n43i < n43; ++n43i) {
					UserOrgDepartment s44 = new UserOrgDepartment();
					s44.unpackData(o);
					l42.add(s44);
				}
				out0.addAll(l42);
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

	public boolean async_checkUserFrequentOrgDepartment(long arg0, CheckUserFrequentOrgDepartmentCallback callback) {
		return async_checkUserFrequentOrgDepartment(arg0, callback, 10000, true);
	}

	/**
	 * No ResponseNode is decoded here. asyncCall receives the packed request and the callback, and
	 * its boolean is returned as it stands; decoding happens later in the callback's __process.
	 */
	public boolean async_checkUserFrequentOrgDepartment(long arg0, CheckUserFrequentOrgDepartmentCallback callback, int timeout, boolean selective) {
		return asyncCall("Contacts", "checkUserFrequentOrgDepartment", __packCheckUserFrequentOrgDepartment(arg0), callback, timeout, selective);
	}

	/**
	 * A null orgDepartment is replaced by a default UserOrgDepartment in both the sizing and the
	 * writing step, so the counted size covers exactly the struct bytes written. 3 is the count
	 * byte, the struct tag 6 and the long tag.
	 */
	public static byte[] __packSetUserFrequentOrgDepartment(UserOrgDepartment orgDepartment, long arg1) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += (orgDepartment == null ? new UserOrgDepartment() : orgDepartment).size();
		size += PackData.longSize(arg1);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 6);
		(orgDepartment == null ? new UserOrgDepartment() : orgDepartment).packData(o);
		o.writeType((byte) 2);
		o.writeLong(arg1);
		return ret;
	}

	/**
	 * A long tagged 2, then a boolean tagged 1. out0 is set before the boolean's tag is checked,
	 * so a mismatch there returns an error code with out0 already updated.
	 */
	public static int __unpackSetUserFrequentOrgDepartment(ResponseNode responseNode, LongHolder2 out0, BooleanHolder out1) {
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

	public boolean async_setUserFrequentOrgDepartment(UserOrgDepartment orgDepartment, long arg1, SetUserFrequentOrgDepartmentCallback callback) {
		return async_setUserFrequentOrgDepartment(orgDepartment, arg1, callback, 10000, true);
	}

	/**
	 * Packs both arguments and hands them, with the callback, to asyncCall under the method name
	 * setUserFrequentOrgDepartment.
	 */
	public boolean async_setUserFrequentOrgDepartment(UserOrgDepartment orgDepartment, long arg1, SetUserFrequentOrgDepartmentCallback callback, int timeout, boolean selective) {
		return asyncCall("Contacts", "setUserFrequentOrgDepartment", __packSetUserFrequentOrgDepartment(orgDepartment, arg1), callback, timeout, selective);
	}

	/**
	 * Five scalar arguments: 6 is the count byte plus five tags. The ints arg2 and arg3 carry the
	 * same tag 2 as the longs, so only their positions between orgId and departmentId tell them
	 * apart.
	 */
	public static byte[] __packGetUsersSegment(String phone, long orgId, int arg2, int arg3, long departmentId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 6;
		size += PackData.stringSize(phone);
		size += PackData.longSize(orgId);
		size += PackData.intSize(arg2);
		size += PackData.intSize(arg3);
		size += PackData.longSize(departmentId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 5);
		o.writeType((byte) 3);
		o.writeString(phone);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeInt(arg2);
		o.writeType((byte) 2);
		o.writeInt(arg3);
		o.writeType((byte) 2);
		o.writeLong(departmentId);
		return ret;
	}

	/**
	 * A User list, then a boolean tagged 1. As in __unpackGetDepts, the list reaches out0 before
	 * the boolean is checked.
	 */
	public static int __unpackGetUsersSegment(ResponseNode responseNode, ArrayList<User> out0, BooleanHolder out1) {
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
				int n46 = o.readInt();
				if (n46 > 10485760 || n46 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<User> l45 = new ArrayList<User>(n46);
				for (int n46i = 0; n46i < n46; ++n46i) {
					User s47 = new User();
					s47.unpackData(o);
					l45.add(s47);
				}
				out0.addAll(l45);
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

	public int getUsersSegment(String phone, long orgId, int arg2, int arg3, long departmentId, ArrayList<User> out0, BooleanHolder out1) {
		return getUsersSegment(phone, orgId, arg2, arg3, departmentId, out0, out1, 10000, true);
	}

	/**
	 * Blocking call; out0 gains the decoded users, and out1 is set only if the boolean field
	 * decodes.
	 */
	public int getUsersSegment(String phone, long orgId, int arg2, int arg3, long departmentId, ArrayList<User> out0, BooleanHolder out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("Contacts", "getUsersSegment", __packGetUsersSegment(phone, orgId, arg2, arg3, departmentId), timeout, selective);
		return __unpackGetUsersSegment(responseNode, out0, out1);
	}

	/**
	 * Two longs: 3 is the count byte plus two tags of 2.
	 */
	public static byte[] __packGetOrgActiveUser(long orgId, long version) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(orgId);
		size += PackData.longSize(version);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeLong(version);
		return ret;
	}

	/**
	 * String elements are read directly with readString, without building any struct. out1 then
	 * receives the trailing long.
	 */
	public static int __unpackGetOrgActiveUser(ResponseNode responseNode, ArrayList<String> out0, LongHolder2 out1) {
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
				int n49 = o.readInt();
				if (n49 > 10485760 || n49 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<String> l48 = new ArrayList<String>(n49);
				for (int n49i = 0; n49i < n49; ++n49i) {
					l48.add(o.readString());
				}
				out0.addAll(l48);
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

	public int getOrgActiveUser(long orgId, long version, ArrayList<String> out0, LongHolder2 out1) {
		return getOrgActiveUser(orgId, version, out0, out1, 10000, true);
	}

	public int getOrgActiveUser(long orgId, long version, ArrayList<String> out0, LongHolder2 out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("Contacts", "getOrgActiveUser", __packGetOrgActiveUser(orgId, version), timeout, selective);
		return __unpackGetOrgActiveUser(responseNode, out0, out1);
	}

	/**
	 * Same fixed part of 5 as __packNeedOrgDepartments, but the second argument is an int sized
	 * with intSize instead of a long.
	 */
	public static byte[] __packNeedShareOrgDeptUsers(long key, int clientId, ArrayList<Long> deptIds) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		size += PackData.longSize(key);
		size += PackData.intSize(clientId);
		if (deptIds == null) {
			++size;
		} else {
			size += PackData.intSize(deptIds.size());
			for (Long e50 : deptIds) {
				size += PackData.longSize(e50);
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(key);
		o.writeType((byte) 2);
		o.writeInt(clientId);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		if (deptIds == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(deptIds.size());
			for (Long e51 : deptIds) {
				o.writeLong(e51);
			}
		}
		return ret;
	}

	/**
	 * One string field tagged 3, placed into out0 with setValue; out0 is left as it was if the tag
	 * does not match.
	 */
	public static int __unpackNeedShareOrgDeptUsers(ResponseNode responseNode, StringHolder out0) {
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

	public int needShareOrgDeptUsers(long key, int clientId, ArrayList<Long> deptIds, StringHolder out0) {
		return needShareOrgDeptUsers(key, clientId, deptIds, out0, 10000, true);
	}

	public int needShareOrgDeptUsers(long key, int clientId, ArrayList<Long> deptIds, StringHolder out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("Contacts", "needShareOrgDeptUsers", __packNeedShareOrgDeptUsers(key, clientId, deptIds), timeout, selective);
		return __unpackNeedShareOrgDeptUsers(responseNode, out0);
	}

	/**
	 * One int argument: count 1, tag 2, then the value.
	 */
	public static byte[] __packGetShareOrgVers(int clientId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.intSize(clientId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeInt(clientId);
		return ret;
	}

	/**
	 * Same map decoding as __unpackGetOrgsCustomName: entries collect in a local map and merge
	 * into out0 only after every pair is read.
	 */
	public static int __unpackGetShareOrgVers(ResponseNode responseNode, TreeMap<Long,String> out0) {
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
				int n53 = o.readInt();
				if (n53 > 10485760 || n53 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				TreeMap<Long,String> m52 = new TreeMap<Long,String>();
				for (int n53i = 0; n53i < n53; ++n53i) {
					long k54 = o.readLong();
					m52.put(k54, o.readString());
				}
				out0.putAll(m52);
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

	public int getShareOrgVers(int clientId, TreeMap<Long,String> out0) {
		return getShareOrgVers(clientId, out0, 10000, true);
	}

	public int getShareOrgVers(int clientId, TreeMap<Long,String> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("Contacts", "getShareOrgVers", __packGetShareOrgVers(clientId), timeout, selective);
		return __unpackGetShareOrgVers(responseNode, out0);
	}

	/**
	 * The DepartmentVo list is sent, not filled. Its elements are packed as structs after element
	 * tag 6. A null element is sized and written as a default DepartmentVo in both passes, so the
	 * totals agree. 5 is the count byte, the long and int tags, the list tag and the element tag.
	 */
	public static byte[] __packGetShareOrgDepts(long orgId, int clientId, ArrayList<DepartmentVo> outDepartmentVos) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		size += PackData.longSize(orgId);
		size += PackData.intSize(clientId);
		if (outDepartmentVos == null) {
			++size;
		} else {
			size += PackData.intSize(outDepartmentVos.size());
			for (DepartmentVo e55 : outDepartmentVos) {
				size += (e55 == null ? new DepartmentVo() : e55).size();
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeInt(clientId);
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (outDepartmentVos == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(outDepartmentVos.size());
			for (DepartmentVo e56 : outDepartmentVos) {
				(e56 == null ? new DepartmentVo() : e56).packData(o);
			}
		}
		return ret;
	}

	/**
	 * The only output is one long tagged 2; the departments passed in are never read back from the
	 * response.
	 */
	public static int __unpackGetShareOrgDepts(ResponseNode responseNode, LongHolder2 out0) {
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

	public int getShareOrgDepts(long orgId, int clientId, ArrayList<DepartmentVo> outDepartmentVos, LongHolder2 out0) {
		return getShareOrgDepts(orgId, clientId, outDepartmentVos, out0, 10000, true);
	}

	/**
	 * outDepartmentVos goes into the request bytes and is not changed by this call.
	 */
	public int getShareOrgDepts(long orgId, int clientId, ArrayList<DepartmentVo> outDepartmentVos, LongHolder2 out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("Contacts", "getShareOrgDepts", __packGetShareOrgDepts(orgId, clientId, outDepartmentVos), timeout, selective);
		return __unpackGetShareOrgDepts(responseNode, out0);
	}

	/**
	 * One long argument in the same layout as the other single-id requests.
	 */
	public static byte[] __packGetOrgBaseInfo(long orgId) {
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
	 * OrgBaseInfo is decoded in place after tag 6; as in the other struct outputs, anything after
	 * the first field is skipped.
	 */
	public static int __unpackGetOrgBaseInfo(ResponseNode responseNode, OrgBaseInfo out0) {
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

	public int getOrgBaseInfo(long orgId, OrgBaseInfo out0) {
		return getOrgBaseInfo(orgId, out0, 10000, true);
	}

	/**
	 * Blocking call; the result is the transport code, the server retcode or -90006, as chosen by
	 * __unpackGetOrgBaseInfo.
	 */
	public int getOrgBaseInfo(long orgId, OrgBaseInfo out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("Contacts", "getOrgBaseInfo", __packGetOrgBaseInfo(orgId), timeout, selective);
		return __unpackGetOrgBaseInfo(responseNode, out0);
	}

}
