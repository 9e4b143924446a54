/*
 * Builds and decodes the four "IosToken" service calls. Three of them go through asyncCall with a
 * typed callback, and that callback's __process decodes only a return code using the matching
 * static unpack helper. getMuteUsersByMe is the one call made through invoke, and it fills two
 * string lists. Pack helpers size an exact byte array and write the argument count followed by
 * tagged arguments. Unpack helpers check the transport return code first, then the code at the
 * head of the body. get() lazily creates one shared instance.
 */
package com.belrebex.protocol.pushcenter;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the IosToken service. Each call has a pack helper, an unpack helper, and the blocking and
 * async forms the app uses.
 */
public class IosTokenClient extends AaceCaller {
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	private static volatile IosTokenClient uniqInstance = null;

	/**
	 * Same double-checked pattern as the other clients: a second null check under the lock, and
	 * volatile to publish the instance.
	 */
	public static IosTokenClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new IosTokenClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	public static byte[] __packUploadDevToken(String pushRegId, short arg1, short arg2, short pushType) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		size += PackData.stringSize(pushRegId);
		// The three shorts are widened and both sized and written as ints under the int tag. A
		// change to their wire width has to be made in both places.
		size += PackData.intSize(arg1);
		size += PackData.intSize(arg2);
		size += PackData.intSize(pushType);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		o.writeString(pushRegId);
		o.writeType((byte) 2);
		o.writeInt(arg1);
		o.writeType((byte) 2);
		o.writeInt(arg2);
		o.writeType((byte) 2);
		o.writeInt(pushType);
		return ret;
	}

	/**
	 * This reply carries only a return code. Anything after it in the body is not read.
	 */
	public static int __unpackUploadDevToken(ResponseNode responseNode) {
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

	public boolean async_uploadDevToken(String pushRegId, short arg1, short arg2, short pushType, UploadDevTokenCallback callback) {
		return async_uploadDevToken(pushRegId, arg1, arg2, pushType, callback, 10000, true);
	}

	/**
	 * The callback later runs __unpackUploadDevToken on the response. The boolean returned here is
	 * whatever asyncCall reports.
	 */
	public boolean async_uploadDevToken(String pushRegId, short arg1, short arg2, short pushType, UploadDevTokenCallback callback, int timeout, boolean selective) {
		return asyncCall("IosToken", "uploadDevToken", __packUploadDevToken(pushRegId, arg1, arg2, pushType), callback, timeout, selective);
	}

	public static byte[] __packClearDevToken(boolean arg0) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		// A boolean takes one fixed byte, so no size helper is used. The whole request is 3 bytes:
		// count, tag and value.
		size += 1;
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 1);
		o.writeBoolean(arg0);
		return ret;
	}

	public static int __unpackClearDevToken(ResponseNode responseNode) {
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

	public boolean async_clearDevToken(boolean arg0, ClearDevTokenCallback callback) {
		// Passes a timeout of 10000 and selective=true to the full overload.
		return async_clearDevToken(arg0, callback, 10000, true);
	}

	public boolean async_clearDevToken(boolean arg0, ClearDevTokenCallback callback, int timeout, boolean selective) {
		return asyncCall("IosToken", "clearDevToken", __packClearDevToken(arg0), callback, timeout, selective);
	}

	public static byte[] __packGetMuteUsersByMe() {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 1;
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		// With no arguments, the request is just the count byte 0.
		o.writeType((byte) 0);
		return ret;
	}

	public static int __unpackGetMuteUsersByMe(ResponseNode responseNode, ArrayList<String> out0, ArrayList<String> out1) {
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
				ArrayList<String> l1 = new ArrayList<String>(n2);
				for (int n2i = 0; n2i < n2; ++n2i) {
					l1.add(o.readString());
				}
				// Each list is fully parsed before it is appended. If the second list fails, out0
				// is already filled and out1 is left unchanged.
				out0.addAll(l1);
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n4 = o.readInt();
				if (n4 > 10485760 || n4 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<String> l3 = new ArrayList<String>(n4);
				for (int n4i = 0; n4i < n4; ++n4i) {
					l3.add(o.readString());
				}
				out1.addAll(l3);
			}
			for (int i = 2; i < length; ++i) {
				o.skip();
			}
		} catch (PackException e) {
			// On a decoding error a non-zero server code is kept, and otherwise -90006 is
			// returned. The caller can't tell from the code alone how much of out0 was filled.
			if (retcode != 0)
				return retcode;
			return -90006;
		}
		return retcode;
	}

	public int getMuteUsersByMe(ArrayList<String> out0, ArrayList<String> out1) {
		return getMuteUsersByMe(out0, out1, 10000, true);
	}

	public int getMuteUsersByMe(ArrayList<String> out0, ArrayList<String> out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("IosToken", "getMuteUsersByMe", __packGetMuteUsersByMe(), timeout, selective);
		return __unpackGetMuteUsersByMe(responseNode, out0, out1);
	}

	public static byte[] __packChangeUserMuteByMe(String uid, boolean flag, boolean arg2) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += PackData.stringSize(uid);
		// Each boolean adds one fixed byte. The count byte plus three tags give the base of 4.
		size += 1;
		size += 1;
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 3);
		o.writeString(uid);
		o.writeType((byte) 1);
		o.writeBoolean(flag);
		o.writeType((byte) 1);
		o.writeBoolean(arg2);
		return ret;
	}

	public static int __unpackChangeUserMuteByMe(ResponseNode responseNode) {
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

	public boolean async_changeUserMuteByMe(String uid, boolean flag, boolean arg2, ChangeUserMuteByMeCallback callback) {
		return async_changeUserMuteByMe(uid, flag, arg2, callback, 10000, true);
	}

	public boolean async_changeUserMuteByMe(String uid, boolean flag, boolean arg2, ChangeUserMuteByMeCallback callback, int timeout, boolean selective) {
		// The callback's __process decodes the reply with __unpackChangeUserMuteByMe and receives
		// only the return code.
		return asyncCall("IosToken", "changeUserMuteByMe", __packChangeUserMuteByMe(uid, flag, arg2), callback, timeout, selective);
	}

}
