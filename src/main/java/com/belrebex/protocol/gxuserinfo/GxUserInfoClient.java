/*
 * Client for three remote GxUserInfo methods, each built from the same parts. A static __pack
 * method encodes the argument into an exactly sized byte array. The sync methods send it through
 * invoke() and decode the ResponseNode with the matching static __unpack method. The async methods
 * send it through asyncCall() with a callback whose __process calls that same __unpack method. One
 * shared instance is handed out by get().
 */
package com.belrebex.protocol.gxuserinfo;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class GxUserInfoClient extends AaceCaller {
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	/**
	 * volatile lets the unlocked first check in get() see a fully built instance.
	 */
	private static volatile GxUserInfoClient uniqInstance = null;

	/**
	 * Double-checked creation: once the instance exists, the fast path skips the lock. The second
	 * check under the lock keeps two racing threads from both creating one.
	 */
	public static GxUserInfoClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new GxUserInfoClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	public static byte[] __packGetOrgByAttrId(String thirdAreaId) {
		PackData o = new PackData();
		// The two extra bytes hold the two writeType calls; the leading 1 is the argument count.
		byte ret[] = new byte[PackData.stringSize(thirdAreaId) + 2];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 3);
		o.writeString(thirdAreaId);
		return ret;
	}

	/**
	 * These return-code rules are shared by all three unpack methods. A nonzero retcode on the
	 * node is returned as is; otherwise the body's first int is the service code, and -90006 is
	 * returned if that int cannot be read. A parse failure after that returns the service code if
	 * it is nonzero, else -90006. For example, code 0 with a truncated list gives -90006.
	 */
	public static int __unpackGetOrgByAttrId(ResponseNode responseNode, ArrayList<OrgData> orgs) {
		if (responseNode.getRetcode() != 0){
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
				{
					if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
						throw new PackException(5, "PACK_TYPEMATCH_ERROR");
					}
					int size = o.readInt();
					// Negative counts and counts above 10485760 are rejected before any capacity
					// is reserved.
					if (size > 10485760 || size < 0) {
						throw new PackException(3, "PACK_LENGTH_ERROR");
					}
					// Decoded entries are appended after whatever orgs already holds; the list is
					// not cleared first.
					orgs.ensureCapacity(size);
					for (int i = 0; i < size; ++i) {
						OrgData orgsTmp;
						orgsTmp = new OrgData();
						orgsTmp.unpackData(o);
						orgs.add(orgsTmp);
					}
				}
			}
		} catch (PackException e) {
			if (retcode != 0)
				return retcode;
			return -90006;
		}
		return retcode;
	}

	/**
	 * Uses a timeout of 10000 and selective set to true; every short overload in this class passes
	 * the same defaults.
	 */
	public int getOrgByAttrId(String thirdAreaId, ArrayList<OrgData> orgs) {
		return getOrgByAttrId(thirdAreaId, orgs, 10000, true);
	}

	public int getOrgByAttrId(String thirdAreaId, ArrayList<OrgData> orgs, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("GxUserInfo", "getOrgByAttrId", __packGetOrgByAttrId(thirdAreaId), timeout,
				selective);
		return __unpackGetOrgByAttrId(responseNode, orgs);
	}

	/**
	 * Returns asyncCall's result; the decoded orgs reach the callback's process method, not this
	 * caller.
	 */
	public boolean async_getOrgByAttrId(String thirdAreaId, GetOrgByAttrIdCallback callback) {
		return async_getOrgByAttrId(thirdAreaId, callback, 10000, true);
	}

	public boolean async_getOrgByAttrId(String thirdAreaId, GetOrgByAttrIdCallback callback, int timeout,
			boolean selective) {
		return asyncCall("GxUserInfo", "getOrgByAttrId", __packGetOrgByAttrId(thirdAreaId), callback, timeout,
				selective);
	}

	public static byte[] __packGetUserByMobile(String mobile) {
		PackData o = new PackData();
		byte ret[] = new byte[PackData.stringSize(mobile) + 2];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 3);
		o.writeString(mobile);
		return ret;
	}

	/**
	 * Decodes one UserData into the caller's object and returns a code under the same rules as
	 * __unpackGetOrgByAttrId.
	 */
	public static int __unpackGetUserByMobile(ResponseNode responseNode, UserData userData) {
		if (responseNode.getRetcode() != 0){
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
				{
					if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 6)) {
						throw new PackException(5, "PACK_TYPEMATCH_ERROR");
					}
					if (userData == null) {
						userData = new UserData();
					}
					userData.unpackData(o);
				}
			}
		} catch (PackException e) {
			if (retcode != 0)
				return retcode;
			return -90006;
		}
		return retcode;
	}

	public int getUserByMobile(String mobile, UserData userData) {
		return getUserByMobile(mobile, userData, 10000, true);
	}

	public int getUserByMobile(String mobile, UserData userData, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("GxUserInfo", "getUserByMobile", __packGetUserByMobile(mobile), timeout,
				selective);
		return __unpackGetUserByMobile(responseNode, userData);
	}

	public boolean async_getUserByMobile(String mobile, GetUserByMobileCallback callback) {
		return async_getUserByMobile(mobile, callback, 10000, true);
	}

	public boolean async_getUserByMobile(String mobile, GetUserByMobileCallback callback, int timeout,
			boolean selective) {
		return asyncCall("GxUserInfo", "getUserByMobile", __packGetUserByMobile(mobile), callback, timeout, selective);
	}

	public static byte[] __packApplyAddContact(UserData userData) {
		PackData o = new PackData();
		// The buffer is the struct's own size plus two, for the argument count byte and the type
		// byte.
		byte ret[] = new byte[userData.size() + 2];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 6);
		userData.packData(o);
		return ret;
	}

	/**
	 * Follows the same return-code rules as __unpackGetOrgByAttrId, with the reply's details
	 * decoded into errMsg.
	 */
	public static int __unpackApplyAddContact(ResponseNode responseNode, ErrorMsg errMsg) {
		if (responseNode.getRetcode() != 0){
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
				{
					if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 6)) {
						throw new PackException(5, "PACK_TYPEMATCH_ERROR");
					}
					if (errMsg == null) {
						errMsg = new ErrorMsg();
					}
					errMsg.unpackData(o);
				}
			}
		} catch (PackException e) {
			if (retcode != 0)
				return retcode;
			return -90006;
		}
		return retcode;
	}

	public int applyAddContact(UserData userData, ErrorMsg errMsg) {
		return applyAddContact(userData, errMsg, 10000, true);
	}

	public int applyAddContact(UserData userData, ErrorMsg errMsg, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("GxUserInfo", "applyAddContact", __packApplyAddContact(userData), timeout,
				selective);
		return __unpackApplyAddContact(responseNode, errMsg);
	}

	/**
	 * Returns asyncCall's result; the decoded ErrorMsg reaches the callback's process method.
	 */
	public boolean async_applyAddContact(UserData userData, ApplyAddContactCallback callback) {
		return async_applyAddContact(userData, callback, 10000, true);
	}

	public boolean async_applyAddContact(UserData userData, ApplyAddContactCallback callback, int timeout,
			boolean selective) {
		return asyncCall("GxUserInfo", "applyAddContact", __packApplyAddContact(userData), callback, timeout,
				selective);
	}
}
