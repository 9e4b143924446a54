/*
 * Builds and reads the binary messages for calls to the remote "IMLogin" service, and sends them
 * through the inherited invoke and asyncCall. Each call has a static pack helper and a static
 * unpack helper. The pack helper measures the arguments, allocates an exact-size array, and writes
 * a count byte followed by tag-and-value pairs. The unpack helper turns a ResponseNode into an int
 * result code and fills a caller-supplied output. Blocking forms chain pack, invoke and unpack,
 * while async forms hand the packed bytes and a callback to asyncCall. get() creates a shared
 * instance lazily under a static lock.
 */
package com.belrebex.protocol.imlogin;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;
import com.zendarel.holder.StringHolder;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the IMLogin service. Each call has a pack helper, an unpack helper, and the blocking and
 * async forms the app uses.
 */
public class IMLoginClient extends AaceCaller {
	/**
	 * Guards the first creation of uniqInstance, so concurrent first callers of get() end up
	 * sharing one instance rather than each building their own.
	 */
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	/**
	 * Declared volatile so that a thread seeing it non-null on the unlocked fast path in get()
	 * also sees a fully constructed object.
	 */
	private static volatile IMLoginClient uniqInstance = null;

	/**
	 * Returns the shared client using double-checked locking. The unlocked read serves every call
	 * after the first. The second read under the lock stops a thread that waited on the lock from
	 * replacing an instance another thread has just built.
	 */
	public static IMLoginClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new IMLoginClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	/**
	 * Packs the arguments of the "newUpdateCheck" request. The fixed 4 bytes are one count byte
	 * plus one tag byte for each of the three arguments, and the size helpers add the value bytes,
	 * so the writes below fill the array exactly. Adding or reordering an argument means changing
	 * the count byte, the fixed size and the write sequence together.
	 */
	public static byte[] __packNewUpdateCheck(String arg0, int arg1, int updateChannel) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += PackData.stringSize(arg0);
		size += PackData.intSize(arg1);
		size += PackData.intSize(updateChannel);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		// The first byte written is the argument count, 3 here, matching the three tag-value pairs
		// that follow.
		o.writeType((byte) 3);
		o.writeType((byte) 3);
		o.writeString(arg0);
		o.writeType((byte) 2);
		o.writeInt(arg1);
		o.writeType((byte) 2);
		o.writeInt(updateChannel);
		return ret;
	}

	/**
	 * Turns a newUpdateCheck response into a result code and fills out0. A non-zero code on the
	 * ResponseNode itself is returned as is, before the payload is touched. Otherwise the payload
	 * starts with the service's own int code, then a length byte counting the returned values.
	 * Only the first of those values is read, as a struct, into out0.
	 */
	public static int __unpackNewUpdateCheck(ResponseNode responseNode, UpdateStruct out0) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		PackData o = new PackData();
		o.setData(responseNode.getRspdata());
		// This value is what comes back when the leading int cannot be read at all, and also when
		// a zero code is followed by a payload that fails to parse.
		int retcode = -90006;
		try {
			retcode = o.readInt();
		} catch (PackException e) {
			return retcode;
		}
		try {
			byte length = o.readLength();
			// An empty value list would leave out0 unset, so it is handled as a malformed payload
			// through the same catch path.
			if (length < 1) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				// The value's tag must be the struct tag the pack helpers write before packData,
				// or the read aborts instead of decoding some other kind of value as a struct.
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 6)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out0.unpackData(o);
			}
			// Values past the first are skipped one by one so the whole reply is consumed. For
			// example, length 3 reads one struct and skips two.
			for (int i = 1; i < length; ++i) {
				o.skip();
			}
		} catch (PackException e) {
			// A non-zero service code is still returned after a parse failure, so an error the
			// service reported wins over a short or odd payload. Only a service code of 0 with a
			// bad payload becomes -90006.
			if (retcode != 0)
				return retcode;
			return -90006;
		}
		return retcode;
	}

	/**
	 * Blocking form with a 10000 timeout and selective set to true, the same defaults that every
	 * shorter overload in this class passes on.
	 */
	public int newUpdateCheck(String arg0, int arg1, int updateChannel, UpdateStruct out0) {
		return newUpdateCheck(arg0, arg1, updateChannel, out0, 10000, true);
	}

	/**
	 * Waits for the reply from invoke, then decodes it. out0 is filled only when the transport
	 * code is zero and the first returned value parses as a struct.
	 */
	public int newUpdateCheck(String arg0, int arg1, int updateChannel, UpdateStruct out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("IMLogin", "newUpdateCheck", __packNewUpdateCheck(arg0, arg1, updateChannel), timeout, selective);
		return __unpackNewUpdateCheck(responseNode, out0);
	}

	/**
	 * Packs six arguments: 7 fixed bytes for the count byte and six tag bytes, plus five string
	 * values and one int value measured by the size helpers.
	 */
	public static byte[] __packNewTokenLogin(String phone, String accesstoken, String arg2, String arg3, int siteId, String arg5) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 7;
		size += PackData.stringSize(phone);
		size += PackData.stringSize(accesstoken);
		size += PackData.stringSize(arg2);
		size += PackData.stringSize(arg3);
		size += PackData.intSize(siteId);
		size += PackData.stringSize(arg5);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 6);
		o.writeType((byte) 3);
		o.writeString(phone);
		o.writeType((byte) 3);
		o.writeString(accesstoken);
		o.writeType((byte) 3);
		o.writeString(arg2);
		o.writeType((byte) 3);
		o.writeString(arg3);
		o.writeType((byte) 2);
		o.writeInt(siteId);
		o.writeType((byte) 3);
		o.writeString(arg5);
		return ret;
	}

	/**
	 * Decodes a token-login reply with the same steps as the update check, but into a LoginStruct.
	 */
	public static int __unpackNewTokenLogin(ResponseNode responseNode, LoginStruct out0) {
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
				// out0 is written before the trailing values are skipped. A failure while skipping
				// can therefore return an error code with out0 already filled.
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

	/**
	 * Shorthand for the blocking token login with the default timeout and selective flag.
	 */
	public int newTokenLogin(String phone, String accesstoken, String arg2, String arg3, int siteId, String arg5, LoginStruct out0) {
		return newTokenLogin(phone, accesstoken, arg2, arg3, siteId, arg5, out0, 10000, true);
	}

	/**
	 * Sends the packed token-login request through invoke and blocks until a ResponseNode comes
	 * back, then returns the unpacked code.
	 */
	public int newTokenLogin(String phone, String accesstoken, String arg2, String arg3, int siteId, String arg5, LoginStruct out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("IMLogin", "newTokenLogin", __packNewTokenLogin(phone, accesstoken, arg2, arg3, siteId, arg5), timeout, selective);
		return __unpackNewTokenLogin(responseNode, out0);
	}

	/**
	 * Packs one list-of-strings argument. The fixed 3 bytes are the count byte, the list tag and
	 * the element tag. A null list adds one byte for a single 0 marker. A non-null list adds its
	 * int element count and each string. For ids "a" and "b" the size is 3 + intSize(2) +
	 * stringSize("a") + stringSize("b").
	 */
	public static byte[] __packUserHasLogin(ArrayList<String> userIds) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		if (userIds == null) {
			++size;
		} else {
			// An empty list still costs the int count, written as 0, which is distinct from the
			// one-byte marker used for null.
			size += PackData.intSize(userIds.size());
			for (String e1 : userIds) {
				size += PackData.stringSize(e1);
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		// This null check must mirror the one in the size step, or the writes would not fill the
		// array exactly.
		if (userIds == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(userIds.size());
			for (String e2 : userIds) {
				o.writeString(e2);
			}
		}
		return ret;
	}

	/**
	 * Decodes a list of UserLoginStatus records and appends them to out0. Entries already in out0
	 * are kept, so callers wanting only this reply should pass an empty list.
	 */
	public static int __unpackUserHasLogin(ResponseNode responseNode, ArrayList<UserLoginStatus> out0) {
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
				int n4 = o.readInt();
				// Rejects a negative or oversized element count before it becomes the ArrayList
				// capacity. A corrupt count then cannot trigger a huge allocation or an
				// IllegalArgumentException from the constructor.
				if (n4 > 10485760 || n4 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				// Elements are gathered in a local list and appended to out0 only once all of them
				// have parsed. A failure part way through the elements therefore leaves out0
				// unchanged.
				ArrayList<UserLoginStatus> l3 = new ArrayList<UserLoginStatus>(n4);
				for (int n4i = 0; n4i < n4; ++n4i) {
					UserLoginStatus s5 = new UserLoginStatus();
					s5.unpackData(o);
					l3.add(s5);
				}
				out0.addAll(l3);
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

	/**
	 * Async shorthand with the default timeout and selective flag.
	 */
	public boolean async_userHasLogin(ArrayList<String> userIds, UserHasLoginCallback callback) {
		return async_userHasLogin(userIds, callback, 10000, true);
	}

	/**
	 * Returns at once with whatever asyncCall reports. The reply goes to callback and is not
	 * decoded by this method.
	 */
	public boolean async_userHasLogin(ArrayList<String> userIds, UserHasLoginCallback callback, int timeout, boolean selective) {
		return asyncCall("IMLogin", "userHasLogin", __packUserHasLogin(userIds), callback, timeout, selective);
	}

	/**
	 * Packs two strings: 3 fixed bytes for the count byte and two tags.
	 */
	public static byte[] __packModifyName(String phone, String name) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.stringSize(phone);
		size += PackData.stringSize(name);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 3);
		o.writeString(phone);
		o.writeType((byte) 3);
		o.writeString(name);
		return ret;
	}

	/**
	 * Only the service's int code is read, and any bytes after it are ignored. A zero transport
	 * code with an unreadable payload yields -90006.
	 */
	public static int __unpackModifyName(ResponseNode responseNode) {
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

	public boolean async_modifyName(String phone, String name, ModifyNameCallback callback) {
		return async_modifyName(phone, name, callback, 10000, true);
	}

	/**
	 * Hands the packed rename request and callback to asyncCall and returns its boolean without
	 * waiting.
	 */
	public boolean async_modifyName(String phone, String name, ModifyNameCallback callback, int timeout, boolean selective) {
		return asyncCall("IMLogin", "modifyName", __packModifyName(phone, name), callback, timeout, selective);
	}

	/**
	 * Packs seven arguments: 8 fixed bytes for the count byte and seven tags. The boolean's value
	 * takes one byte, added on its own. A null guardDevice is replaced by an empty GuardDevice in
	 * both the size step and the write step, so the device slot is always present.
	 */
	public static byte[] __packNewPasswdLogin(String account, String password, String arg2, GuardDevice guardDevice, boolean always, int siteId, String arg6) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 8;
		size += PackData.stringSize(account);
		size += PackData.stringSize(password);
		size += PackData.stringSize(arg2);
		size += (guardDevice == null ? new GuardDevice() : guardDevice).size();
		size += 1;
		size += PackData.intSize(siteId);
		size += PackData.stringSize(arg6);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 7);
		o.writeType((byte) 3);
		o.writeString(account);
		o.writeType((byte) 3);
		o.writeString(password);
		o.writeType((byte) 3);
		o.writeString(arg2);
		// Each null substitution builds its own empty GuardDevice. The array is filled exactly
		// only as long as an empty GuardDevice writes as many bytes as its size() reports.
		o.writeType((byte) 6);
		(guardDevice == null ? new GuardDevice() : guardDevice).packData(o);
		o.writeType((byte) 1);
		o.writeBoolean(always);
		o.writeType((byte) 2);
		o.writeInt(siteId);
		o.writeType((byte) 3);
		o.writeString(arg6);
		return ret;
	}

	/**
	 * Decodes a password-login reply into a LoginStruct using the same retcode, length, tag and
	 * skip steps as the token login.
	 */
	public static int __unpackNewPasswdLogin(ResponseNode responseNode, LoginStruct out0) {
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

	public boolean async_newPasswdLogin(String account, String password, String arg2, GuardDevice guardDevice, boolean always, int siteId, String arg6, NewPasswdLoginCallback callback) {
		return async_newPasswdLogin(account, password, arg2, guardDevice, always, siteId, arg6, callback, 10000, true);
	}

	/**
	 * Sends without blocking. Unlike newTokenLogin, there is no blocking form here, so results
	 * arrive only through callback.
	 */
	public boolean async_newPasswdLogin(String account, String password, String arg2, GuardDevice guardDevice, boolean always, int siteId, String arg6, NewPasswdLoginCallback callback, int timeout, boolean selective) {
		return asyncCall("IMLogin", "newPasswdLogin", __packNewPasswdLogin(account, password, arg2, guardDevice, always, siteId, arg6), callback, timeout, selective);
	}

	/**
	 * Same layout as the password login without the boolean: 7 fixed bytes for the count byte and
	 * six tags, with the same null-to-empty GuardDevice substitution.
	 */
	public static byte[] __packCheckcodeLogin(String account, String checkCode, String arg2, GuardDevice guardDevice, int siteId, String arg5) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 7;
		size += PackData.stringSize(account);
		size += PackData.stringSize(checkCode);
		size += PackData.stringSize(arg2);
		size += (guardDevice == null ? new GuardDevice() : guardDevice).size();
		size += PackData.intSize(siteId);
		size += PackData.stringSize(arg5);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 6);
		o.writeType((byte) 3);
		o.writeString(account);
		o.writeType((byte) 3);
		o.writeString(checkCode);
		o.writeType((byte) 3);
		o.writeString(arg2);
		o.writeType((byte) 6);
		(guardDevice == null ? new GuardDevice() : guardDevice).packData(o);
		o.writeType((byte) 2);
		o.writeInt(siteId);
		o.writeType((byte) 3);
		o.writeString(arg5);
		return ret;
	}

	/**
	 * Decodes a check-code login reply into a LoginStruct exactly as the other login replies are
	 * decoded.
	 */
	public static int __unpackCheckcodeLogin(ResponseNode responseNode, LoginStruct out0) {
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

	public boolean async_checkcodeLogin(String account, String checkCode, String arg2, GuardDevice guardDevice, int siteId, String arg5, CheckcodeLoginCallback callback) {
		return async_checkcodeLogin(account, checkCode, arg2, guardDevice, siteId, arg5, callback, 10000, true);
	}

	public boolean async_checkcodeLogin(String account, String checkCode, String arg2, GuardDevice guardDevice, int siteId, String arg5, CheckcodeLoginCallback callback, int timeout, boolean selective) {
		return asyncCall("IMLogin", "checkcodeLogin", __packCheckcodeLogin(account, checkCode, arg2, guardDevice, siteId, arg5), callback, timeout, selective);
	}

	/**
	 * Packs two strings and two ints: 5 fixed bytes for the count byte and four tags.
	 */
	public static byte[] __packGetCheckCode(String account, int smsModel, int siteId, String arg3) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		size += PackData.stringSize(account);
		size += PackData.intSize(smsModel);
		size += PackData.intSize(siteId);
		size += PackData.stringSize(arg3);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		o.writeString(account);
		o.writeType((byte) 2);
		o.writeInt(smsModel);
		o.writeType((byte) 2);
		o.writeInt(siteId);
		o.writeType((byte) 3);
		o.writeString(arg3);
		return ret;
	}

	/**
	 * Reads one string value into out0 through setValue. The value tag must be the one the pack
	 * helpers write before strings, otherwise -90006 or the non-zero service code is returned and
	 * out0 is not set.
	 */
	public static int __unpackGetCheckCode(ResponseNode responseNode, StringHolder out0) {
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
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out0.setValue(o.readString());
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

	public boolean async_getCheckCode(String account, int smsModel, int siteId, String arg3, GetCheckCodeCallback callback) {
		return async_getCheckCode(account, smsModel, siteId, arg3, callback, 10000, true);
	}

	public boolean async_getCheckCode(String account, int smsModel, int siteId, String arg3, GetCheckCodeCallback callback, int timeout, boolean selective) {
		return asyncCall("IMLogin", "getCheckCode", __packGetCheckCode(account, smsModel, siteId, arg3), callback, timeout, selective);
	}

	/**
	 * Packs a string and an int: 3 fixed bytes for the count byte and two tags.
	 */
	public static byte[] __packGetUserName(String account, int siteId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.stringSize(account);
		size += PackData.intSize(siteId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 3);
		o.writeString(account);
		o.writeType((byte) 2);
		o.writeInt(siteId);
		return ret;
	}

	/**
	 * Decodes a single struct value into the caller's UserProfile, filling it in place.
	 */
	public static int __unpackGetUserName(ResponseNode responseNode, UserProfile out0) {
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

	public boolean async_getUserName(String account, int siteId, GetUserNameCallback callback) {
		return async_getUserName(account, siteId, callback, 10000, true);
	}

	public boolean async_getUserName(String account, int siteId, GetUserNameCallback callback, int timeout, boolean selective) {
		return asyncCall("IMLogin", "getUserName", __packGetUserName(account, siteId), callback, timeout, selective);
	}

	/**
	 * Packs four strings, a GuardDevice and an int: 7 fixed bytes for the count byte and six tags.
	 * A null device is written as an empty one.
	 */
	public static byte[] __packVerifyCheckCode(String account, String checkCode, String arg2, String checkToken, GuardDevice guardDevice, int siteId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 7;
		size += PackData.stringSize(account);
		size += PackData.stringSize(checkCode);
		size += PackData.stringSize(arg2);
		size += PackData.stringSize(checkToken);
		size += (guardDevice == null ? new GuardDevice() : guardDevice).size();
		size += PackData.intSize(siteId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 6);
		o.writeType((byte) 3);
		o.writeString(account);
		o.writeType((byte) 3);
		o.writeString(checkCode);
		o.writeType((byte) 3);
		o.writeString(arg2);
		o.writeType((byte) 3);
		o.writeString(checkToken);
		o.writeType((byte) 6);
		(guardDevice == null ? new GuardDevice() : guardDevice).packData(o);
		o.writeType((byte) 2);
		o.writeInt(siteId);
		return ret;
	}

	/**
	 * Reports only the service's int code. No value list is read, so extra payload bytes do not
	 * affect the result.
	 */
	public static int __unpackVerifyCheckCode(ResponseNode responseNode) {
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

	public boolean async_verifyCheckCode(String account, String checkCode, String arg2, String checkToken, GuardDevice guardDevice, int siteId, VerifyCheckCodeCallback callback) {
		return async_verifyCheckCode(account, checkCode, arg2, checkToken, guardDevice, siteId, callback, 10000, true);
	}

	public boolean async_verifyCheckCode(String account, String checkCode, String arg2, String checkToken, GuardDevice guardDevice, int siteId, VerifyCheckCodeCallback callback, int timeout, boolean selective) {
		return asyncCall("IMLogin", "verifyCheckCode", __packVerifyCheckCode(account, checkCode, arg2, checkToken, guardDevice, siteId), callback, timeout, selective);
	}

	/**
	 * Packs three strings: 4 fixed bytes for the count byte and three tags.
	 */
	public static byte[] __packModifyPasswd(String arg0, String arg1, String account) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += PackData.stringSize(arg0);
		size += PackData.stringSize(arg1);
		size += PackData.stringSize(account);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 3);
		o.writeString(arg0);
		o.writeType((byte) 3);
		o.writeString(arg1);
		o.writeType((byte) 3);
		o.writeString(account);
		return ret;
	}

	/**
	 * Returns only the leading int code from the payload, or the ResponseNode's own code when that
	 * is non-zero.
	 */
	public static int __unpackModifyPasswd(ResponseNode responseNode) {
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

	public boolean async_modifyPasswd(String arg0, String arg1, String account, ModifyPasswdCallback callback) {
		return async_modifyPasswd(arg0, arg1, account, callback, 10000, true);
	}

	public boolean async_modifyPasswd(String arg0, String arg1, String account, ModifyPasswdCallback callback, int timeout, boolean selective) {
		return asyncCall("IMLogin", "modifyPasswd", __packModifyPasswd(arg0, arg1, account), callback, timeout, selective);
	}

	/**
	 * Packs two strings: 3 fixed bytes for the count byte and two tags.
	 */
	public static byte[] __packScanTwoDimensionCode(String sceneId, String ticket) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.stringSize(sceneId);
		size += PackData.stringSize(ticket);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 3);
		o.writeString(sceneId);
		o.writeType((byte) 3);
		o.writeString(ticket);
		return ret;
	}

	/**
	 * Reads back a single string into out0, with the same tag check and failure codes as
	 * __unpackGetCheckCode.
	 */
	public static int __unpackScanTwoDimensionCode(ResponseNode responseNode, StringHolder out0) {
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
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out0.setValue(o.readString());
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

	public boolean async_scanTwoDimensionCode(String sceneId, String ticket, ScanTwoDimensionCodeCallback callback) {
		return async_scanTwoDimensionCode(sceneId, ticket, callback, 10000, true);
	}

	public boolean async_scanTwoDimensionCode(String sceneId, String ticket, ScanTwoDimensionCodeCallback callback, int timeout, boolean selective) {
		return asyncCall("IMLogin", "scanTwoDimensionCode", __packScanTwoDimensionCode(sceneId, ticket), callback, timeout, selective);
	}

	/**
	 * Packs two strings and an int: 4 fixed bytes for the count byte and three tags.
	 */
	public static byte[] __packTwoDimensionCodeConfirm(String sceneId, String ticket, int siteId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += PackData.stringSize(sceneId);
		size += PackData.stringSize(ticket);
		size += PackData.intSize(siteId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 3);
		o.writeString(sceneId);
		o.writeType((byte) 3);
		o.writeString(ticket);
		o.writeType((byte) 2);
		o.writeInt(siteId);
		return ret;
	}

	/**
	 * Returns the ResponseNode's code if non-zero, else the leading int of the payload, or -90006
	 * if that int cannot be read.
	 */
	public static int __unpackTwoDimensionCodeConfirm(ResponseNode responseNode) {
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

	public boolean async_twoDimensionCodeConfirm(String sceneId, String ticket, int siteId, TwoDimensionCodeConfirmCallback callback) {
		return async_twoDimensionCodeConfirm(sceneId, ticket, siteId, callback, 10000, true);
	}

	public boolean async_twoDimensionCodeConfirm(String sceneId, String ticket, int siteId, TwoDimensionCodeConfirmCallback callback, int timeout, boolean selective) {
		return asyncCall("IMLogin", "twoDimensionCodeConfirm", __packTwoDimensionCodeConfirm(sceneId, ticket, siteId), callback, timeout, selective);
	}

	/**
	 * Smallest request in the class: 2 fixed bytes for the count byte and one tag, plus the int
	 * value.
	 */
	public static byte[] __packGetGuardDevice(int siteId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.intSize(siteId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeInt(siteId);
		return ret;
	}

	/**
	 * Decodes a list of GuardDevice records and appends them to out0, staging them first so a
	 * mid-list failure adds nothing.
	 */
	public static int __unpackGetGuardDevice(ResponseNode responseNode, ArrayList<GuardDevice> out0) {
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
				int n7 = o.readInt();
				// Same bounds check as the other list replies: a count below 0 or above 10485760
				// aborts before any allocation.
				if (n7 > 10485760 || n7 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<GuardDevice> l6 = new ArrayList<GuardDevice>(n7);
				for (int n7i = 0; n7i < n7; ++n7i) {
					GuardDevice s8 = new GuardDevice();
					s8.unpackData(o);
					l6.add(s8);
				}
				out0.addAll(l6);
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

	public boolean async_getGuardDevice(int siteId, GetGuardDeviceCallback callback) {
		return async_getGuardDevice(siteId, callback, 10000, true);
	}

	public boolean async_getGuardDevice(int siteId, GetGuardDeviceCallback callback, int timeout, boolean selective) {
		return asyncCall("IMLogin", "getGuardDevice", __packGetGuardDevice(siteId), callback, timeout, selective);
	}

	/**
	 * Packs an int and a string: 3 fixed bytes for the count byte and two tags.
	 */
	public static byte[] __packDelGuardDevice(int siteId, String sid) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.intSize(siteId);
		size += PackData.stringSize(sid);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeInt(siteId);
		o.writeType((byte) 3);
		o.writeString(sid);
		return ret;
	}

	/**
	 * Only the result code matters for a delete; any returned values are not read.
	 */
	public static int __unpackDelGuardDevice(ResponseNode responseNode) {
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

	public boolean async_delGuardDevice(int siteId, String sid, DelGuardDeviceCallback callback) {
		return async_delGuardDevice(siteId, sid, callback, 10000, true);
	}

	public boolean async_delGuardDevice(int siteId, String sid, DelGuardDeviceCallback callback, int timeout, boolean selective) {
		return asyncCall("IMLogin", "delGuardDevice", __packDelGuardDevice(siteId, sid), callback, timeout, selective);
	}

	/**
	 * Packs two strings, a GuardDevice and an int: 5 fixed bytes for the count byte and four tags.
	 * A null device is written as an empty one.
	 */
	public static byte[] __packVerifyLoginCheckCode(String account, String checkCode, GuardDevice guardDevice, int siteId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		size += PackData.stringSize(account);
		size += PackData.stringSize(checkCode);
		size += (guardDevice == null ? new GuardDevice() : guardDevice).size();
		size += PackData.intSize(siteId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		o.writeString(account);
		o.writeType((byte) 3);
		o.writeString(checkCode);
		o.writeType((byte) 6);
		(guardDevice == null ? new GuardDevice() : guardDevice).packData(o);
		o.writeType((byte) 2);
		o.writeInt(siteId);
		return ret;
	}

	/**
	 * Returns the code alone, so a successful verification is signalled purely by the returned
	 * int.
	 */
	public static int __unpackVerifyLoginCheckCode(ResponseNode responseNode) {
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

	public boolean async_verifyLoginCheckCode(String account, String checkCode, GuardDevice guardDevice, int siteId, VerifyLoginCheckCodeCallback callback) {
		return async_verifyLoginCheckCode(account, checkCode, guardDevice, siteId, callback, 10000, true);
	}

	public boolean async_verifyLoginCheckCode(String account, String checkCode, GuardDevice guardDevice, int siteId, VerifyLoginCheckCodeCallback callback, int timeout, boolean selective) {
		return asyncCall("IMLogin", "verifyLoginCheckCode", __packVerifyLoginCheckCode(account, checkCode, guardDevice, siteId), callback, timeout, selective);
	}

	/**
	 * Packs a string and an int: 3 fixed bytes for the count byte and two tags.
	 */
	public static byte[] __packGetUidOrgInfo(String key, int siteId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.stringSize(key);
		size += PackData.intSize(siteId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 3);
		o.writeString(key);
		o.writeType((byte) 2);
		o.writeInt(siteId);
		return ret;
	}

	/**
	 * Decodes a list of UidOrgInfo records into out0. It appends rather than replaces, and stages
	 * the records so that a failure inside the list adds none.
	 */
	public static int __unpackGetUidOrgInfo(ResponseNode responseNode, ArrayList<UidOrgInfo> out0) {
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
				int n10 = o.readInt();
				// Rejects counts outside 0 to 10485760 before the count is used as a capacity.
				if (n10 > 10485760 || n10 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<UidOrgInfo> l9 = new ArrayList<UidOrgInfo>(n10);
				for (int n10i = 0; n10i < n10; ++n10i) {
					UidOrgInfo s11 = new UidOrgInfo();
					s11.unpackData(o);
					l9.add(s11);
				}
				out0.addAll(l9);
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

	public boolean async_getUidOrgInfo(String key, int siteId, GetUidOrgInfoCallback callback) {
		return async_getUidOrgInfo(key, siteId, callback, 10000, true);
	}

	public boolean async_getUidOrgInfo(String key, int siteId, GetUidOrgInfoCallback callback, int timeout, boolean selective) {
		return asyncCall("IMLogin", "getUidOrgInfo", __packGetUidOrgInfo(key, siteId), callback, timeout, selective);
	}

	/**
	 * Packs four strings and a GuardDevice: 6 fixed bytes for the count byte and five tags. The
	 * device is the last value written and is never null on the wire.
	 */
	public static byte[] __packRegistUser(String account, String password, String arg2, String name, GuardDevice guardDevice) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 6;
		size += PackData.stringSize(account);
		size += PackData.stringSize(password);
		size += PackData.stringSize(arg2);
		size += PackData.stringSize(name);
		size += (guardDevice == null ? new GuardDevice() : guardDevice).size();
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 5);
		o.writeType((byte) 3);
		o.writeString(account);
		o.writeType((byte) 3);
		o.writeString(password);
		o.writeType((byte) 3);
		o.writeString(arg2);
		o.writeType((byte) 3);
		o.writeString(name);
		o.writeType((byte) 6);
		(guardDevice == null ? new GuardDevice() : guardDevice).packData(o);
		return ret;
	}

	/**
	 * Returns only the service's int code for registration. No value list follows the code in what
	 * is read.
	 */
	public static int __unpackRegistUser(ResponseNode responseNode) {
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

	public boolean async_registUser(String account, String password, String arg2, String name, GuardDevice guardDevice, RegistUserCallback callback) {
		return async_registUser(account, password, arg2, name, guardDevice, callback, 10000, true);
	}

	public boolean async_registUser(String account, String password, String arg2, String name, GuardDevice guardDevice, RegistUserCallback callback, int timeout, boolean selective) {
		return asyncCall("IMLogin", "registUser", __packRegistUser(account, password, arg2, name, guardDevice), callback, timeout, selective);
	}

	/**
	 * Packs five arguments: 6 fixed bytes for the count byte and five tags. arg4 gets the same
	 * null-to-empty GuardDevice substitution in both passes.
	 */
	public static byte[] __packOpenApp(String phone, int siteId, String arg2, int arg3, GuardDevice arg4) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 6;
		size += PackData.stringSize(phone);
		size += PackData.intSize(siteId);
		size += PackData.stringSize(arg2);
		size += PackData.intSize(arg3);
		size += (arg4 == null ? new GuardDevice() : arg4).size();
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 5);
		o.writeType((byte) 3);
		o.writeString(phone);
		o.writeType((byte) 2);
		o.writeInt(siteId);
		o.writeType((byte) 3);
		o.writeString(arg2);
		o.writeType((byte) 2);
		o.writeInt(arg3);
		o.writeType((byte) 6);
		(arg4 == null ? new GuardDevice() : arg4).packData(o);
		return ret;
	}

	/**
	 * Decodes only the leading int code, or returns the ResponseNode's non-zero code before
	 * reading the payload.
	 */
	public static int __unpackOpenApp(ResponseNode responseNode) {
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
	 * Blocking shorthand with the default timeout and selective flag.
	 */
	public int openApp(String phone, int siteId, String arg2, int arg3, GuardDevice arg4) {
		return openApp(phone, siteId, arg2, arg3, arg4, 10000, true);
	}

	/**
	 * Blocks in invoke until a ResponseNode arrives. The result is the bare code, since openApp
	 * has no output parameter.
	 */
	public int openApp(String phone, int siteId, String arg2, int arg3, GuardDevice arg4, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("IMLogin", "openApp", __packOpenApp(phone, siteId, arg2, arg3, arg4), timeout, selective);
		return __unpackOpenApp(responseNode);
	}

}
