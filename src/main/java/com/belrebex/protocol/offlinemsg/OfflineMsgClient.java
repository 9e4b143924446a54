/*
 * Singleton client for the remote methods of the service named OfflineMsg. For each method, a
 * static __pack helper encodes the arguments into an exactly sized byte array, and a static
 * __unpack helper reads the service's return code and any outputs from a ResponseNode. The
 * instance methods either send with invoke, block, and decode inline, or hand the request to
 * asyncCall with a callback class whose __process calls the matching __unpack. Calls with no
 * outputs are offered only in the async form; calls with outputs block, except getSingleChatName
 * and getSingleMsgByType. Every short overload uses a 10000 timeout and selective set to true.
 */
package com.belrebex.protocol.offlinemsg;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.protocol.msgstruct.ChatRecord;
import com.belrebex.protocol.msgstruct.DelMessage;
import com.belrebex.protocol.msgstruct.OfflineMsgRecord;
import com.zendarel.holder.BooleanHolder;
import com.zendarel.holder.LongHolder2;
import java.util.ArrayList;
import java.util.TreeMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the OfflineMsg service. Each call has a pack helper, an unpack helper, and the blocking and
 * async forms the app uses.
 */
public class OfflineMsgClient extends AaceCaller {
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	/**
	 * volatile, so the unlocked fast path in get() never sees a reference to a client that is only
	 * partly constructed.
	 */
	private static volatile OfflineMsgClient uniqInstance = null;

