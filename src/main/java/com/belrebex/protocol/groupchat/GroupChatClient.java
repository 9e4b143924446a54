/*
 * Packs GroupChat requests into exactly sized, tagged byte buffers and sends them through the
 * inherited invoke or asyncCall on the one shared client returned by get(), then unpacks replies
 * into holders and lists the caller supplies. For each remote method, a static __packX writes an
 * argument count and then a type tag and a value per argument. The blocking form hands those bytes
 * to invoke and passes the resulting ResponseNode to the static __unpackX. The async form hands
 * the bytes and a callback to asyncCall. The callbacks in this package, such as
 * GetGroupInfoCallback, run the same __unpackX from their __process, so both forms decode replies
 * identically.
 */
package com.belrebex.protocol.groupchat;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.protocol.groupstruct.AckGroupMsg;
import com.belrebex.protocol.groupstruct.GroupInfo;
import com.belrebex.protocol.groupstruct.GroupMsgInfo;
import com.belrebex.protocol.groupstruct.GroupMsgUnreadInfo;
import com.belrebex.protocol.groupstruct.GroupRenewInfo;
import com.belrebex.protocol.groupstruct.GroupUser;
import com.belrebex.protocol.groupstruct.JoinGroupApplyInfo;
import com.zendarel.holder.BooleanHolder;
import com.zendarel.holder.LongHolder;
import com.zendarel.holder.LongHolder2;
import com.zendarel.holder.StringHolder;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the GroupChat service. Each call has a pack helper, an unpack helper, and the blocking and
 * async forms the app uses.
 */
public class GroupChatClient extends AaceCaller {
	/**
	 * Serialises only the creation step in get(). Once uniqInstance is set, callers return on the
	 * unlocked check and never touch this lock.
	 */
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	/**
	 * volatile means a thread that reads a non-null reference on the unlocked path of get() also
	 * sees the constructor's writes, not a half-built client.
	 */
	private static volatile GroupChatClient uniqInstance = null;

