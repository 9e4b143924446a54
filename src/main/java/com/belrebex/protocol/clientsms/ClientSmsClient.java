/*
 * Calls three ClientSms methods through one shared client. Two are blocking SMS sends, by org id
 * or by mobile. The third, sendInstallSmsNew, has only an async form here, going through the
 * inherited asyncCall with a SendInstallSmsNewCallback. Each pack helper sizes its buffer exactly,
 * then writes the argument count and each argument's tag and value; each unpack helper reduces the
 * ResponseNode to a single int. The default overloads pass a timeout of 10000 with selective set
 * to true.
 */
package com.belrebex.protocol.clientsms;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the ClientSms service. Each call has a pack helper, an unpack helper, and the blocking and
 * async forms the app uses.
 */
public class ClientSmsClient extends AaceCaller {
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	private static volatile ClientSmsClient uniqInstance = null;

	/**
	 * Double-checked lazy singleton, as in the other clients.
	 */
	public static ClientSmsClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new ClientSmsClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	/**
	 * Size 3 covers the count byte and two tags. orgId is written first, then arg1.
	 */
	public static byte[] __packSendActiveSmsByOrgId(long orgId, int arg1) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(orgId);
		size += PackData.intSize(arg1);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeInt(arg1);
		return ret;
	}

	/**
	 * There is no output struct: the result is the transport retcode when that is nonzero,
	 * otherwise the body's first int, or -90006 when that int cannot be read.
	 */
	public static int __unpackSendActiveSmsByOrgId(ResponseNode responseNode) {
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

	public int sendActiveSmsByOrgId(long orgId, int arg1) {
		return sendActiveSmsByOrgId(orgId, arg1, 10000, true);
	}

	public int sendActiveSmsByOrgId(long orgId, int arg1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("ClientSms", "sendActiveSmsByOrgId", __packSendActiveSmsByOrgId(orgId, arg1), timeout, selective);
		return __unpackSendActiveSmsByOrgId(responseNode);
	}

	/**
	 * Size 4 covers the count byte and three tags. mobile goes first, with the string tag 3.
	 */
	public static byte[] __packSendActiveSmsByMobile(String mobile, long orgId, int arg2) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += PackData.stringSize(mobile);
		size += PackData.longSize(orgId);
		size += PackData.intSize(arg2);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 3);
		o.writeString(mobile);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeInt(arg2);
		return ret;
	}

	public static int __unpackSendActiveSmsByMobile(ResponseNode responseNode) {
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

	public int sendActiveSmsByMobile(String mobile, long orgId, int arg2) {
		return sendActiveSmsByMobile(mobile, orgId, arg2, 10000, true);
	}

	public int sendActiveSmsByMobile(String mobile, long orgId, int arg2, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("ClientSms", "sendActiveSmsByMobile", __packSendActiveSmsByMobile(mobile, orgId, arg2), timeout, selective);
		return __unpackSendActiveSmsByMobile(responseNode);
	}

	/**
	 * Size 4 is the count byte, the userId tag and two tags for the list: list tag 4 and element
	 * tag 3.
	 */
	public static byte[] __packSendInstallSmsNew(long userId, ArrayList<String> arg1) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += PackData.longSize(userId);
		// A null list costs one byte, the 0 written in place of the element count. Otherwise the
		// count int and each string's size are added.
		if (arg1 == null) {
			++size;
		} else {
			size += PackData.intSize(arg1.size());
			for (String e1 : arg1) {
				size += PackData.stringSize(e1);
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(userId);
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		// Must mirror the size branch above, or the bytes written would not fill the array
		// exactly.
		if (arg1 == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(arg1.size());
			for (String e2 : arg1) {
				o.writeString(e2);
			}
		}
		return ret;
	}

	/**
	 * Decodes like the other send results: the transport retcode if it is nonzero, otherwise the
	 * body's first int.
	 */
	public static int __unpackSendInstallSmsNew(ResponseNode responseNode) {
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

	public boolean async_sendInstallSmsNew(long userId, ArrayList<String> arg1, SendInstallSmsNewCallback callback) {
		return async_sendInstallSmsNew(userId, arg1, callback, 10000, true);
	}

	/**
	 * Packs synchronously, then hands the bytes and the callback to asyncCall. The boolean
	 * returned is asyncCall's; this method never sees the call's result.
	 */
	public boolean async_sendInstallSmsNew(long userId, ArrayList<String> arg1, SendInstallSmsNewCallback callback, int timeout, boolean selective) {
		return asyncCall("ClientSms", "sendInstallSmsNew", __packSendInstallSmsNew(userId, arg1), callback, timeout, selective);
	}

}
