/*
 * Client for the FriendCenter service: each operation packs its arguments into an exactly sized
 * byte array, sends it by service and method name, and decodes the reply into a return code plus
 * values written into holder or list arguments. Blocking operations go through invoke and return
 * the decoded code. getUserName and isMobileRegister go through asyncCall with a callback and
 * return asyncCall's boolean instead. The one shared client comes from get(), built lazily under a
 * lock. Decoding reads the return code first, then checks each output's type tag in a fixed order,
 * and skips trailing fields beyond those expected.
 */
package com.belrebex.protocol.friendcenter;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;
import com.zendarel.holder.BooleanHolder;
import com.zendarel.holder.LongHolder2;
import com.zendarel.holder.StringHolder;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the FriendCenter service. Each call has a pack helper, an unpack helper, and the blocking and
 * async forms the app uses.
 */
public class FriendCenterClient extends AaceCaller {
	/**
	 * Held only while get() checks for the instance and creates it.
	 */
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	/**
	 * Volatile, so the unlocked read in get() never sees a reference to a client whose constructor
	 * has not finished.
	 */
	private static volatile FriendCenterClient uniqInstance = null;

	public static FriendCenterClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		// Rechecked under the lock because a concurrent caller may have set it after the unlocked
		// check; this keeps the client from being built twice.
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new FriendCenterClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	/**
	 * One string argument: count byte 1, its tag, then the string; size is 2 plus
	 * stringSize(mobile).
	 */
	public static byte[] __packSearchMobile(String mobile) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.stringSize(mobile);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 3);
		o.writeString(mobile);
		return ret;
	}

	/**
	 * Reads two strings after the return code, into out0 and then out1.
	 */
	public static int __unpackSearchMobile(ResponseNode responseNode, StringHolder out0, StringHolder out1) {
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
			// The reply must carry at least two fields; a shorter one fails the whole decode.
			if (length < 2) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				// out0 is set before the second field is checked, so if that field fails, out0
				// keeps the new value while an error code is returned.
				out0.setValue(o.readString());
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out1.setValue(o.readString());
			}
			// Fields past the second are skipped, so a reply with extra fields decodes the same
			// way.
			for (int i = 2; i < length; ++i) {
				o.skip();
			}
		} catch (PackException e) {
			// The service's nonzero code is returned over the decode error; -90006 is returned
			// only when the code read was 0.
			if (retcode != 0)
				return retcode;
			return -90006;
		}
		return retcode;
	}

	public int searchMobile(String mobile, StringHolder out0, StringHolder out1) {
		// Blocking call with timeout 10000 and selective true.
		return searchMobile(mobile, out0, out1, 10000, true);
	}

	public int searchMobile(String mobile, StringHolder out0, StringHolder out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("FriendCenter", "searchMobile", __packSearchMobile(mobile), timeout, selective);
		return __unpackSearchMobile(responseNode, out0, out1);
	}

	/**
	 * Same layout as __packSearchMobile: count 1, one tag, the string.
	 */
	public static byte[] __packRemoveFriend(String uid) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.stringSize(uid);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 3);
		o.writeString(uid);
		return ret;
	}

	/**
	 * Writes the single long field into out0; the result is the service code, or -90006 when the
	 * body is malformed and the code was 0.
	 */
	public static int __unpackRemoveFriend(ResponseNode responseNode, LongHolder2 out0) {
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
			// At least one field is needed; any after the first are skipped below.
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

	public int removeFriend(String uid, LongHolder2 out0) {
		return removeFriend(uid, out0, 10000, true);
	}

	public int removeFriend(String uid, LongHolder2 out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("FriendCenter", "removeFriend", __packRemoveFriend(uid), timeout, selective);
		return __unpackRemoveFriend(responseNode, out0);
	}

	/**
	 * Three arguments, so size starts at 4 (the count byte plus three tags) and the first byte
	 * written is 3; uid, phone and userName follow in that order, each after its tag.
	 */
	public static byte[] __packAcceptFriend(long uid, String phone, String userName) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += PackData.longSize(uid);
		size += PackData.stringSize(phone);
		size += PackData.stringSize(userName);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(uid);
		o.writeType((byte) 3);
		o.writeString(phone);
		o.writeType((byte) 3);
		o.writeString(userName);
		return ret;
	}

	/**
	 * Same decoding as __unpackRemoveFriend: one long into out0, extra fields skipped.
	 */
	public static int __unpackAcceptFriend(ResponseNode responseNode, LongHolder2 out0) {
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

	public int acceptFriend(long uid, String phone, String userName, LongHolder2 out0) {
		return acceptFriend(uid, phone, userName, out0, 10000, true);
	}

	public int acceptFriend(long uid, String phone, String userName, LongHolder2 out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("FriendCenter", "acceptFriend", __packAcceptFriend(uid, phone, userName), timeout, selective);
		return __unpackAcceptFriend(responseNode, out0);
	}

	/**
	 * One string argument, laid out like __packRemoveFriend.
	 */
	public static byte[] __packDelRequestData(String uid) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.stringSize(uid);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 3);
		o.writeString(uid);
		return ret;
	}

	/**
	 * Only the return code is read; anything after it in the body is not looked at.
	 */
	public static int __unpackDelRequestData(ResponseNode responseNode) {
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

	public int delRequestData(String uid) {
		return delRequestData(uid, 10000, true);
	}

	public int delRequestData(String uid, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("FriendCenter", "delRequestData", __packDelRequestData(uid), timeout, selective);
		return __unpackDelRequestData(responseNode);
	}

	/**
	 * The parameter named longHolder is a plain long, packed as the single argument after its tag
	 * and sized with longSize.
	 */
	public static byte[] __packGetRequestData(long longHolder) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.longSize(longHolder);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(longHolder);
		return ret;
	}

	/**
	 * Decodes four fields in order: FriendRequestInfo entries appended to out0, strings appended
	 * to out1, a long into out2 and a boolean into out3; neither list is cleared first.
	 */
	public static int __unpackGetRequestData(ResponseNode responseNode, ArrayList<FriendRequestInfo> out0, ArrayList<String> out1, LongHolder2 out2, BooleanHolder out3) {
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
			// Fewer than four fields fails before any output is touched.
			if (length < 4) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n2 = o.readInt();
				// Counts outside 0 to 10485760 are rejected before ArrayList(n2) is sized, so a
				// corrupt count cannot ask for a huge capacity or a negative one, which would
				// throw outside the PackException handler.
				if (n2 > 10485760 || n2 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<FriendRequestInfo> l1 = new ArrayList<FriendRequestInfo>(n2);
				for (int n2i = 0; n2i < n2; ++n2i) {
					FriendRequestInfo s3 = new FriendRequestInfo();
					s3.unpackData(o);
					l1.add(s3);
				}
				// Added only once the whole list has unpacked; if a later field fails, out0
				// already holds these entries while the call returns an error.
				out0.addAll(l1);
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n5 = o.readInt();
				if (n5 > 10485760 || n5 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<String> l4 = new ArrayList<String>(n5);
				for (int n5i = 0; n5i < n5; ++n5i) {
					// Each element is read with readString and has no type check of its own.
					l4.add(o.readString());
				}
				out1.addAll(l4);
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out2.setValue(o.readLong());
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out3.setValue(o.readBoolean());
			}
			// Fields beyond the fourth are skipped.
			for (int i = 4; i < length; ++i) {
				o.skip();
			}
		} catch (PackException e) {
			if (retcode != 0)
				return retcode;
			return -90006;
		}
		return retcode;
	}

	public int getRequestData(long longHolder, ArrayList<FriendRequestInfo> out0, ArrayList<String> out1, LongHolder2 out2, BooleanHolder out3) {
		return getRequestData(longHolder, out0, out1, out2, out3, 10000, true);
	}

	public int getRequestData(long longHolder, ArrayList<FriendRequestInfo> out0, ArrayList<String> out1, LongHolder2 out2, BooleanHolder out3, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("FriendCenter", "getRequestData", __packGetRequestData(longHolder), timeout, selective);
		return __unpackGetRequestData(responseNode, out0, out1, out2, out3);
	}

	/**
	 * Packs version as the single long argument, sized with longSize.
	 */
	public static byte[] __packGetFriendData(long version) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.longSize(version);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(version);
		return ret;
	}

	/**
	 * Same shape as __unpackGetRequestData, with FriendInfo entries appended to out0 and
	 * UnfiendInfo entries to out1, then a long into out2 and a boolean into out3.
	 */
	public static int __unpackGetFriendData(ResponseNode responseNode, ArrayList<FriendInfo> out0, ArrayList<UnfiendInfo> out1, LongHolder2 out2, BooleanHolder out3) {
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
			if (length < 4) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n7 = o.readInt();
				// Same bound as the other list counts, checked before the count sizes the
				// ArrayList.
				if (n7 > 10485760 || n7 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<FriendInfo> l6 = new ArrayList<FriendInfo>(n7);
				for (int n7i = 0; n7i < n7; ++n7i) {
					FriendInfo s8 = new FriendInfo();
					s8.unpackData(o);
					l6.add(s8);
				}
				out0.addAll(l6);
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n10 = o.readInt();
				if (n10 > 10485760 || n10 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<UnfiendInfo> l9 = new ArrayList<UnfiendInfo>(n10);
				for (int n10i = 0; n10i < n10; ++n10i) {
					UnfiendInfo s11 = new UnfiendInfo();
					s11.unpackData(o);
					l9.add(s11);
				}
				// Each list is built locally and appended whole, so a failure inside this list
				// leaves out1 as it was but out0 already extended.
				out1.addAll(l9);
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out2.setValue(o.readLong());
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out3.setValue(o.readBoolean());
			}
			for (int i = 4; i < length; ++i) {
				o.skip();
			}
		} catch (PackException e) {
			if (retcode != 0)
				return retcode;
			return -90006;
		}
		return retcode;
	}

	public int getFriendData(long version, ArrayList<FriendInfo> out0, ArrayList<UnfiendInfo> out1, LongHolder2 out2, BooleanHolder out3) {
		return getFriendData(version, out0, out1, out2, out3, 10000, true);
	}

	public int getFriendData(long version, ArrayList<FriendInfo> out0, ArrayList<UnfiendInfo> out1, LongHolder2 out2, BooleanHolder out3, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("FriendCenter", "getFriendData", __packGetFriendData(version), timeout, selective);
		return __unpackGetFriendData(responseNode, out0, out1, out2, out3);
	}

	/**
	 * Seven string arguments: size starts at 8 (the count byte plus seven tags) and the count
	 * written first is 7. The writes below go in parameter order, so swapping two parameters here
	 * changes which value the service receives in each slot.
	 */
	public static byte[] __packAddFriend(String uid, String mobile, String phone, String userName, String src, String content, String currentOrgName) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 8;
		size += PackData.stringSize(uid);
		size += PackData.stringSize(mobile);
		size += PackData.stringSize(phone);
		size += PackData.stringSize(userName);
		size += PackData.stringSize(src);
		size += PackData.stringSize(content);
		size += PackData.stringSize(currentOrgName);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 7);
		o.writeType((byte) 3);
		o.writeString(uid);
		o.writeType((byte) 3);
		o.writeString(mobile);
		o.writeType((byte) 3);
		o.writeString(phone);
		o.writeType((byte) 3);
		o.writeString(userName);
		o.writeType((byte) 3);
		o.writeString(src);
		o.writeType((byte) 3);
		o.writeString(content);
		o.writeType((byte) 3);
		o.writeString(currentOrgName);
		return ret;
	}

	/**
	 * Only the return code is decoded.
	 */
	public static int __unpackAddFriend(ResponseNode responseNode) {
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

	public int addFriend(String uid, String mobile, String phone, String userName, String src, String content, String currentOrgName) {
		return addFriend(uid, mobile, phone, userName, src, content, currentOrgName, 10000, true);
	}

	public int addFriend(String uid, String mobile, String phone, String userName, String src, String content, String currentOrgName, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("FriendCenter", "addFriend", __packAddFriend(uid, mobile, phone, userName, src, content, currentOrgName), timeout, selective);
		return __unpackAddFriend(responseNode);
	}

	/**
	 * One string argument, laid out like __packDelRequestData.
	 */
	public static byte[] __packGetUserName(String uid) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.stringSize(uid);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 3);
		o.writeString(uid);
		return ret;
	}

	/**
	 * Decodes one string into out0 after the return code, with the same length check and trailing
	 * skip as __unpackRemoveFriend.
	 */
	public static int __unpackGetUserName(ResponseNode responseNode, StringHolder out0) {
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

	/**
	 * Async form with timeout 10000 and selective true; callback is passed to asyncCall with the
	 * packed request, and the boolean returned is asyncCall's own result, not a service code.
	 */
	public boolean async_getUserName(String uid, GetUserNameCallback callback) {
		return async_getUserName(uid, callback, 10000, true);
	}

	public boolean async_getUserName(String uid, GetUserNameCallback callback, int timeout, boolean selective) {
		return asyncCall("FriendCenter", "getUserName", __packGetUserName(uid), callback, timeout, selective);
	}

	/**
	 * One string argument, as in __packSearchMobile.
	 */
	public static byte[] __packIsMobileRegister(String mobile) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.stringSize(mobile);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 3);
		o.writeString(mobile);
		return ret;
	}

	/**
	 * Decodes one boolean into out0; its tag must match before readBoolean is called.
	 */
	public static int __unpackIsMobileRegister(ResponseNode responseNode, BooleanHolder out0) {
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

	public boolean async_isMobileRegister(String mobile, IsMobileRegisterCallback callback) {
		return async_isMobileRegister(mobile, callback, 10000, true);
	}

	/**
	 * Same pattern as async_getUserName, sending the isMobileRegister request.
	 */
	public boolean async_isMobileRegister(String mobile, IsMobileRegisterCallback callback, int timeout, boolean selective) {
		return asyncCall("FriendCenter", "isMobileRegister", __packIsMobileRegister(mobile), callback, timeout, selective);
	}

}
