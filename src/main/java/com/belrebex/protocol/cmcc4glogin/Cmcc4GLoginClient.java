/*
 * Wraps the remote service "Cmcc4GLogin" as one shared client object returned by get(). For each
 * remote method, a static __pack helper measures the arguments and writes them into an exactly
 * sized byte array, and the request is sent by service and method name through AaceCaller. A
 * static __unpack helper then turns the ResponseNode into a return code and fills the caller's
 * output structs. The two login calls exist only in async form, and their callback classes run the
 * matching __unpack helper. getPhoneInfo exists only in blocking form. The short overloads supply
 * a timeout of 10000 and selective true.
 */
package com.belrebex.protocol.cmcc4glogin;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.protocol.imlogin.GuardDevice;
import com.belrebex.protocol.imlogin.LoginStruct;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the Cmcc4GLogin service. Each call has a pack helper, an unpack helper, and the blocking and
 * async forms the app uses.
 */
public class Cmcc4GLoginClient extends AaceCaller {
	/**
	 * Held only while the shared instance is first created.
	 */
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	/**
	 * volatile lets threads that read this without the lock see a fully built instance.
	 */
	private static volatile Cmcc4GLoginClient uniqInstance = null;

	/**
	 * Double-checked: a fast unlocked read, then a second check under the lock, so two racing
	 * first callers end up with one client.
	 */
	public static Cmcc4GLoginClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new Cmcc4GLoginClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	/**
	 * Packs five arguments. A null struct argument is replaced by a fresh default instance in both
	 * the sizing pass and the writing pass, so the measured size and the bytes written agree.
	 */
	public static byte[] __packLoginFromPhoneWithSign(LoginRequestCmcc4G loginRequest, String arg1, GuardDevice arg2, boolean arg3, int siteId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 6;
		// Starting from 6 (count byte plus five tags), each argument adds its own value size.
		size += (loginRequest == null ? new LoginRequestCmcc4G() : loginRequest).size();
		size += PackData.stringSize(arg1);
		size += (arg2 == null ? new GuardDevice() : arg2).size();
		// The boolean's value is counted here as one byte rather than through a PackData size
		// helper.
		size += 1;
		size += PackData.intSize(siteId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		// The first byte is the argument count, 5. Struct arguments carry tag 6, the string 3, the
		// boolean 1 and the int 2.
		o.writeType((byte) 5);
		o.writeType((byte) 6);
		(loginRequest == null ? new LoginRequestCmcc4G() : loginRequest).packData(o);
		o.writeType((byte) 3);
		o.writeString(arg1);
		o.writeType((byte) 6);
		(arg2 == null ? new GuardDevice() : arg2).packData(o);
		o.writeType((byte) 1);
		o.writeBoolean(arg3);
		o.writeType((byte) 2);
		o.writeInt(siteId);
		// ret was filled in place through useBuffer, so it is returned as the request body.
		return ret;
	}

	/**
	 * A nonzero transport code is returned untouched. Otherwise the server's int code is read
	 * first, and -90006 is returned if even that read fails. The body must then hold at least two
	 * tag-6 values, unpacked into out0 and then out1. If the body is malformed, a nonzero server
	 * code is kept, but a code of 0 becomes -90006; for example, code 0 followed by a wrong tag
	 * returns -90006. out0 and out1 may be partly filled on any failure.
	 */
	public static int __unpackLoginFromPhoneWithSign(ResponseNode responseNode, LoginStruct out0, LoginResponseCmcc4G out1) {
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
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 6)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out0.unpackData(o);
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 6)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out1.unpackData(o);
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

	/**
	 * Uses timeout 10000 and selective true, and returns whatever asyncCall reports.
	 */
	public boolean async_loginFromPhoneWithSign(LoginRequestCmcc4G loginRequest, String arg1, GuardDevice arg2, boolean arg3, int siteId, LoginFromPhoneWithSignCallback callback) {
		return async_loginFromPhoneWithSign(loginRequest, arg1, arg2, arg3, siteId, callback, 10000, true);
	}

	public boolean async_loginFromPhoneWithSign(LoginRequestCmcc4G loginRequest, String arg1, GuardDevice arg2, boolean arg3, int siteId, LoginFromPhoneWithSignCallback callback, int timeout, boolean selective) {
		// The arguments are packed here, on the caller's thread, before the request is handed to
		// asyncCall. LoginFromPhoneWithSignCallback decodes the reply with
		// __unpackLoginFromPhoneWithSign when its __process runs.
		return asyncCall("Cmcc4GLogin", "loginFromPhoneWithSign", __packLoginFromPhoneWithSign(loginRequest, arg1, arg2, arg3, siteId), callback, timeout, selective);
	}