	/**
	 * Double-checked creation. The first test avoids locking once the client exists. The second
	 * test, made under the lock, stops two threads that both saw null from each building a client.
	 * The instance is never reset, so every later call takes the first return.
	 */
	public static GroupChatClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		// Another thread may have created the client while this one waited for the lock, so the
		// lock is released before that instance is returned.
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		// The client is assigned while the lock is held, so at most one instance is ever stored.
		uniqInstance = new GroupChatClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	public static byte[] __packGetGroupInfo(String cid, int version) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		// The existing count of 3 bytes covers the count 2 and two argument tags, so the total is
		// 3 + stringSize(cid) + intSize(version). ret is allocated at exactly this size and
		// returned whole, so every write below must have a matching term here.
		size += PackData.stringSize(cid);
		size += PackData.intSize(version);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		// Tags used across this class: 1 before a boolean, 2 before an int or long, 3 before a
		// string or binary, 4 before a list followed by its element tag, and 6 before a nested
		// struct. The first writeType carries the argument count, here 2.
		o.writeType((byte) 2);
		o.writeType((byte) 3);
		o.writeString(cid);
		o.writeType((byte) 2);
		o.writeInt(version);
		return ret;
	}

	/**
	 * Decodes a getGroupInfo reply in this order: a GroupRenewInfo into out0, a boolean into out1,
	 * then two GroupUser lists appended to out2 and out3. A nonzero code on the ResponseNode
	 * itself is returned at once, before any output is touched.
	 */
	public static int __unpackGetGroupInfo(ResponseNode responseNode, GroupRenewInfo out0, BooleanHolder out1, ArrayList<GroupUser> out2, ArrayList<GroupUser> out3) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		// A fresh PackData reads the reply bytes from the start. In every unpack helper here the
		// first value read is the server's int code, ahead of any body.
		PackData o = new PackData();
		o.setData(responseNode.getRspdata());
		// -90006 is the result when the payload cannot yield even the leading int. Once that int
		// is read, retcode holds the server's own code, and every later exit returns it except a
		// parse failure with code 0, which returns -90006.
		int retcode = -90006;
		try {
			retcode = o.readInt();
		} catch (PackException e) {
			// If the code itself cannot be read, the fallback is returned and all outputs stay
			// untouched.
			return retcode;
		}
		try {
			// The body carries its own field count. Fewer than the 4 fields read below is a length
			// error, thrown before any output is written. More than 4 is accepted, and the extra
			// fields are skipped after the known ones.
			byte length = o.readLength();
			if (length < 4) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				// Each field's tag is checked before its value is read. A reply whose fields
				// arrive in another order or with other types fails here instead of being misread.
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 6)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out0.unpackData(o);
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				// out0 and out1 are written before the lists are parsed. A failure in either list
				// can therefore return an error code while these two already hold reply data.
				out1.setValue(o.readBoolean());
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n2 = o.readInt();
				// The element count must lie in 0..10485760 before it is used as an ArrayList
				// capacity. A negative count would make the constructor throw, and the upper bound
				// caps the allocation a corrupt count can cause.
				if (n2 > 10485760 || n2 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				// Elements are gathered in a local list and only then appended to out2, so out2
				// receives all n2 elements or none from this reply. For example, a failure on the
				// third of five adds nothing.
				ArrayList<GroupUser> l1 = new ArrayList<GroupUser>(n2);
				for (int n2i = 0; n2i < n2; ++n2i) {
					GroupUser s3 = new GroupUser();
					s3.unpackData(o);
					l1.add(s3);
				}
				// addAll appends, so a caller passing a non-empty list keeps its old entries ahead
				// of the new ones. The callback classes pass fresh lists, so theirs hold only
				// reply data.
				out2.addAll(l1);
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				// The second list follows the same bounds and all-or-nothing rule into out3, and
				// is parsed only after out2 has been appended.
				int n5 = o.readInt();
				if (n5 > 10485760 || n5 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<GroupUser> l4 = new ArrayList<GroupUser>(n5);
				for (int n5i = 0; n5i < n5; ++n5i) {
					GroupUser s6 = new GroupUser();
					s6.unpackData(o);
					l4.add(s6);
				}
				out3.addAll(l4);
			}
			// Skips fields beyond the four known ones. For example, a length of 6 calls skip()
			// twice, once for field 5 and once for field 6.
			for (int i = 4; i < length; ++i) {
				o.skip();
			}
		} catch (PackException e) {
			// On a parse failure a nonzero server code is passed through unchanged. Only a 0 code
			// is replaced by -90006, so 0 is never returned for a body that failed to parse.
			if (retcode != 0)
				return retcode;
			return -90006;
		}
		// On the success path the server's code is returned as is; it can be nonzero even though
		// the body parsed fully.
		return retcode;
	}

	/**
	 * Short overload passing timeout 10000 and selective true, the same defaults that every short
	 * overload in this class passes on.
	 */
	public int getGroupInfo(String cid, int version, GroupRenewInfo out0, BooleanHolder out1, ArrayList<GroupUser> out2, ArrayList<GroupUser> out3) {
		return getGroupInfo(cid, version, out0, out1, out2, out3, 10000, true);
	}

	public int getGroupInfo(String cid, int version, GroupRenewInfo out0, BooleanHolder out1, ArrayList<GroupUser> out2, ArrayList<GroupUser> out3, int timeout, boolean selective) {
		// The service name and method string passed to invoke select the remote call. The async
		// form sends the same pair with the same packed bytes.
		ResponseNode responseNode = invoke("GroupChat", "getGroupInfo", __packGetGroupInfo(cid, version), timeout, selective);
		// Check the returned code before using the outputs. A nonzero code can come with empty or
		// partly filled outputs, depending on where parsing stopped.
		return __unpackGetGroupInfo(responseNode, out0, out1, out2, out3);
	}

	public boolean async_getGroupInfo(String cid, int version, GetGroupInfoCallback callback) {
		return async_getGroupInfo(cid, version, callback, 10000, true);
	}

	public boolean async_getGroupInfo(String cid, int version, GetGroupInfoCallback callback, int timeout, boolean selective) {
		// The reply is not decoded here. GetGroupInfoCallback's __process later unpacks it into
		// new objects of its own rather than into caller-supplied ones.
		return asyncCall("GroupChat", "getGroupInfo", __packGetGroupInfo(cid, version), callback, timeout, selective);
	}

	public static byte[] __packModifyNick(long groupId, String nick) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		// Request layout: count 2, then tag 2 and the long groupId, then tag 3 and the nick. The
		// size is 3 + longSize(groupId) + stringSize(nick).
		size += PackData.longSize(groupId);
		size += PackData.stringSize(nick);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(groupId);
		o.writeType((byte) 3);
		o.writeString(nick);
		return ret;
	}

	/**
	 * The modifyNick reply yields no outputs. Only the leading int is read, so the result is the
	 * transport code, the server code, or -90006.
	 */
	public static int __unpackModifyNick(ResponseNode responseNode) {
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
		// Returns whatever the leading int holds. No body length or field is checked for this
		// call.
		return retcode;
	}

	public boolean async_modifyNick(long groupId, String nick, ModifyNickCallback callback) {
		return async_modifyNick(groupId, nick, callback, 10000, true);
	}

	public boolean async_modifyNick(long groupId, String nick, ModifyNickCallback callback, int timeout, boolean selective) {
		return asyncCall("GroupChat", "modifyNick", __packModifyNick(groupId, nick), callback, timeout, selective);
	}

	public static byte[] __packGetGroupMsgUnreadList(long gid, long last) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		// Two longs, gid then last, each behind tag 2, for a total of 3 + longSize(gid) +
		// longSize(last).
		size += PackData.longSize(gid);
		size += PackData.longSize(last);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(gid);
		o.writeType((byte) 2);
		o.writeLong(last);
		return ret;
	}

	/**
	 * Decodes two fields: a string list appended to out0, then a boolean set into out1. At least 2
	 * fields are required.
	 */
	public static int __unpackGetGroupMsgUnreadList(ResponseNode responseNode, ArrayList<String> out0, BooleanHolder out1) {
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
				int n8 = o.readInt();
				if (n8 > 10485760 || n8 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<String> l7 = new ArrayList<String>(n8);
				for (int n8i = 0; n8i < n8; ++n8i) {
					// Elements are read with readString alone; only the list as a whole had its
					// tag checked.
					l7.add(o.readString());
				}
				out0.addAll(l7);
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				// The boolean is read only after the whole list. If the list fails to parse, out1
				// keeps whatever value it held before the call.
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

	public boolean async_getGroupMsgUnreadList(long gid, long last, GetGroupMsgUnreadListCallback callback) {
		return async_getGroupMsgUnreadList(gid, last, callback, 10000, true);
	}

	public boolean async_getGroupMsgUnreadList(long gid, long last, GetGroupMsgUnreadListCallback callback, int timeout, boolean selective) {
		// The parameter type GetGroupMsgUnreadListCallback ties this request to the callback that
		// runs __unpackGetGroupMsgUnreadList on the reply.
		return asyncCall("GroupChat", "getGroupMsgUnreadList", __packGetGroupMsgUnreadList(gid, last), callback, timeout, selective);
	}

	/**
	 * Packs five arguments in order: name, a GroupUser list, groupType, a string list uids, and
	 * orgId. Either list may be null, and so may any element of members.
	 */
	public static byte[] __packCreateGroup(String name, ArrayList<GroupUser> members, int groupType, ArrayList<String> uids, long orgId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 8;
		// 8 = 1 count byte + 5 argument tags + 2 element tags, one per list. For example, with two
		// members and null uids the total is 8 + stringSize(name) + intSize(2) + both GroupUser
		// sizes + intSize(groupType) + 1 + longSize(orgId).
		size += PackData.stringSize(name);
		// A null list costs one byte, the 0 written in place of its count below. The sizing branch
		// and the writing branch must make the same choice.
		if (members == null) {
			++size;
		} else {
			size += PackData.intSize(members.size());
			for (GroupUser e9 : members) {
				// A null member is sized as a new GroupUser, the same substitute packed below, so
				// both loops agree byte for byte.
				size += (e9 == null ? new GroupUser() : e9).size();
			}
		}
		size += PackData.intSize(groupType);
		if (uids == null) {
			++size;
		} else {
			size += PackData.intSize(uids.size());
			for (String e10 : uids) {
				size += PackData.stringSize(e10);
			}
		}
		size += PackData.longSize(orgId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		// Count 5, then name. members follows as tag 4, then element tag 6 for structs, then
		// either the count or the null marker.
		o.writeType((byte) 5);
		o.writeType((byte) 3);
		o.writeString(name);
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (members == null) {
			// For a null list, the int count is replaced by one 0 byte from writeType, matching
			// the single byte added to size.
			o.writeType((byte) 0);
		} else {
			o.writeInt(members.size());
			for (GroupUser e11 : members) {
				(e11 == null ? new GroupUser() : e11).packData(o);
			}
		}
		o.writeType((byte) 2);
		o.writeInt(groupType);
		// uids uses element tag 3 and writes each string directly after the count, with no tag per
		// element.
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		if (uids == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(uids.size());
			for (String e12 : uids) {
				o.writeString(e12);
			}
		}
		// orgId, a long, carries tag 2, just as groupType, an int, does above.
		o.writeType((byte) 2);
		o.writeLong(orgId);
		return ret;
	}

	/**
	 * Decodes three fields: a long into out0, a string into out1, then a string list appended to
	 * out2. A length error throws before anything is set, while a later failure can leave out0 or
	 * out1 set and out2 untouched.
	 */
	public static int __unpackCreateGroup(ResponseNode responseNode, LongHolder2 out0, StringHolder out1, ArrayList<String> out2) {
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
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out0.setValue(o.readLong());
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				// The string is set only after out0, so a tag mismatch here leaves out0 set and
				// out1 unchanged.
				out1.setValue(o.readString());
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n14 = o.readInt();
				// Same bounds as every list count in this class: a negative count or one above
				// 10485760 is a length error.
				if (n14 > 10485760 || n14 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<String> l13 = new ArrayList<String>(n14);
				for (int n14i = 0; n14i < n14; ++n14i) {
					l13.add(o.readString());
				}
				out2.addAll(l13);
			}
			// Only fields after the third are skipped. For example, a length of 3 skips none.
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

	public boolean async_createGroup(String name, ArrayList<GroupUser> members, int groupType, ArrayList<String> uids, long orgId, CreateGroupCallback callback) {
		return async_createGroup(name, members, groupType, uids, orgId, callback, 10000, true);
	}

	public boolean async_createGroup(String name, ArrayList<GroupUser> members, int groupType, ArrayList<String> uids, long orgId, CreateGroupCallback callback, int timeout, boolean selective) {
		// CreateGroupCallback receives the reply and passes the decoded cid, group token and
		// failed-user list to its process.
		return asyncCall("GroupChat", "createGroup", __packCreateGroup(name, members, groupType, uids, orgId), callback, timeout, selective);
	}

	public static byte[] __packJoinGroup(String cid, String userName, String words, String token) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		size += PackData.stringSize(cid);
		size += PackData.stringSize(userName);
		size += PackData.stringSize(words);
		size += PackData.stringSize(token);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		// Four strings in order: cid, userName, words, token. The count is 4, and the size is 5 +
		// the four stringSize terms.
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		o.writeString(cid);
		o.writeType((byte) 3);
		o.writeString(userName);
		o.writeType((byte) 3);
		o.writeString(words);
		o.writeType((byte) 3);
		o.writeString(token);
		return ret;
	}

	/**
	 * joinGroup replies yield only the code; nothing past the leading int is read.
	 */
	public static int __unpackJoinGroup(ResponseNode responseNode) {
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

	public boolean async_joinGroup(String cid, String userName, String words, String token, JoinGroupCallback callback) {
		return async_joinGroup(cid, userName, words, token, callback, 10000, true);
	}

	public boolean async_joinGroup(String cid, String userName, String words, String token, JoinGroupCallback callback, int timeout, boolean selective) {
		return asyncCall("GroupChat", "joinGroup", __packJoinGroup(cid, userName, words, token), callback, timeout, selective);
	}

	public static byte[] __packGetGroupBaseInfo(long cid, String consortId, String groupName, int arg3) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		// Layout: count 4, the long cid, two strings, then the int arg3; 5 = 1 count + 4 tags.
		size += PackData.longSize(cid);
		size += PackData.stringSize(consortId);
		size += PackData.stringSize(groupName);
		size += PackData.intSize(arg3);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		o.writeLong(cid);
		o.writeType((byte) 3);
		o.writeString(consortId);
		o.writeType((byte) 3);
		o.writeString(groupName);
		o.writeType((byte) 2);
		o.writeInt(arg3);
		return ret;
	}

	/**
	 * Decodes one field, a struct tagged 6, into out0 through its own unpackData. Fields past the
	 * first are skipped.
	 */
	public static int __unpackGetGroupBaseInfo(ResponseNode responseNode, GroupInfo out0) {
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
				// out0 is the caller's object and is filled in place. The callback passes a fresh
				// GroupInfo, so it holds only this reply's data.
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

	public boolean async_getGroupBaseInfo(long cid, String consortId, String groupName, int arg3, GetGroupBaseInfoCallback callback) {
		return async_getGroupBaseInfo(cid, consortId, groupName, arg3, callback, 10000, true);
	}

	public boolean async_getGroupBaseInfo(long cid, String consortId, String groupName, int arg3, GetGroupBaseInfoCallback callback, int timeout, boolean selective) {
		return asyncCall("GroupChat", "getGroupBaseInfo", __packGetGroupBaseInfo(cid, consortId, groupName, arg3), callback, timeout, selective);
	}

	public static byte[] __packAddMembers(long gid, ArrayList<GroupUser> members, ArrayList<String> uids) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 6;
		// 6 = 1 count + 3 argument tags + 2 element tags, for members and uids. For example, with
		// both lists null the total is 6 + longSize(gid) + 2.
		size += PackData.longSize(gid);
		if (members == null) {
			++size;
		} else {
			size += PackData.intSize(members.size());
			for (GroupUser e15 : members) {
				// A null element is replaced by a new GroupUser in both the size loop and the pack
				// loop, which keeps the buffer exactly full.
				size += (e15 == null ? new GroupUser() : e15).size();
			}
		}
		if (uids == null) {
			++size;
		} else {
			size += PackData.intSize(uids.size());
			for (String e16 : uids) {
				size += PackData.stringSize(e16);
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		// Count 3, then gid, then the GroupUser list (tag 4, element tag 6), then the string list
		// (tag 4, element tag 3).
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(gid);
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (members == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(members.size());
			for (GroupUser e17 : members) {
				(e17 == null ? new GroupUser() : e17).packData(o);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		if (uids == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(uids.size());
			for (String e18 : uids) {
				o.writeString(e18);
			}
		}
		return ret;
	}

	/**
	 * Decodes one field, a string list appended to out0 whole or not at all. AddMembersCallback
	 * passes it on as failUsers.
	 */
	public static int __unpackAddMembers(ResponseNode responseNode, ArrayList<String> out0) {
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
				int n20 = o.readInt();
				if (n20 > 10485760 || n20 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<String> l19 = new ArrayList<String>(n20);
				for (int n20i = 0; n20i < n20; ++n20i) {
					l19.add(o.readString());
				}
				out0.addAll(l19);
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

	public boolean async_addMembers(long gid, ArrayList<GroupUser> members, ArrayList<String> uids, AddMembersCallback callback) {
		return async_addMembers(gid, members, uids, callback, 10000, true);
	}

	public boolean async_addMembers(long gid, ArrayList<GroupUser> members, ArrayList<String> uids, AddMembersCallback callback, int timeout, boolean selective) {
		return asyncCall("GroupChat", "addMembers", __packAddMembers(gid, members, uids), callback, timeout, selective);
	}

	public static byte[] __packSetGroupMute(long gid, boolean flag) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(gid);
		// A boolean adds one byte with no size helper, so this buffer is 3 + longSize(gid) + 1.
		size += 1;
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(gid);
		o.writeType((byte) 1);
		o.writeBoolean(flag);
		return ret;
	}

	/**
	 * The setGroupMute reply yields no outputs; only the leading code is read.
	 */
	public static int __unpackSetGroupMute(ResponseNode responseNode) {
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

	public boolean async_setGroupMute(long gid, boolean flag, SetGroupMuteCallback callback) {
		return async_setGroupMute(gid, flag, callback, 10000, true);
	}

	public boolean async_setGroupMute(long gid, boolean flag, SetGroupMuteCallback callback, int timeout, boolean selective) {
		return asyncCall("GroupChat", "setGroupMute", __packSetGroupMute(gid, flag), callback, timeout, selective);
	}

	public static byte[] __packModifyGroupJoinOnlyAdmin(long gid, boolean joinOnlyAdmin) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(gid);
		// Same layout as setGroupMute, a long then a boolean, for 3 + longSize(gid) + 1 bytes.
		size += 1;
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(gid);
		o.writeType((byte) 1);
		o.writeBoolean(joinOnlyAdmin);
		return ret;
	}

	public static int __unpackModifyGroupJoinOnlyAdmin(ResponseNode responseNode) {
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
	 * Blocking form; its only result is the code, returned once invoke has returned.
	 */
	public int modifyGroupJoinOnlyAdmin(long gid, boolean joinOnlyAdmin) {
		return modifyGroupJoinOnlyAdmin(gid, joinOnlyAdmin, 10000, true);
	}

	public int modifyGroupJoinOnlyAdmin(long gid, boolean joinOnlyAdmin, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("GroupChat", "modifyGroupJoinOnlyAdmin", __packModifyGroupJoinOnlyAdmin(gid, joinOnlyAdmin), timeout, selective);
		return __unpackModifyGroupJoinOnlyAdmin(responseNode);
	}

	public static byte[] __packPassJoinApply(long groupId, String uid) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(groupId);
		// Count 2, the long groupId, then uid as a string, for 3 + longSize(groupId) +
		// stringSize(uid) bytes.
		size += PackData.stringSize(uid);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(groupId);
		o.writeType((byte) 3);
		o.writeString(uid);
		return ret;
	}

	/**
	 * Decodes one long field into out0. A length error or tag mismatch leaves out0 as the caller
	 * passed it.
	 */
	public static int __unpackPassJoinApply(ResponseNode responseNode, LongHolder2 out0) {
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

	public int passJoinApply(long groupId, String uid, LongHolder2 out0) {
		return passJoinApply(groupId, uid, out0, 10000, true);
	}

	/**
	 * out0 is written only after the long field parses, so a transport error or a short body
	 * leaves it as passed in.
	 */
	public int passJoinApply(long groupId, String uid, LongHolder2 out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("GroupChat", "passJoinApply", __packPassJoinApply(groupId, uid), timeout, selective);
		return __unpackPassJoinApply(responseNode, out0);
	}

	public static byte[] __packDelJoinApply(long gid, String uid) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(gid);
		// Same layout as passJoinApply: a long and a string behind count 2.
		size += PackData.stringSize(uid);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(gid);
		o.writeType((byte) 3);
		o.writeString(uid);
		return ret;
	}

	/**
	 * Same reply shape as passJoinApply: one long into out0, with extra fields skipped.
	 */
	public static int __unpackDelJoinApply(ResponseNode responseNode, LongHolder2 out0) {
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

	public int delJoinApply(long gid, String uid, LongHolder2 out0) {
		return delJoinApply(gid, uid, out0, 10000, true);
	}

	public int delJoinApply(long gid, String uid, LongHolder2 out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("GroupChat", "delJoinApply", __packDelJoinApply(gid, uid), timeout, selective);
		return __unpackDelJoinApply(responseNode, out0);
	}

	public static byte[] __packCheckJoinApply(long version) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		// Single argument: count 1, tag 2, then the long, for 2 + longSize(version) bytes.
		size += PackData.longSize(version);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(version);
		return ret;
	}

	/**
	 * Decodes two fields: a long set into out0, then a JoinGroupApplyInfo list appended to out1.
	 * Each element decodes itself through unpackData.
	 */
	public static int __unpackCheckJoinApply(ResponseNode responseNode, LongHolder2 out0, ArrayList<JoinGroupApplyInfo> out1) {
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
			// Both fields are required. A body with 1 field fails before out0 is set.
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
				int n22 = o.readInt();
				if (n22 > 10485760 || n22 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<JoinGroupApplyInfo> l21 = new ArrayList<JoinGroupApplyInfo>(n22);
				for (int n22i = 0; n22i < n22; ++n22i) {
					// Each element is a new object filled by its own unpackData, reading from the
					// current stream position. A failure inside one element ends the whole parse,
					// and out1 gains nothing.
					JoinGroupApplyInfo s23 = new JoinGroupApplyInfo();
					s23.unpackData(o);
					l21.add(s23);
				}
				out1.addAll(l21);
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

	public int checkJoinApply(long version, LongHolder2 out0, ArrayList<JoinGroupApplyInfo> out1) {
		return checkJoinApply(version, out0, out1, 10000, true);
	}

	public int checkJoinApply(long version, LongHolder2 out0, ArrayList<JoinGroupApplyInfo> out1, int timeout, boolean selective) {
		// The version is the only argument sent. The reply's long arrives in out0 and the
		// JoinGroupApplyInfo list in out1, which is appended to rather than cleared.
		ResponseNode responseNode = invoke("GroupChat", "checkJoinApply", __packCheckJoinApply(version), timeout, selective);
		return __unpackCheckJoinApply(responseNode, out0, out1);
	}

	public static byte[] __packModifyGroupJoinAuth(long gid, boolean joinAuth) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(gid);
		// The long gid, then the boolean as one byte, for 3 + longSize(gid) + 1 bytes.
		size += 1;
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(gid);
		o.writeType((byte) 1);
		o.writeBoolean(joinAuth);
		return ret;
	}

	/**
	 * Code only; nothing past the leading int is read.
	 */
	public static int __unpackModifyGroupJoinAuth(ResponseNode responseNode) {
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
	 * Blocking call whose only result is the code from __unpackModifyGroupJoinAuth.
	 */
	public int modifyGroupJoinAuth(long gid, boolean joinAuth) {
		return modifyGroupJoinAuth(gid, joinAuth, 10000, true);
	}

	public int modifyGroupJoinAuth(long gid, boolean joinAuth, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("GroupChat", "modifyGroupJoinAuth", __packModifyGroupJoinAuth(gid, joinAuth), timeout, selective);
		return __unpackModifyGroupJoinAuth(responseNode);
	}

	public static byte[] __packModifyGroupAt(long gid, boolean canUseAt) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(gid);
		// Same long-plus-boolean layout; canUseAt is written as a single byte after tag 1.
		size += 1;
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(gid);
		o.writeType((byte) 1);
		o.writeBoolean(canUseAt);
		return ret;
	}

	public static int __unpackModifyGroupAt(ResponseNode responseNode) {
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

	public int modifyGroupAt(long gid, boolean canUseAt) {
		return modifyGroupAt(gid, canUseAt, 10000, true);
	}

	public int modifyGroupAt(long gid, boolean canUseAt, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("GroupChat", "modifyGroupAt", __packModifyGroupAt(gid, canUseAt), timeout, selective);
		return __unpackModifyGroupAt(responseNode);
	}

	/**
	 * Packs a long gid and a boolean flag, in the same layout as setGroupMute but sent as
	 * modifyGroupBida.
	 */
	public static byte[] __packModifyGroupBida(long gid, boolean flag) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(gid);
		size += 1;
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(gid);
		o.writeType((byte) 1);
		o.writeBoolean(flag);
		return ret;
	}

	public static int __unpackModifyGroupBida(ResponseNode responseNode) {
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

	public boolean async_modifyGroupBida(long gid, boolean flag, ModifyGroupBidaCallback callback) {
		return async_modifyGroupBida(gid, flag, callback, 10000, true);
	}

	public boolean async_modifyGroupBida(long gid, boolean flag, ModifyGroupBidaCallback callback, int timeout, boolean selective) {
		return asyncCall("GroupChat", "modifyGroupBida", __packModifyGroupBida(gid, flag), callback, timeout, selective);
	}

	/**
	 * Packs a long gid and a boolean flag exactly as modifyGroupBida does, but sent under the
	 * modifyGroupBackMask method name.
	 */
	public static byte[] __packModifyGroupBackMask(long gid, boolean flag) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(gid);
		size += 1;
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(gid);
		o.writeType((byte) 1);
		o.writeBoolean(flag);
		return ret;
	}

	public static int __unpackModifyGroupBackMask(ResponseNode responseNode) {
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

	public boolean async_modifyGroupBackMask(long gid, boolean flag, ModifyGroupBackMaskCallback callback) {
		return async_modifyGroupBackMask(gid, flag, callback, 10000, true);
	}

	public boolean async_modifyGroupBackMask(long gid, boolean flag, ModifyGroupBackMaskCallback callback, int timeout, boolean selective) {
		return asyncCall("GroupChat", "modifyGroupBackMask", __packModifyGroupBackMask(gid, flag), callback, timeout, selective);
	}

	public static byte[] __packModifyGroupName(long groupId, String name) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		// The long groupId and the string name, for 3 + longSize(groupId) + stringSize(name)
		// bytes.
		size += PackData.longSize(groupId);
		size += PackData.stringSize(name);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(groupId);
		o.writeType((byte) 3);
		o.writeString(name);
		return ret;
	}

	public static int __unpackModifyGroupName(ResponseNode responseNode) {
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

	public boolean async_modifyGroupName(long groupId, String name, ModifyGroupNameCallback callback) {
		return async_modifyGroupName(groupId, name, callback, 10000, true);
	}

	public boolean async_modifyGroupName(long groupId, String name, ModifyGroupNameCallback callback, int timeout, boolean selective) {
		return asyncCall("GroupChat", "modifyGroupName", __packModifyGroupName(groupId, name), callback, timeout, selective);
	}

	public static byte[] __packModifyGroupNotice(long groupId, String notice) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		// Same long-and-string layout, with notice as the string.
		size += PackData.longSize(groupId);
		size += PackData.stringSize(notice);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(groupId);
		o.writeType((byte) 3);
		o.writeString(notice);
		return ret;
	}

	public static int __unpackModifyGroupNotice(ResponseNode responseNode) {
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

	public boolean async_modifyGroupNotice(long groupId, String notice, ModifyGroupNoticeCallback callback) {
		return async_modifyGroupNotice(groupId, notice, callback, 10000, true);
	}

	public boolean async_modifyGroupNotice(long groupId, String notice, ModifyGroupNoticeCallback callback, int timeout, boolean selective) {
		return asyncCall("GroupChat", "modifyGroupNotice", __packModifyGroupNotice(groupId, notice), callback, timeout, selective);
	}

	public static byte[] __packModifyGroupCreator(long groupId, String uid) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		// The long groupId and the string uid, in the same layout as modifyGroupName.
		size += PackData.longSize(groupId);
		size += PackData.stringSize(uid);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(groupId);
		o.writeType((byte) 3);
		o.writeString(uid);
		return ret;
	}

	public static int __unpackModifyGroupCreator(ResponseNode responseNode) {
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

	public boolean async_modifyGroupCreator(long groupId, String uid, ModifyGroupCreatorCallback callback) {
		return async_modifyGroupCreator(groupId, uid, callback, 10000, true);
	}

	public boolean async_modifyGroupCreator(long groupId, String uid, ModifyGroupCreatorCallback callback, int timeout, boolean selective) {
		return asyncCall("GroupChat", "modifyGroupCreator", __packModifyGroupCreator(groupId, uid), callback, timeout, selective);
	}

	public static byte[] __packKickoutMembers(long groupId, ArrayList<String> uids) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		// 4 = 1 count + 2 argument tags + 1 element tag. For example, with uids of two strings the
		// total is 4 + longSize(groupId) + intSize(2) + both stringSize terms.
		size += PackData.longSize(groupId);
		if (uids == null) {
			++size;
		} else {
			size += PackData.intSize(uids.size());
			for (String e24 : uids) {
				size += PackData.stringSize(e24);
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(groupId);
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		// A null list goes out as the single 0 byte counted by ++size above, whereas an empty list
		// writes an int count of 0.
		if (uids == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(uids.size());
			for (String e25 : uids) {
				o.writeString(e25);
			}
		}
		return ret;
	}

	/**
	 * The kickout reply yields no outputs and is reduced to its code.
	 */
	public static int __unpackKickoutMembers(ResponseNode responseNode) {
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

	public boolean async_kickoutMembers(long groupId, ArrayList<String> uids, KickoutMembersCallback callback) {
		return async_kickoutMembers(groupId, uids, callback, 10000, true);
	}

	public boolean async_kickoutMembers(long groupId, ArrayList<String> uids, KickoutMembersCallback callback, int timeout, boolean selective) {
		return asyncCall("GroupChat", "kickoutMembers", __packKickoutMembers(groupId, uids), callback, timeout, selective);
	}

	public static byte[] __packQuitGroup(long id) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		// One long: 2 framing bytes (count 1 and tag 2) plus longSize(id).
		size += PackData.longSize(id);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(id);
		return ret;
	}

	public static int __unpackQuitGroup(ResponseNode responseNode) {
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

	public boolean async_quitGroup(long id, QuitGroupCallback callback) {
		return async_quitGroup(id, callback, 10000, true);
	}

	public boolean async_quitGroup(long id, QuitGroupCallback callback, int timeout, boolean selective) {
		return asyncCall("GroupChat", "quitGroup", __packQuitGroup(id), callback, timeout, selective);
	}

	public static byte[] __packDestroyGroup(long id) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		// Same single-long layout as quitGroup, sent as destroyGroup.
		size += PackData.longSize(id);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(id);
		return ret;
	}

	/**
	 * Code only; DestroyGroupCallback passes it to process unchanged.
	 */
	public static int __unpackDestroyGroup(ResponseNode responseNode) {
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

	public boolean async_destroyGroup(long id, DestroyGroupCallback callback) {
		return async_destroyGroup(id, callback, 10000, true);
	}

	public boolean async_destroyGroup(long id, DestroyGroupCallback callback, int timeout, boolean selective) {
		return asyncCall("GroupChat", "destroyGroup", __packDestroyGroup(id), callback, timeout, selective);
	}

	public static byte[] __packClearGroupUnreadMsgCount(long gid, long lastMid) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		// Two longs, gid then lastMid, for 3 + both longSize terms.
		size += PackData.longSize(gid);
		size += PackData.longSize(lastMid);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(gid);
		o.writeType((byte) 2);
		o.writeLong(lastMid);
		return ret;
	}

	public static int __unpackClearGroupUnreadMsgCount(ResponseNode responseNode) {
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

	public boolean async_clearGroupUnreadMsgCount(long gid, long lastMid, ClearGroupUnreadMsgCountCallback callback) {
		return async_clearGroupUnreadMsgCount(gid, lastMid, callback, 10000, true);
	}

	public boolean async_clearGroupUnreadMsgCount(long gid, long lastMid, ClearGroupUnreadMsgCountCallback callback, int timeout, boolean selective) {
		return asyncCall("GroupChat", "clearGroupUnreadMsgCount", __packClearGroupUnreadMsgCount(gid, lastMid), callback, timeout, selective);
	}

	public static byte[] __packGagGroupMember(long groupId, ArrayList<String> uids, boolean isGag) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		// 5 = 1 count + 3 argument tags + 1 element tag for uids, and the trailing boolean adds
		// one more byte.
		size += PackData.longSize(groupId);
		if (uids == null) {
			++size;
		} else {
			size += PackData.intSize(uids.size());
			for (String e26 : uids) {
				size += PackData.stringSize(e26);
			}
		}
		size += 1;
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(groupId);
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		if (uids == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(uids.size());
			for (String e27 : uids) {
				o.writeString(e27);
			}
		}
		// isGag comes last, after the list, so its tag and byte follow the list's final string or
		// null marker.
		o.writeType((byte) 1);
		o.writeBoolean(isGag);
		return ret;
	}

	public static int __unpackGagGroupMember(ResponseNode responseNode) {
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

	public int gagGroupMember(long groupId, ArrayList<String> uids, boolean isGag) {
		return gagGroupMember(groupId, uids, isGag, 10000, true);
	}

	/**
	 * Blocks in invoke and returns only the code of the gagGroupMember reply.
	 */
	public int gagGroupMember(long groupId, ArrayList<String> uids, boolean isGag, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("GroupChat", "gagGroupMember", __packGagGroupMember(groupId, uids, isGag), timeout, selective);
		return __unpackGagGroupMember(responseNode);
	}

	public static byte[] __packPassJoinInvite(long uid, String gid) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		// uid is packed as a long with tag 2, then gid as a string with tag 3, in that order.
		size += PackData.longSize(uid);
		size += PackData.stringSize(gid);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(uid);
		o.writeType((byte) 3);
		o.writeString(gid);
		return ret;
	}

	public static int __unpackPassJoinInvite(ResponseNode responseNode) {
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

	public int passJoinInvite(long uid, String gid) {
		return passJoinInvite(uid, gid, 10000, true);
	}

	public int passJoinInvite(long uid, String gid, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("GroupChat", "passJoinInvite", __packPassJoinInvite(uid, gid), timeout, selective);
		return __unpackPassJoinInvite(responseNode);
	}

	public static byte[] __packSetUserJoinControl(boolean flag) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		// One boolean: size 2 + 1 = 3 bytes, made up of the count 1, tag 1 and the boolean byte.
		size += 1;
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 1);
		o.writeBoolean(flag);
		return ret;
	}

	public static int __unpackSetUserJoinControl(ResponseNode responseNode) {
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

	public int setUserJoinControl(boolean flag) {
		return setUserJoinControl(flag, 10000, true);
	}

	public int setUserJoinControl(boolean flag, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("GroupChat", "setUserJoinControl", __packSetUserJoinControl(flag), timeout, selective);
		return __unpackSetUserJoinControl(responseNode);
	}

	public static byte[] __packModifyGroupType(long gid, int groupType, long orgId, ArrayList<String> members) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 6;
		// 6 = 1 count + 4 argument tags + 1 element tag for members. Here members is a string
		// list, not a list of GroupUser structs.
		size += PackData.longSize(gid);
		size += PackData.intSize(groupType);
		size += PackData.longSize(orgId);
		if (members == null) {
			++size;
		} else {
			size += PackData.intSize(members.size());
			for (String e28 : members) {
				size += PackData.stringSize(e28);
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		o.writeLong(gid);
		o.writeType((byte) 2);
		o.writeInt(groupType);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		if (members == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(members.size());
			for (String e29 : members) {
				o.writeString(e29);
			}
		}
		return ret;
	}

	public static int __unpackModifyGroupType(ResponseNode responseNode) {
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

	public int modifyGroupType(long gid, int groupType, long orgId, ArrayList<String> members) {
		return modifyGroupType(gid, groupType, orgId, members, 10000, true);
	}

	/**
	 * Blocking form. members may be null, in which case it is sent as the one-byte null marker.
	 */
	public int modifyGroupType(long gid, int groupType, long orgId, ArrayList<String> members, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("GroupChat", "modifyGroupType", __packModifyGroupType(gid, groupType, orgId, members), timeout, selective);
		return __unpackModifyGroupType(responseNode);
	}

	public static byte[] __packCheckGroup4Org(long gid, long orgId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		// Two longs, gid then orgId, for 3 + both longSize terms.
		size += PackData.longSize(gid);
		size += PackData.longSize(orgId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(gid);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		return ret;
	}

	/**
	 * Decodes one field, a GroupUser list appended to out0 only after every element has parsed.
	 */
	public static int __unpackCheckGroup4Org(ResponseNode responseNode, ArrayList<GroupUser> out0) {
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
				ArrayList<GroupUser> l30 = new ArrayList<GroupUser>(n31);
				for (int n31i = 0; n31i < n31; ++n31i) {
					GroupUser s32 = new GroupUser();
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

	public int checkGroup4Org(long gid, long orgId, ArrayList<GroupUser> out0) {
		return checkGroup4Org(gid, orgId, out0, 10000, true);
	}

	/**
	 * The GroupUser list arrives in out0, appended whole once parsed; the returned int is the
	 * code.
	 */
	public int checkGroup4Org(long gid, long orgId, ArrayList<GroupUser> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("GroupChat", "checkGroup4Org", __packCheckGroup4Org(gid, orgId), timeout, selective);
		return __unpackCheckGroup4Org(responseNode, out0);
	}

	public static byte[] __packGetUserJoinControl() {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 1;
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		// With no arguments, the whole request is the single count byte 0, so size stays 1.
		o.writeType((byte) 0);
		return ret;
	}

	/**
	 * Decodes one boolean field into out0. If the reply has fewer than 1 field or the tag is not
	 * 1, out0 is left unchanged.
	 */
	public static int __unpackGetUserJoinControl(ResponseNode responseNode, BooleanHolder out0) {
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
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out0.setValue(o.readBoolean());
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

	public int getUserJoinControl(BooleanHolder out0) {
		return getUserJoinControl(out0, 10000, true);
	}

	/**
	 * The flag comes back through out0, set only when its field parsed; the returned int is the
	 * code.
	 */
	public int getUserJoinControl(BooleanHolder out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("GroupChat", "getUserJoinControl", __packGetUserJoinControl(), timeout, selective);
		return __unpackGetUserJoinControl(responseNode, out0);
	}

	public static byte[] __packGetUserGagGroups(ArrayList<Long> ids) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		// 3 = 1 count + 1 argument tag + 1 element tag. For example, three ids give 3 + intSize(3)
		// + three longSize terms, and a null list gives 4.
		if (ids == null) {
			++size;
		} else {
			size += PackData.intSize(ids.size());
			for (Long e33 : ids) {
				// Each Long is sized on its own, so the total grows by the sum of longSize over
				// the ids.
				size += PackData.longSize(e33);
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		if (ids == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(ids.size());
			for (Long e34 : ids) {
				o.writeLong(e34);
			}
		}
		return ret;
	}

	/**
	 * Decodes one field, a long list appended to out0; the elements are read as longs with no tag
	 * of their own.
	 */
	public static int __unpackGetUserGagGroups(ResponseNode responseNode, ArrayList<Long> out0) {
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
				int n36 = o.readInt();
				if (n36 > 10485760 || n36 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<Long> l35 = new ArrayList<Long>(n36);
				for (int n36i = 0; n36i < n36; ++n36i) {
					l35.add(o.readLong());
				}
				out0.addAll(l35);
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

	public int getUserGagGroups(ArrayList<Long> ids, ArrayList<Long> out0) {
		return getUserGagGroups(ids, out0, 10000, true);
	}

	/**
	 * ids and out0 are separate lists: ids is packed before the call, and out0 is only appended to
	 * from the reply.
	 */
	public int getUserGagGroups(ArrayList<Long> ids, ArrayList<Long> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("GroupChat", "getUserGagGroups", __packGetUserGagGroups(ids), timeout, selective);
		return __unpackGetUserGagGroups(responseNode, out0);
	}

	/**
	 * Six arguments in order: groupId, epoch, arg2, direction, arg4, groupToken. The two longs and
	 * three ints all carry tag 2.
	 */
	public static byte[] __packGetMsgByType(long groupId, long epoch, int arg2, int direction, int arg4, String groupToken) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 7;
		// 7 = 1 count + 6 argument tags; there are no lists, so no element tags are added.
		size += PackData.longSize(groupId);
		size += PackData.longSize(epoch);
		size += PackData.intSize(arg2);
		size += PackData.intSize(direction);
		size += PackData.intSize(arg4);
		size += PackData.stringSize(groupToken);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 6);
		o.writeType((byte) 2);
		o.writeLong(groupId);
		o.writeType((byte) 2);
		o.writeLong(epoch);
		o.writeType((byte) 2);
		o.writeInt(arg2);
		o.writeType((byte) 2);
		o.writeInt(direction);
		o.writeType((byte) 2);
		o.writeInt(arg4);
		o.writeType((byte) 3);
		o.writeString(groupToken);
		return ret;
	}

	/**
	 * Decodes two fields: a GroupMsgInfo list appended to out0, then a boolean into out1.
	 * GetMsgByTypeCallback passes them on as recordList and hasMoreFlag.
	 */
	public static int __unpackGetMsgByType(ResponseNode responseNode, ArrayList<GroupMsgInfo> out0, BooleanHolder out1) {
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
				int n38 = o.readInt();
				if (n38 > 10485760 || n38 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<GroupMsgInfo> l37 = new ArrayList<GroupMsgInfo>(n38);
				for (int n38i = 0; n38i < n38; ++n38i) {
					GroupMsgInfo s39 = new GroupMsgInfo();
					// Each GroupMsgInfo reads its own fields from the stream, and the list is
					// appended to out0 only once all n38 have parsed.
					s39.unpackData(o);
					l37.add(s39);
				}
				out0.addAll(l37);
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				// out1 is set after the list, so a list failure leaves it unchanged.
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

	public boolean async_getMsgByType(long groupId, long epoch, int arg2, int direction, int arg4, String groupToken, GetMsgByTypeCallback callback) {
		return async_getMsgByType(groupId, epoch, arg2, direction, arg4, groupToken, callback, 10000, true);
	}

	public boolean async_getMsgByType(long groupId, long epoch, int arg2, int direction, int arg4, String groupToken, GetMsgByTypeCallback callback, int timeout, boolean selective) {
		return asyncCall("GroupChat", "getMsgByType", __packGetMsgByType(groupId, epoch, arg2, direction, arg4, groupToken), callback, timeout, selective);
	}

	public static byte[] __packGetMsgByDesc(long cid, long startDate, int unreadCount, int groupType, String groupToken) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 6;
		// 6 = 1 count + 5 argument tags, for cid, startDate, unreadCount, groupType and
		// groupToken.
		size += PackData.longSize(cid);
		size += PackData.longSize(startDate);
		size += PackData.intSize(unreadCount);
		size += PackData.intSize(groupType);
		size += PackData.stringSize(groupToken);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 5);
		o.writeType((byte) 2);
		o.writeLong(cid);
		o.writeType((byte) 2);
		o.writeLong(startDate);
		o.writeType((byte) 2);
		o.writeInt(unreadCount);
		o.writeType((byte) 2);
		o.writeInt(groupType);
		o.writeType((byte) 3);
		o.writeString(groupToken);
		return ret;
	}

	/**
	 * Same reply shape as getMsgByType: a GroupMsgInfo list, then a boolean, with at least 2
	 * fields.
	 */
	public static int __unpackGetMsgByDesc(ResponseNode responseNode, ArrayList<GroupMsgInfo> out0, BooleanHolder out1) {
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
				int n41 = o.readInt();
				if (n41 > 10485760 || n41 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<GroupMsgInfo> l40 = new ArrayList<GroupMsgInfo>(n41);
				for (int n41i = 0; n41i < n41; ++n41i) {
					GroupMsgInfo s42 = new GroupMsgInfo();
					s42.unpackData(o);
					l40.add(s42);
				}
				out0.addAll(l40);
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

	public int getMsgByDesc(long cid, long startDate, int unreadCount, int groupType, String groupToken, ArrayList<GroupMsgInfo> out0, BooleanHolder out1) {
		return getMsgByDesc(cid, startDate, unreadCount, groupType, groupToken, out0, out1, 10000, true);
	}

	/**
	 * Blocking form; the list and the flag arrive through out0 and out1.
	 */
	public int getMsgByDesc(long cid, long startDate, int unreadCount, int groupType, String groupToken, ArrayList<GroupMsgInfo> out0, BooleanHolder out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("GroupChat", "getMsgByDesc", __packGetMsgByDesc(cid, startDate, unreadCount, groupType, groupToken), timeout, selective);
		return __unpackGetMsgByDesc(responseNode, out0, out1);
	}

	/**
	 * Packs a long gid, an int contentType, the raw data bytes, and two booleans.
	 */
	public static byte[] __packSendMsg(long gid, int contentType, byte[] data, boolean isNeedBack, boolean isBida) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 6;
		size += PackData.longSize(gid);
		size += PackData.intSize(contentType);
		// data is sized with binarySize and written with writeBinary, yet it carries tag 3, the
		// same tag strings use.
		size += PackData.binarySize(data);
		// The two booleans add one byte each, for 6 + longSize(gid) + intSize(contentType) +
		// binarySize(data) + 2 in total.
		size += 1;
		size += 1;
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 5);
		o.writeType((byte) 2);
		o.writeLong(gid);
		o.writeType((byte) 2);
		o.writeInt(contentType);
		o.writeType((byte) 3);
		o.writeBinary(data);
		o.writeType((byte) 1);
		o.writeBoolean(isNeedBack);
		o.writeType((byte) 1);
		o.writeBoolean(isBida);
		return ret;
	}

	/**
	 * Decodes three long fields into out0, out1 and out2, in that order. out2 is a LongHolder
	 * while the first two are LongHolder2, so callers pass holders of both kinds.
	 */
	public static int __unpackSendMsg(ResponseNode responseNode, LongHolder2 out0, LongHolder2 out1, LongHolder out2) {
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
			// All 3 fields are required; a shorter body fails before any holder is set.
			if (length < 3) {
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
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out2.setValue(o.readLong());
			}
			// Extra fields past the three longs are skipped one by one.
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

	public int sendMsg(long gid, int contentType, byte[] data, boolean isNeedBack, boolean isBida, LongHolder2 out0, LongHolder2 out1, LongHolder out2) {
		return sendMsg(gid, contentType, data, isNeedBack, isBida, out0, out1, out2, 10000, true);
	}

	/**
	 * Blocking send. The three longs come back through the holders, each set only if its field
	 * parsed.
	 */
	public int sendMsg(long gid, int contentType, byte[] data, boolean isNeedBack, boolean isBida, LongHolder2 out0, LongHolder2 out1, LongHolder out2, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("GroupChat", "sendMsg", __packSendMsg(gid, contentType, data, isNeedBack, isBida), timeout, selective);
		return __unpackSendMsg(responseNode, out0, out1, out2);
	}

	public boolean async_sendMsg(long gid, int contentType, byte[] data, boolean isNeedBack, boolean isBida, SendMsgCallback callback) {
		return async_sendMsg(gid, contentType, data, isNeedBack, isBida, callback, 10000, true);
	}

	public boolean async_sendMsg(long gid, int contentType, byte[] data, boolean isNeedBack, boolean isBida, SendMsgCallback callback, int timeout, boolean selective) {
		// Sends the same packed bytes as the blocking form; SendMsgCallback receives the reply.
		return asyncCall("GroupChat", "sendMsg", __packSendMsg(gid, contentType, data, isNeedBack, isBida), callback, timeout, selective);
	}

	public static byte[] __packAckReadMsg(ArrayList<AckGroupMsg> seqList) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		// 3 = 1 count + 1 argument tag + 1 element tag. Null elements are sized and packed as a
		// new AckGroupMsg, just as members are for createGroup.
		if (seqList == null) {
			++size;
		} else {
			size += PackData.intSize(seqList.size());
			for (AckGroupMsg e43 : seqList) {
				size += (e43 == null ? new AckGroupMsg() : e43).size();
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 4);
		// Element tag 6 marks the list's elements as structs, each written by its own packData.
		o.writeType((byte) 6);
		if (seqList == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(seqList.size());
			for (AckGroupMsg e44 : seqList) {
				(e44 == null ? new AckGroupMsg() : e44).packData(o);
			}
		}
		return ret;
	}

	/**
	 * Decodes one field, a long list appended to out0; AckReadMsgCallback passes it on as faild.
	 */
	public static int __unpackAckReadMsg(ResponseNode responseNode, ArrayList<Long> out0) {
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
				int n46 = o.readInt();
				if (n46 > 10485760 || n46 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<Long> l45 = new ArrayList<Long>(n46);
				for (int n46i = 0; n46i < n46; ++n46i) {
					l45.add(o.readLong());
				}
				out0.addAll(l45);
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

	public boolean async_ackReadMsg(ArrayList<AckGroupMsg> seqList, AckReadMsgCallback callback) {
		return async_ackReadMsg(seqList, callback, 10000, true);
	}

	public boolean async_ackReadMsg(ArrayList<AckGroupMsg> seqList, AckReadMsgCallback callback, int timeout, boolean selective) {
		return asyncCall("GroupChat", "ackReadMsg", __packAckReadMsg(seqList), callback, timeout, selective);
	}

	public static byte[] __packGetUserOfflineUnreadData() {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 1;
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		// With no arguments, the request is the single count byte 0, as for getUserJoinControl.
		o.writeType((byte) 0);
		return ret;
	}

	/**
	 * Decodes one field, a GroupMsgUnreadInfo list appended to out0 once every element has parsed.
	 */
	public static int __unpackGetUserOfflineUnreadData(ResponseNode responseNode, ArrayList<GroupMsgUnreadInfo> out0) {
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
				int n48 = o.readInt();
				if (n48 > 10485760 || n48 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<GroupMsgUnreadInfo> l47 = new ArrayList<GroupMsgUnreadInfo>(n48);
				for (int n48i = 0; n48i < n48; ++n48i) {
					GroupMsgUnreadInfo s49 = new GroupMsgUnreadInfo();
					s49.unpackData(o);
					l47.add(s49);
				}
				out0.addAll(l47);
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

	public int getUserOfflineUnreadData(ArrayList<GroupMsgUnreadInfo> out0) {
		return getUserOfflineUnreadData(out0, 10000, true);
	}

	/**
	 * Blocking form. Entries are appended to out0 and never replace what it already holds.
	 */
	public int getUserOfflineUnreadData(ArrayList<GroupMsgUnreadInfo> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("GroupChat", "getUserOfflineUnreadData", __packGetUserOfflineUnreadData(), timeout, selective);
		return __unpackGetUserOfflineUnreadData(responseNode, out0);
	}

	public static byte[] __packGetJoinedGroups(long version, int arg1, int arg2) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		// 4 = 1 count + 3 argument tags, for the long version and the ints arg1 and arg2.
		size += PackData.longSize(version);
		size += PackData.intSize(arg1);
		size += PackData.intSize(arg2);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(version);
		o.writeType((byte) 2);
		o.writeInt(arg1);
		o.writeType((byte) 2);
		o.writeInt(arg2);
		return ret;
	}

	/**
	 * Decodes three fields in order: a boolean into out0, a GroupInfo list appended to out1, then
	 * a long into out2. Because the boolean comes first, a list failure leaves out0 set but out2
	 * unchanged.
	 */
	public static int __unpackGetJoinedGroups(ResponseNode responseNode, BooleanHolder out0, ArrayList<GroupInfo> out1, LongHolder2 out2) {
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
			// All three fields are required; any further fields are skipped after out2 is set.
			if (length < 3) {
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
				int n51 = o.readInt();
				if (n51 > 10485760 || n51 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<GroupInfo> l50 = new ArrayList<GroupInfo>(n51);
				for (int n51i = 0; n51i < n51; ++n51i) {
					GroupInfo s52 = new GroupInfo();
					s52.unpackData(o);
					l50.add(s52);
				}
				out1.addAll(l50);
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out2.setValue(o.readLong());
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

	public int getJoinedGroups(long version, int arg1, int arg2, BooleanHolder out0, ArrayList<GroupInfo> out1, LongHolder2 out2) {
		return getJoinedGroups(version, arg1, arg2, out0, out1, out2, 10000, true);
	}

	/**
	 * Blocking fetch. __unpackGetJoinedGroups fills the three outputs in wire order, and the
	 * returned int is the code.
	 */
	public int getJoinedGroups(long version, int arg1, int arg2, BooleanHolder out0, ArrayList<GroupInfo> out1, LongHolder2 out2, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("GroupChat", "getJoinedGroups", __packGetJoinedGroups(version, arg1, arg2), timeout, selective);
		return __unpackGetJoinedGroups(responseNode, out0, out1, out2);
	}

}
