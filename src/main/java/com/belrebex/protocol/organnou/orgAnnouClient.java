/*
 * Client for a remote "orgAnnou" service with eight operations, and every operation follows the
 * same three steps. First, a static pack method encodes its arguments into an exactly sized byte
 * array. Second, the inherited invoke sends that array under a service and method name, with a
 * timeout and a retry flag. Third, a static unpack method decodes the ResponseNode into holders
 * and lists that the caller supplies. The int it returns is either the transport retcode, the
 * server's leading status, or -90006 when decoding fails while that status is 0. One shared
 * instance is created lazily by get() under a static lock.
 */
package com.belrebex.protocol.organnou;

import com.zendarel.holder.LongHolder2;
import com.zendarel.holder.StringHolder;
import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packer;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class orgAnnouClient extends AaceCaller {
	/**
	 * Guards only the creation of the shared instance; reads on the fast path in get() never take
	 * it.
	 */
	private static ReentrantLock uniqLock_ = new ReentrantLock();
	/**
	 * volatile so that a thread returning through the unlocked first check sees the instance that
	 * another thread fully constructed under the lock.
	 */
	private static volatile orgAnnouClient uniqInstance = null;
	public static orgAnnouClient get() {
		if (null != uniqInstance) {
			return uniqInstance; }
		uniqLock_.lock();
		// Second check under the lock covers two threads that both pass the first check: the later
		// one finds the instance already set and returns it instead of building a second.
		if (null != uniqInstance) {
			uniqLock_.unlock();
			return uniqInstance; }
		uniqInstance = new orgAnnouClient();
		uniqLock_.unlock();
		return uniqInstance;
	}
	/* method[0] : GetAnnouList */
	public static byte[] __packGetAnnouList(long orgId_, long lastId_) {
		// A fresh Packer per call, used both to measure field sizes and to write into the array it
		// is given, so static pack methods share no state between threads.
		Packer __packer = new Packer();

		// Size is one field-count byte, one type-tag byte per field, plus each encoded value: here
		// 1 + 2 tags = 3, plus the two long sizes. If any size is underestimated, the puts below
		// would run past the array.
		byte[] __result = new byte[
			  3 + __packer.longSize(orgId_) + __packer.longSize(lastId_) ];
		__packer.setOutputBuffer(__result);

		/* field count, then a type tag before each field */
		__packer.putByte((byte)2);
		// Tag 2 precedes numeric values; in this file it is used for both long and int fields,
		// while 3 precedes strings and 6 a nested structure.
		__packer.putByte((byte)2);
		__packer.putLong(orgId_);
		__packer.putByte((byte)2);
		__packer.putLong(lastId_);

		// The array is returned as filled, with no length prefix added here; framing is left to
		// invoke.
		return __result;
	}

	/**
	 * Appends decoded entries to announList_ without clearing it, and writes lastId_ only after
	 * the whole list has decoded.
	 */
	public static int __unpackGetAnnouList(ResponseNode __node, ArrayList<OrgAnnouData> announList_, LongHolder2 lastId_) {
		// A nonzero transport retcode is returned as is, and neither output is touched.
		if (__node.getRetcode() != 0) { return __node.getRetcode(); }
		Packer __packer = new Packer();
		__packer.setInputBuffer(__node.getRspdata());
		int __nUnpackRet = 0;

		do {
			try {
				// The server's int status comes first in the payload. It is kept as the return
				// value even when the fields after it decode successfully, so 0 means success only
				// if nothing below fails.
				__nUnpackRet = __packer.getInt();
			} catch (PackException __ex) {
				/* 解包错误 */
				__nUnpackRet = -90006;
				// break leaves the do/while(false) block, which serves only as a jump straight to
				// the return.
				break;
			}

			try {
				byte __typ;

				// The reply must declare at least the two output fields. Extra fields beyond those
				// read here are left unread.
				if (__packer.getFieldCount() < 2) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}

				__typ = __packer.peekFieldType().baseType;
				// Tag 4 marks an array: an int element count followed by that many packed
				// elements.
				if (Packer.matchType(__typ, (byte)4)) {
					int _siz = __packer.getInt();
					// Rejects negative counts and counts above 0xa00000 (10,485,760) before
					// allocating, e.g. a corrupt count of -1 or 20,000,000 fails here instead of
					// in ensureCapacity.
					if (_siz > 0xa00000 || _siz < 0) { /* 数组最大容量10M */
						throw new PackException(3, "PACK_LENGTH_ERROR");
					}
					announList_.ensureCapacity(_siz);
					for (int _idx = 0; _idx < _siz; _idx++) {
						OrgAnnouData _vidx = new OrgAnnouData();
						// Each element reads itself from the shared packer and advances its
						// cursor, so elements must be decoded strictly in order. A failure partway
						// leaves the earlier entries already added to the list.
						_vidx.unpackData(__packer);
						announList_.add(_vidx);
					}
				} else {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}

				__typ = __packer.peekFieldType().baseType;
				if (Packer.matchType(__typ, (byte)2)) {
					// Reached only after the list has fully decoded, so on any earlier failure
					// lastId_ keeps its previous value.
					lastId_.set(__packer.getLong());
				} else {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}

			} catch (PackException __ex) {
				// A nonzero server status is kept over the generic decode error. For example,
				// status 5 with a truncated body returns 5, while status 0 with a truncated body
				// returns -90006.
				if (__nUnpackRet == 0) {
					__nUnpackRet = -90006;
				}
				break;
			}
		} while (false);

		return __nUnpackRet;
	}

	/**
	 * Convenience overload with a timeout of 10000 and retry enabled. The units of the timeout are
	 * whatever invoke expects.
	 */
	public int getAnnouList(long orgId_, long lastId_, ArrayList<OrgAnnouData> announList_, LongHolder2 lastId2_) {
		return getAnnouList(orgId_, lastId_, announList_, lastId2_, 10000, true);
	}

	public int getAnnouList(long orgId_, long lastId_, ArrayList<OrgAnnouData> announList_, LongHolder2 lastId2_, int timeout, boolean retry) {
		// The two strings are the service and method names that invoke sends alongside the packed
		// request. They must match what the server registers.
		ResponseNode __node = invoke("orgAnnou", "getAnnouList", __packGetAnnouList(orgId_, lastId_), timeout, retry);
		return __unpackGetAnnouList(__node, announList_, lastId2_);
	}

	/* method[1] : SaveAnnou */
	public static byte[] __packSaveAnnou(SendAnnouData msg_) {
		Packer __packer = new Packer();

		// One count byte plus one tag byte, plus whatever msg_.size() reports. That size must
		// equal exactly the bytes msg_.packData writes, or the buffer is too short or has unused
		// bytes at the end.
		byte[] __result = new byte[ 2 + msg_.size() ];
		__packer.setOutputBuffer(__result);

		__packer.putByte((byte)1);
		// Tag 6 marks a nested structure that packs its own fields.
		__packer.putByte((byte)6);
		msg_.packData(__packer);

		return __result;
	}

	/**
	 * Reply carries a single string field, reason_, after the status. It is written only if the
	 * status int decoded and the field type matches.
	 */
	public static int __unpackSaveAnnou(ResponseNode __node, StringHolder reason_) {
		if (__node.getRetcode() != 0) { return __node.getRetcode(); }
		Packer __packer = new Packer();
		__packer.setInputBuffer(__node.getRspdata());
		int __nUnpackRet = 0;

		do {
			try {
				__nUnpackRet = __packer.getInt();
			} catch (PackException __ex) {
				/* 解包错误 */
				__nUnpackRet = -90006;
				break;
			}

			try {
				byte __typ;

				// Only one output field is required here, unlike the two-field replies of the list
				// and detail calls.
				if (__packer.getFieldCount() < 1) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}

				__typ = __packer.peekFieldType().baseType;
				if (Packer.matchType(__typ, (byte)3)) {
					reason_.set(__packer.getString());
				} else {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}

			} catch (PackException __ex) {
				if (__nUnpackRet == 0) {
					__nUnpackRet = -90006;
				}
				break;
			}
		} while (false);

		return __nUnpackRet;
	}

	public int saveAnnou(SendAnnouData msg_, StringHolder reason_) {
		return saveAnnou(msg_, reason_, 10000, true);
	}

	public int saveAnnou(SendAnnouData msg_, StringHolder reason_, int timeout, boolean retry) {
		ResponseNode __node = invoke("orgAnnou", "saveAnnou", __packSaveAnnou(msg_), timeout, retry);
		return __unpackSaveAnnou(__node, reason_);
	}

	/* method[2] : DelAnnouByUid */
	public static byte[] __packDelAnnouByUid(long uid_, int type_) {
		Packer __packer = new Packer();

		byte[] __result = new byte[
			  3 + __packer.longSize(uid_) + __packer.intSize(type_) ];
		__packer.setOutputBuffer(__result);

		__packer.putByte((byte)2);
		__packer.putByte((byte)2);
		__packer.putLong(uid_);
		__packer.putByte((byte)2);
		// An int is written under the same tag 2 as the long before it, and its size comes from
		// intSize rather than longSize.
		__packer.putInt(type_);

		return __result;
	}

	/**
	 * Same reply layout as the save call: a status followed by one reason string.
	 */
	public static int __unpackDelAnnouByUid(ResponseNode __node, StringHolder reason_) {
		if (__node.getRetcode() != 0) { return __node.getRetcode(); }
		Packer __packer = new Packer();
		__packer.setInputBuffer(__node.getRspdata());
		int __nUnpackRet = 0;

		do {
			try {
				__nUnpackRet = __packer.getInt();
			} catch (PackException __ex) {
				/* 解包错误 */
				__nUnpackRet = -90006;
				break;
			}

			try {
				byte __typ;

				if (__packer.getFieldCount() < 1) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}

				__typ = __packer.peekFieldType().baseType;
				if (Packer.matchType(__typ, (byte)3)) {
					reason_.set(__packer.getString());
				} else {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}

			} catch (PackException __ex) {
				if (__nUnpackRet == 0) {
					__nUnpackRet = -90006;
				}
				break;
			}
		} while (false);

		return __nUnpackRet;
	}

	public int delAnnouByUid(long uid_, int type_, StringHolder reason_) {
		return delAnnouByUid(uid_, type_, reason_, 10000, true);
	}

	public int delAnnouByUid(long uid_, int type_, StringHolder reason_, int timeout, boolean retry) {
		ResponseNode __node = invoke("orgAnnou", "delAnnouByUid", __packDelAnnouByUid(uid_, type_), timeout, retry);
		return __unpackDelAnnouByUid(__node, reason_);
	}

	/* method[3] : GetAnnouNewest */
	public static byte[] __packGetAnnouNewest(long orgId_) {
		Packer __packer = new Packer();

		// Single-field request: 1 count byte + 1 tag byte + the long size of orgId_.
		byte[] __result = new byte[ 2 + __packer.longSize(orgId_) ];
		__packer.setOutputBuffer(__result);

		__packer.putByte((byte)1);
		__packer.putByte((byte)2);
		__packer.putLong(orgId_);

		return __result;
	}

	/**
	 * Decodes the same way as the list in the first operation, but the second field is a reason
	 * string instead of a long id.
	 */
	public static int __unpackGetAnnouNewest(ResponseNode __node, ArrayList<AnnouNewest> annouList_, StringHolder reason_) {
		if (__node.getRetcode() != 0) { return __node.getRetcode(); }
		Packer __packer = new Packer();
		__packer.setInputBuffer(__node.getRspdata());
		int __nUnpackRet = 0;

		do {
			try {
				__nUnpackRet = __packer.getInt();
			} catch (PackException __ex) {
				/* 解包错误 */
				__nUnpackRet = -90006;
				break;
			}

			try {
				byte __typ;

				if (__packer.getFieldCount() < 2) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}

				__typ = __packer.peekFieldType().baseType;
				if (Packer.matchType(__typ, (byte)4)) {
					int _siz = __packer.getInt();
					// Same element bound as the first list reply, 0xa00000, checked before any
					// capacity is reserved.
					if (_siz > 0xa00000 || _siz < 0) { /* 数组最大容量10M */
						throw new PackException(3, "PACK_LENGTH_ERROR");
					}
					annouList_.ensureCapacity(_siz);
					for (int _idx = 0; _idx < _siz; _idx++) {
						AnnouNewest _vidx = new AnnouNewest();
						_vidx.unpackData(__packer);
						annouList_.add(_vidx);
					}
				} else {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}

				__typ = __packer.peekFieldType().baseType;
				if (Packer.matchType(__typ, (byte)3)) {
					reason_.set(__packer.getString());
				} else {
					// If the list decodes but the trailing field is not a string, the list keeps
					// its new entries while reason_ is left unchanged.
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}

			} catch (PackException __ex) {
				if (__nUnpackRet == 0) {
					__nUnpackRet = -90006;
				}
				break;
			}
		} while (false);

		return __nUnpackRet;
	}

	public int getAnnouNewest(long orgId_, ArrayList<AnnouNewest> annouList_, StringHolder reason_) {
		return getAnnouNewest(orgId_, annouList_, reason_, 10000, true);
	}

	public int getAnnouNewest(long orgId_, ArrayList<AnnouNewest> annouList_, StringHolder reason_, int timeout, boolean retry) {
		ResponseNode __node = invoke("orgAnnou", "getAnnouNewest", __packGetAnnouNewest(orgId_), timeout, retry);
		return __unpackGetAnnouNewest(__node, annouList_, reason_);
	}

	/* method[4] : RemindAnnou */
	public static byte[] __packRemindAnnou(String annouId_, int announuType_) {
		Packer __packer = new Packer();

		// String sizes come from stringSize, so the request length depends on the encoded length
		// of annouId_.
		byte[] __result = new byte[
			  3 + __packer.stringSize(annouId_) + __packer.intSize(announuType_) ];
		__packer.setOutputBuffer(__result);

		__packer.putByte((byte)2);
		__packer.putByte((byte)3);
		__packer.putString(annouId_);
		__packer.putByte((byte)2);
		__packer.putInt(announuType_);

		return __result;
	}

	/**
	 * Same single-string reply layout as the save and delete calls.
	 */
	public static int __unpackRemindAnnou(ResponseNode __node, StringHolder reason_) {
		if (__node.getRetcode() != 0) { return __node.getRetcode(); }
		Packer __packer = new Packer();
		__packer.setInputBuffer(__node.getRspdata());
		int __nUnpackRet = 0;

		do {
			try {
				__nUnpackRet = __packer.getInt();
			} catch (PackException __ex) {
				/* 解包错误 */
				__nUnpackRet = -90006;
				break;
			}

			try {
				byte __typ;

				if (__packer.getFieldCount() < 1) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}

				__typ = __packer.peekFieldType().baseType;
				if (Packer.matchType(__typ, (byte)3)) {
					reason_.set(__packer.getString());
				} else {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}

			} catch (PackException __ex) {
				if (__nUnpackRet == 0) {
					__nUnpackRet = -90006;
				}
				break;
			}
		} while (false);

		return __nUnpackRet;
	}

	public int remindAnnou(String annouId_, int announuType_, StringHolder reason_) {
		return remindAnnou(annouId_, announuType_, reason_, 10000, true);
	}

	public int remindAnnou(String annouId_, int announuType_, StringHolder reason_, int timeout, boolean retry) {
		ResponseNode __node = invoke("orgAnnou", "remindAnnou", __packRemindAnnou(annouId_, announuType_), timeout, retry);
		return __unpackRemindAnnou(__node, reason_);
	}

	/* method[5] : GetAnnouById */
	public static byte[] __packGetAnnouById(String orgId_, int type_, String uid_, String token_) {
		Packer __packer = new Packer();

		// 5 = one count byte plus four tag bytes, one for each of the three strings and the int.
		byte[] __result = new byte[
			  5 + __packer.stringSize(orgId_) + __packer.intSize(type_) + __packer.stringSize(uid_) + __packer.stringSize(token_) ];
		__packer.setOutputBuffer(__result);

		// Field count 4, then fields in declaration order: orgId_, type_, uid_, token_. The server
		// reads them positionally.
		__packer.putByte((byte)4);
		__packer.putByte((byte)3);
		__packer.putString(orgId_);
		__packer.putByte((byte)2);
		__packer.putInt(type_);
		__packer.putByte((byte)3);
		__packer.putString(uid_);
		__packer.putByte((byte)3);
		__packer.putString(token_);

		return __result;
	}

	public static int __unpackGetAnnouById(ResponseNode __node, OrgAnnouDetail annouDetail_, StringHolder reason_) {
		if (__node.getRetcode() != 0) { return __node.getRetcode(); }
		Packer __packer = new Packer();
		__packer.setInputBuffer(__node.getRspdata());
		int __nUnpackRet = 0;

		do {
			try {
				__nUnpackRet = __packer.getInt();
			} catch (PackException __ex) {
				/* 解包错误 */
				__nUnpackRet = -90006;
				break;
			}

			try {
				byte __typ;

				if (__packer.getFieldCount() < 2) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}

				__typ = __packer.peekFieldType().baseType;
				if (Packer.matchType(__typ, (byte)6)) {
					// When no detail object is passed, a local one is still created and filled so
					// the packer's cursor moves past the struct and the reason string after it can
					// be read.
					if (annouDetail_ == null) {
						annouDetail_ = new OrgAnnouDetail();
					}
					// The nested struct decodes its own fields. A failure inside it propagates as
					// PackException to the catch below.
					annouDetail_.unpackData(__packer);
				} else {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}

				__typ = __packer.peekFieldType().baseType;
				if (Packer.matchType(__typ, (byte)3)) {
					reason_.set(__packer.getString());
				} else {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}

			} catch (PackException __ex) {
				if (__nUnpackRet == 0) {
					__nUnpackRet = -90006;
				}
				break;
			}
		} while (false);

		return __nUnpackRet;
	}

	public int getAnnouById(String orgId_, int type_, String uid_, String token_, OrgAnnouDetail annouDetail_, StringHolder reason_) {
		return getAnnouById(orgId_, type_, uid_, token_, annouDetail_, reason_, 10000, true);
	}

	public int getAnnouById(String orgId_, int type_, String uid_, String token_, OrgAnnouDetail annouDetail_, StringHolder reason_, int timeout, boolean retry) {
		ResponseNode __node = invoke("orgAnnou", "getAnnouById", __packGetAnnouById(orgId_, type_, uid_, token_), timeout, retry);
		return __unpackGetAnnouById(__node, annouDetail_, reason_);
	}

	/* method[6] : GetReadList */
	public static byte[] __packGetReadList(String annouId_, int page_) {
		// Builds a two-field request (annouId_ as a string, page_ as an int) with the same
		// count-and-tag layout.
		Packer __packer = new Packer();

		byte[] __result = new byte[
			  3 + __packer.stringSize(annouId_) + __packer.intSize(page_) ];
		__packer.setOutputBuffer(__result);

		__packer.putByte((byte)2);
		__packer.putByte((byte)3);
		__packer.putString(annouId_);
		__packer.putByte((byte)2);
		__packer.putInt(page_);

		return __result;
	}

	public static int __unpackGetReadList(ResponseNode __node, ReadUserList userList_, StringHolder reason_) {
		if (__node.getRetcode() != 0) { return __node.getRetcode(); }
		Packer __packer = new Packer();
		__packer.setInputBuffer(__node.getRspdata());
		int __nUnpackRet = 0;

		do {
			try {
				__nUnpackRet = __packer.getInt();
			} catch (PackException __ex) {
				/* 解包错误 */
				__nUnpackRet = -90006;
				break;
			}

			try {
				byte __typ;

				if (__packer.getFieldCount() < 2) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}

				__typ = __packer.peekFieldType().baseType;
				if (Packer.matchType(__typ, (byte)6)) {
					if (userList_ == null) {
						// As with the detail call, a null userList_ is replaced locally so the
						// struct is consumed and reason_ can still be decoded.
						userList_ = new ReadUserList();
					}
					userList_.unpackData(__packer);
				} else {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}

				__typ = __packer.peekFieldType().baseType;
				if (Packer.matchType(__typ, (byte)3)) {
					reason_.set(__packer.getString());
				} else {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}

			} catch (PackException __ex) {
				if (__nUnpackRet == 0) {
					__nUnpackRet = -90006;
				}
				break;
			}
		} while (false);

		return __nUnpackRet;
	}

	public int getReadList(String annouId_, int page_, ReadUserList userList_, StringHolder reason_) {
		return getReadList(annouId_, page_, userList_, reason_, 10000, true);
	}

	public int getReadList(String annouId_, int page_, ReadUserList userList_, StringHolder reason_, int timeout, boolean retry) {
		ResponseNode __node = invoke("orgAnnou", "getReadList", __packGetReadList(annouId_, page_), timeout, retry);
		return __unpackGetReadList(__node, userList_, reason_);
	}

	/* method[7] : DownloadAnnex */
	public static byte[] __packDownloadAnnex(String annouId_, long fileId_, String networkFileName_) {
		Packer __packer = new Packer();

		// 4 = one count byte plus three tag bytes for the string, long and string fields.
		byte[] __result = new byte[
			  4 + __packer.stringSize(annouId_) + __packer.longSize(fileId_) + __packer.stringSize(networkFileName_) ];
		__packer.setOutputBuffer(__result);

		__packer.putByte((byte)3);
		__packer.putByte((byte)3);
		__packer.putString(annouId_);
		__packer.putByte((byte)2);
		__packer.putLong(fileId_);
		__packer.putByte((byte)3);
		__packer.putString(networkFileName_);

		return __result;
	}

	/**
	 * Both outputs are strings, read in fixed order: netUrl_ first, then httpsNetUrl_.
	 */
	public static int __unpackDownloadAnnex(ResponseNode __node, StringHolder netUrl_, StringHolder httpsNetUrl_) {
		if (__node.getRetcode() != 0) { return __node.getRetcode(); }
		Packer __packer = new Packer();
		__packer.setInputBuffer(__node.getRspdata());
		int __nUnpackRet = 0;

		do {
			try {
				__nUnpackRet = __packer.getInt();
			} catch (PackException __ex) {
				/* 解包错误 */
				__nUnpackRet = -90006;
				break;
			}

			try {
				byte __typ;

				if (__packer.getFieldCount() < 2) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}

				__typ = __packer.peekFieldType().baseType;
				if (Packer.matchType(__typ, (byte)3)) {
					netUrl_.set(__packer.getString());
				} else {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}

				__typ = __packer.peekFieldType().baseType;
				if (Packer.matchType(__typ, (byte)3)) {
					// If the first string decodes but the second field does not match, netUrl_ is
					// already set while httpsNetUrl_ keeps its old value.
					httpsNetUrl_.set(__packer.getString());
				} else {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}

			} catch (PackException __ex) {
				if (__nUnpackRet == 0) {
					__nUnpackRet = -90006;
				}
				break;
			}
		} while (false);

		return __nUnpackRet;
	}

	public int downloadAnnex(String annouId_, long fileId_, String networkFileName_, StringHolder netUrl_, StringHolder httpsNetUrl_) {
		return downloadAnnex(annouId_, fileId_, networkFileName_, netUrl_, httpsNetUrl_, 10000, true);
	}

	public int downloadAnnex(String annouId_, long fileId_, String networkFileName_, StringHolder netUrl_, StringHolder httpsNetUrl_, int timeout, boolean retry) {
		// The timeout and retry flag are passed to invoke unchanged, and the node it returns is
		// decoded at once by the matching unpack method.
		ResponseNode __node = invoke("orgAnnou", "downloadAnnex", __packDownloadAnnex(annouId_, fileId_, networkFileName_), timeout, retry);
		return __unpackDownloadAnnex(__node, netUrl_, httpsNetUrl_);
	}

}
