/*
 * Blocking client for three calls of the remote service named "VerificationCode": setUserPassword,
 * verifyUserPassword and checkUserFirstLogin. Each public call has its static pack helper build an
 * exactly sized byte array from the arguments. It then sends that array through the inherited
 * invoke along with the service and method names. The matching static unpack helper turns the
 * ResponseNode into an int code and writes any returned value into a caller-supplied holder. The
 * only shared state is the lazily created singleton returned by get.
 */
package com.belrebex.protocol.verificationcode;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;
import com.zendarel.holder.BooleanHolder;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the VerificationCode service. Each call has a pack helper, an unpack helper, and the blocking and
 * async forms the app uses.
 */
public class VerificationCodeClient extends AaceCaller {
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	/**
	 * Volatile so that a thread seeing a non-null value in the unlocked check of get also sees a
	 * fully constructed client.
	 */
	private static volatile VerificationCodeClient uniqInstance = null;

	/**
	 * Double-checked creation: the unlocked read serves every call after the first, and the second
	 * check under the lock stops two threads that both saw null from building two clients.
	 */
	public static VerificationCodeClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new VerificationCodeClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	public static byte[] __packSetUserPassword(long arg0, String arg1) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		// Value sizes come from PackData so the array holds exactly what the writes below emit; a
		// write added without its size term would no longer fit the array.
		size += PackData.longSize(arg0);
		size += PackData.stringSize(arg1);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		// The first byte is the argument count (2), and each argument then gets one tag byte, 2
		// before the long and 3 before the string, which is why size started at 3.
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(arg0);
		o.writeType((byte) 3);
		o.writeString(arg1);
		return ret;
	}

	public static int __unpackSetUserPassword(ResponseNode responseNode) {
		// A nonzero code on the node itself is returned as is, without reading the body.
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		PackData o = new PackData();
		o.setData(responseNode.getRspdata());
		// The fallback -90006 is returned when even the leading int cannot be read from the body.
		int retcode = -90006;
		try {
			// The body starts with the service's own int result code; this call returns nothing
			// else, so that code is the whole result.
			retcode = o.readInt();
		} catch (PackException e) {
			return retcode;
		}
		return retcode;
	}

	public int setUserPassword(long arg0, String arg1) {
		return setUserPassword(arg0, arg1, 10000, true);
	}

	public int setUserPassword(long arg0, String arg1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("VerificationCode", "setUserPassword", __packSetUserPassword(arg0, arg1), timeout, selective);
		return __unpackSetUserPassword(responseNode);
	}

	public static byte[] __packVerifyUserPassword(long arg0, String arg1) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(arg0);
		size += PackData.stringSize(arg1);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(arg0);
		o.writeType((byte) 3);
		o.writeString(arg1);
		return ret;
	}

	public static int __unpackVerifyUserPassword(ResponseNode responseNode, BooleanHolder out0) {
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
			// The byte after the code counts the returned values; at least one is needed for the
			// boolean output.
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
			// Values after the first are skipped, so a reply carrying extra values still decodes.
			for (int i = 1; i < length; ++i) {
				o.skip();
			}
		} catch (PackException e) {
			// On any decode failure a nonzero service code is kept, so an error reply with no
			// values still reports its own code; a zero code becomes -90006.
			if (retcode != 0)
				return retcode;
			return -90006;
		}
		return retcode;
	}

	public int verifyUserPassword(long arg0, String arg1, BooleanHolder out0) {
		return verifyUserPassword(arg0, arg1, out0, 10000, true);
	}

	public int verifyUserPassword(long arg0, String arg1, BooleanHolder out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("VerificationCode", "verifyUserPassword", __packVerifyUserPassword(arg0, arg1), timeout, selective);
		return __unpackVerifyUserPassword(responseNode, out0);
	}

	public static byte[] __packCheckUserFirstLogin(long arg0) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.longSize(arg0);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(arg0);
		return ret;
	}

	public static int __unpackCheckUserFirstLogin(ResponseNode responseNode, BooleanHolder out0) {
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

	public int checkUserFirstLogin(long arg0, BooleanHolder out0) {
		return checkUserFirstLogin(arg0, out0, 10000, true);
	}

	/**
	 * out0 is set whenever the body holds a boolean, even beside a nonzero service code, so the
	 * returned code is the only success signal.
	 */
	public int checkUserFirstLogin(long arg0, BooleanHolder out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("VerificationCode", "checkUserFirstLogin", __packCheckUserFirstLogin(arg0), timeout, selective);
		return __unpackCheckUserFirstLogin(responseNode, out0);
	}

}
