/*
 * Builds request bodies for five IcOpenAccount service calls and decodes their replies. Each
 * __pack method first computes the exact byte count, then fills a buffer of that size with an
 * argument count and each argument as a type tag plus value. Each async_ method packs eagerly and
 * hands the bytes, with the service and method names, to the inherited asyncCall. The reply comes
 * back through the matching callback class, whose __process calls the static __unpack method here.
 * The single shared instance is created lazily by get().
 */
package com.belrebex.protocol.openaccount;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the IcOpenAccount service. Each call has a pack helper, an unpack helper, and the blocking and
 * async forms the app uses.
 */
public class IcOpenAccountClient extends AaceCaller {
	/**
	 * Guards creation of the shared instance in get(); it is taken only on the slow path, before
	 * an instance exists.
	 */
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	/**
	 * volatile so a thread on get()'s unlocked fast path sees a fully built instance once another
	 * thread has published it.
	 */
	private static volatile IcOpenAccountClient uniqInstance = null;

	/**
	 * Double-checked lazy creation: the unlocked check keeps later calls cheap, the second check
	 * under the lock stops two racing first callers from each building an instance, and finally
	 * releases the lock even if the constructor throws.
	 */
	public static IcOpenAccountClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		try {
			if (uniqInstance != null) {
				return uniqInstance;
			}
			uniqInstance = new IcOpenAccountClient();
			return uniqInstance;
		} finally {
			uniqLock_.unlock();
		}
	}

	/**
	 * Packs a string list and an int. For openIds of ["a","b"], size is 4 (count byte, list tag,
	 * element tag, int tag) + intSize(2) + stringSize("a") + stringSize("b") + intSize(arg1), and
	 * the buffer is filled in that same order, so the two passes must stay in step.
	 */
	public static byte[] __packDeltaPullServiceAccounts(ArrayList<String> openIds, int arg1) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		// A null list is sent as a single type-0 byte in place of the count, hence one byte
		// instead of the count and elements.
		if (openIds == null) {
			++size;
		} else {
			size += PackData.intSize(openIds.size());
			for (String e1 : openIds) {
				size += PackData.stringSize(e1);
			}
		}
		size += PackData.intSize(arg1);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		if (openIds == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(openIds.size());
			for (String e2 : openIds) {
				o.writeString(e2);
			}
		}
		o.writeType((byte) 2);
		o.writeInt(arg1);
		return ret;
	}

	/**
	 * Decodes in two layers: a nonzero transport code on the node wins; otherwise the body's
	 * leading int is the server's code, followed by a results section whose first value must carry
	 * tag 6 and is decoded into out0. If the body is too short for the code, -90006 comes back; if
	 * the results fail to decode, a nonzero server code is kept and a zero is replaced by -90006,
	 * so a broken reply never reads as success.
	 */
	public static int __unpackDeltaPullServiceAccounts(ResponseNode responseNode, OpenAccountsQueryResult out0) {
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
		// The results section is read even when the server code is nonzero; a short error reply
		// then lands in the catch and returns that code.
		try {
			byte length = o.readLength();
			if (length < 1) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 6)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				// OpenAccountsQueryResult replaces its list only after every element decodes, so a
				// failure leaves out0's list as it was.
				out0.unpackData(o);
			}
			// Starts at 1 because the first result is already consumed; each further value is
			// skipped whole.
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
	 * Default form: 10000 for timeout and true for selective.
	 */
	public boolean async_deltaPullServiceAccounts(ArrayList<String> openIds, int arg1, DeltaPullServiceAccountsCallback callback) {
		return async_deltaPullServiceAccounts(openIds, arg1, callback, 10000, true);
	}

	/**
	 * Packs the request now, on the caller's thread; the reply later goes to callback, whose
	 * __process runs the unpack. Returns asyncCall's result unchanged.
	 */
	public boolean async_deltaPullServiceAccounts(ArrayList<String> openIds, int arg1, DeltaPullServiceAccountsCallback callback, int timeout, boolean selective) {
		return asyncCall("IcOpenAccount", "deltaPullServiceAccounts", __packDeltaPullServiceAccounts(openIds, arg1), callback, timeout, selective);
	}

	/**
	 * Packs ownerId as a long then openId as a string; size 3 covers the count byte and the two
	 * tags.
	 */
	public static byte[] __packDelAccount(long ownerId, String openId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(ownerId);
		size += PackData.stringSize(openId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(ownerId);
		o.writeType((byte) 3);
		o.writeString(openId);
		return ret;
	}

	/**
	 * delAccount replies carry only the code, so no results section is read; -90006 comes back
	 * only when the body lacks the int code.
	 */
	public static int __unpackDelAccount(ResponseNode responseNode) {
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

	public boolean async_delAccount(long ownerId, String openId, DelAccountCallback callback) {
		return async_delAccount(ownerId, openId, callback, 10000, true);
	}

	public boolean async_delAccount(long ownerId, String openId, DelAccountCallback callback, int timeout, boolean selective) {
		return asyncCall("IcOpenAccount", "delAccount", __packDelAccount(ownerId, openId), callback, timeout, selective);
	}

	/**
	 * Same layout as __packMute: a string tag and value, then an int tag and value.
	 */
	public static byte[] __packQueryAccount(String openId, int arg1) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.stringSize(openId);
		size += PackData.intSize(arg1);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 3);
		o.writeString(openId);
		o.writeType((byte) 2);
		o.writeInt(arg1);
		return ret;
	}

	/**
	 * Same flow as __unpackDeltaPullServiceAccounts, but OpenAccount assigns each field as it is
	 * read, so a decode failure can leave out0 partly filled while the returned code reports the
	 * failure.
	 */
	public static int __unpackQueryAccount(ResponseNode responseNode, OpenAccount out0) {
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

	public boolean async_queryAccount(String openId, int arg1, QueryAccountCallback callback) {
		return async_queryAccount(openId, arg1, callback, 10000, true);
	}

	public boolean async_queryAccount(String openId, int arg1, QueryAccountCallback callback, int timeout, boolean selective) {
		return asyncCall("IcOpenAccount", "queryAccount", __packQueryAccount(openId, arg1), callback, timeout, selective);
	}

	public static byte[] __packMute(String openId, int arg1) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.stringSize(openId);
		size += PackData.intSize(arg1);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 3);
		o.writeString(openId);
		o.writeType((byte) 2);
		o.writeInt(arg1);
		return ret;
	}

	/**
	 * Code-only reply, decoded like __unpackDelAccount.
	 */
	public static int __unpackMute(ResponseNode responseNode) {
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

	public boolean async_mute(String openId, int arg1, MuteCallback callback) {
		return async_mute(openId, arg1, callback, 10000, true);
	}

	public boolean async_mute(String openId, int arg1, MuteCallback callback, int timeout, boolean selective) {
		return asyncCall("IcOpenAccount", "mute", __packMute(openId, arg1), callback, timeout, selective);
	}

	/**
	 * Three arguments, so the count byte is 3 and size starts at 4: the count plus one tag each
	 * for chatId, stime and arg2.
	 */
	public static byte[] __packPullHisMsgList(String chatId, long stime, int arg2) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += PackData.stringSize(chatId);
		size += PackData.longSize(stime);
		size += PackData.intSize(arg2);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 3);
		o.writeString(chatId);
		o.writeType((byte) 2);
		o.writeLong(stime);
		o.writeType((byte) 2);
		o.writeInt(arg2);
		return ret;
	}

	/**
	 * Expects a string list (tag 4) as the first result and appends its items to out0, keeping
	 * whatever out0 already holds.
	 */
	public static int __unpackPullHisMsgList(ResponseNode responseNode, ArrayList<String> out0) {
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
				// Rejects counts below zero or above 10485760 before the ArrayList is sized from
				// the count, so a corrupt count cannot cause a huge allocation.
				if (n4 > 10485760 || n4 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<String> l3 = new ArrayList<String>(n4);
				for (int n4i = 0; n4i < n4; ++n4i) {
					l3.add(o.readString());
				}
				// Items are collected in a local list and added only after all are read, so out0
				// is unchanged when decoding fails.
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

	public boolean async_pullHisMsgList(String chatId, long stime, int arg2, PullHisMsgListCallback callback) {
		return async_pullHisMsgList(chatId, stime, arg2, callback, 10000, true);
	}

	/**
	 * Like every async form here, routes by the service name "IcOpenAccount" and the method name.
	 */
	public boolean async_pullHisMsgList(String chatId, long stime, int arg2, PullHisMsgListCallback callback, int timeout, boolean selective) {
		return asyncCall("IcOpenAccount", "pullHisMsgList", __packPullHisMsgList(chatId, stime, arg2), callback, timeout, selective);
	}

}
