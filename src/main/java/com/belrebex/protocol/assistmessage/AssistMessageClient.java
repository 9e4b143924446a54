/*
 * Sends the AssistMessage service's sendYDCloudMessage call through the inherited invoke, using
 * one shared client per process. __packSendYDCloudMessage builds the request bytes, and
 * __unpackSendYDCloudMessage turns the ResponseNode into an int. The short overload fills in a
 * timeout of 10000 and sets selective to true.
 */
package com.belrebex.protocol.assistmessage;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the AssistMessage service. Each call has a pack helper, an unpack helper, and the blocking and
 * async forms the app uses.
 */
public class AssistMessageClient extends AaceCaller {
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	private static volatile AssistMessageClient uniqInstance = null;

	/**
	 * Double-checked lazy creation: the unlocked test skips the lock once the instance exists, the
	 * test under the lock stops two racing threads from each building one, and volatile makes the
	 * finished reference visible to other threads.
	 */
	public static AssistMessageClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new AssistMessageClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	public static byte[] __packSendYDCloudMessage(String userId) {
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
	 * A nonzero transport retcode is returned as it is, and the body is not read. Otherwise the
	 * result is the body's first int, or -90006 when that int cannot be read.
	 */
	public static int __unpackSendYDCloudMessage(ResponseNode responseNode) {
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

	public int sendYDCloudMessage(String userId) {
		return sendYDCloudMessage(userId, 10000, true);
	}

	public int sendYDCloudMessage(String userId, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("AssistMessage", "sendYDCloudMessage", __packSendYDCloudMessage(userId), timeout, selective);
		return __unpackSendYDCloudMessage(responseNode);
	}

}
