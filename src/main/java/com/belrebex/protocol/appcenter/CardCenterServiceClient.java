/*
 * Sends remote calls to the "CardCenterService" service through the inherited invoke and turns
 * each reply into an int status plus, for queries, data written into a caller-supplied output
 * object. Each call follows the same path: a static pack helper sizes a byte array exactly and
 * writes the arguments into it, the instance method hands those bytes to invoke with a timeout and
 * a selective flag, and a static unpack helper reads the reply. An unpack helper returns the
 * transport status from the ResponseNode when it is nonzero, otherwise the status the server wrote
 * first in its payload. One shared instance comes from get(), created lazily under a lock.
 */
package com.belrebex.protocol.appcenter;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.protocol.homepage.CardATO;
import com.belrebex.protocol.homepage.HRequestVo;
import com.belrebex.protocol.homepage.SceneEditATO;
import com.belrebex.protocol.homepage.ShortCutVo;
import com.belrebex.protocol.homepage.VisibleSetting;
import com.belrebex.protocol.homepage.WorkATO;
import com.belrebex.protocol.homepage.WorkTabEditATO;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the CardCenterService service. Each call has a pack helper, an unpack helper, and the blocking and
 * async forms the app uses.
 */
public class CardCenterServiceClient extends AaceCaller {
	/**
	 * Only taken while the single instance may still be missing, so calls to get() after creation
	 * never touch it.
	 */
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	/**
	 * volatile lets a thread that sees a non-null value in the unlocked check in get() also see
	 * the fully constructed client.
	 */
	private static volatile CardCenterServiceClient uniqInstance = null;

