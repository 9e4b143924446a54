/*
 * Turns each EntSrv operation into a request buffer, sends it through the inherited invoke, and
 * decodes the reply into caller-supplied out objects. Each operation runs in three steps. A static
 * __pack method sizes a byte array exactly, then writes the argument count and each argument's
 * type tag and value. The blocking method hands that array to invoke with the service name, the
 * operation name, a timeout and a selective flag. A static __unpack method then checks the
 * transport return code, reads the server's own int return code and, for most operations, a tagged
 * field list whose count and tags must match. Results land in out parameters, which are filled or
 * appended to, never cleared, and get hands out one shared instance.
 */
package com.belrebex.protocol.entsrv;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;
import com.zendarel.holder.LongHolder;
import com.zendarel.holder.StringHolder;
import java.util.ArrayList;
import java.util.TreeMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the EntSrv service. Each call has a pack helper, an unpack helper, and the blocking and
 * async forms the app uses.
 */
public class EntSrvClient extends AaceCaller {
	/**
	 * Guards only the slow path of get. Static, so it serialises creation across every caller in
	 * the process.
	 */
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	/**
	 * Declared volatile so that a thread seeing a non-null value on the unlocked fast path in get
	 * also sees the fully constructed client.
	 */
	private static volatile EntSrvClient uniqInstance = null;

