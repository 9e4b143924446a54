/*
 * Builds request bodies for the SingleChat service's calls and decodes their replies. Each call
 * has a static packer, a static unpacker and instance methods that send the packed bytes. The
 * packer sizes a byte array exactly and writes the argument count, then each tagged argument. The
 * unpacker reads the transport code, the service's int code and any results. The instance methods
 * go through the inherited invoke (blocking) or asyncCall (reply handed to a callback). The
 * callback classes call the static unpackers themselves, and one shared client comes from get().
 */
package com.belrebex.protocol.msgcenter;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.protocol.msgstruct.AckSingleMsg;
import com.belrebex.protocol.openaccount.OpenAccount;
import com.zendarel.holder.BooleanHolder;
import com.zendarel.holder.LongHolder2;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the SingleChat service. Each call has a pack helper, an unpack helper, and the blocking and
 * async forms the app uses.
 */
public class SingleChatClient extends AaceCaller {
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	private static volatile SingleChatClient uniqInstance = null;

	/**
	 * Lazily creates the single client; the re-check under the lock stops two threads that both
	 * saw null from each constructing one.
	 */
	public static SingleChatClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new SingleChatClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	/**
	 * Body for subscribeAccount: a count of 2, then ownerId with tag 2 and openId with tag 3. Size
	 * starts at 3 for the count byte and the two tags, and PackData supplies the value sizes so
	 * the array is filled exactly.
	 */
	public static byte[] __packSubscribeAccount(long ownerId, String openId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(ownerId);
		size += PackData.stringSize(openId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(ownerId);
		o.writeType((byte) 3);
		o.writeString(openId);
		return ret;
	}

	/**
	 * Only a code comes back: a nonzero transport code is returned as is; otherwise the body's
	 * leading int, or -90006 when that int cannot be read.
	 */
	public static int __unpackSubscribeAccount(ResponseNode responseNode) {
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

	public boolean async_subscribeAccount(long ownerId, String openId, com.belrebex.protocol.openaccount.SubscribeAccountCallback callback) {
		return async_subscribeAccount(ownerId, openId, callback, 10000, true);
	}

	/**
	 * Returns asyncCall's boolean at once; the reply goes to a callback type from the openaccount
	 * package.
	 */
	public boolean async_subscribeAccount(long ownerId, String openId, com.belrebex.protocol.openaccount.SubscribeAccountCallback callback, int timeout, boolean selective) {
		return asyncCall("SingleChat", "subscribeAccount", __packSubscribeAccount(ownerId, openId), callback, timeout, selective);
	}

	public static byte[] __packQueryAccount(String openId, String updateTime) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.stringSize(openId);
		size += PackData.stringSize(updateTime);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 3);
		o.writeString(openId);
		o.writeType((byte) 3);
		o.writeString(updateTime);
		return ret;
	}

