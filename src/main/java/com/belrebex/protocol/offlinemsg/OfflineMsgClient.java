package com.belrebex.protocol.offlinemsg;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.RenderView;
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

	private static OfflineMsgClient uniqInstance = null;

	public static OfflineMsgClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new OfflineMsgClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	public static byte[] __packSetSingleTop(String chatId, String otherId, boolean top) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += RenderView.stringSize(chatId);
		size += RenderView.stringSize(otherId);
		size += 1;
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
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		RenderView o = new RenderView();
		o.setData(responseNode.getRspdata());
		int retcode = -90006;
		try {
			retcode = o.readInt();
		} catch (PackException e) {
			return retcode;
		}
		return retcode;
	}

	public boolean async_setSingleTop(String chatId, String otherId, boolean top, SetSingleTopCallback callback) {
		return async_setSingleTop(chatId, otherId, top, callback, 10000, true);
	}

	public boolean async_setSingleTop(String chatId, String otherId, boolean top, SetSingleTopCallback callback, int timeout, boolean selective) {
		return asyncCall("OfflineMsg", "setSingleTop", __packSetSingleTop(chatId, otherId, top), callback, timeout, selective);
	}

	public static byte[] __packSetGroupTop(long gid, String chatId, boolean top) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += RenderView.longSize(gid);
		size += RenderView.stringSize(chatId);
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

	public static int __unpackSetGroupTop(ResponseNode responseNode) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		RenderView o = new RenderView();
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

	public static byte[] __packDelGroupChat(long arg0) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += RenderView.longSize(arg0);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(arg0);
		return ret;
	}

	public static int __unpackDelGroupChat(ResponseNode responseNode) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		RenderView o = new RenderView();
		o.setData(responseNode.getRspdata());
		int retcode = -90006;
		try {
			retcode = o.readInt();
		} catch (PackException e) {
			return retcode;
		}
		return retcode;
	}

	public boolean async_delGroupChat(long arg0, DelGroupChatCallback callback) {
		return async_delGroupChat(arg0, callback, 10000, true);
	}

	public boolean async_delGroupChat(long arg0, DelGroupChatCallback callback, int timeout, boolean selective) {
		return asyncCall("OfflineMsg", "delGroupChat", __packDelGroupChat(arg0), callback, timeout, selective);
	}

	public static byte[] __packDelSingleChat(String s) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += RenderView.stringSize(s);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 3);
		o.writeString(s);
		return ret;
	}

	public static int __unpackDelSingleChat(ResponseNode responseNode) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		RenderView o = new RenderView();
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

	public static byte[] __packClearSingleMsg(String chatId, String name, long lastMid) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += RenderView.stringSize(chatId);
		size += RenderView.stringSize(name);
		size += RenderView.longSize(lastMid);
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

	public static int __unpackClearSingleMsg(ResponseNode responseNode) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		RenderView o = new RenderView();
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

	public static byte[] __packClearGroupMsg(long arg0, String name, long lastMid) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += RenderView.longSize(arg0);
		size += RenderView.stringSize(name);
		size += RenderView.longSize(lastMid);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(arg0);
		o.writeType((byte) 3);
		o.writeString(name);
		o.writeType((byte) 2);
		o.writeLong(lastMid);
		return ret;
	}

	public static int __unpackClearGroupMsg(ResponseNode responseNode) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		RenderView o = new RenderView();
		o.setData(responseNode.getRspdata());
		int retcode = -90006;
		try {
			retcode = o.readInt();
		} catch (PackException e) {
			return retcode;
		}
		return retcode;
	}

	public boolean async_clearGroupMsg(long arg0, String name, long lastMid, ClearGroupMsgCallback callback) {
		return async_clearGroupMsg(arg0, name, lastMid, callback, 10000, true);
	}

	public boolean async_clearGroupMsg(long arg0, String name, long lastMid, ClearGroupMsgCallback callback, int timeout, boolean selective) {
		return asyncCall("OfflineMsg", "clearGroupMsg", __packClearGroupMsg(arg0, name, lastMid), callback, timeout, selective);
	}

	public static byte[] __packGetSingleMsg(String groupId, long sendTime, int arg2, boolean arg3) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		size += RenderView.stringSize(groupId);
		size += RenderView.longSize(sendTime);
		size += RenderView.intSize(arg2);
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

	public static int __unpackGetSingleMsg(ResponseNode responseNode, ArrayList<OfflineMsgRecord> out0, BooleanHolder out1) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		RenderView o = new RenderView();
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
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n1004 = o.readInt();
				if (n1004 > 10485760 || n1004 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<OfflineMsgRecord> l1003 = new ArrayList<OfflineMsgRecord>(n1004);
				for (int n1004i = 0; n1004i < n1004; ++n1004i) {
					OfflineMsgRecord s1005 = new OfflineMsgRecord();
					s1005.unpackData(o);
					l1003.add(s1005);
				}
				out0.addAll(l1003);
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 1)) {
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

	public int getSingleMsg(String groupId, long sendTime, int arg2, boolean arg3, ArrayList<OfflineMsgRecord> out0, BooleanHolder out1) {
		return getSingleMsg(groupId, sendTime, arg2, arg3, out0, out1, 10000, true);
	}

	public int getSingleMsg(String groupId, long sendTime, int arg2, boolean arg3, ArrayList<OfflineMsgRecord> out0, BooleanHolder out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("OfflineMsg", "getSingleMsg", __packGetSingleMsg(groupId, sendTime, arg2, arg3), timeout, selective);
		return __unpackGetSingleMsg(responseNode, out0, out1);
	}

	public static byte[] __packGetBusinessMsgs(ArrayList<String> ids, long sendTime, int arg2) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		if (ids == null) {
			++size;
		} else {
			size += RenderView.intSize(ids.size());
			for (String e1006 : ids) {
				size += RenderView.stringSize(e1006);
			}
		}
		size += RenderView.longSize(sendTime);
		size += RenderView.intSize(arg2);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		if (ids == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(ids.size());
			for (String e1007 : ids) {
				o.writeString(e1007);
			}
		}
		o.writeType((byte) 2);
		o.writeLong(sendTime);
		o.writeType((byte) 2);
		o.writeInt(arg2);
		return ret;
	}

	public static int __unpackGetBusinessMsgs(ResponseNode responseNode, ArrayList<OfflineMsgRecord> out0, BooleanHolder out1) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		RenderView o = new RenderView();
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
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n1009 = o.readInt();
				if (n1009 > 10485760 || n1009 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<OfflineMsgRecord> l1008 = new ArrayList<OfflineMsgRecord>(n1009);
				for (int n1009i = 0; n1009i < n1009; ++n1009i) {
					OfflineMsgRecord s1010 = new OfflineMsgRecord();
					s1010.unpackData(o);
					l1008.add(s1010);
				}
				out0.addAll(l1008);
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 1)) {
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
		ResponseNode responseNode = invoke("OfflineMsg", "getBusinessMsgs", __packGetBusinessMsgs(ids, sendTime, arg2), timeout, selective);
		return __unpackGetBusinessMsgs(responseNode, out0, out1);
	}

	public static byte[] __packGetSingleChatName(ArrayList<String> uidList) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		if (uidList == null) {
			++size;
		} else {
			size += RenderView.intSize(uidList.size());
			for (String e1011 : uidList) {
				size += RenderView.stringSize(e1011);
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
			for (String e1012 : uidList) {
				o.writeString(e1012);
			}
		}
		return ret;
	}

	public static int __unpackGetSingleChatName(ResponseNode responseNode, TreeMap<String,String> out0) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		RenderView o = new RenderView();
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
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 5)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n1014 = o.readInt();
				if (n1014 > 10485760 || n1014 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				TreeMap<String,String> m1013 = new TreeMap<String,String>();
				for (int n1014i = 0; n1014i < n1014; ++n1014i) {
					String v1015 = o.readString();
					String v1016 = o.readString();
					m1013.put(v1015, v1016);
				}
				out0.putAll(m1013);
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

	public static byte[] __packGetSingleMsgByType(String cid, long epoch, int arg2, int direction, int arg4) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 6;
		size += RenderView.stringSize(cid);
		size += RenderView.longSize(epoch);
		size += RenderView.intSize(arg2);
		size += RenderView.intSize(direction);
		size += RenderView.intSize(arg4);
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

	public static int __unpackGetSingleMsgByType(ResponseNode responseNode, ArrayList<OfflineMsgRecord> out0, BooleanHolder out1) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		RenderView o = new RenderView();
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
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n1018 = o.readInt();
				if (n1018 > 10485760 || n1018 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<OfflineMsgRecord> l1017 = new ArrayList<OfflineMsgRecord>(n1018);
				for (int n1018i = 0; n1018i < n1018; ++n1018i) {
					OfflineMsgRecord s1019 = new OfflineMsgRecord();
					s1019.unpackData(o);
					l1017.add(s1019);
				}
				out0.addAll(l1017);
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 1)) {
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

	public static byte[] __packDelSingleMsg(String cid, String name, ArrayList<Long> seqIds) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		size += RenderView.stringSize(cid);
		size += RenderView.stringSize(name);
		if (seqIds == null) {
			++size;
		} else {
			size += RenderView.intSize(seqIds.size());
			for (Long e1020 : seqIds) {
				size += RenderView.longSize(e1020);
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
		if (seqIds == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(seqIds.size());
			for (Long e1021 : seqIds) {
				o.writeLong(e1021);
			}
		}
		return ret;
	}

	public static int __unpackDelSingleMsg(ResponseNode responseNode) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		RenderView o = new RenderView();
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
		return asyncCall("OfflineMsg", "delSingleMsg", __packDelSingleMsg(cid, name, seqIds), callback, timeout, selective);
	}

	public static byte[] __packDelGroupMsg(long arg0, String name, ArrayList<Long> seqIds) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		size += RenderView.longSize(arg0);
		size += RenderView.stringSize(name);
		if (seqIds == null) {
			++size;
		} else {
			size += RenderView.intSize(seqIds.size());
			for (Long e1022 : seqIds) {
				size += RenderView.longSize(e1022);
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(arg0);
		o.writeType((byte) 3);
		o.writeString(name);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		if (seqIds == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(seqIds.size());
			for (Long e1023 : seqIds) {
				o.writeLong(e1023);
			}
		}
		return ret;
	}

	public static int __unpackDelGroupMsg(ResponseNode responseNode) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		RenderView o = new RenderView();
		o.setData(responseNode.getRspdata());
		int retcode = -90006;
		try {
			retcode = o.readInt();
		} catch (PackException e) {
			return retcode;
		}
		return retcode;
	}

	public boolean async_delGroupMsg(long arg0, String name, ArrayList<Long> seqIds, DelGroupMsgCallback callback) {
		return async_delGroupMsg(arg0, name, seqIds, callback, 10000, true);
	}

	public boolean async_delGroupMsg(long arg0, String name, ArrayList<Long> seqIds, DelGroupMsgCallback callback, int timeout, boolean selective) {
		return asyncCall("OfflineMsg", "delGroupMsg", __packDelGroupMsg(arg0, name, seqIds), callback, timeout, selective);
	}

	public static byte[] __packGetSingleUnreadMsg() {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 1;
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 0);
		return ret;
	}

	public static int __unpackGetSingleUnreadMsg(ResponseNode responseNode, ArrayList<OfflineMsgRecord> out0) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		RenderView o = new RenderView();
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
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n1025 = o.readInt();
				if (n1025 > 10485760 || n1025 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<OfflineMsgRecord> l1024 = new ArrayList<OfflineMsgRecord>(n1025);
				for (int n1025i = 0; n1025i < n1025; ++n1025i) {
					OfflineMsgRecord s1026 = new OfflineMsgRecord();
					s1026.unpackData(o);
					l1024.add(s1026);
				}
				out0.addAll(l1024);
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

	public static byte[] __packGetChatList(long localVersion, int page) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += RenderView.longSize(localVersion);
		size += RenderView.intSize(page);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(localVersion);
		o.writeType((byte) 2);
		o.writeInt(page);
		return ret;
	}

	public static int __unpackGetChatList(ResponseNode responseNode, ArrayList<ChatRecord> out0, LongHolder2 out1) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		RenderView o = new RenderView();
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
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n1028 = o.readInt();
				if (n1028 > 10485760 || n1028 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<ChatRecord> l1027 = new ArrayList<ChatRecord>(n1028);
				for (int n1028i = 0; n1028i < n1028; ++n1028i) {
					ChatRecord s1029 = new ChatRecord();
					s1029.unpackData(o);
					l1027.add(s1029);
				}
				out0.addAll(l1027);
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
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

	public int getChatList(long localVersion, int page, ArrayList<ChatRecord> out0, LongHolder2 out1) {
		return getChatList(localVersion, page, out0, out1, 10000, true);
	}

	public int getChatList(long localVersion, int page, ArrayList<ChatRecord> out0, LongHolder2 out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("OfflineMsg", "getChatList", __packGetChatList(localVersion, page), timeout, selective);
		return __unpackGetChatList(responseNode, out0, out1);
	}

	public static byte[] __packGetAsstMsg(long status, String appType, String areaCode, String loginService, ArrayList<Long> orgs, boolean isFirst) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 8;
		size += RenderView.longSize(status);
		size += RenderView.stringSize(appType);
		size += RenderView.stringSize(areaCode);
		size += RenderView.stringSize(loginService);
		if (orgs == null) {
			++size;
		} else {
			size += RenderView.intSize(orgs.size());
			for (Long e1030 : orgs) {
				size += RenderView.longSize(e1030);
			}
		}
		size += 1;
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 6);
		o.writeType((byte) 2);
		o.writeLong(status);
		o.writeType((byte) 3);
		o.writeString(appType);
		o.writeType((byte) 3);
		o.writeString(areaCode);
		o.writeType((byte) 3);
		o.writeString(loginService);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		if (orgs == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(orgs.size());
			for (Long e1031 : orgs) {
				o.writeLong(e1031);
			}
		}
		o.writeType((byte) 1);
		o.writeBoolean(isFirst);
		return ret;
	}

	public static int __unpackGetAsstMsg(ResponseNode responseNode, ArrayList<OfflineMsgRecord> out0) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		RenderView o = new RenderView();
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
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n1033 = o.readInt();
				if (n1033 > 10485760 || n1033 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<OfflineMsgRecord> l1032 = new ArrayList<OfflineMsgRecord>(n1033);
				for (int n1033i = 0; n1033i < n1033; ++n1033i) {
					OfflineMsgRecord s1034 = new OfflineMsgRecord();
					s1034.unpackData(o);
					l1032.add(s1034);
				}
				out0.addAll(l1032);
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

	public int getAsstMsg(long status, String appType, String areaCode, String loginService, ArrayList<Long> orgs, boolean isFirst, ArrayList<OfflineMsgRecord> out0) {
		return getAsstMsg(status, appType, areaCode, loginService, orgs, isFirst, out0, 10000, true);
	}

	public int getAsstMsg(long status, String appType, String areaCode, String loginService, ArrayList<Long> orgs, boolean isFirst, ArrayList<OfflineMsgRecord> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("OfflineMsg", "getAsstMsg", __packGetAsstMsg(status, appType, areaCode, loginService, orgs, isFirst), timeout, selective);
		return __unpackGetAsstMsg(responseNode, out0);
	}

	public static byte[] __packCheckDelData(long lastTime) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += RenderView.longSize(lastTime);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(lastTime);
		return ret;
	}

	public static int __unpackCheckDelData(ResponseNode responseNode, LongHolder2 out0, ArrayList<DelMessage> out1) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		RenderView o = new RenderView();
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
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out0.setValue(o.readLong());
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n1036 = o.readInt();
				if (n1036 > 10485760 || n1036 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<DelMessage> l1035 = new ArrayList<DelMessage>(n1036);
				for (int n1036i = 0; n1036i < n1036; ++n1036i) {
					DelMessage s1037 = new DelMessage();
					s1037.unpackData(o);
					l1035.add(s1037);
				}
				out1.addAll(l1035);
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
		ResponseNode responseNode = invoke("OfflineMsg", "checkDelData", __packCheckDelData(lastTime), timeout, selective);
		return __unpackCheckDelData(responseNode, out0, out1);
	}

}