	/**
	 * Double-checked lazy creation. The first check skips the lock once an instance exists. After
	 * taking the lock the check is repeated, because another thread may have created the instance
	 * while this one was waiting. Every later call takes the fast path and returns the same
	 * object.
	 */
	public static EntSrvClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		// A thread that queued on the lock while another was constructing gets here with a
		// non-null instance. It must release the lock before returning, or the next thread needing
		// the slow path would block forever.
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new EntSrvClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	/**
	 * Request layout: a count byte of 1, the struct tag 6, then the struct's own packed bytes. The
	 * 2 in the size is those two single-byte headers, and the struct adds its own size().
	 */
	public static byte[] __packSaveDept(ClientDeptInfo clientDeptInfo) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		// A null argument is replaced by a default ClientDeptInfo both here and when packing
		// below. The size and the bytes written therefore describe the same object, and the server
		// always receives a struct rather than nothing.
		size += (clientDeptInfo == null ? new ClientDeptInfo() : clientDeptInfo).size();
		// The array is allocated at exactly the summed size and written through useBuffer. Any
		// write added below must also be added to the size, or the two stop matching.
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		// The leading byte is the argument count, 1 here. The server uses it to know how many
		// tagged arguments follow.
		o.writeType((byte) 1);
		o.writeType((byte) 6);
		(clientDeptInfo == null ? new ClientDeptInfo() : clientDeptInfo).packData(o);
		return ret;
	}

	/**
	 * Decodes a reply into out0, which must not be null. A non-zero transport code wins outright,
	 * and out0 is untouched. Otherwise the payload starts with the server's int return code,
	 * followed by a field count and tagged fields. out0 is filled even when the server code is
	 * non-zero, so callers can read error details from it.
	 */
	public static int __unpackSaveDept(ResponseNode responseNode, EntAdminResult out0) {
		// This code comes from the transport layer rather than the payload. When it is non-zero,
		// the response data is never read, so no out parameter changes.
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		PackData o = new PackData();
		o.setData(responseNode.getRspdata());
		// Preset so that a payload too short to hold even the server code yields -90006 from the
		// catch below, instead of an unset value.
		int retcode = -90006;
		try {
			// This server code is what the method finally returns on success. It can be non-zero
			// while the fields that follow still decode normally.
			retcode = o.readInt();
		} catch (PackException e) {
			return retcode;
		}
		try {
			// The number of fields the server sent. It is a byte, so it is compared directly with
			// the minimum this operation needs.
			byte length = o.readLength();
			// Fewer than one field means the expected EntAdminResult is missing. This is reported
			// as a length error rather than read past the data.
			if (length < 1) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				// Each field carries its own tag. Tag 6 is the one this file writes before every
				// struct argument, and a mismatch stops decoding before out0 is touched.
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 6)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out0.unpackData(o);
			}
			// Fields beyond the ones this client knows are skipped rather than rejected. A reply
			// with extra trailing fields still decodes, as long as the known ones come first in
			// the expected order.
			for (int i = 1; i < length; ++i) {
				o.skip();
			}
		} catch (PackException e) {
			// On any decode error the server's code is kept if it was non-zero, so a real failure
			// reason is not masked. Only a decode failure after a zero server code becomes -90006.
			// Note that out0 may already hold partial data at that point.
			if (retcode != 0)
				return retcode;
			return -90006;
		}
		return retcode;
	}

	/**
	 * Convenience form that fixes the timeout to 10000 and selective to true. The same defaults
	 * are used by every short overload in this class.
	 */
	public int saveDept(ClientDeptInfo clientDeptInfo, EntAdminResult out0) {
		return saveDept(clientDeptInfo, out0, 10000, true);
	}

	/**
	 * Blocks inside invoke until a ResponseNode is returned. The packed bytes are built before the
	 * call, so a packing problem surfaces before anything is sent.
	 */
	public int saveDept(ClientDeptInfo clientDeptInfo, EntAdminResult out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("EntSrv", "saveDept", __packSaveDept(clientDeptInfo), timeout, selective);
		return __unpackSaveDept(responseNode, out0);
	}

	/**
	 * Same wire layout as the save-department request: one count byte, tag 6, and the struct, with
	 * null replaced by a default ClientDeptInfo. Only the operation name sent by delClientDept
	 * differs.
	 */
	public static byte[] __packDelClientDept(ClientDeptInfo clientDeptInfo) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += (clientDeptInfo == null ? new ClientDeptInfo() : clientDeptInfo).size();
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 6);
		(clientDeptInfo == null ? new ClientDeptInfo() : clientDeptInfo).packData(o);
		return ret;
	}

	/**
	 * Expects at least one field, an EntAdminResult tagged 6, and skips any others. The return
	 * rules match the other single-result unpackers: transport code first, then the server code,
	 * then -90006 for a bad payload after a zero code.
	 */
	public static int __unpackDelClientDept(ResponseNode responseNode, EntAdminResult out0) {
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

	public int delClientDept(ClientDeptInfo clientDeptInfo, EntAdminResult out0) {
		return delClientDept(clientDeptInfo, out0, 10000, true);
	}

	public int delClientDept(ClientDeptInfo clientDeptInfo, EntAdminResult out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("EntSrv", "delClientDept", __packDelClientDept(clientDeptInfo), timeout, selective);
		return __unpackDelClientDept(responseNode, out0);
	}

	/**
	 * Packs a single list argument. The 3 in the size covers the count byte, the list tag 4 and
	 * one element tag 6 shared by all entries. The count and the elements follow. For example, two
	 * users cost 3 + intSize(2) + the size of each ClientUser.
	 */
	public static byte[] __packSaveUser(ArrayList<ClientUser> clientUserInfos) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		// A null list is sent as a single zero byte in place of the element count. That is why it
		// adds exactly one to the size instead of intSize plus the elements.
		if (clientUserInfos == null) {
			++size;
		} else {
			size += PackData.intSize(clientUserInfos.size());
			// A null entry is sized as a default ClientUser. The packing loop below makes the same
			// substitution, so the buffer length still matches.
			for (ClientUser e1 : clientUserInfos) {
				size += (e1 == null ? new ClientUser() : e1).size();
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		// Count 1, then tag 4 for the list and tag 6 for its elements. The element tag is written
		// once here, not once per element.
		o.writeType((byte) 1);
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		// The same null test as in the sizing step decides between writing the zero byte and
		// writing count plus elements. The two branches must stay in step.
		if (clientUserInfos == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(clientUserInfos.size());
			for (ClientUser e2 : clientUserInfos) {
				(e2 == null ? new ClientUser() : e2).packData(o);
			}
		}
		return ret;
	}

	/**
	 * Needs at least three fields, in this order: an EntAdminResult, a list of strings, and a list
	 * of ClientUser. The two lists are appended to out1 and out2, never cleared. If decoding fails
	 * midway, out0 and any list already finished keep their new content, and the list being read
	 * keeps none.
	 */
	public static int __unpackSaveUser(ResponseNode responseNode, EntAdminResult out0, ArrayList<String> out1, ArrayList<ClientUser> out2) {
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
			// The minimum of three matches the three fields read below. A reply with only the
			// result struct is treated as malformed here, even though the other single-result
			// replies accept that.
			if (length < 3) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 6)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out0.unpackData(o);
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n4 = o.readInt();
				// Counts above 10485760 or below zero are rejected before anything is allocated.
				// This keeps a corrupt count from sizing the list below.
				if (n4 > 10485760 || n4 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				// The local list is pre-sized from the checked count and filled completely before
				// being merged. A read error inside the loop therefore leaves out1 unchanged.
				ArrayList<String> l3 = new ArrayList<String>(n4);
				for (int n4i = 0; n4i < n4; ++n4i) {
					l3.add(o.readString());
				}
				// Appends rather than replaces. Calling again with the same out1 accumulates
				// entries from both replies.
				out1.addAll(l3);
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n6 = o.readInt();
				if (n6 > 10485760 || n6 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				// Each ClientUser is built fresh and fills itself from the stream. The same
				// pattern of gathering locally and then calling addAll protects out2 from
				// half-read lists.
				ArrayList<ClientUser> l5 = new ArrayList<ClientUser>(n6);
				for (int n6i = 0; n6i < n6; ++n6i) {
					ClientUser s7 = new ClientUser();
					s7.unpackData(o);
					l5.add(s7);
				}
				out2.addAll(l5);
			}
			// Skipping starts at 3 because three fields have already been consumed. The start
			// index must equal the number of fields read, or known fields would be skipped twice
			// or trailing ones left in the stream.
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
	 * Short form with the class's default timeout and selective flag. The caller still supplies
	 * all three out containers, and none of them may be null.
	 */
	public int saveUser(ArrayList<ClientUser> clientUserInfos, EntAdminResult out0, ArrayList<String> out1, ArrayList<ClientUser> out2) {
		return saveUser(clientUserInfos, out0, out1, out2, 10000, true);
	}

	public int saveUser(ArrayList<ClientUser> clientUserInfos, EntAdminResult out0, ArrayList<String> out1, ArrayList<ClientUser> out2, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("EntSrv", "saveUser", __packSaveUser(clientUserInfos), timeout, selective);
		return __unpackSaveUser(responseNode, out0, out1, out2);
	}

	/**
	 * Packs one ClientUser as count 1, tag 6 and the struct. A null user becomes a default
	 * ClientUser in both sizing and writing.
	 */
	public static byte[] __packDelUserInfo(ClientUser clientUserInfo) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += (clientUserInfo == null ? new ClientUser() : clientUserInfo).size();
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 6);
		(clientUserInfo == null ? new ClientUser() : clientUserInfo).packData(o);
		return ret;
	}

	/**
	 * Single-result reply: one tagged struct into out0 and then skipping any extras. The return
	 * code rules are the same as for the other EntAdminResult-only replies.
	 */
	public static int __unpackDelUserInfo(ResponseNode responseNode, EntAdminResult out0) {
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

	public int delUserInfo(ClientUser clientUserInfo, EntAdminResult out0) {
		return delUserInfo(clientUserInfo, out0, 10000, true);
	}

	public int delUserInfo(ClientUser clientUserInfo, EntAdminResult out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("EntSrv", "delUserInfo", __packDelUserInfo(clientUserInfo), timeout, selective);
		return __unpackDelUserInfo(responseNode, out0);
	}

	/**
	 * Packs one UserQuery struct the same way as the other single-struct requests, substituting a
	 * default UserQuery for null.
	 */
	public static byte[] __packGetUserInfoDetail(UserQuery userQuery) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += (userQuery == null ? new UserQuery() : userQuery).size();
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 6);
		(userQuery == null ? new UserQuery() : userQuery).packData(o);
		return ret;
	}

	/**
	 * Reads an EntAdminResult and then a ClientUser list into out1. The list is appended to out1
	 * only after every element has decoded.
	 */
	public static int __unpackGetUserInfoDetail(ResponseNode responseNode, EntAdminResult out0, ArrayList<ClientUser> out1) {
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
				out0.unpackData(o);
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n8 = o.readInt();
				// The same 0 to 10485760 bound as every other count in this file. A negative count
				// from a corrupt payload is caught here, before the ArrayList constructor would
				// see it.
				if (n8 > 10485760 || n8 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<ClientUser> l7 = new ArrayList<ClientUser>(n8);
				for (int n8i = 0; n8i < n8; ++n8i) {
					ClientUser s9 = new ClientUser();
					s9.unpackData(o);
					l7.add(s9);
				}
				// The reply's users are appended after whatever out1 already held.
				out1.addAll(l7);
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

	public int getUserInfoDetail(UserQuery userQuery, EntAdminResult out0, ArrayList<ClientUser> out1) {
		return getUserInfoDetail(userQuery, out0, out1, 10000, true);
	}

	public int getUserInfoDetail(UserQuery userQuery, EntAdminResult out0, ArrayList<ClientUser> out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("EntSrv", "getUserInfoDetail", __packGetUserInfoDetail(userQuery), timeout, selective);
		return __unpackGetUserInfoDetail(responseNode, out0, out1);
	}

	/**
	 * Three scalar arguments. The size starts at 4 for the count byte plus one tag per argument,
	 * then adds each value's encoded size. Long and int values both follow tag 2, and the value
	 * width comes from the write call, not the tag.
	 */
	public static byte[] __packGetSequence(long orgId, long deptId, int type) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += PackData.longSize(orgId);
		size += PackData.longSize(deptId);
		size += PackData.intSize(type);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		// Argument count 3, matching the three tag-and-value pairs written after it.
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeLong(deptId);
		o.writeType((byte) 2);
		o.writeInt(type);
		return ret;
	}

	/**
	 * Reads an EntAdminResult and then one long, tagged 2, which is stored in out1. out1 keeps its
	 * previous value if the reply fails before that field.
	 */
	public static int __unpackGetSequence(ResponseNode responseNode, EntAdminResult out0, LongHolder out1) {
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
				out0.unpackData(o);
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				// readLong is the reader that matches the writeLong-style encoding behind tag 2.
				// Using readInt here would read the wrong width and misalign every following
				// field.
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

	public int getSequence(long orgId, long deptId, int type, EntAdminResult out0, LongHolder out1) {
		return getSequence(orgId, deptId, type, out0, out1, 10000, true);
	}

	public int getSequence(long orgId, long deptId, int type, EntAdminResult out0, LongHolder out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("EntSrv", "getSequence", __packGetSequence(orgId, deptId, type), timeout, selective);
		return __unpackGetSequence(responseNode, out0, out1);
	}

	/**
	 * Two arguments, a long and an int, each under tag 2. The size is 3: the count byte and two
	 * tags.
	 */
	public static byte[] __packEncryptContact(long orgId, int arg1) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(orgId);
		size += PackData.intSize(arg1);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		// The count is 2 because two tagged arguments follow.
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeInt(arg1);
		return ret;
	}

	/**
	 * Single-result reply decoded into out0. The int argument sent in the request has no
	 * counterpart in the reply.
	 */
	public static int __unpackEncryptContact(ResponseNode responseNode, EntAdminResult out0) {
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

	public int encryptContact(long orgId, int arg1, EntAdminResult out0) {
		return encryptContact(orgId, arg1, out0, 10000, true);
	}

	public int encryptContact(long orgId, int arg1, EntAdminResult out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("EntSrv", "encryptContact", __packEncryptContact(orgId, arg1), timeout, selective);
		return __unpackEncryptContact(responseNode, out0);
	}

	/**
	 * A single long argument: count 1, tag 2, and the value. The size is 2 plus longSize(orgId).
	 */
	public static byte[] __packGetEncryptContact(long orgId) {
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
	 * The field order here is reversed from most replies: the long comes first into out0, then the
	 * EntAdminResult into out1. Swapping these reads would fail the tag check at the first field.
	 */
	public static int __unpackGetEncryptContact(ResponseNode responseNode, LongHolder out0, EntAdminResult out1) {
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
				// The first field must carry tag 2 for the long. A reply that starts with the
				// struct is reported as a type mismatch.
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

	public int getEncryptContact(long orgId, LongHolder out0, EntAdminResult out1) {
		return getEncryptContact(orgId, out0, out1, 10000, true);
	}

	public int getEncryptContact(long orgId, LongHolder out0, EntAdminResult out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("EntSrv", "getEncryptContact", __packGetEncryptContact(orgId), timeout, selective);
		return __unpackGetEncryptContact(responseNode, out0, out1);
	}

	/**
	 * Packs one OrgLogo, or a default OrgLogo when null, under count 1 and tag 6.
	 */
	public static byte[] __packSaveOrgLogo(OrgLogo orgLogo) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += (orgLogo == null ? new OrgLogo() : orgLogo).size();
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 6);
		(orgLogo == null ? new OrgLogo() : orgLogo).packData(o);
		return ret;
	}

	/**
	 * Single-result reply: one EntAdminResult into out0, with extra fields skipped.
	 */
	public static int __unpackSaveOrgLogo(ResponseNode responseNode, EntAdminResult out0) {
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

	public int saveOrgLogo(OrgLogo orgLogo, EntAdminResult out0) {
		return saveOrgLogo(orgLogo, out0, 10000, true);
	}

	public int saveOrgLogo(OrgLogo orgLogo, EntAdminResult out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("EntSrv", "saveOrgLogo", __packSaveOrgLogo(orgLogo), timeout, selective);
		return __unpackSaveOrgLogo(responseNode, out0);
	}

	/**
	 * Packs one OrgCustomName, or a default when null, under count 1 and tag 6.
	 */
	public static byte[] __packSaveOrgCustom(OrgCustomName orgCustomName) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += (orgCustomName == null ? new OrgCustomName() : orgCustomName).size();
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 6);
		(orgCustomName == null ? new OrgCustomName() : orgCustomName).packData(o);
		return ret;
	}

	/**
	 * Single-result reply into out0, with the same return code precedence as the other unpackers.
	 */
	public static int __unpackSaveOrgCustom(ResponseNode responseNode, EntAdminResult out0) {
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

	public int saveOrgCustom(OrgCustomName orgCustomName, EntAdminResult out0) {
		return saveOrgCustom(orgCustomName, out0, 10000, true);
	}

	public int saveOrgCustom(OrgCustomName orgCustomName, EntAdminResult out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("EntSrv", "saveOrgCustom", __packSaveOrgCustom(orgCustomName), timeout, selective);
		return __unpackSaveOrgCustom(responseNode, out0);
	}

	/**
	 * Two arguments: a long and a list of longs. The size starts at 4, which covers the count
	 * byte, the long's tag 2, the list tag 4 and the element tag 2. The count and elements are
	 * added only when the list is non-null.
	 */
	public static byte[] __packSetMobileType(long orgId, ArrayList<Long> deptId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += PackData.longSize(orgId);
		// A null list costs one byte because only a zero byte is written in place of the element
		// count.
		if (deptId == null) {
			++size;
		} else {
			size += PackData.intSize(deptId.size());
			for (Long e10 : deptId) {
				size += PackData.longSize(e10);
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		// List tag 4 followed by element tag 2. Each element is then written with writeLong and
		// carries no tag of its own.
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		if (deptId == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(deptId.size());
			// Each Long is passed straight to writeLong, in list order, after the count written
			// above.
			for (Long e11 : deptId) {
				o.writeLong(e11);
			}
		}
		return ret;
	}

	/**
	 * Single-result reply into out0. The department list sent in the request is not echoed back.
	 */
	public static int __unpackSetMobileType(ResponseNode responseNode, EntAdminResult out0) {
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

	public int setMobileType(long orgId, ArrayList<Long> deptId, EntAdminResult out0) {
		return setMobileType(orgId, deptId, out0, 10000, true);
	}

	public int setMobileType(long orgId, ArrayList<Long> deptId, EntAdminResult out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("EntSrv", "setMobileType", __packSetMobileType(orgId, deptId), timeout, selective);
		return __unpackSetMobileType(responseNode, out0);
	}

	/**
	 * Three arguments: a long, an int and a string. The string goes under tag 3, the tag this file
	 * writes before every string. The size is 4 plus the three encoded value sizes.
	 */
	public static byte[] __packSaveOrgExtra(long orgId, int arg1, String extra) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += PackData.longSize(orgId);
		size += PackData.intSize(arg1);
		size += PackData.stringSize(extra);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeInt(arg1);
		o.writeType((byte) 3);
		o.writeString(extra);
		return ret;
	}

	/**
	 * Only the server's return code is read. Any fields after it are ignored, and a payload too
	 * short for the code gives -90006.
	 */
	public static int __unpackSaveOrgExtra(ResponseNode responseNode) {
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
		// There are no out parameters, so the int is the whole result of saveOrgExtra.
		return retcode;
	}

	public int saveOrgExtra(long orgId, int arg1, String extra) {
		return saveOrgExtra(orgId, arg1, extra, 10000, true);
	}

	public int saveOrgExtra(long orgId, int arg1, String extra, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("EntSrv", "saveOrgExtra", __packSaveOrgExtra(orgId, arg1, extra), timeout, selective);
		return __unpackSaveOrgExtra(responseNode);
	}

	/**
	 * A single long argument, packed like the other one-long requests: count 1, tag 2, value.
	 */
	public static byte[] __packGetOrgExtra(long orgId) {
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
	 * The result struct here is an OrgExtraData rather than an EntAdminResult. It still needs tag
	 * 6 and at least one field.
	 */
	public static int __unpackGetOrgExtra(ResponseNode responseNode, OrgExtraData out0) {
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

	public int getOrgExtra(long orgId, OrgExtraData out0) {
		return getOrgExtra(orgId, out0, 10000, true);
	}

	public int getOrgExtra(long orgId, OrgExtraData out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("EntSrv", "getOrgExtra", __packGetOrgExtra(orgId), timeout, selective);
		return __unpackGetOrgExtra(responseNode, out0);
	}

	/**
	 * Same layout as the other one-long requests: count 1, tag 2, and the value.
	 */
	public static byte[] __packGetMobileType(long orgId) {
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
	 * Two structs are read in a fixed order, the MobileType first and the EntAdminResult second.
	 * Both carry tag 6, so the tag check cannot catch a swapped order, and the order of these
	 * blocks must match the server's.
	 */
	public static int __unpackGetMobileType(ResponseNode responseNode, MobileType out0, EntAdminResult out1) {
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

	public int getMobileType(long orgId, MobileType out0, EntAdminResult out1) {
		return getMobileType(orgId, out0, out1, 10000, true);
	}

	public int getMobileType(long orgId, MobileType out0, EntAdminResult out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("EntSrv", "getMobileType", __packGetMobileType(orgId), timeout, selective);
		return __unpackGetMobileType(responseNode, out0, out1);
	}

	/**
	 * Two long arguments, each under tag 2. The size is 3 for the count byte and two tags, plus
	 * both value sizes.
	 */
	public static byte[] __packGetDeptInfoDetail(long orgId, long deptId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(orgId);
		size += PackData.longSize(deptId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeLong(deptId);
		return ret;
	}

	/**
	 * Reads an EntAdminResult and then a ClientDeptInfo, both tagged 6. The order is fixed, and
	 * out1 is left untouched if the first struct fails.
	 */
	public static int __unpackGetDeptInfoDetail(ResponseNode responseNode, EntAdminResult out0, ClientDeptInfo out1) {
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

	public int getDeptInfoDetail(long orgId, long deptId, EntAdminResult out0, ClientDeptInfo out1) {
		return getDeptInfoDetail(orgId, deptId, out0, out1, 10000, true);
	}

	public int getDeptInfoDetail(long orgId, long deptId, EntAdminResult out0, ClientDeptInfo out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("EntSrv", "getDeptInfoDetail", __packGetDeptInfoDetail(orgId, deptId), timeout, selective);
		return __unpackGetDeptInfoDetail(responseNode, out0, out1);
	}

	/**
	 * A single long argument, packed as count 1, tag 2, value.
	 */
	public static byte[] __packExitContacts(long orgId) {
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
	 * Single-result reply into out0.
	 */
	public static int __unpackExitContacts(ResponseNode responseNode, EntAdminResult out0) {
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

	public int exitContacts(long orgId, EntAdminResult out0) {
		return exitContacts(orgId, out0, 10000, true);
	}

	public int exitContacts(long orgId, EntAdminResult out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("EntSrv", "exitContacts", __packExitContacts(orgId), timeout, selective);
		return __unpackExitContacts(responseNode, out0);
	}

	/**
	 * Three arguments in the order long, string, long. The tags written are 2, 3 and 2 to match,
	 * and the size is 4 plus each value's encoded size.
	 */
	public static byte[] __packCheckUserDept(long orgId, String key, long arg2) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += PackData.longSize(orgId);
		size += PackData.stringSize(key);
		size += PackData.longSize(arg2);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 3);
		o.writeString(key);
		o.writeType((byte) 2);
		o.writeLong(arg2);
		return ret;
	}

	/**
	 * Reads an EntAdminResult, then a list of ClientUserKey that is appended to out1 only once
	 * every key has decoded.
	 */
	public static int __unpackCheckUserDept(ResponseNode responseNode, EntAdminResult out0, ArrayList<ClientUserKey> out1) {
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
				out0.unpackData(o);
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n13 = o.readInt();
				if (n13 > 10485760 || n13 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				// Built locally so a failure inside the loop leaves out1 as it was.
				ArrayList<ClientUserKey> l12 = new ArrayList<ClientUserKey>(n13);
				for (int n13i = 0; n13i < n13; ++n13i) {
					ClientUserKey s14 = new ClientUserKey();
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

	public int checkUserDept(long orgId, String key, long arg2, EntAdminResult out0, ArrayList<ClientUserKey> out1) {
		return checkUserDept(orgId, key, arg2, out0, out1, 10000, true);
	}

	public int checkUserDept(long orgId, String key, long arg2, EntAdminResult out0, ArrayList<ClientUserKey> out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("EntSrv", "checkUserDept", __packCheckUserDept(orgId, key, arg2), timeout, selective);
		return __unpackCheckUserDept(responseNode, out0, out1);
	}

	/**
	 * Three arguments: a long and two ints, each under tag 2. offset and pageSize are passed
	 * through unchanged, with no range checks on this side.
	 */
	public static byte[] __packListNoActivation(long orgId, int offset, int pageSize) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += PackData.longSize(orgId);
		size += PackData.intSize(offset);
		size += PackData.intSize(pageSize);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeInt(offset);
		o.writeType((byte) 2);
		o.writeInt(pageSize);
		return ret;
	}

	/**
	 * The list comes first here, appended to out0, and the EntAdminResult second, into out1. This
	 * is the reverse of the other list-returning replies, so the read blocks must keep this order.
	 */
	public static int __unpackListNoActivation(ResponseNode responseNode, ArrayList<ClientUser> out0, EntAdminResult out1) {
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
				// The first field must be a list, tag 4. A reply that leads with the struct fails
				// here with a type mismatch.
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n16 = o.readInt();
				if (n16 > 10485760 || n16 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<ClientUser> l15 = new ArrayList<ClientUser>(n16);
				for (int n16i = 0; n16i < n16; ++n16i) {
					ClientUser s17 = new ClientUser();
					s17.unpackData(o);
					l15.add(s17);
				}
				out0.addAll(l15);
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

	public int listNoActivation(long orgId, int offset, int pageSize, ArrayList<ClientUser> out0, EntAdminResult out1) {
		return listNoActivation(orgId, offset, pageSize, out0, out1, 10000, true);
	}

	public int listNoActivation(long orgId, int offset, int pageSize, ArrayList<ClientUser> out0, EntAdminResult out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("EntSrv", "listNoActivation", __packListNoActivation(orgId, offset, pageSize), timeout, selective);
		return __unpackListNoActivation(responseNode, out0, out1);
	}

	/**
	 * Three string arguments, each under tag 3. The size is 4 plus each stringSize.
	 */
	public static byte[] __packUserExperience(String obj, String clientId, String content) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += PackData.stringSize(obj);
		size += PackData.stringSize(clientId);
		size += PackData.stringSize(content);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 3);
		o.writeString(obj);
		o.writeType((byte) 3);
		o.writeString(clientId);
		o.writeType((byte) 3);
		o.writeString(content);
		return ret;
	}

	/**
	 * Single-result reply into out0.
	 */
	public static int __unpackUserExperience(ResponseNode responseNode, EntAdminResult out0) {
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

	public int userExperience(String obj, String clientId, String content, EntAdminResult out0) {
		return userExperience(obj, clientId, content, out0, 10000, true);
	}

	public int userExperience(String obj, String clientId, String content, EntAdminResult out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("EntSrv", "userExperience", __packUserExperience(obj, clientId, content), timeout, selective);
		return __unpackUserExperience(responseNode, out0);
	}

	/**
	 * A single string argument: count 1, tag 3, and the string. The size is 2 plus
	 * stringSize(clientId).
	 */
	public static byte[] __packCheckExperience(String clientId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.stringSize(clientId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 3);
		o.writeString(clientId);
		return ret;
	}

	/**
	 * Single-result reply into out0.
	 */
	public static int __unpackCheckExperience(ResponseNode responseNode, EntAdminResult out0) {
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

	public int checkExperience(String clientId, EntAdminResult out0) {
		return checkExperience(clientId, out0, 10000, true);
	}

	public int checkExperience(String clientId, EntAdminResult out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("EntSrv", "checkExperience", __packCheckExperience(clientId), timeout, selective);
		return __unpackCheckExperience(responseNode, out0);
	}

	/**
	 * A single string argument, packed like the other one-string requests.
	 */
	public static byte[] __packGetUserSignature(String uid) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.stringSize(uid);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 3);
		o.writeString(uid);
		return ret;
	}

	/**
	 * The reply's first field is a string, tag 3, stored in out0. There is no EntAdminResult in
	 * this reply.
	 */
	public static int __unpackGetUserSignature(ResponseNode responseNode, StringHolder out0) {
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
				// out0 is set only after the tag check passes. On a bad reply it keeps whatever
				// value it held before.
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

	public int getUserSignature(String uid, StringHolder out0) {
		return getUserSignature(uid, out0, 10000, true);
	}

	public int getUserSignature(String uid, StringHolder out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("EntSrv", "getUserSignature", __packGetUserSignature(uid), timeout, selective);
		return __unpackGetUserSignature(responseNode, out0);
	}

	/**
	 * A single string argument: count 1, tag 3, and the value.
	 */
	public static byte[] __packSaveUserSignature(String signature) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.stringSize(signature);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 3);
		o.writeString(signature);
		return ret;
	}

	/**
	 * Return-code-only reply, like saveOrgExtra. Any fields after the server code are never read.
	 */
	public static int __unpackSaveUserSignature(ResponseNode responseNode) {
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

	public int saveUserSignature(String signature) {
		return saveUserSignature(signature, 10000, true);
	}

	public int saveUserSignature(String signature, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("EntSrv", "saveUserSignature", __packSaveUserSignature(signature), timeout, selective);
		return __unpackSaveUserSignature(responseNode);
	}

	/**
	 * A single string argument, with the same layout as the signature lookup.
	 */
	public static byte[] __packGetAdminByUid(String uid) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.stringSize(uid);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 3);
		o.writeString(uid);
		return ret;
	}

	/**
	 * The reply is one map field of string keys to string values, merged into out0. Existing
	 * entries with the same keys are overwritten, and the rest are kept.
	 */
	public static int __unpackGetAdminByUid(ResponseNode responseNode, TreeMap<String,String> out0) {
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
				// Tag 5 is the tag this file checks before every map field. Reading a list or
				// struct here would misread the entry count.
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 5)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n19 = o.readInt();
				if (n19 > 10485760 || n19 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				TreeMap<String,String> m18 = new TreeMap<String,String>();
				for (int n19i = 0; n19i < n19; ++n19i) {
					// Each entry is a key string followed by its value string. The key is read
					// into a local first so that the two reads happen in stream order.
					String k20 = o.readString();
					m18.put(k20, o.readString());
				}
				// Entries are gathered in a fresh TreeMap before merging. A duplicate key within
				// the reply keeps only its last value, and a failure partway through leaves out0
				// unchanged.
				out0.putAll(m18);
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

	public int getAdminByUid(String uid, TreeMap<String,String> out0) {
		return getAdminByUid(uid, out0, 10000, true);
	}

	public int getAdminByUid(String uid, TreeMap<String,String> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("EntSrv", "getAdminByUid", __packGetAdminByUid(uid), timeout, selective);
		return __unpackGetAdminByUid(responseNode, out0);
	}

	/**
	 * Five arguments: two longs, an int and two strings. The size is 6 for the count byte and five
	 * tags, plus each value's encoded size.
	 */
	public static byte[] __packUpdateContractCustom(long oid, long uid, int fieldId, String fieldName, String fieldValue) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 6;
		size += PackData.longSize(oid);
		size += PackData.longSize(uid);
		size += PackData.intSize(fieldId);
		size += PackData.stringSize(fieldName);
		size += PackData.stringSize(fieldValue);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		// The leading 5 is the argument count, not a map tag. The tags 2, 2, 2, 3 and 3 follow in
		// argument order.
		o.writeType((byte) 5);
		o.writeType((byte) 2);
		o.writeLong(oid);
		o.writeType((byte) 2);
		o.writeLong(uid);
		o.writeType((byte) 2);
		o.writeInt(fieldId);
		o.writeType((byte) 3);
		o.writeString(fieldName);
		o.writeType((byte) 3);
		o.writeString(fieldValue);
		return ret;
	}

	/**
	 * Single-result reply into out0.
	 */
	public static int __unpackUpdateContractCustom(ResponseNode responseNode, EntAdminResult out0) {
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

	public int updateContractCustom(long oid, long uid, int fieldId, String fieldName, String fieldValue, EntAdminResult out0) {
		return updateContractCustom(oid, uid, fieldId, fieldName, fieldValue, out0, 10000, true);
	}

	public int updateContractCustom(long oid, long uid, int fieldId, String fieldName, String fieldValue, EntAdminResult out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("EntSrv", "updateContractCustom", __packUpdateContractCustom(oid, uid, fieldId, fieldName, fieldValue), timeout, selective);
		return __unpackUpdateContractCustom(responseNode, out0);
	}

	/**
	 * A single list of longs: count 1, list tag 4 and element tag 2, then the count and the
	 * values. A null list is written as a single zero byte.
	 */
	public static byte[] __packListAdminRole(ArrayList<Long> orgIds) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		if (orgIds == null) {
			++size;
		} else {
			size += PackData.intSize(orgIds.size());
			for (Long e21 : orgIds) {
				size += PackData.longSize(e21);
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		if (orgIds == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(orgIds.size());
			for (Long e22 : orgIds) {
				o.writeLong(e22);
			}
		}
		return ret;
	}

	/**
	 * The reply is one map of long keys to AdminRole structs, merged into out0 after the whole map
	 * has decoded.
	 */
	public static int __unpackListAdminRole(ResponseNode responseNode, TreeMap<Long,AdminRole> out0) {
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
				if (n24 > 10485760 || n24 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				TreeMap<Long,AdminRole> m23 = new TreeMap<Long,AdminRole>();
				for (int n24i = 0; n24i < n24; ++n24i) {
					// The key is read before the struct, because each entry is laid out as the
					// long followed by the AdminRole bytes.
					long k25 = o.readLong();
					AdminRole s26 = new AdminRole();
					s26.unpackData(o);
					m23.put(k25, s26);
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

	public int listAdminRole(ArrayList<Long> orgIds, TreeMap<Long,AdminRole> out0) {
		return listAdminRole(orgIds, out0, 10000, true);
	}

	public int listAdminRole(ArrayList<Long> orgIds, TreeMap<Long,AdminRole> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("EntSrv", "listAdminRole", __packListAdminRole(orgIds), timeout, selective);
		return __unpackListAdminRole(responseNode, out0);
	}

	/**
	 * Packed the same way as the admin-role request: one list of longs, with a null list sent as a
	 * single zero byte.
	 */
	public static byte[] __packCheckVersion(ArrayList<Long> orgIds) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		if (orgIds == null) {
			++size;
		} else {
			size += PackData.intSize(orgIds.size());
			for (Long e27 : orgIds) {
				size += PackData.longSize(e27);
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		if (orgIds == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(orgIds.size());
			for (Long e28 : orgIds) {
				o.writeLong(e28);
			}
		}
		return ret;
	}

	/**
	 * The reply is one map of long keys to int values, merged into out0. A key repeated in the
	 * reply keeps its last value.
	 */
	public static int __unpackCheckVersion(ResponseNode responseNode, TreeMap<Long,Integer> out0) {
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
				int n30 = o.readInt();
				if (n30 > 10485760 || n30 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				TreeMap<Long,Integer> m29 = new TreeMap<Long,Integer>();
				for (int n30i = 0; n30i < n30; ++n30i) {
					long k31 = o.readLong();
					// The int value is read right after its long key. Reading a long here instead
					// would misalign every following entry.
					m29.put(k31, o.readInt());
				}
				out0.putAll(m29);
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

	public int checkVersion(ArrayList<Long> orgIds, TreeMap<Long,Integer> out0) {
		return checkVersion(orgIds, out0, 10000, true);
	}

	public int checkVersion(ArrayList<Long> orgIds, TreeMap<Long,Integer> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("EntSrv", "checkVersion", __packCheckVersion(orgIds), timeout, selective);
		return __unpackCheckVersion(responseNode, out0);
	}

	/**
	 * Three arguments in the order string, int, int, under tags 3, 2 and 2. The size is 4 plus
	 * each value's encoded size.
	 */
	public static byte[] __packSendAuthCode(String mobile, int codeType, int event) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += PackData.stringSize(mobile);
		size += PackData.intSize(codeType);
		size += PackData.intSize(event);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 3);
		o.writeString(mobile);
		o.writeType((byte) 2);
		o.writeInt(codeType);
		o.writeType((byte) 2);
		o.writeInt(event);
		return ret;
	}

	/**
	 * Single-result reply into out0.
	 */
	public static int __unpackSendAuthCode(ResponseNode responseNode, EntAdminResult out0) {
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

	public int sendAuthCode(String mobile, int codeType, int event, EntAdminResult out0) {
		return sendAuthCode(mobile, codeType, event, out0, 10000, true);
	}

	public int sendAuthCode(String mobile, int codeType, int event, EntAdminResult out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("EntSrv", "sendAuthCode", __packSendAuthCode(mobile, codeType, event), timeout, selective);
		return __unpackSendAuthCode(responseNode, out0);
	}

	/**
	 * Two string arguments under tag 3. The size is 3 for the count byte and two tags, plus both
	 * string sizes.
	 */
	public static byte[] __packCancelUser(String nickName, String authCode) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.stringSize(nickName);
		size += PackData.stringSize(authCode);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 3);
		o.writeString(nickName);
		o.writeType((byte) 3);
		o.writeString(authCode);
		return ret;
	}

	/**
	 * Single-result reply into out0.
	 */
	public static int __unpackCancelUser(ResponseNode responseNode, EntAdminResult out0) {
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

	public int cancelUser(String nickName, String authCode, EntAdminResult out0) {
		return cancelUser(nickName, authCode, out0, 10000, true);
	}

	public int cancelUser(String nickName, String authCode, EntAdminResult out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("EntSrv", "cancelUser", __packCancelUser(nickName, authCode), timeout, selective);
		return __unpackCancelUser(responseNode, out0);
	}

	/**
	 * Three string arguments in the order given, each under tag 3. Reordering the writes changes
	 * which value the server takes for each argument.
	 */
	public static byte[] __packReplaceMobile(String mobile, String password, String authCode) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += PackData.stringSize(mobile);
		size += PackData.stringSize(password);
		size += PackData.stringSize(authCode);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 3);
		o.writeString(mobile);
		o.writeType((byte) 3);
		o.writeString(password);
		o.writeType((byte) 3);
		o.writeString(authCode);
		return ret;
	}

	/**
	 * Single-result reply into out0.
	 */
	public static int __unpackReplaceMobile(ResponseNode responseNode, EntAdminResult out0) {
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

	public int replaceMobile(String mobile, String password, String authCode, EntAdminResult out0) {
		return replaceMobile(mobile, password, authCode, out0, 10000, true);
	}

	public int replaceMobile(String mobile, String password, String authCode, EntAdminResult out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("EntSrv", "replaceMobile", __packReplaceMobile(mobile, password, authCode), timeout, selective);
		return __unpackReplaceMobile(responseNode, out0);
	}

	/**
	 * The same byte layout as the replace-mobile request. The two requests differ only in the
	 * operation name passed to invoke.
	 */
	public static byte[] __packMigrationMobile(String mobile, String password, String authCode) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += PackData.stringSize(mobile);
		size += PackData.stringSize(password);
		size += PackData.stringSize(authCode);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 3);
		o.writeString(mobile);
		o.writeType((byte) 3);
		o.writeString(password);
		o.writeType((byte) 3);
		o.writeString(authCode);
		return ret;
	}

	/**
	 * Single-result reply into out0.
	 */
	public static int __unpackMigrationMobile(ResponseNode responseNode, EntAdminResult out0) {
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

	public int migrationMobile(String mobile, String password, String authCode, EntAdminResult out0) {
		return migrationMobile(mobile, password, authCode, out0, 10000, true);
	}

	public int migrationMobile(String mobile, String password, String authCode, EntAdminResult out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("EntSrv", "migrationMobile", __packMigrationMobile(mobile, password, authCode), timeout, selective);
		return __unpackMigrationMobile(responseNode, out0);
	}

	/**
	 * Two string arguments under tag 3: count 2, then each tag and value.
	 */
	public static byte[] __packVerifyPasswd(String userId, String password) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.stringSize(userId);
		size += PackData.stringSize(password);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 3);
		o.writeString(userId);
		o.writeType((byte) 3);
		o.writeString(password);
		return ret;
	}

	/**
	 * Return-code-only reply. The server's int code is the whole answer, and -90006 is returned if
	 * even that cannot be read.
	 */
	public static int __unpackVerifyPasswd(ResponseNode responseNode) {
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

	public int verifyPasswd(String userId, String password) {
		return verifyPasswd(userId, password, 10000, true);
	}

	/**
	 * Returns the transport code when it is non-zero, otherwise the server's code from the
	 * payload.
	 */
	public int verifyPasswd(String userId, String password, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("EntSrv", "verifyPasswd", __packVerifyPasswd(userId, password), timeout, selective);
		return __unpackVerifyPasswd(responseNode);
	}

}