	/**
	 * Reads the code, then a result of at least one field whose tag must match 6 before out0
	 * unpacks itself. Fields past the first are skipped, so a reply with extra fields still
	 * parses. On a parse failure a nonzero code is kept but a zero code becomes -90006, so zero
	 * means out0 was fully read.
	 */
	public static int __unpackQueryAccount(ResponseNode responseNode, OpenAccount out0) {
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

	public boolean async_queryAccount(String openId, String updateTime, com.belrebex.protocol.openaccount.QueryAccountCallback callback) {
		return async_queryAccount(openId, updateTime, callback, 10000, true);
	}

	public boolean async_queryAccount(String openId, String updateTime, com.belrebex.protocol.openaccount.QueryAccountCallback callback, int timeout, boolean selective) {
		return asyncCall("SingleChat", "queryAccount", __packQueryAccount(openId, updateTime), callback, timeout, selective);
	}

	/**
	 * Six arguments, so size starts at 7: the count byte plus six tags, and each boolean adds one
	 * byte for its value. The buffer then holds the count, then tag 3 with openId, tag 2 with
	 * contentType, tag 3 with the binary data, tag 1 with isNeedBack, tag 1 with isBida and tag 3
	 * with arg5.
	 */
	public static byte[] __packSendMsg(String openId, int contentType, byte[] data, boolean isNeedBack, boolean isBida, String arg5) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 7;
		size += PackData.stringSize(openId);
		size += PackData.intSize(contentType);
		size += PackData.binarySize(data);
		size += 1;
		size += 1;
		size += PackData.stringSize(arg5);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 6);
		o.writeType((byte) 3);
		o.writeString(openId);
		o.writeType((byte) 2);
		o.writeInt(contentType);
		o.writeType((byte) 3);
		o.writeBinary(data);
		o.writeType((byte) 1);
		o.writeBoolean(isNeedBack);
		o.writeType((byte) 1);
		o.writeBoolean(isBida);
		o.writeType((byte) 3);
		o.writeString(arg5);
		return ret;
	}

	/**
	 * Fills three outputs in order: two longs tagged 2, then a boolean tagged 1. A reply with
	 * fewer than three fields fails before any output is set. If only the third tag mismatches,
	 * out0 and out1 are already set when the code becomes -90006 or stays the nonzero server code.
	 */
	public static int __unpackSendMsg(ResponseNode responseNode, LongHolder2 out0, LongHolder2 out1, BooleanHolder out2) {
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
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out1.setValue(o.readLong());
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out2.setValue(o.readBoolean());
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
	 * Blocking form with the default timeout of 10000 and selective set; returns the code from
	 * __unpackSendMsg and leaves the results in the holders.
	 */
	public int sendMsg(String openId, int contentType, byte[] data, boolean isNeedBack, boolean isBida, String arg5, LongHolder2 out0, LongHolder2 out1, BooleanHolder out2) {
		return sendMsg(openId, contentType, data, isNeedBack, isBida, arg5, out0, out1, out2, 10000, true);
	}

	public int sendMsg(String openId, int contentType, byte[] data, boolean isNeedBack, boolean isBida, String arg5, LongHolder2 out0, LongHolder2 out1, BooleanHolder out2, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("SingleChat", "sendMsg", __packSendMsg(openId, contentType, data, isNeedBack, isBida, arg5), timeout, selective);
		return __unpackSendMsg(responseNode, out0, out1, out2);
	}

	public boolean async_sendMsg(String openId, int contentType, byte[] data, boolean isNeedBack, boolean isBida, String arg5, SendMsgCallback callback) {
		return async_sendMsg(openId, contentType, data, isNeedBack, isBida, arg5, callback, 10000, true);
	}

	/**
	 * Packs the same body as the blocking form; the callback's __process later decodes the reply
	 * with __unpackSendMsg.
	 */
	public boolean async_sendMsg(String openId, int contentType, byte[] data, boolean isNeedBack, boolean isBida, String arg5, SendMsgCallback callback, int timeout, boolean selective) {
		return asyncCall("SingleChat", "sendMsg", __packSendMsg(openId, contentType, data, isNeedBack, isBida, arg5), callback, timeout, selective);
	}

	/**
	 * Body for clearUnreadMsgCount: a count of 2, then cid with tag 3 and lastMid with tag 2.
	 */
	public static byte[] __packClearUnreadMsgCount(String cid, long lastMid) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.stringSize(cid);
		size += PackData.longSize(lastMid);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 3);
		o.writeString(cid);
		o.writeType((byte) 2);
		o.writeLong(lastMid);
		return ret;
	}

	/**
	 * Same code-only decoding as __unpackSubscribeAccount; ClearUnreadMsgCountCallback passes this
	 * result on.
	 */
	public static int __unpackClearUnreadMsgCount(ResponseNode responseNode) {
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

	public boolean async_clearUnreadMsgCount(String cid, long lastMid, ClearUnreadMsgCountCallback callback) {
		return async_clearUnreadMsgCount(cid, lastMid, callback, 10000, true);
	}

	public boolean async_clearUnreadMsgCount(String cid, long lastMid, ClearUnreadMsgCountCallback callback, int timeout, boolean selective) {
		return asyncCall("SingleChat", "clearUnreadMsgCount", __packClearUnreadMsgCount(cid, lastMid), callback, timeout, selective);
	}

	/**
	 * One list argument: the count byte, list tag 4 and element tag 6 make the starting 3. A null
	 * list is sent as the single byte 0 in place of the element count and elements, which is why
	 * it adds only one. Otherwise the element count comes first, each element packs its own
	 * fields, and a null element is sent as a default AckSingleMsg; two elements give 3 +
	 * intSize(2) + both element sizes.
	 */
	public static byte[] __packAckReadMsg(ArrayList<AckSingleMsg> seqList) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		if (seqList == null) {
			++size;
		} else {
			size += PackData.intSize(seqList.size());
			for (AckSingleMsg e1 : seqList) {
				size += (e1 == null ? new AckSingleMsg() : e1).size();
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (seqList == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(seqList.size());
			for (AckSingleMsg e2 : seqList) {
				(e2 == null ? new AckSingleMsg() : e2).packData(o);
			}
		}
		return ret;
	}

	public static int __unpackAckReadMsg(ResponseNode responseNode) {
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

	public boolean async_ackReadMsg(ArrayList<AckSingleMsg> seqList, AckReadMsgCallback callback) {
		return async_ackReadMsg(seqList, callback, 10000, true);
	}

	/**
	 * Sends the packed list; AckReadMsgCallback later turns the reply into its code.
	 */
	public boolean async_ackReadMsg(ArrayList<AckSingleMsg> seqList, AckReadMsgCallback callback, int timeout, boolean selective) {
		return asyncCall("SingleChat", "ackReadMsg", __packAckReadMsg(seqList), callback, timeout, selective);
	}

}
