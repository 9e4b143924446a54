package com.belrebex.protocol.onlinesrv;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.protocol.msgstruct.OfflineMsgRecord;
import com.zendarel.holder.BooleanHolder;
import com.zendarel.holder.LongHolder;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the OnlineSrv service. Each call has a pack helper, an unpack helper, and the blocking and
 * async forms the app uses.
 */
public class OnlineSrvClient extends AaceCaller {
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	private static volatile OnlineSrvClient uniqInstance = null;

	public static OnlineSrvClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new OnlineSrvClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	public static byte[] __packGetUnreadMsgCount() {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 1;
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 0);
		return ret;
	}

	public static int __unpackGetUnreadMsgCount(ResponseNode responseNode, LongHolder out0) {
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

	public int getUnreadMsgCount(LongHolder out0) {
		return getUnreadMsgCount(out0, 10000, true);
	}

	public int getUnreadMsgCount(LongHolder out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("OnlineSrv", "getUnreadMsgCount", __packGetUnreadMsgCount(), timeout, selective);
		return __unpackGetUnreadMsgCount(responseNode, out0);
	}

	public static byte[] __packClearUnreadMsgCount() {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 1;
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 0);
		return ret;
	}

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

	public boolean async_clearUnreadMsgCount(ClearUnreadMsgCountCallback callback) {
		return async_clearUnreadMsgCount(callback, 10000, true);
	}

	public boolean async_clearUnreadMsgCount(ClearUnreadMsgCountCallback callback, int timeout, boolean selective) {
		return asyncCall("OnlineSrv", "clearUnreadMsgCount", __packClearUnreadMsgCount(), callback, timeout, selective);
	}

	public static byte[] __packGetSingleMsg(long epoch, int arg1) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(epoch);
		size += PackData.intSize(arg1);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(epoch);
		o.writeType((byte) 2);
		o.writeInt(arg1);
		return ret;
	}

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
				int n2 = o.readInt();
				if (n2 > 10485760 || n2 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<OfflineMsgRecord> l1 = new ArrayList<OfflineMsgRecord>(n2);
				for (int n2i = 0; n2i < n2; ++n2i) {
					OfflineMsgRecord s3 = new OfflineMsgRecord();
					s3.unpackData(o);
					l1.add(s3);
				}
				out0.addAll(l1);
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

	public int getSingleMsg(long epoch, int arg1, ArrayList<OfflineMsgRecord> out0, BooleanHolder out1) {
		return getSingleMsg(epoch, arg1, out0, out1, 10000, true);
	}

	public int getSingleMsg(long epoch, int arg1, ArrayList<OfflineMsgRecord> out0, BooleanHolder out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("OnlineSrv", "getSingleMsg", __packGetSingleMsg(epoch, arg1), timeout, selective);
		return __unpackGetSingleMsg(responseNode, out0, out1);
	}

}
