/*
 * Wraps the UserStorageCenter service's remote calls behind one shared client. For each call, a
 * static __pack helper sizes a byte array exactly and writes the argument count and the tagged
 * arguments. An instance method sends the bytes with invoke, or with asyncCall for
 * delOrgContactDesc. A static __unpack helper then turns the reply into an int code and fills
 * caller-supplied holders, lists or maps. Each unpack helper returns a nonzero transport code as
 * it is. Otherwise it reads the body's leading int as the code, and on a decoding failure it
 * returns -90006 unless that code was nonzero.
 */
package com.belrebex.protocol.userstoragecenter;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;
import com.zendarel.holder.BooleanHolder;
import com.zendarel.holder.LongHolder2;
import java.util.ArrayList;
import java.util.TreeMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the UserStorageCenter service. Each call has a pack helper, an unpack helper, and the blocking and
 * async forms the app uses.
 */
public class UserStorageCenterClient extends AaceCaller {
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	private static volatile UserStorageCenterClient uniqInstance = null;

	/**
	 * Lazy singleton. The volatile field is read without locking once it is set. The re-check
	 * under uniqLock_ keeps racing first callers from creating two instances.
	 */
	public static UserStorageCenterClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new UserStorageCenterClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	public static byte[] __packGetUserAttention(long lastVersion) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		// The base of 2 is the argument-count byte plus the single tag.
		size += PackData.longSize(lastVersion);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(lastVersion);
		return ret;
	}

	public static int __unpackGetUserAttention(ResponseNode responseNode, LongHolder2 out0, ArrayList<StorageUser> out1) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		PackData o = new PackData();
		o.setData(responseNode.getRspdata());
		// This is the code returned if the leading return code itself cannot be read.
		int retcode = -90006;
		try {
			retcode = o.readInt();
		} catch (PackException e) {
			return retcode;
		}
		try {
			byte length = o.readLength();
			// A reply with fewer than two fields lacks the version or the list, so decoding stops
			// here.
			if (length < 2) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				// The version is written to out0 as soon as it is read. If the list that follows
				// fails to decode, out0 is already changed while out1 is not.
				out0.setValue(o.readLong());
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n2 = o.readInt();
				// Negative counts and counts above 10485760 are rejected before an ArrayList is
				// sized from them.
				if (n2 > 10485760 || n2 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<StorageUser> l1 = new ArrayList<StorageUser>(n2);
				for (int n2i = 0; n2i < n2; ++n2i) {
					StorageUser s3 = new StorageUser();
					s3.unpackData(o);
					l1.add(s3);
				}
				// Elements are appended to the caller's list only after all of them decode;
				// existing entries in out1 are kept.
				out1.addAll(l1);
			}
			// Reply fields beyond the two known ones are skipped, so a reply with appended fields
			// still decodes.
			for (int i = 2; i < length; ++i) {
				o.skip();
			}
		} catch (PackException e) {
			// A nonzero server code wins over a parse failure, so an error reply with a short body
			// still reports that code.
			if (retcode != 0)
				return retcode;
			return -90006;
		}
		return retcode;
	}

	public int getUserAttention(long lastVersion, LongHolder2 out0, ArrayList<StorageUser> out1) {
		// Blocking form that delegates with timeout 10000 and selective true.
		return getUserAttention(lastVersion, out0, out1, 10000, true);
	}

	public int getUserAttention(long lastVersion, LongHolder2 out0, ArrayList<StorageUser> out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("UserStorageCenter", "getUserAttention", __packGetUserAttention(lastVersion), timeout, selective);
		return __unpackGetUserAttention(responseNode, out0, out1);
	}

	public static byte[] __packAddUserAttention(String userId, String userName) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		// The base of 3 is the count byte plus one tag per string.
		size += PackData.stringSize(userId);
		size += PackData.stringSize(userName);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 3);
		o.writeString(userId);
		o.writeType((byte) 3);
		o.writeString(userName);
		return ret;
	}

	/**
	 * Reads a boolean and then a long, each straight into its holder. If the long fails to decode,
	 * out0 keeps the new boolean.
	 */
	public static int __unpackAddUserAttention(ResponseNode responseNode, BooleanHolder out0, LongHolder2 out1) {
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

	public int addUserAttention(String userId, String userName, BooleanHolder out0, LongHolder2 out1) {
		return addUserAttention(userId, userName, out0, out1, 10000, true);
	}

	public int addUserAttention(String userId, String userName, BooleanHolder out0, LongHolder2 out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("UserStorageCenter", "addUserAttention", __packAddUserAttention(userId, userName), timeout, selective);
		return __unpackAddUserAttention(responseNode, out0, out1);
	}

	public static byte[] __packAddUserAttentionBatch(TreeMap<String,String> addUserIdList) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		// The base of 4 counts the argument-count byte, the map tag, and one key tag and one value
		// tag. These tags are written once for the whole map, not per entry. A null map adds one
		// byte for the tag written where the count would go.
		if (addUserIdList == null) {
			++size;
		} else {
			size += PackData.intSize(addUserIdList.size());
			// Each entry adds its key's and value's encoded sizes. For example, two entries add
			// intSize(2) plus four string sizes.
			for (java.util.Map.Entry<String, String> m4 : addUserIdList.entrySet()) {
				size += PackData.stringSize(m4.getKey());
				size += PackData.stringSize(m4.getValue());
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 5);
		o.writeType((byte) 3);
		o.writeType((byte) 3);
		// A null map is sent as a tag 0 in place of the entry count, which matches the extra byte
		// counted above.
		if (addUserIdList == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(addUserIdList.size());
			// TreeMap iterates in key order, so entries are written sorted by key.
			for (java.util.Map.Entry<String, String> m5 : addUserIdList.entrySet()) {
				o.writeString(m5.getKey());
				o.writeString(m5.getValue());
			}
		}
		return ret;
	}

	/**
	 * Decodes the same boolean-then-long reply as __unpackAddUserAttention, with the same
	 * partial-update behavior if the long fails.
	 */
	public static int __unpackAddUserAttentionBatch(ResponseNode responseNode, BooleanHolder out0, LongHolder2 out1) {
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

	public int addUserAttentionBatch(TreeMap<String,String> addUserIdList, BooleanHolder out0, LongHolder2 out1) {
		return addUserAttentionBatch(addUserIdList, out0, out1, 10000, true);
	}

	public int addUserAttentionBatch(TreeMap<String,String> addUserIdList, BooleanHolder out0, LongHolder2 out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("UserStorageCenter", "addUserAttentionBatch", __packAddUserAttentionBatch(addUserIdList), timeout, selective);
		return __unpackAddUserAttentionBatch(responseNode, out0, out1);
	}

	public static byte[] __packDelUserAttention(String userId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		// The base of 2 is the count byte plus one string tag.
		size += PackData.stringSize(userId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 3);
		o.writeString(userId);
		return ret;
	}

	/**
	 * This is a single-field reply: only a long is read, into out0.
	 */
	public static int __unpackDelUserAttention(ResponseNode responseNode, LongHolder2 out0) {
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
			// A reply with zero fields fails here. If the server code was zero, the result is then
			// -90006.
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

	public int delUserAttention(String userId, LongHolder2 out0) {
		return delUserAttention(userId, out0, 10000, true);
	}

	public int delUserAttention(String userId, LongHolder2 out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("UserStorageCenter", "delUserAttention", __packDelUserAttention(userId), timeout, selective);
		return __unpackDelUserAttention(responseNode, out0);
	}

	public static byte[] __packGetOrgContactDesc(long orgId, long version) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		// The base of 3 is the count byte plus a tag for each long.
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
	 * The reply is a string-to-string map followed by a version long.
	 */
	public static int __unpackGetOrgContactDesc(ResponseNode responseNode, TreeMap<String,String> out0, LongHolder2 out1) {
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
				int n7 = o.readInt();
				if (n7 > 10485760 || n7 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				TreeMap<String,String> m6 = new TreeMap<String,String>();
				for (int n7i = 0; n7i < n7; ++n7i) {
					// Map entries carry no per-entry tags. Each entry is a key string followed
					// directly by its value string, the same layout the batch packer writes.
					String k8 = o.readString();
					// A repeated key keeps the last value read, because put replaces the earlier
					// one.
					m6.put(k8, o.readString());
				}
				// Entries are merged into the caller's map with putAll. Keys already there but
				// absent from the reply remain, and matching keys are overwritten.
				out0.putAll(m6);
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

	public int getOrgContactDesc(long orgId, long version, TreeMap<String,String> out0, LongHolder2 out1) {
		return getOrgContactDesc(orgId, version, out0, out1, 10000, true);
	}

	public int getOrgContactDesc(long orgId, long version, TreeMap<String,String> out0, LongHolder2 out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("UserStorageCenter", "getOrgContactDesc", __packGetOrgContactDesc(orgId, version), timeout, selective);
		return __unpackGetOrgContactDesc(responseNode, out0, out1);
	}

	public static byte[] __packDelOrgContactDesc(long orgId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		// The base of 2 is the count byte plus the tag for the long.
		size += PackData.longSize(orgId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		return ret;
	}

	/**
	 * The reply carries only the return code, and nothing after it is read.
	 * DelOrgContactDescCallback calls this helper from __process to get the code it passes on.
	 */
	public static int __unpackDelOrgContactDesc(ResponseNode responseNode) {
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
	 * Async form with timeout 10000 and selective true. The boolean comes straight from asyncCall.
	 * The reply reaches callback.process through __unpackDelOrgContactDesc.
	 */
	public boolean async_delOrgContactDesc(long orgId, DelOrgContactDescCallback callback) {
		return async_delOrgContactDesc(orgId, callback, 10000, true);
	}

	public boolean async_delOrgContactDesc(long orgId, DelOrgContactDescCallback callback, int timeout, boolean selective) {
		return asyncCall("UserStorageCenter", "delOrgContactDesc", __packDelOrgContactDesc(orgId), callback, timeout, selective);
	}

	public static byte[] __packSetOrgContactDesc(long orgId, String contactId, String desc) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		// The base of 4 is the count byte plus tags for the long and the two strings.
		size += PackData.longSize(orgId);
		size += PackData.stringSize(contactId);
		size += PackData.stringSize(desc);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 3);
		o.writeString(contactId);
		o.writeType((byte) 3);
		o.writeString(desc);
		return ret;
	}

	/**
	 * Only a long comes back, and it is written to out0.
	 */
	public static int __unpackSetOrgContactDesc(ResponseNode responseNode, LongHolder2 out0) {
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

	public int setOrgContactDesc(long orgId, String contactId, String desc, LongHolder2 out0) {
		return setOrgContactDesc(orgId, contactId, desc, out0, 10000, true);
	}

	public int setOrgContactDesc(long orgId, String contactId, String desc, LongHolder2 out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("UserStorageCenter", "setOrgContactDesc", __packSetOrgContactDesc(orgId, contactId, desc), timeout, selective);
		return __unpackSetOrgContactDesc(responseNode, out0);
	}

	public static byte[] __packSetPersonalSetting(PersonalSetting personalSetting) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		// A null setting is packed as a newly built default PersonalSetting. size and packData
		// make the same substitution, so the buffer still fits: 2 + PersonalSetting.size() gives 2
		// + 3 = 5 bytes.
		size += (personalSetting == null ? new PersonalSetting() : personalSetting).size();
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		// The struct's own field count and tag follow inside packData, after this outer tag.
		o.writeType((byte) 6);
		(personalSetting == null ? new PersonalSetting() : personalSetting).packData(o);
		return ret;
	}

	public static int __unpackSetPersonalSetting(ResponseNode responseNode, LongHolder2 out0) {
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

	public int setPersonalSetting(PersonalSetting personalSetting, LongHolder2 out0) {
		return setPersonalSetting(personalSetting, out0, 10000, true);
	}

	public int setPersonalSetting(PersonalSetting personalSetting, LongHolder2 out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("UserStorageCenter", "setPersonalSetting", __packSetPersonalSetting(personalSetting), timeout, selective);
		return __unpackSetPersonalSetting(responseNode, out0);
	}

	public static byte[] __packGetPersonalSetting(int arg0) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		// The base of 2 is the count byte plus the tag for the int.
		size += PackData.intSize(arg0);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeInt(arg0);
		return ret;
	}

	/**
	 * The setting is the first out-field (the caller hands an empty one to be filled), the version the second.
	 */
	public static int __unpackGetPersonalSetting(ResponseNode responseNode, PersonalSetting out0, LongHolder2 out1) {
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
				// The fields are read straight into the caller's object. If the version long after
				// it fails to decode, out0 is already changed.
				out0.unpackData(o);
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

	public int getPersonalSetting(int arg0, PersonalSetting personalSetting, LongHolder2 out0) {
		return getPersonalSetting(arg0, personalSetting, out0, 10000, true);
	}

	public int getPersonalSetting(int arg0, PersonalSetting personalSetting, LongHolder2 out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("UserStorageCenter", "getPersonalSetting", __packGetPersonalSetting(arg0), timeout, selective);
		// The caller's personalSetting becomes the helper's out0, and this method's out0 becomes
		// the helper's out1.
		return __unpackGetPersonalSetting(responseNode, personalSetting, out0);
	}

	public static byte[] __packGetPersonalSettingBatch(ArrayList<String> mUids) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		// The base of 3 is the count byte, the list tag and one element tag shared by all strings.
		// A null list adds one byte for the tag written in place of a count.
		if (mUids == null) {
			++size;
		} else {
			size += PackData.intSize(mUids.size());
			for (String e9 : mUids) {
				size += PackData.stringSize(e9);
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		// A null list is sent as a tag 0 where the element count would be.
		if (mUids == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(mUids.size());
			for (String e10 : mUids) {
				o.writeString(e10);
			}
		}
		return ret;
	}

	/**
	 * The reply is a map from a uid string to a PersonalSetting. Each value is a full struct with
	 * its own field count and tag.
	 */
	public static int __unpackGetPersonalSettingBatch(ResponseNode responseNode, TreeMap<String,PersonalSetting> out0) {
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
				int n12 = o.readInt();
				// Negative counts and counts above 10485760 are rejected before any entry is read.
				if (n12 > 10485760 || n12 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				TreeMap<String,PersonalSetting> m11 = new TreeMap<String,PersonalSetting>();
				for (int n12i = 0; n12i < n12; ++n12i) {
					String k13 = o.readString();
					PersonalSetting s14 = new PersonalSetting();
					s14.unpackData(o);
					// A repeated uid keeps the last setting read.
					m11.put(k13, s14);
				}
				// Entries are merged into the caller's map only after the whole map decodes; keys
				// not in the reply are left as they were.
				out0.putAll(m11);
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

	public int getPersonalSettingBatch(ArrayList<String> mUids, TreeMap<String,PersonalSetting> out0) {
		return getPersonalSettingBatch(mUids, out0, 10000, true);
	}

	public int getPersonalSettingBatch(ArrayList<String> mUids, TreeMap<String,PersonalSetting> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("UserStorageCenter", "getPersonalSettingBatch", __packGetPersonalSettingBatch(mUids), timeout, selective);
		return __unpackGetPersonalSettingBatch(responseNode, out0);
	}

	public static byte[] __packGetRecentContacts(long uid, int arg1, long tag, long version) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		// The base of 5 is the count byte plus four tags; three longs and an int then add their
		// own sizes.
		size += PackData.longSize(uid);
		size += PackData.intSize(arg1);
		size += PackData.longSize(tag);
		size += PackData.longSize(version);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		o.writeLong(uid);
		o.writeType((byte) 2);
		o.writeInt(arg1);
		o.writeType((byte) 2);
		o.writeLong(tag);
		o.writeType((byte) 2);
		o.writeLong(version);
		return ret;
	}

	/**
	 * The reply is a map from a long key to a list of StorageUser, followed by a version long.
	 */
	public static int __unpackGetRecentContacts(ResponseNode responseNode, TreeMap<Long,ArrayList<StorageUser>> out0, LongHolder2 out1) {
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
				int n16 = o.readInt();
				if (n16 > 10485760 || n16 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				TreeMap<Long,ArrayList<StorageUser>> m15 = new TreeMap<Long,ArrayList<StorageUser>>();
				for (int n16i = 0; n16i < n16; ++n16i) {
					long k17 = o.readLong();
					// Each value list carries its own count with no tag, checked against the same
					// bounds as the outer map count.
					int n19 = o.readInt();
					if (n19 > 10485760 || n19 < 0) {
						throw new PackException(3, "PACK_LENGTH_ERROR");
					}
					ArrayList<StorageUser> l18 = new ArrayList<StorageUser>(n19);
					for (int n19i = 0; n19i < n19; ++n19i) {
						StorageUser s20 = new StorageUser();
						s20.unpackData(o);
						l18.add(s20);
					}
					// A repeated key replaces the list stored earlier.
					m15.put(k17, l18);
				}
				// Entries are merged into out0 only after every list decodes, so a failure partway
				// through leaves out0 untouched.
				out0.putAll(m15);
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

	public int getRecentContacts(long uid, int arg1, long tag, long version, TreeMap<Long,ArrayList<StorageUser>> out0, LongHolder2 out1) {
		return getRecentContacts(uid, arg1, tag, version, out0, out1, 10000, true);
	}

	public int getRecentContacts(long uid, int arg1, long tag, long version, TreeMap<Long,ArrayList<StorageUser>> out0, LongHolder2 out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("UserStorageCenter", "getRecentContacts", __packGetRecentContacts(uid, arg1, tag, version), timeout, selective);
		return __unpackGetRecentContacts(responseNode, out0, out1);
	}

	public static byte[] __packSetUidOrg(long uid) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		// The base of 2 is the count byte plus the tag for the long.
		size += PackData.longSize(uid);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(uid);
		return ret;
	}

	/**
	 * The reply carries only the return code; this call has no out-parameters.
	 */
	public static int __unpackSetUidOrg(ResponseNode responseNode) {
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

	public int setUidOrg(long uid) {
		// Blocking form that delegates with timeout 10000 and selective true.
		return setUidOrg(uid, 10000, true);
	}

	public int setUidOrg(long uid, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("UserStorageCenter", "setUidOrg", __packSetUidOrg(uid), timeout, selective);
		return __unpackSetUidOrg(responseNode);
	}

}
