/*
 * Packs, sends and decodes the calls of the WebStatus service. confirmWebLogin goes through the
 * blocking invoke. getNotify, kickOut and setNotify go through asyncCall, which is handed the
 * matching callback, and that callback's __process decodes the reply with the static __unpack
 * method here. Requests use an exact-size array holding the argument count and tagged arguments.
 * Replies carry a transport code, a server code and tagged results, with -90006 returned when the
 * body cannot be read.
 */
package com.belrebex.protocol.webstatus;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;
import com.zendarel.holder.BooleanHolder;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the WebStatus service. Each call has a pack helper, an unpack helper, and the blocking and
 * async forms the app uses.
 */
public class WebStatusClient extends AaceCaller {
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	private static volatile WebStatusClient uniqInstance = null;

	/**
	 * Same double-checked lazy singleton as the vote client: a lock-free read first, then a second
	 * check under uniqLock_.
	 */
	public static WebStatusClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new WebStatusClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	public static byte[] __packConfirmWebLogin(String phone, boolean allowLogin) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.stringSize(phone);
		// One byte for the boolean value; 3 above is the count byte plus the tags before phone and
		// allowLogin.
		size += 1;
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		// Argument count 2; tag 3 then precedes the string and tag 1 the boolean.
		o.writeType((byte) 2);
		o.writeType((byte) 3);
		o.writeString(phone);
		o.writeType((byte) 1);
		o.writeBoolean(allowLogin);
		return ret;
	}

	public static int __unpackConfirmWebLogin(ResponseNode responseNode) {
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

	public int confirmWebLogin(String phone, boolean allowLogin) {
		return confirmWebLogin(phone, allowLogin, 10000, true);
	}

	public int confirmWebLogin(String phone, boolean allowLogin, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("WebStatus", "confirmWebLogin", __packConfirmWebLogin(phone, allowLogin), timeout, selective);
		return __unpackConfirmWebLogin(responseNode);
	}

	public static byte[] __packGetNotify() {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 1;
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 0);
		return ret;
	}

	/**
	 * Called by GetNotifyCallback.__process; out0 is set only after the boolean result decodes,
	 * and stays unchanged on any earlier failure.
	 */
	public static int __unpackGetNotify(ResponseNode responseNode, BooleanHolder out0) {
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
			// The flag is required; a body with no results yields -90006 when the server's code is
			// 0.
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

	public boolean async_getNotify(GetNotifyCallback callback) {
		return async_getNotify(callback, 10000, true);
	}

	public boolean async_getNotify(GetNotifyCallback callback, int timeout, boolean selective) {
		// The reply is decoded by callback, not here; asyncCall's boolean is returned unchanged.
		return asyncCall("WebStatus", "getNotify", __packGetNotify(), callback, timeout, selective);
	}

	public static byte[] __packKickOut() {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 1;
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 0);
		return ret;
	}

	/**
	 * Used by KickOutCallback; only the server's code is read.
	 */
	public static int __unpackKickOut(ResponseNode responseNode) {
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
	 * Default timeout 10000 and selective true, as for the other calls.
	 */
	public boolean async_kickOut(KickOutCallback callback) {
		return async_kickOut(callback, 10000, true);
	}

	public boolean async_kickOut(KickOutCallback callback, int timeout, boolean selective) {
		return asyncCall("WebStatus", "kickOut", __packKickOut(), callback, timeout, selective);
	}

	public static byte[] __packSetNotify(boolean enable) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		// The boolean value takes one byte after the count and tag counted in the 2.
		size += 1;
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 1);
		o.writeBoolean(enable);
		return ret;
	}

	/**
	 * Used by SetNotifyCallback; as for kickOut, only the server's code is decoded.
	 */
	public static int __unpackSetNotify(ResponseNode responseNode) {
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

	public boolean async_setNotify(boolean enable, SetNotifyCallback callback) {
		return async_setNotify(enable, callback, 10000, true);
	}

	public boolean async_setNotify(boolean enable, SetNotifyCallback callback, int timeout, boolean selective) {
		return asyncCall("WebStatus", "setNotify", __packSetNotify(enable), callback, timeout, selective);
	}

}
