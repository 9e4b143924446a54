/*
 * Makes the getUnreadCount call of the ExclusiveCount service and decodes its two results, a long
 * and a string, into holders the caller supplies. The instance method packs the user id, sends it
 * through the inherited invoke, and passes the response to the static unpack helper. get() returns
 * one shared instance, created on first use.
 */
package com.belrebex.protocol.isreadcount;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;
import com.zendarel.holder.LongHolder;
import com.zendarel.holder.ShortcutIdHolder;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the ExclusiveCount service. Each call has a pack helper, an unpack helper, and the blocking and
 * async forms the app uses.
 */
public class ExclusiveCountClient extends AaceCaller {
	/**
	 * Static lock that serialises creation of the shared instance in get().
	 */
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	/**
	 * volatile, so a thread that reads a non-null value without the lock sees a fully constructed
	 * client.
	 */
	private static volatile ExclusiveCountClient uniqInstance = null;

	/**
	 * Double-checked: the unlocked test is the fast path once the instance exists. The second
	 * test, under the lock, stops a thread that waited from creating a second client.
	 */
	public static ExclusiveCountClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new ExclusiveCountClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	/**
	 * Size 2 is the count byte plus the single argument's tag. The writes follow that layout:
	 * count 1, tag 3, then the string.
	 */
	public static byte[] __packGetUnreadCount(String userId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.stringSize(userId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 3);
		o.writeString(userId);
		return ret;
	}

	/**
	 * Returns a non-zero response-node retcode unchanged. Otherwise the payload starts with the
	 * server's int result, and -90006 is returned if that int cannot be read. The rest must
	 * announce at least two values, a long for out0 and then a string for out1. out0 may already
	 * be set when the string fails to decode.
	 */
	public static int __unpackGetUnreadCount(ResponseNode responseNode, LongHolder out0, ShortcutIdHolder out1) {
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
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out1.setValue(o.readString());
			}
			// Values past the two known ones are skipped.
			for (int i = 2; i < length; ++i) {
				o.skip();
			}
		} catch (PackException e) {
			// On a decode failure a non-zero server result is returned as is; a server result of 0
			// becomes -90006.
			if (retcode != 0)
				return retcode;
			return -90006;
		}
		return retcode;
	}

	/**
	 * Uses a timeout of 10000 and selective set to true.
	 */
	public int getUnreadCount(String userId, LongHolder out0, ShortcutIdHolder out1) {
		return getUnreadCount(userId, out0, out1, 10000, true);
	}

	public int getUnreadCount(String userId, LongHolder out0, ShortcutIdHolder out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("ExclusiveCount", "getUnreadCount", __packGetUnreadCount(userId), timeout, selective);
		return __unpackGetUnreadCount(responseNode, out0, out1);
	}

}