	/**
	 * Double-checked creation: the first check skips the lock once the instance exists, and the
	 * second check under the lock stops two threads that both saw null from building two clients.
	 */
	public static CardCenterServiceClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		// Another thread may have created the instance while this one waited for the lock, so it
		// is checked again before constructing.
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new CardCenterServiceClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	/**
	 * The request carries one struct argument, so the layout is a count byte of 1, the struct tag
	 * 6, then the struct's own fields. size starts at 2 for those two bytes and adds whatever the
	 * struct reports for itself.
	 */
	public static byte[] __packGetWorkCardsUserEduV623(HRequestVo hRequestVo) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		// A null argument is replaced by a default-built instance both here and when packing
		// below, so the measured size and the written bytes always agree.
		size += (hRequestVo == null ? new HRequestVo() : hRequestVo).size();
		// The array is sized exactly; useBuffer makes PackData write straight into it, which is
		// why ret itself is returned with no copy step.
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		// Argument count written first; the reader relies on it to know how many tagged arguments
		// follow.
		o.writeType((byte) 1);
		o.writeType((byte) 6);
		(hRequestVo == null ? new HRequestVo() : hRequestVo).packData(o);
		return ret;
	}

	/**
	 * Three outcomes: a nonzero transport code is passed through untouched, an unreadable payload
	 * yields -90006, and otherwise the server's own status is returned after the single struct
	 * result has been read into out0.
	 */
	public static int __unpackGetWorkCardsUserEduV623(ResponseNode responseNode, WorkATO out0) {
		// A nonzero code here means no usable payload came back, so the payload is never parsed in
		// that case.
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		PackData o = new PackData();
		o.setData(responseNode.getRspdata());
		// Kept as the result if even the leading status int cannot be read.
		int retcode = -90006;
		try {
			// The server's status precedes any results, so it is read before the result count.
			retcode = o.readInt();
		} catch (PackException e) {
			return retcode;
		}
		try {
			// Number of result values the server sent.
			byte length = o.readLength();
			// A reply with zero results cannot fill out0; throwing here lands in the catch below,
			// which reports the server status if it was nonzero.
			if (length < 1) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				// The result must carry the struct tag 6 before its fields are read into out0.
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 6)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				// out0 is filled in place; if its unpackData throws partway, some of its fields
				// may already hold new values.
				out0.unpackData(o);
			}
			// Results past the first are read and discarded, so a reply with more results than
			// this client knows still parses, e.g. a count of 3 skips two values.
			for (int i = 1; i < length; ++i) {
				o.skip();
			}
		} catch (PackException e) {
			// A parse failure with a nonzero server status reports that status, since an error
			// reply may carry no result; a failure after a zero status is reported as -90006.
			if (retcode != 0)
				return retcode;
			return -90006;
		}
		return retcode;
	}

	/**
	 * Short form: a timeout of 10000 and selective set to true, the same defaults every short
	 * overload in this class passes.
	 */
	public int getWorkCardsUserEduV623(HRequestVo hRequestVo, WorkATO out0) {
		return getWorkCardsUserEduV623(hRequestVo, out0, 10000, true);
	}

	/**
	 * Packs first, then invokes; the unpack step decides the returned status and fills out0.
	 */
	public int getWorkCardsUserEduV623(HRequestVo hRequestVo, WorkATO out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CardCenterService", "getWorkCardsUserEduV623", __packGetWorkCardsUserEduV623(hRequestVo), timeout, selective);
		return __unpackGetWorkCardsUserEduV623(responseNode, out0);
	}

	/**
	 * Same layout as the other single-struct requests: count 1, tag 6, the struct's fields.
	 */
	public static byte[] __packGetWorkCardsUserV623(HRequestVo hRequestVo) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += (hRequestVo == null ? new HRequestVo() : hRequestVo).size();
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 6);
		(hRequestVo == null ? new HRequestVo() : hRequestVo).packData(o);
		return ret;
	}

	/**
	 * Reads the status, then exactly one struct result into out0, skipping any further results.
	 */
	public static int __unpackGetWorkCardsUserV623(ResponseNode responseNode, WorkATO out0) {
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

	public int getWorkCardsUserV623(HRequestVo hRequestVo, WorkATO out0) {
		return getWorkCardsUserV623(hRequestVo, out0, 10000, true);
	}

	/**
	 * The method name string passed to invoke selects the server-side operation, so it must match
	 * the server exactly.
	 */
	public int getWorkCardsUserV623(HRequestVo hRequestVo, WorkATO out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CardCenterService", "getWorkCardsUserV623", __packGetWorkCardsUserV623(hRequestVo), timeout, selective);
		return __unpackGetWorkCardsUserV623(responseNode, out0);
	}

	/**
	 * Two arguments, a struct then a list of structs. size starts at 4: the count byte, the struct
	 * tag 6, the list tag 4 and the list's element tag 6; the struct size, the list count and each
	 * element size are added on top.
	 */
	public static byte[] __packSaveHyhShortcutSequence(HRequestVo hRequestVo, ArrayList<CardATO> cardATOS) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += (hRequestVo == null ? new HRequestVo() : hRequestVo).size();
		// A null list is sent as a single 0 byte instead of a count and elements, so it costs
		// exactly one byte.
		if (cardATOS == null) {
			++size;
		} else {
			// The list count is written as an int, so its encoded size is measured the same way as
			// any int value.
			size += PackData.intSize(cardATOS.size());
			for (CardATO e1 : cardATOS) {
				// Null elements are measured as default instances, matching the default instances
				// packed for them below.
				size += (e1 == null ? new CardATO() : e1).size();
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		// Argument count of 2 for the struct and the list.
		o.writeType((byte) 2);
		o.writeType((byte) 6);
		(hRequestVo == null ? new HRequestVo() : hRequestVo).packData(o);
		// List tag followed by its element tag; both are counted in the starting size of 4.
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (cardATOS == null) {
			// Marks a null list; no count or elements follow.
			o.writeType((byte) 0);
		} else {
			// Count first, then each element packed in list order with no per-element tag, so a
			// reader needs the element tag written above.
			o.writeInt(cardATOS.size());
			for (CardATO e2 : cardATOS) {
				(e2 == null ? new CardATO() : e2).packData(o);
			}
		}
		return ret;
	}

	/**
	 * This call returns no data, so only the status is read and any further payload bytes are
	 * ignored.
	 */
	public static int __unpackSaveHyhShortcutSequence(ResponseNode responseNode) {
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

	public int saveHyhShortcutSequence(HRequestVo hRequestVo, ArrayList<CardATO> cardATOS) {
		return saveHyhShortcutSequence(hRequestVo, cardATOS, 10000, true);
	}

	/**
	 * Returns the transport status when nonzero, otherwise the server status from the payload, or
	 * -90006 when that cannot be read.
	 */
	public int saveHyhShortcutSequence(HRequestVo hRequestVo, ArrayList<CardATO> cardATOS, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CardCenterService", "saveHyhShortcutSequence", __packSaveHyhShortcutSequence(hRequestVo, cardATOS), timeout, selective);
		return __unpackSaveHyhShortcutSequence(responseNode);
	}

	/**
	 * Single struct argument, packed like the other single-struct requests.
	 */
	public static byte[] __packGetWorkTabEditATOV627(HRequestVo hRequestVo) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += (hRequestVo == null ? new HRequestVo() : hRequestVo).size();
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 6);
		(hRequestVo == null ? new HRequestVo() : hRequestVo).packData(o);
		return ret;
	}

	/**
	 * The struct result is written into out0, which the caller must create beforehand.
	 */
	public static int __unpackGetWorkTabEditATOV627(ResponseNode responseNode, WorkTabEditATO out0) {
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

	public int getWorkTabEditATOV627(HRequestVo hRequestVo, WorkTabEditATO out0) {
		return getWorkTabEditATOV627(hRequestVo, out0, 10000, true);
	}

	/**
	 * out0 holds valid data only when the returned status is 0; with other statuses it may be
	 * untouched or partly filled.
	 */
	public int getWorkTabEditATOV627(HRequestVo hRequestVo, WorkTabEditATO out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CardCenterService", "getWorkTabEditATOV627", __packGetWorkTabEditATOV627(hRequestVo), timeout, selective);
		return __unpackGetWorkTabEditATOV627(responseNode, out0);
	}

	/**
	 * Struct plus boolean. size starts at 3 for the count byte, the struct tag and the boolean's
	 * tag, and the boolean value adds one more byte.
	 */
	public static byte[] __packOpenOrCloseAnnounceV627(HRequestVo hRequestVo, boolean isOpen) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += (hRequestVo == null ? new HRequestVo() : hRequestVo).size();
		// The boolean value takes one byte on the wire.
		size += 1;
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 6);
		(hRequestVo == null ? new HRequestVo() : hRequestVo).packData(o);
		// The tag before the boolean is 1, the same byte value as a count of 1, but here it sits
		// in a tag position.
		o.writeType((byte) 1);
		o.writeBoolean(isOpen);
		return ret;
	}

	/**
	 * Status only; nothing else is read from the payload.
	 */
	public static int __unpackOpenOrCloseAnnounceV627(ResponseNode responseNode) {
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

	public int openOrCloseAnnounceV627(HRequestVo hRequestVo, boolean isOpen) {
		return openOrCloseAnnounceV627(hRequestVo, isOpen, 10000, true);
	}

	public int openOrCloseAnnounceV627(HRequestVo hRequestVo, boolean isOpen, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CardCenterService", "openOrCloseAnnounceV627", __packOpenOrCloseAnnounceV627(hRequestVo, isOpen), timeout, selective);
		return __unpackOpenOrCloseAnnounceV627(responseNode);
	}

	/**
	 * Single struct argument; the result is read by the matching unpack helper into a
	 * SceneEditATO.
	 */
	public static byte[] __packGetOrgSceneEditCardsV627(HRequestVo hRequestVo) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += (hRequestVo == null ? new HRequestVo() : hRequestVo).size();
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 6);
		(hRequestVo == null ? new HRequestVo() : hRequestVo).packData(o);
		return ret;
	}

	/**
	 * Same struct-result handling as the other struct queries, into a SceneEditATO.
	 */
	public static int __unpackGetOrgSceneEditCardsV627(ResponseNode responseNode, SceneEditATO out0) {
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

	public int getOrgSceneEditCardsV627(HRequestVo hRequestVo, SceneEditATO out0) {
		return getOrgSceneEditCardsV627(hRequestVo, out0, 10000, true);
	}

	public int getOrgSceneEditCardsV627(HRequestVo hRequestVo, SceneEditATO out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CardCenterService", "getOrgSceneEditCardsV627", __packGetOrgSceneEditCardsV627(hRequestVo), timeout, selective);
		return __unpackGetOrgSceneEditCardsV627(responseNode, out0);
	}

	/**
	 * Single struct argument; the reply carries a list rather than a struct.
	 */
	public static byte[] __packGetEditCommonUtilsCardsV627(HRequestVo hRequestVo) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += (hRequestVo == null ? new HRequestVo() : hRequestVo).size();
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 6);
		(hRequestVo == null ? new HRequestVo() : hRequestVo).packData(o);
		return ret;
	}

	/**
	 * Reads a single list-of-struct result and appends its elements to out0.
	 */
	public static int __unpackGetEditCommonUtilsCardsV627(ResponseNode responseNode, ArrayList<CardATO> out0) {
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
				// The result must carry the list tag 4 here, not the struct tag used by the struct
				// queries.
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				// Element count of the list, sent as an int before the elements.
				int n4 = o.readInt();
				// A negative count or one above 10485760 is rejected before any allocation, so a
				// corrupt count cannot request a huge array.
				if (n4 > 10485760 || n4 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				// Elements go into a local list first, so a failure partway through leaves out0
				// unchanged.
				ArrayList<CardATO> l3 = new ArrayList<CardATO>(n4);
				for (int n4i = 0; n4i < n4; ++n4i) {
					// Each element starts as a new default instance and reads its own fields from
					// the stream in order.
					CardATO s5 = new CardATO();
					s5.unpackData(o);
					l3.add(s5);
				}
				// Appends after all elements parsed; out0 is not cleared, so entries it already
				// held stay ahead of the new ones.
				out0.addAll(l3);
			}
			// Extra results beyond the list are skipped so the stream is fully consumed.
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

	public int getEditCommonUtilsCardsV627(HRequestVo hRequestVo, ArrayList<CardATO> out0) {
		return getEditCommonUtilsCardsV627(hRequestVo, out0, 10000, true);
	}

	public int getEditCommonUtilsCardsV627(HRequestVo hRequestVo, ArrayList<CardATO> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CardCenterService", "getEditCommonUtilsCardsV627", __packGetEditCommonUtilsCardsV627(hRequestVo), timeout, selective);
		return __unpackGetEditCommonUtilsCardsV627(responseNode, out0);
	}

	/**
	 * Struct plus list of ShortCutVo, laid out like the other list requests: starting size 4 for
	 * count, struct tag, list tag and element tag.
	 */
	public static byte[] __packSaveOrgCommonUtilsV627(HRequestVo hRequestVo, ArrayList<ShortCutVo> cardVos) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += (hRequestVo == null ? new HRequestVo() : hRequestVo).size();
		// A null list costs the one byte of the 0 marker written below.
		if (cardVos == null) {
			++size;
		} else {
			size += PackData.intSize(cardVos.size());
			for (ShortCutVo e6 : cardVos) {
				size += (e6 == null ? new ShortCutVo() : e6).size();
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 6);
		(hRequestVo == null ? new HRequestVo() : hRequestVo).packData(o);
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		// Null list marker versus count and elements; the branch must match the size branch above
		// or the buffer size will be wrong.
		if (cardVos == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(cardVos.size());
			for (ShortCutVo e7 : cardVos) {
				(e7 == null ? new ShortCutVo() : e7).packData(o);
			}
		}
		return ret;
	}

	/**
	 * Status only; the call returns no data.
	 */
	public static int __unpackSaveOrgCommonUtilsV627(ResponseNode responseNode) {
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

	public int saveOrgCommonUtilsV627(HRequestVo hRequestVo, ArrayList<ShortCutVo> cardVos) {
		return saveOrgCommonUtilsV627(hRequestVo, cardVos, 10000, true);
	}

	public int saveOrgCommonUtilsV627(HRequestVo hRequestVo, ArrayList<ShortCutVo> cardVos, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CardCenterService", "saveOrgCommonUtilsV627", __packSaveOrgCommonUtilsV627(hRequestVo, cardVos), timeout, selective);
		return __unpackSaveOrgCommonUtilsV627(responseNode);
	}

	/**
	 * Two struct arguments. size starts at 3 for the count byte and one struct tag per argument,
	 * then adds both struct sizes.
	 */
	public static byte[] __packSaveOrgCardV627(HRequestVo hRequestVo, CardATO cardATO) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += (hRequestVo == null ? new HRequestVo() : hRequestVo).size();
		// A null card is measured as a default CardATO, which is also what gets packed below.
		size += (cardATO == null ? new CardATO() : cardATO).size();
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 6);
		(hRequestVo == null ? new HRequestVo() : hRequestVo).packData(o);
		// A struct argument has only its tag before its fields, unlike a list, which adds a count.
		o.writeType((byte) 6);
		(cardATO == null ? new CardATO() : cardATO).packData(o);
		return ret;
	}

	/**
	 * Status only; nothing after it is read.
	 */
	public static int __unpackSaveOrgCardV627(ResponseNode responseNode) {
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

	public int saveOrgCardV627(HRequestVo hRequestVo, CardATO cardATO) {
		return saveOrgCardV627(hRequestVo, cardATO, 10000, true);
	}

	public int saveOrgCardV627(HRequestVo hRequestVo, CardATO cardATO, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CardCenterService", "saveOrgCardV627", __packSaveOrgCardV627(hRequestVo, cardATO), timeout, selective);
		return __unpackSaveOrgCardV627(responseNode);
	}

	/**
	 * Struct plus long. size starts at 3 for the count byte, the struct tag and the long's tag;
	 * the long value adds whatever longSize reports for id.
	 */
	public static byte[] __packDeleteOrgCardV627(HRequestVo hRequestVo, long id) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += (hRequestVo == null ? new HRequestVo() : hRequestVo).size();
		size += PackData.longSize(id);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 6);
		(hRequestVo == null ? new HRequestVo() : hRequestVo).packData(o);
		// Tag 2 precedes the long, the same tag BriefActivityType writes before its int field.
		o.writeType((byte) 2);
		o.writeLong(id);
		return ret;
	}

	/**
	 * Status only; nothing after it is read.
	 */
	public static int __unpackDeleteOrgCardV627(ResponseNode responseNode) {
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

	public int deleteOrgCardV627(HRequestVo hRequestVo, long id) {
		return deleteOrgCardV627(hRequestVo, id, 10000, true);
	}

	/**
	 * The id is packed as a long after the request struct; the returned status is the only result.
	 */
	public int deleteOrgCardV627(HRequestVo hRequestVo, long id, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CardCenterService", "deleteOrgCardV627", __packDeleteOrgCardV627(hRequestVo, id), timeout, selective);
		return __unpackDeleteOrgCardV627(responseNode);
	}

	/**
	 * Struct plus list of CardATO with the same layout as the other list requests; a null list
	 * becomes one 0 byte.
	 */
	public static byte[] __packSaveOrgSceneCardsV627(HRequestVo hRequestVo, ArrayList<CardATO> cardATOS) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += (hRequestVo == null ? new HRequestVo() : hRequestVo).size();
		if (cardATOS == null) {
			++size;
		} else {
			size += PackData.intSize(cardATOS.size());
			// Each element, null or not, adds its own size, so the buffer fits the packed list
			// exactly.
			for (CardATO e8 : cardATOS) {
				size += (e8 == null ? new CardATO() : e8).size();
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 6);
		(hRequestVo == null ? new HRequestVo() : hRequestVo).packData(o);
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (cardATOS == null) {
			o.writeType((byte) 0);
		} else {
			// Count, then each element in list order; null elements go out as default CardATO
			// values.
			o.writeInt(cardATOS.size());
			for (CardATO e9 : cardATOS) {
				(e9 == null ? new CardATO() : e9).packData(o);
			}
		}
		return ret;
	}

	/**
	 * Status only; the call returns no data.
	 */
	public static int __unpackSaveOrgSceneCardsV627(ResponseNode responseNode) {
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

	public int saveOrgSceneCardsV627(HRequestVo hRequestVo, ArrayList<CardATO> cardATOS) {
		return saveOrgSceneCardsV627(hRequestVo, cardATOS, 10000, true);
	}

	public int saveOrgSceneCardsV627(HRequestVo hRequestVo, ArrayList<CardATO> cardATOS, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CardCenterService", "saveOrgSceneCardsV627", __packSaveOrgSceneCardsV627(hRequestVo, cardATOS), timeout, selective);
		return __unpackSaveOrgSceneCardsV627(responseNode);
	}

	/**
	 * Single struct argument; the reply is a list of CardATO.
	 */
	public static byte[] __packGetAppEditCardsV627(HRequestVo hRequestVo) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += (hRequestVo == null ? new HRequestVo() : hRequestVo).size();
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 6);
		(hRequestVo == null ? new HRequestVo() : hRequestVo).packData(o);
		return ret;
	}

	/**
	 * Appends the returned cards to out0 only after every element has parsed.
	 */
	public static int __unpackGetAppEditCardsV627(ResponseNode responseNode, ArrayList<CardATO> out0) {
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
				int n11 = o.readInt();
				// The same bound check as the other list replies: negative counts or counts above
				// 10485760 fail with a length error.
				if (n11 > 10485760 || n11 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<CardATO> l10 = new ArrayList<CardATO>(n11);
				for (int n11i = 0; n11i < n11; ++n11i) {
					CardATO s12 = new CardATO();
					s12.unpackData(o);
					l10.add(s12);
				}
				// out0 keeps its earlier contents; the new cards are added after them.
				out0.addAll(l10);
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

	public int getAppEditCardsV627(HRequestVo hRequestVo, ArrayList<CardATO> out0) {
		return getAppEditCardsV627(hRequestVo, out0, 10000, true);
	}

	public int getAppEditCardsV627(HRequestVo hRequestVo, ArrayList<CardATO> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CardCenterService", "getAppEditCardsV627", __packGetAppEditCardsV627(hRequestVo), timeout, selective);
		return __unpackGetAppEditCardsV627(responseNode, out0);
	}

	/**
	 * Struct plus list of CardATO, packed the same way as the other card list requests.
	 */
	public static byte[] __packSaveAppVisibleInCardsV627(HRequestVo hRequestVo, ArrayList<CardATO> cardATOS) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += (hRequestVo == null ? new HRequestVo() : hRequestVo).size();
		if (cardATOS == null) {
			++size;
		} else {
			size += PackData.intSize(cardATOS.size());
			for (CardATO e8 : cardATOS) {
				size += (e8 == null ? new CardATO() : e8).size();
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 6);
		(hRequestVo == null ? new HRequestVo() : hRequestVo).packData(o);
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		// A null list writes the 0 marker in place of the count, matching the single byte counted
		// for it above.
		if (cardATOS == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(cardATOS.size());
			for (CardATO e9 : cardATOS) {
				(e9 == null ? new CardATO() : e9).packData(o);
			}
		}
		return ret;
	}

	/**
	 * Status only; the call returns no data.
	 */
	public static int __unpackSaveAppVisibleInCardsV627(ResponseNode responseNode) {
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

	public int saveAppVisibleInCardsV627(HRequestVo hRequestVo, ArrayList<CardATO> cardATOS) {
		return saveAppVisibleInCardsV627(hRequestVo, cardATOS, 10000, true);
	}

	public int saveAppVisibleInCardsV627(HRequestVo hRequestVo, ArrayList<CardATO> cardATOS, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CardCenterService", "saveAppVisibleInCardsV627", __packSaveAppVisibleInCardsV627(hRequestVo, cardATOS), timeout, selective);
		return __unpackSaveAppVisibleInCardsV627(responseNode);
	}

	/**
	 * Single struct argument; the reply is a list of ShortCutVo.
	 */
	public static byte[] __packGetAllAppsEdit(HRequestVo request) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += (request == null ? new HRequestVo() : request).size();
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 6);
		(request == null ? new HRequestVo() : request).packData(o);
		return ret;
	}

	/**
	 * Reads one list result of ShortCutVo into out0, using a local list so a failed parse adds
	 * nothing.
	 */
	public static int __unpackGetAllAppsEdit(ResponseNode responseNode, ArrayList<ShortCutVo> out0) {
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
				int n17 = o.readInt();
				// Counts outside 0 to 10485760 throw before the local list is allocated.
				if (n17 > 10485760 || n17 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<ShortCutVo> l16 = new ArrayList<ShortCutVo>(n17);
				for (int n17i = 0; n17i < n17; ++n17i) {
					ShortCutVo s18 = new ShortCutVo();
					s18.unpackData(o);
					l16.add(s18);
				}
				// Appends the parsed entries; entries already in out0 are kept.
				out0.addAll(l16);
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

	public int getAllAppsEdit(HRequestVo request, ArrayList<ShortCutVo> out0) {
		return getAllAppsEdit(request, out0, 10000, true);
	}

	public int getAllAppsEdit(HRequestVo request, ArrayList<ShortCutVo> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CardCenterService", "getAllAppsEdit", __packGetAllAppsEdit(request), timeout, selective);
		return __unpackGetAllAppsEdit(responseNode, out0);
	}

	/**
	 * Two structs, a request and a ShortCutVo, each with its own tag 6; the count byte is 2.
	 */
	public static byte[] __packGetAppVisibleSetting(HRequestVo request, ShortCutVo vo) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += (request == null ? new HRequestVo() : request).size();
		// A null vo is measured and packed as a default ShortCutVo.
		size += (vo == null ? new ShortCutVo() : vo).size();
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 6);
		(request == null ? new HRequestVo() : request).packData(o);
		o.writeType((byte) 6);
		(vo == null ? new ShortCutVo() : vo).packData(o);
		return ret;
	}

	/**
	 * Reads one struct result into the caller's VisibleSetting.
	 */
	public static int __unpackGetAppVisibleSetting(ResponseNode responseNode, VisibleSetting out0) {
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
				// The single result must carry the struct tag 6 before VisibleSetting reads its
				// fields.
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

	public int getAppVisibleSetting(HRequestVo request, ShortCutVo vo, VisibleSetting out0) {
		return getAppVisibleSetting(request, vo, out0, 10000, true);
	}

	/**
	 * out0 is meaningful only when the returned status is 0.
	 */
	public int getAppVisibleSetting(HRequestVo request, ShortCutVo vo, VisibleSetting out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CardCenterService", "getAppVisibleSetting", __packGetAppVisibleSetting(request, vo), timeout, selective);
		return __unpackGetAppVisibleSetting(responseNode, out0);
	}

	/**
	 * Single struct argument; the reply is a list of CardATO.
	 */
	public static byte[] __packGetWorkCardsToEdit(HRequestVo request) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += (request == null ? new HRequestVo() : request).size();
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 6);
		(request == null ? new HRequestVo() : request).packData(o);
		return ret;
	}

	/**
	 * Same list-result parsing as the other card queries, appending to out0 on success.
	 */
	public static int __unpackGetWorkCardsToEdit(ResponseNode responseNode, ArrayList<CardATO> out0) {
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
				int n20 = o.readInt();
				if (n20 > 10485760 || n20 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<CardATO> l19 = new ArrayList<CardATO>(n20);
				for (int n20i = 0; n20i < n20; ++n20i) {
					CardATO s21 = new CardATO();
					s21.unpackData(o);
					l19.add(s21);
				}
				// out0 is not cleared before appending.
				out0.addAll(l19);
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

	public int getWorkCardsToEdit(HRequestVo request, ArrayList<CardATO> out0) {
		return getWorkCardsToEdit(request, out0, 10000, true);
	}

	public int getWorkCardsToEdit(HRequestVo request, ArrayList<CardATO> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CardCenterService", "getWorkCardsToEdit", __packGetWorkCardsToEdit(request), timeout, selective);
		return __unpackGetWorkCardsToEdit(responseNode, out0);
	}

	/**
	 * Struct plus list of ShortCutVo; size starts at 4 for the count byte and the three tags.
	 */
	public static byte[] __packEditCommonTools(HRequestVo request, ArrayList<ShortCutVo> arg1) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += (request == null ? new HRequestVo() : request).size();
		// One byte for the null-list marker, otherwise the count's int size plus each element's
		// size.
		if (arg1 == null) {
			++size;
		} else {
			size += PackData.intSize(arg1.size());
			for (ShortCutVo e22 : arg1) {
				size += (e22 == null ? new ShortCutVo() : e22).size();
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 6);
		(request == null ? new HRequestVo() : request).packData(o);
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		// The branch here must mirror the size branch above, since the buffer holds exactly the
		// counted bytes.
		if (arg1 == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(arg1.size());
			for (ShortCutVo e23 : arg1) {
				(e23 == null ? new ShortCutVo() : e23).packData(o);
			}
		}
		return ret;
	}

	/**
	 * Status only; the call returns no data.
	 */
	public static int __unpackEditCommonTools(ResponseNode responseNode) {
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

	public int editCommonTools(HRequestVo request, ArrayList<ShortCutVo> arg1) {
		return editCommonTools(request, arg1, 10000, true);
	}

	public int editCommonTools(HRequestVo request, ArrayList<ShortCutVo> arg1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CardCenterService", "editCommonTools", __packEditCommonTools(request, arg1), timeout, selective);
		return __unpackEditCommonTools(responseNode);
	}

	/**
	 * Single struct argument; the reply is a list of CardATO.
	 */
	public static byte[] __packGetWorkCardScenes(HRequestVo request) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += (request == null ? new HRequestVo() : request).size();
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 6);
		(request == null ? new HRequestVo() : request).packData(o);
		return ret;
	}

	/**
	 * Reads the card list into a local list first and appends to out0 only when every element
	 * parsed.
	 */
	public static int __unpackGetWorkCardScenes(ResponseNode responseNode, ArrayList<CardATO> out0) {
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
				int n25 = o.readInt();
				// The count bound guards the allocation below against negative or oversized
				// values.
				if (n25 > 10485760 || n25 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<CardATO> l24 = new ArrayList<CardATO>(n25);
				for (int n25i = 0; n25i < n25; ++n25i) {
					CardATO s26 = new CardATO();
					s26.unpackData(o);
					l24.add(s26);
				}
				// New cards go after any entries out0 already holds.
				out0.addAll(l24);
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

	public int getWorkCardScenes(HRequestVo request, ArrayList<CardATO> out0) {
		return getWorkCardScenes(request, out0, 10000, true);
	}

	public int getWorkCardScenes(HRequestVo request, ArrayList<CardATO> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CardCenterService", "getWorkCardScenes", __packGetWorkCardScenes(request), timeout, selective);
		return __unpackGetWorkCardScenes(responseNode, out0);
	}

	/**
	 * Struct plus list of CardATO; a null list goes out as one 0 byte, null elements as default
	 * CardATO values.
	 */
	public static byte[] __packSaveWorkCardScenes(HRequestVo request, ArrayList<CardATO> arg1) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += (request == null ? new HRequestVo() : request).size();
		if (arg1 == null) {
			++size;
		} else {
			size += PackData.intSize(arg1.size());
			for (CardATO e27 : arg1) {
				// Each element's size is added, with null elements measured as default instances.
				size += (e27 == null ? new CardATO() : e27).size();
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 6);
		(request == null ? new HRequestVo() : request).packData(o);
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (arg1 == null) {
			o.writeType((byte) 0);
		} else {
			// Count written before the elements so the reader knows how many to read.
			o.writeInt(arg1.size());
			for (CardATO e28 : arg1) {
				(e28 == null ? new CardATO() : e28).packData(o);
			}
		}
		return ret;
	}

	/**
	 * Status only; nothing past it is read.
	 */
	public static int __unpackSaveWorkCardScenes(ResponseNode responseNode) {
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
	 * Uses the same 10000 timeout and selective true as every other short overload.
	 */
	public int saveWorkCardScenes(HRequestVo request, ArrayList<CardATO> arg1) {
		return saveWorkCardScenes(request, arg1, 10000, true);
	}

	/**
	 * Packs the request and the list, invokes "saveWorkCardScenes", and returns the transport or
	 * server status.
	 */
	public int saveWorkCardScenes(HRequestVo request, ArrayList<CardATO> arg1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CardCenterService", "saveWorkCardScenes", __packSaveWorkCardScenes(request, arg1), timeout, selective);
		return __unpackSaveWorkCardScenes(responseNode);
	}

}