	/**
	 * Same layout as the sign-in request plus a sixth argument, the user-info struct, which also
	 * becomes a default instance when null. The count byte is 6, so the base size is 7.
	 */
	public static byte[] __packLoginFromPhoneNewUser(LoginRequestCmcc4G loginRequest, String arg1, GuardDevice arg2, boolean arg3, int siteId, UserInfoCmcc4G userInfoCmcc4G) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 7;
		size += (loginRequest == null ? new LoginRequestCmcc4G() : loginRequest).size();
		size += PackData.stringSize(arg1);
		size += (arg2 == null ? new GuardDevice() : arg2).size();
		size += 1;
		size += PackData.intSize(siteId);
		size += (userInfoCmcc4G == null ? new UserInfoCmcc4G() : userInfoCmcc4G).size();
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 6);
		o.writeType((byte) 6);
		(loginRequest == null ? new LoginRequestCmcc4G() : loginRequest).packData(o);
		o.writeType((byte) 3);
		o.writeString(arg1);
		o.writeType((byte) 6);
		(arg2 == null ? new GuardDevice() : arg2).packData(o);
		o.writeType((byte) 1);
		o.writeBoolean(arg3);
		o.writeType((byte) 2);
		o.writeInt(siteId);
		o.writeType((byte) 6);
		(userInfoCmcc4G == null ? new UserInfoCmcc4G() : userInfoCmcc4G).packData(o);
		return ret;
	}

	/**
	 * Decodes exactly like __unpackLoginFromPhoneWithSign: first the transport code, then the
	 * server code, then two struct values into out0 and out1. A code of 0 turns into -90006 when
	 * the body cannot be read.
	 */
	public static int __unpackLoginFromPhoneNewUser(ResponseNode responseNode, LoginStruct out0, LoginResponseCmcc4G out1) {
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
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 6)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out0.unpackData(o);
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 6)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out1.unpackData(o);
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

	/**
	 * Defaults to timeout 10000 and selective true.
	 */
	public boolean async_loginFromPhoneNewUser(LoginRequestCmcc4G loginRequest, String arg1, GuardDevice arg2, boolean arg3, int siteId, UserInfoCmcc4G userInfoCmcc4G, LoginFromPhoneNewUserCallback callback) {
		return async_loginFromPhoneNewUser(loginRequest, arg1, arg2, arg3, siteId, userInfoCmcc4G, callback, 10000, true);
	}

	public boolean async_loginFromPhoneNewUser(LoginRequestCmcc4G loginRequest, String arg1, GuardDevice arg2, boolean arg3, int siteId, UserInfoCmcc4G userInfoCmcc4G, LoginFromPhoneNewUserCallback callback, int timeout, boolean selective) {
		return asyncCall("Cmcc4GLogin", "loginFromPhoneNewUser", __packLoginFromPhoneNewUser(loginRequest, arg1, arg2, arg3, siteId, userInfoCmcc4G), callback, timeout, selective);
	}

	/**
	 * One struct argument, so the base size is 2 (count byte and its tag) plus the struct's size.
	 * A null request is packed as a default instance.
	 */
	public static byte[] __packGetPhoneInfo(LoginRequestCmcc4G loginRequest) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += (loginRequest == null ? new LoginRequestCmcc4G() : loginRequest).size();
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 6);
		(loginRequest == null ? new LoginRequestCmcc4G() : loginRequest).packData(o);
		return ret;
	}

	/**
	 * Follows the login decoders but needs only one tag-6 value, which fills out0. Surplus values
	 * are skipped.
	 */
	public static int __unpackGetPhoneInfo(ResponseNode responseNode, PhoneInfoCmcc4G out0) {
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

	public int getPhoneInfo(LoginRequestCmcc4G loginRequest, PhoneInfoCmcc4G out0) {
		return getPhoneInfo(loginRequest, out0, 10000, true);
	}

	/**
	 * invoke returns the ResponseNode directly, so this waits for the reply and then decodes it.
	 * The result is the transport code, the server code, or -90006.
	 */
	public int getPhoneInfo(LoginRequestCmcc4G loginRequest, PhoneInfoCmcc4G out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("Cmcc4GLogin", "getPhoneInfo", __packGetPhoneInfo(loginRequest), timeout, selective);
		return __unpackGetPhoneInfo(responseNode, out0);
	}

}