	public static OfflineMsgClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		// The second check under the lock stops two threads that both missed the fast path from
		// each creating a client.
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new OfflineMsgClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	/**
	 * Layout: argument count 3, then tag 3 and chatId, tag 3 and otherId, tag 1 and top. The base
	 * of 4 is the count byte plus three tags; the boolean adds one more byte.
	 */
	public static byte[] __packSetSingleTop(String chatId, String otherId, boolean top) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += PackData.stringSize(chatId);
		size += PackData.stringSize(otherId);
		size += 1;
		// The buffer is exactly the computed size and is handed to PackData, so every write below
		// must have been counted above.
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 3);
		o.writeString(chatId);
		o.writeType((byte) 3);
		o.writeString(otherId);
		o.writeType((byte) 1);
		o.writeBoolean(top);
		return ret;
	}

	public static int __unpackSetSingleTop(ResponseNode responseNode) {
		// A nonzero transport code is returned before the payload is opened.
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		PackData o = new PackData();
		o.setData(responseNode.getRspdata());
		// -90006 is returned when the payload's leading int, the service's own code, cannot be
		// read; any bytes after that int are ignored.
		int retcode = -90006;
		try {
			retcode = o.readInt();
		} catch (PackException e) {
			return retcode;
		}
		return retcode;
	}

	public boolean async_setSingleTop(String chatId, String otherId, boolean top, SetSingleTopCallback callback) {
		// Returns whatever asyncCall returns. The decoded code reaches the callback, not this
		// method.
		return async_setSingleTop(chatId, otherId, top, callback, 10000, true);
	}

	public boolean async_setSingleTop(String chatId, String otherId, boolean top, SetSingleTopCallback callback, int timeout, boolean selective) {
		return asyncCall("OfflineMsg", "setSingleTop", __packSetSingleTop(chatId, otherId, top), callback, timeout, selective);
	}

	/**
	 * Same layout as setSingleTop, except the first argument is a long gid written under tag 2.
	 */
	public static byte[] __packSetGroupTop(long gid, String chatId, boolean top) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += PackData.longSize(gid);
		size += PackData.stringSize(chatId);
		size += 1;
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(gid);
		o.writeType((byte) 3);
		o.writeString(chatId);
		o.writeType((byte) 1);
		o.writeBoolean(top);
		return ret;
	}

	/**
	 * Returns the transport code if nonzero, otherwise the service's leading int, or -90006 if it
	 * cannot be read.
	 */
	public static int __unpackSetGroupTop(ResponseNode responseNode) {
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

	public boolean async_setGroupTop(long gid, String chatId, boolean top, SetGroupTopCallback callback) {
		return async_setGroupTop(gid, chatId, top, callback, 10000, true);
	}

	public boolean async_setGroupTop(long gid, String chatId, boolean top, SetGroupTopCallback callback, int timeout, boolean selective) {
		return asyncCall("OfflineMsg", "setGroupTop", __packSetGroupTop(gid, chatId, top), callback, timeout, selective);
	}

	/**
	 * One argument: count 1, tag 2, then the long. The base of 2 is the count byte plus that tag.
	 */
	public static byte[] __packDelGroupChat(long s) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.longSize(s);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(s);
		return ret;
	}

	/**
	 * Only a return code comes back; payload bytes after it are not read.
	 */
	public static int __unpackDelGroupChat(ResponseNode responseNode) {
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

	public boolean async_delGroupChat(long s, DelGroupChatCallback callback) {
		return async_delGroupChat(s, callback, 10000, true);
	}

	public boolean async_delGroupChat(long s, DelGroupChatCallback callback, int timeout, boolean selective) {
		return asyncCall("OfflineMsg", "delGroupChat", __packDelGroupChat(s), callback, timeout, selective);
	}

	/**
	 * One string argument under tag 3; the base of 2 is the count byte plus that tag.
	 */
	public static byte[] __packDelSingleChat(String s) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.stringSize(s);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 3);
		o.writeString(s);
		return ret;
	}

	/**
	 * The transport code wins if nonzero; otherwise it is the payload's leading int, or -90006.
	 */
	public static int __unpackDelSingleChat(ResponseNode responseNode) {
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

	public boolean async_delSingleChat(String s, DelSingleChatCallback callback) {
		return async_delSingleChat(s, callback, 10000, true);
	}

	public boolean async_delSingleChat(String s, DelSingleChatCallback callback, int timeout, boolean selective) {
		return asyncCall("OfflineMsg", "delSingleChat", __packDelSingleChat(s), callback, timeout, selective);
	}

	/**
	 * Three arguments: chatId and name as strings (tag 3) and lastMid as a long (tag 2). The base
	 * of 4 is the count byte plus three tags.
	 */
	public static byte[] __packClearSingleMsg(String chatId, String name, long lastMid) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += PackData.stringSize(chatId);
		size += PackData.stringSize(name);
		size += PackData.longSize(lastMid);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 3);
		o.writeString(chatId);
		o.writeType((byte) 3);
		o.writeString(name);
		o.writeType((byte) 2);
		o.writeLong(lastMid);
		return ret;
	}

	/**
	 * Decodes only the return code; there are no outputs to fill.
	 */
	public static int __unpackClearSingleMsg(ResponseNode responseNode) {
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

	public boolean async_clearSingleMsg(String chatId, String name, long lastMid, ClearSingleMsgCallback callback) {
		return async_clearSingleMsg(chatId, name, lastMid, callback, 10000, true);
	}

	public boolean async_clearSingleMsg(String chatId, String name, long lastMid, ClearSingleMsgCallback callback, int timeout, boolean selective) {
		return asyncCall("OfflineMsg", "clearSingleMsg", __packClearSingleMsg(chatId, name, lastMid), callback, timeout, selective);
	}

	/**
	 * Same shape as clearSingleMsg, except chatId is a long sent under tag 2.
	 */
	public static byte[] __packClearGroupMsg(long chatId, String name, long lastMid) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += PackData.longSize(chatId);
		size += PackData.stringSize(name);
		size += PackData.longSize(lastMid);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(chatId);
		o.writeType((byte) 3);
		o.writeString(name);
		o.writeType((byte) 2);
		o.writeLong(lastMid);
		return ret;
	}

	/**
	 * Returns the transport code, the service's leading int, or -90006 when that int cannot be
	 * read.
	 */
	public static int __unpackClearGroupMsg(ResponseNode responseNode) {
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

	public boolean async_clearGroupMsg(long chatId, String name, long lastMid, ClearGroupMsgCallback callback) {
		return async_clearGroupMsg(chatId, name, lastMid, callback, 10000, true);
	}

	public boolean async_clearGroupMsg(long chatId, String name, long lastMid, ClearGroupMsgCallback callback, int timeout, boolean selective) {
		return asyncCall("OfflineMsg", "clearGroupMsg", __packClearGroupMsg(chatId, name, lastMid), callback, timeout, selective);
	}

	/**
	 * Four arguments, in order: string, long, int, boolean. The base of 5 is the count byte plus
	 * four tags, and the boolean adds one byte.
	 */
	public static byte[] __packGetSingleMsg(String groupId, long sendTime, int arg2, boolean arg3) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		size += PackData.stringSize(groupId);
		size += PackData.longSize(sendTime);
		size += PackData.intSize(arg2);
		size += 1;
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		o.writeString(groupId);
		o.writeType((byte) 2);
		o.writeLong(sendTime);
		o.writeType((byte) 2);
		o.writeInt(arg2);
		o.writeType((byte) 1);
		o.writeBoolean(arg3);
		return ret;
	}

	/**
	 * After the service's code, the outputs form their own counted group of at least two entries:
	 * a tag-4 list of OfflineMsgRecord and a tag-1 flag. Outputs are decoded even when the
	 * service's code is nonzero.
	 */
	public static int __unpackGetSingleMsg(ResponseNode responseNode, ArrayList<OfflineMsgRecord> out0, BooleanHolder out1) {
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
				// The list tag is followed directly by the count. Each record then reads its own
				// field count and fields, with no tag per element.
				int n2 = o.readInt();
				// A negative count, or one above 10485760, is rejected before the list is sized,
				// so a corrupt count cannot allocate a huge array.
				if (n2 > 10485760 || n2 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<OfflineMsgRecord> l1 = new ArrayList<OfflineMsgRecord>(n2);
				for (int n2i = 0; n2i < n2; ++n2i) {
					OfflineMsgRecord s3 = new OfflineMsgRecord();
					s3.unpackData(o);
					l1.add(s3);
				}
				// Records are appended only after the whole list decodes, so a failure inside the
				// list leaves out0 as the caller passed it. out0 is extended, never cleared.
				out0.addAll(l1);
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				// A failure here comes after out0 has already been extended, so the caller can get
				// records back along with an error code.
				out1.setValue(o.readBoolean());
			}
			for (int i = 2; i < length; ++i) {
				o.skip();
			}
		} catch (PackException e) {
			// A nonzero service code is kept even when the outputs fail to decode. A reported
			// success whose outputs cannot be read becomes -90006.
			if (retcode != 0)
				return retcode;
			return -90006;
		}
		return retcode;
	}

	public int getSingleMsg(String groupId, long sendTime, int arg2, boolean arg3, ArrayList<OfflineMsgRecord> out0, BooleanHolder out1) {
		return getSingleMsg(groupId, sendTime, arg2, arg3, out0, out1, 10000, true);
	}

	public int getSingleMsg(String groupId, long sendTime, int arg2, boolean arg3, ArrayList<OfflineMsgRecord> out0, BooleanHolder out1, int timeout, boolean selective) {
		// Blocks in invoke for up to timeout, then decodes. The result is the transport code, the
		// service's code, or -90006.
		ResponseNode responseNode = invoke("OfflineMsg", "getSingleMsg", __packGetSingleMsg(groupId, sendTime, arg2, arg3), timeout, selective);
		return __unpackGetSingleMsg(responseNode, out0, out1);
	}

	/**
	 * The base of 5 is the count byte, three argument tags and the list's element tag. A null ids
	 * costs one byte; otherwise, for example, ["a","b"] adds intSize(2) + stringSize("a") +
	 * stringSize("b").
	 */
	public static byte[] __packGetBusinessMsgs(ArrayList<String> ids, long sendTime, int arg2) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		if (ids == null) {
			++size;
		} else {
			size += PackData.intSize(ids.size());
			for (String e4 : ids) {
				size += PackData.stringSize(e4);
			}
		}
		size += PackData.longSize(sendTime);
		size += PackData.intSize(arg2);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		// A null list is sent as a single 0 byte where the count would go; an empty list sends a
		// count of 0.
		if (ids == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(ids.size());
			for (String e5 : ids) {
				o.writeString(e5);
			}
		}
		o.writeType((byte) 2);
		o.writeLong(sendTime);
		o.writeType((byte) 2);
		o.writeInt(arg2);
		return ret;
	}

	/**
	 * Reads the same output shape as getSingleMsg: a list of OfflineMsgRecord, then a boolean into
	 * out1, with extra outputs skipped.
	 */
	public static int __unpackGetBusinessMsgs(ResponseNode responseNode, ArrayList<OfflineMsgRecord> out0, BooleanHolder out1) {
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
				// Counts outside 0 to 10485760 fail with code 3 before any allocation.
				if (n7 > 10485760 || n7 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<OfflineMsgRecord> l6 = new ArrayList<OfflineMsgRecord>(n7);
				for (int n7i = 0; n7i < n7; ++n7i) {
					OfflineMsgRecord s8 = new OfflineMsgRecord();
					s8.unpackData(o);
					l6.add(s8);
				}
				// out0 gains the records only after every one has decoded.
				out0.addAll(l6);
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

	public int getBusinessMsgs(ArrayList<String> ids, long sendTime, int arg2, ArrayList<OfflineMsgRecord> out0, BooleanHolder out1) {
		return getBusinessMsgs(ids, sendTime, arg2, out0, out1, 10000, true);
	}

	public int getBusinessMsgs(ArrayList<String> ids, long sendTime, int arg2, ArrayList<OfflineMsgRecord> out0, BooleanHolder out1, int timeout, boolean selective) {
		// Blocks until invoke returns, then decodes into the caller's list and holder.
		ResponseNode responseNode = invoke("OfflineMsg", "getBusinessMsgs", __packGetBusinessMsgs(ids, sendTime, arg2), timeout, selective);
		return __unpackGetBusinessMsgs(responseNode, out0, out1);
	}

	/**
	 * One list argument. The base of 3 is the count byte, the list tag 4 and the element tag 3; a
	 * null list adds one byte for its 0 marker.
	 */
	public static byte[] __packGetSingleChatName(ArrayList<String> uidList) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		if (uidList == null) {
			++size;
		} else {
			size += PackData.intSize(uidList.size());
			for (String e9 : uidList) {
				size += PackData.stringSize(e9);
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		if (uidList == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(uidList.size());
			for (String e10 : uidList) {
				o.writeString(e10);
			}
		}
		return ret;
	}

	/**
	 * Decodes one output: a tag-5 map from string to string, followed by optional extra outputs
	 * that are skipped.
	 */
	public static int __unpackGetSingleChatName(ResponseNode responseNode, TreeMap<String,String> out0) {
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
				// A map is a count followed by key and value strings, with no tag per entry; the
				// same 0 to 10485760 bound applies.
				int n12 = o.readInt();
				if (n12 > 10485760 || n12 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				TreeMap<String,String> m11 = new TreeMap<String,String>();
				for (int n12i = 0; n12i < n12; ++n12i) {
					// The key is read into a local first, so the stream is consumed key, then
					// value.
					String k13 = o.readString();
					// If a key repeats, the later pair overwrites the earlier one, so the map can
					// hold fewer entries than the count.
					m11.put(k13, o.readString());
				}
				// Merged into the caller's map only after every pair is read. Keys the caller
				// already had are replaced, and other keys stay.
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

	public boolean async_getSingleChatName(ArrayList<String> uidList, GetSingleChatNameCallback callback) {
		return async_getSingleChatName(uidList, callback, 10000, true);
	}

	public boolean async_getSingleChatName(ArrayList<String> uidList, GetSingleChatNameCallback callback, int timeout, boolean selective) {
		return asyncCall("OfflineMsg", "getSingleChatName", __packGetSingleChatName(uidList), callback, timeout, selective);
	}

	/**
	 * Five arguments: a string, then a long and three ints, all under tag 2. The base of 6 is the
	 * count byte plus five tags.
	 */
	public static byte[] __packGetSingleMsgByType(String cid, long epoch, int arg2, int direction, int arg4) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 6;
		size += PackData.stringSize(cid);
		size += PackData.longSize(epoch);
		size += PackData.intSize(arg2);
		size += PackData.intSize(direction);
		size += PackData.intSize(arg4);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 5);
		o.writeType((byte) 3);
		o.writeString(cid);
		o.writeType((byte) 2);
		o.writeLong(epoch);
		o.writeType((byte) 2);
		o.writeInt(arg2);
		o.writeType((byte) 2);
		o.writeInt(direction);
		o.writeType((byte) 2);
		o.writeInt(arg4);
		return ret;
	}

	/**
	 * Same output shape as getSingleMsg: a list of OfflineMsgRecord, then a boolean flag into
	 * out1.
	 */
	public static int __unpackGetSingleMsgByType(ResponseNode responseNode, ArrayList<OfflineMsgRecord> out0, BooleanHolder out1) {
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
				int n15 = o.readInt();
				if (n15 > 10485760 || n15 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<OfflineMsgRecord> l14 = new ArrayList<OfflineMsgRecord>(n15);
				for (int n15i = 0; n15i < n15; ++n15i) {
					OfflineMsgRecord s16 = new OfflineMsgRecord();
					s16.unpackData(o);
					l14.add(s16);
				}
				// Appended only after the full list decodes; a failure inside it leaves out0
				// unchanged.
				out0.addAll(l14);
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

	public boolean async_getSingleMsgByType(String cid, long epoch, int arg2, int direction, int arg4, GetSingleMsgByTypeCallback callback) {
		return async_getSingleMsgByType(cid, epoch, arg2, direction, arg4, callback, 10000, true);
	}

	public boolean async_getSingleMsgByType(String cid, long epoch, int arg2, int direction, int arg4, GetSingleMsgByTypeCallback callback, int timeout, boolean selective) {
		return asyncCall("OfflineMsg", "getSingleMsgByType", __packGetSingleMsgByType(cid, epoch, arg2, direction, arg4), callback, timeout, selective);
	}

	/**
	 * Two string arguments and a list of longs. The base of 5 is the count byte, three argument
	 * tags and the list's element tag.
	 */
	public static byte[] __packDelSingleMsg(String cid, String name, ArrayList<Long> seqIds) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		size += PackData.stringSize(cid);
		size += PackData.stringSize(name);
		if (seqIds == null) {
			++size;
		} else {
			size += PackData.intSize(seqIds.size());
			for (Long e17 : seqIds) {
				size += PackData.longSize(e17);
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 3);
		o.writeString(cid);
		o.writeType((byte) 3);
		o.writeString(name);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		// A null seqIds goes out as a single 0 byte in place of the count.
		if (seqIds == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(seqIds.size());
			for (Long e18 : seqIds) {
				o.writeLong(e18);
			}
		}
		return ret;
	}

	/**
	 * Returns only a code: the transport code if nonzero, else the payload's leading int, or
	 * -90006.
	 */
	public static int __unpackDelSingleMsg(ResponseNode responseNode) {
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

	public boolean async_delSingleMsg(String cid, String name, ArrayList<Long> seqIds, DelSingleMsgCallback callback) {
		return async_delSingleMsg(cid, name, seqIds, callback, 10000, true);
	}

	public boolean async_delSingleMsg(String cid, String name, ArrayList<Long> seqIds, DelSingleMsgCallback callback, int timeout, boolean selective) {
		// The ids are copied into the request bytes before asyncCall, so changing seqIds
		// afterwards does not alter what is sent.
		return asyncCall("OfflineMsg", "delSingleMsg", __packDelSingleMsg(cid, name, seqIds), callback, timeout, selective);
	}

	/**
	 * Same as delSingleMsg, but cid is a long sent under tag 2.
	 */
	public static byte[] __packDelGroupMsg(long cid, String name, ArrayList<Long> seqIds) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		size += PackData.longSize(cid);
		size += PackData.stringSize(name);
		if (seqIds == null) {
			++size;
		} else {
			size += PackData.intSize(seqIds.size());
			for (Long e19 : seqIds) {
				size += PackData.longSize(e19);
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(cid);
		o.writeType((byte) 3);
		o.writeString(name);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		if (seqIds == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(seqIds.size());
			for (Long e20 : seqIds) {
				o.writeLong(e20);
			}
		}
		return ret;
	}

	/**
	 * Decodes the return code only; trailing payload bytes are ignored.
	 */
	public static int __unpackDelGroupMsg(ResponseNode responseNode) {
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

	public boolean async_delGroupMsg(long cid, String name, ArrayList<Long> seqIds, DelGroupMsgCallback callback) {
		return async_delGroupMsg(cid, name, seqIds, callback, 10000, true);
	}

	public boolean async_delGroupMsg(long cid, String name, ArrayList<Long> seqIds, DelGroupMsgCallback callback, int timeout, boolean selective) {
		return asyncCall("OfflineMsg", "delGroupMsg", __packDelGroupMsg(cid, name, seqIds), callback, timeout, selective);
	}

	/**
	 * Takes no arguments, so the request is the single count byte 0.
	 */
	public static byte[] __packGetSingleUnreadMsg() {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 1;
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 0);
		return ret;
	}

	/**
	 * Reads one output, a list of OfflineMsgRecord; a group with more outputs has the extras
	 * skipped.
	 */
	public static int __unpackGetSingleUnreadMsg(ResponseNode responseNode, ArrayList<OfflineMsgRecord> out0) {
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
				int n22 = o.readInt();
				// The count must lie within 0 to 10485760, or code 3 is thrown before allocation.
				if (n22 > 10485760 || n22 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<OfflineMsgRecord> l21 = new ArrayList<OfflineMsgRecord>(n22);
				for (int n22i = 0; n22i < n22; ++n22i) {
					OfflineMsgRecord s23 = new OfflineMsgRecord();
					s23.unpackData(o);
					l21.add(s23);
				}
				// out0 is extended only after all records decode.
				out0.addAll(l21);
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

	public int getSingleUnreadMsg(ArrayList<OfflineMsgRecord> out0) {
		return getSingleUnreadMsg(out0, 10000, true);
	}

	public int getSingleUnreadMsg(ArrayList<OfflineMsgRecord> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("OfflineMsg", "getSingleUnreadMsg", __packGetSingleUnreadMsg(), timeout, selective);
		return __unpackGetSingleUnreadMsg(responseNode, out0);
	}

	/**
	 * Two arguments, a long and an int, both under tag 2. The base of 3 is the count byte plus two
	 * tags.
	 */
	public static byte[] __packGetChatList(long localVersion, int page) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(localVersion);
		size += PackData.intSize(page);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(localVersion);
		o.writeType((byte) 2);
		o.writeInt(page);
		return ret;
	}

	/**
	 * Outputs, in order: a list of ChatRecord, then a long placed in out1.
	 */
	public static int __unpackGetChatList(ResponseNode responseNode, ArrayList<ChatRecord> out0, LongHolder2 out1) {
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
				int n25 = o.readInt();
				if (n25 > 10485760 || n25 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<ChatRecord> l24 = new ArrayList<ChatRecord>(n25);
				for (int n25i = 0; n25i < n25; ++n25i) {
					// Each ChatRecord reads its own field count and rejects fewer than eleven, so
					// one short record aborts the whole list.
					ChatRecord s26 = new ChatRecord();
					s26.unpackData(o);
					l24.add(s26);
				}
				// Appended only once the whole list decodes, so a failure mid-list leaves out0
				// untouched.
				out0.addAll(l24);
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				// out1 is set only after out0 has been extended; a failure here leaves the records
				// added but out1 unchanged.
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

	public int getChatList(long localVersion, int page, ArrayList<ChatRecord> out0, LongHolder2 out1) {
		return getChatList(localVersion, page, out0, out1, 10000, true);
	}

	public int getChatList(long localVersion, int page, ArrayList<ChatRecord> out0, LongHolder2 out1, int timeout, boolean selective) {
		// Blocks in invoke, then decodes into the caller's list and holder.
		ResponseNode responseNode = invoke("OfflineMsg", "getChatList", __packGetChatList(localVersion, page), timeout, selective);
		return __unpackGetChatList(responseNode, out0, out1);
	}

	/**
	 * Six arguments: long, int, string, int, a list of longs, boolean. The base of 8 is the count
	 * byte, six argument tags and the list's element tag; the trailing boolean adds one byte.
	 */
	public static byte[] __packGetAsstMsg(long status, int appType, String areaCode, int loginService, ArrayList<Long> orgs, boolean isFirst) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 8;
		size += PackData.longSize(status);
		size += PackData.intSize(appType);
		size += PackData.stringSize(areaCode);
		size += PackData.intSize(loginService);
		if (orgs == null) {
			++size;
		} else {
			size += PackData.intSize(orgs.size());
			for (Long e27 : orgs) {
				size += PackData.longSize(e27);
			}
		}
		size += 1;
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 6);
		o.writeType((byte) 2);
		o.writeLong(status);
		o.writeType((byte) 2);
		o.writeInt(appType);
		o.writeType((byte) 3);
		o.writeString(areaCode);
		o.writeType((byte) 2);
		o.writeInt(loginService);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		// A null orgs is written as one 0 byte, matching the single byte added for it in the size
		// above.
		if (orgs == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(orgs.size());
			for (Long e28 : orgs) {
				o.writeLong(e28);
			}
		}
		o.writeType((byte) 1);
		o.writeBoolean(isFirst);
		return ret;
	}

	/**
	 * Decodes a single output, a list of OfflineMsgRecord, appended to out0 once it has fully
	 * decoded.
	 */
	public static int __unpackGetAsstMsg(ResponseNode responseNode, ArrayList<OfflineMsgRecord> out0) {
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
				int n30 = o.readInt();
				// Rejects a negative count or one above 10485760 before sizing the list.
				if (n30 > 10485760 || n30 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<OfflineMsgRecord> l29 = new ArrayList<OfflineMsgRecord>(n30);
				for (int n30i = 0; n30i < n30; ++n30i) {
					OfflineMsgRecord s31 = new OfflineMsgRecord();
					s31.unpackData(o);
					l29.add(s31);
				}
				out0.addAll(l29);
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

	public int getAsstMsg(long status, int appType, String areaCode, int loginService, ArrayList<Long> orgs, boolean isFirst, ArrayList<OfflineMsgRecord> out0) {
		return getAsstMsg(status, appType, areaCode, loginService, orgs, isFirst, out0, 10000, true);
	}

	public int getAsstMsg(long status, int appType, String areaCode, int loginService, ArrayList<Long> orgs, boolean isFirst, ArrayList<OfflineMsgRecord> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("OfflineMsg", "getAsstMsg", __packGetAsstMsg(status, appType, areaCode, loginService, orgs, isFirst), timeout, selective);
		return __unpackGetAsstMsg(responseNode, out0);
	}

	/**
	 * One long argument under tag 2; the base of 2 is the count byte plus that tag.
	 */
	public static byte[] __packCheckDelData(long lastTime) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.longSize(lastTime);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(lastTime);
		return ret;
	}

	/**
	 * Outputs come in the opposite order from getChatList: the long first, into out0, then a list
	 * of DelMessage.
	 */
	public static int __unpackCheckDelData(ResponseNode responseNode, LongHolder2 out0, ArrayList<DelMessage> out1) {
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
				// Set before the list is decoded, so a failure in the list leaves out0 updated
				// while out1 stays untouched.
				out0.setValue(o.readLong());
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n33 = o.readInt();
				if (n33 > 10485760 || n33 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<DelMessage> l32 = new ArrayList<DelMessage>(n33);
				for (int n33i = 0; n33i < n33; ++n33i) {
					DelMessage s34 = new DelMessage();
					// Each DelMessage checks its own field count, its tags and its own id-list
					// bound of 10485760.
					s34.unpackData(o);
					l32.add(s34);
				}
				// out1 is extended only after every DelMessage decodes.
				out1.addAll(l32);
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

	public int checkDelData(long lastTime, LongHolder2 out0, ArrayList<DelMessage> out1) {
		return checkDelData(lastTime, out0, out1, 10000, true);
	}

	public int checkDelData(long lastTime, LongHolder2 out0, ArrayList<DelMessage> out1, int timeout, boolean selective) {
		// Blocks in invoke, then decodes into the caller's holder and list.
		ResponseNode responseNode = invoke("OfflineMsg", "checkDelData", __packCheckDelData(lastTime), timeout, selective);
		return __unpackCheckDelData(responseNode, out0, out1);
	}

}
