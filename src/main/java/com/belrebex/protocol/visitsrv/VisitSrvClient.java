/*
 * Blocking client for the remote "VisitSrv" service, whose calls all take an orgId long first.
 * They cover visit records, visit settings, and lists of addresses, purposes, receptionists and
 * Equ info entries. For every call, a static __pack helper builds an exactly sized byte array: an
 * argument count byte, then a type tag and a value for each argument. The instance method passes
 * that array, with the service and method names, to the inherited invoke. A static __unpack helper
 * then turns the ResponseNode into an int code and fills caller-supplied holders, lists or struct
 * objects. Struct types size, pack and unpack themselves through size, packData and unpackData,
 * and the only shared state is the singleton from get.
 */
package com.belrebex.protocol.visitsrv;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.protocol.visitsrvstruct.VisitAddress;
import com.belrebex.protocol.visitsrvstruct.VisitConf;
import com.belrebex.protocol.visitsrvstruct.VisitDetail;
import com.belrebex.protocol.visitsrvstruct.VisitEquTypeInfo;
import com.belrebex.protocol.visitsrvstruct.VisitFullInfo;
import com.belrebex.protocol.visitsrvstruct.VisitPurpose;
import com.belrebex.protocol.visitsrvstruct.VisitShortDetail;
import com.belrebex.protocol.visitsrvstruct.VisitUserIdName;
import com.zendarel.holder.BooleanHolder;
import com.zendarel.holder.LongHolder2;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the VisitSrv service. Each call has a pack helper, an unpack helper, and the blocking and
 * async forms the app uses.
 */
public class VisitSrvClient extends AaceCaller {
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	/**
	 * Volatile so that a thread seeing a non-null value in the unlocked check of get also sees a
	 * fully constructed client.
	 */
	private static volatile VisitSrvClient uniqInstance = null;

	/**
	 * Double-checked creation under uniqLock_: the second null check stops two threads that both
	 * passed the first one from building two clients.
	 */
	public static VisitSrvClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new VisitSrvClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	public static byte[] __packGetVisitConf(long orgId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.longSize(orgId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		// One argument: count byte 1 and tag 2 before the long, so size is 2 plus longSize(orgId).
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		return ret;
	}

	public static int __unpackGetVisitConf(ResponseNode responseNode, VisitConf out0) {
		// A nonzero code on the node is returned without reading the body, and out0 is left as the
		// caller passed it.
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		PackData o = new PackData();
		o.setData(responseNode.getRspdata());
		// Returned as -90006 when the leading int cannot be read.
		int retcode = -90006;
		try {
			retcode = o.readInt();
		} catch (PackException e) {
			return retcode;
		}
		try {
			// The byte after the service code counts the returned values; one struct is expected.
			byte length = o.readLength();
			if (length < 1) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				// The struct value must carry tag 6, and it is decoded in place by
				// out0.unpackData, so out0 must not be null.
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 6)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out0.unpackData(o);
			}
			// Extra values beyond the one read are skipped, so a longer reply still decodes.
			for (int i = 1; i < length; ++i) {
				o.skip();
			}
		} catch (PackException e) {
			// On a decode failure a nonzero service code is returned as is; a zero code becomes
			// -90006.
			if (retcode != 0)
				return retcode;
			return -90006;
		}
		return retcode;
	}

	public int getVisitConf(long orgId, VisitConf out0) {
		// Uses the default timeout value 10000 and selective true, like every short overload in
		// this client.
		return getVisitConf(orgId, out0, 10000, true);
	}

	public int getVisitConf(long orgId, VisitConf out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("VisitSrv", "getVisitConf", __packGetVisitConf(orgId), timeout, selective);
		return __unpackGetVisitConf(responseNode, out0);
	}

	public static byte[] __packAddVisit(long orgId, VisitDetail visitDetail) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(orgId);
		// A null visitDetail is replaced by a default VisitDetail both here and in packData below,
		// so the size counted and the bytes written come from equal defaults.
		size += (visitDetail == null ? new VisitDetail() : visitDetail).size();
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		// Count 2, tag 2 before orgId, then tag 6 before the struct's packed fields, giving the
		// starting size 3.
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 6);
		(visitDetail == null ? new VisitDetail() : visitDetail).packData(o);
		return ret;
	}

	public static int __unpackAddVisit(ResponseNode responseNode, LongHolder2 out0, BooleanHolder out1) {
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
			// Two values are required, a long then a boolean; a reply with fewer fails as a length
			// error.
			if (length < 2) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				// out0 is set before the second tag is checked, so a reply with a bad second value
				// still leaves out0 updated while the call returns an error code.
				out0.setValue(o.readLong());
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out1.setValue(o.readBoolean());
			}
			// Skipping starts at 2 because two values have been consumed.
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

	public int addVisit(long orgId, VisitDetail visitDetail, LongHolder2 out0, BooleanHolder out1) {
		return addVisit(orgId, visitDetail, out0, out1, 10000, true);
	}

	public int addVisit(long orgId, VisitDetail visitDetail, LongHolder2 out0, BooleanHolder out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("VisitSrv", "addVisit", __packAddVisit(orgId, visitDetail), timeout, selective);
		// out0 and out1 may hold values even when the returned code is nonzero, so the code
		// decides whether they are meaningful.
		return __unpackAddVisit(responseNode, out0, out1);
	}

	public static byte[] __packCancelVisit(long orgId, long visitId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(orgId);
		size += PackData.longSize(visitId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		// Count 2 and a tag 2 before each long: size is 3 plus the two long sizes.
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeLong(visitId);
		return ret;
	}

	public static int __unpackCancelVisit(ResponseNode responseNode) {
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
		// Only the service code is read; any further bytes in the body are ignored.
		return retcode;
	}

	public int cancelVisit(long orgId, long visitId) {
		return cancelVisit(orgId, visitId, 10000, true);
	}

	public int cancelVisit(long orgId, long visitId, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("VisitSrv", "cancelVisit", __packCancelVisit(orgId, visitId), timeout, selective);
		return __unpackCancelVisit(responseNode);
	}

	public static byte[] __packCheckInVisitVerificationCode(long orgId, String code) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(orgId);
		size += PackData.stringSize(code);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		// Count 2, tag 2 before orgId and tag 3 before the code string, so size starts at 3.
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 3);
		o.writeString(code);
		return ret;
	}

	public static int __unpackCheckInVisitVerificationCode(ResponseNode responseNode, VisitFullInfo out0) {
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
			// One struct value is expected; out0 is filled through VisitFullInfo.unpackData.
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

	public int checkInVisitVerificationCode(long orgId, String code, VisitFullInfo out0) {
		return checkInVisitVerificationCode(orgId, code, out0, 10000, true);
	}

	public int checkInVisitVerificationCode(long orgId, String code, VisitFullInfo out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("VisitSrv", "checkInVisitVerificationCode", __packCheckInVisitVerificationCode(orgId, code), timeout, selective);
		return __unpackCheckInVisitVerificationCode(responseNode, out0);
	}

	public static byte[] __packCheckInVisit(long orgId, String code, long visitId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += PackData.longSize(orgId);
		size += PackData.stringSize(code);
		size += PackData.longSize(visitId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		// Count 3, then tags 2, 3 and 2 before orgId, code and visitId, giving the starting size
		// 4.
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 3);
		o.writeString(code);
		o.writeType((byte) 2);
		o.writeLong(visitId);
		return ret;
	}

	public static int __unpackCheckInVisit(ResponseNode responseNode) {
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
		// The service code is the only result; nothing else in the body is read.
		return retcode;
	}

	public int checkInVisit(long orgId, String code, long visitId) {
		return checkInVisit(orgId, code, visitId, 10000, true);
	}

	public int checkInVisit(long orgId, String code, long visitId, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("VisitSrv", "checkInVisit", __packCheckInVisit(orgId, code, visitId), timeout, selective);
		return __unpackCheckInVisit(responseNode);
	}

	public static byte[] __packGetVisit(long orgId, long visitId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(orgId);
		size += PackData.longSize(visitId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		// Same layout as __packCancelVisit: count 2 and a tag 2 before each of the two longs.
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeLong(visitId);
		return ret;
	}

	public static int __unpackGetVisit(ResponseNode responseNode, VisitFullInfo out0) {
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
				// Tag 6 marks a struct; the same VisitFullInfo decoding path serves
				// checkInVisitVerificationCode.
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

	public int getVisit(long orgId, long visitId, VisitFullInfo out0) {
		return getVisit(orgId, visitId, out0, 10000, true);
	}

	public int getVisit(long orgId, long visitId, VisitFullInfo out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("VisitSrv", "getVisit", __packGetVisit(orgId, visitId), timeout, selective);
		return __unpackGetVisit(responseNode, out0);
	}

	public static byte[] __packGetVisitShortDetails(long orgId, int type, long moment, long followId, int arg4, long sendPath) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 7;
		size += PackData.longSize(orgId);
		size += PackData.intSize(type);
		size += PackData.longSize(moment);
		size += PackData.longSize(followId);
		size += PackData.intSize(arg4);
		size += PackData.longSize(sendPath);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		// Six arguments: count 6 plus one tag each gives the starting size 7. Tag 2 precedes both
		// the int and the long values, with intSize or longSize sizing each one.
		o.writeType((byte) 6);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		// type and arg4 are written as ints and the other four as longs, in parameter order.
		o.writeInt(type);
		o.writeType((byte) 2);
		o.writeLong(moment);
		o.writeType((byte) 2);
		o.writeLong(followId);
		o.writeType((byte) 2);
		o.writeInt(arg4);
		o.writeType((byte) 2);
		o.writeLong(sendPath);
		return ret;
	}

	public static int __unpackGetVisitShortDetails(ResponseNode responseNode, BooleanHolder out0, ArrayList<VisitShortDetail> out1) {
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
			// Two values are required: a boolean with tag 1, then a list with tag 4.
			if (length < 2) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				// out0 is set before the list is checked, so a failed list still leaves out0
				// updated.
				out0.setValue(o.readBoolean());
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n2 = o.readInt();
				// Element counts outside 0..10485760 are rejected before the list is allocated
				// with that capacity.
				if (n2 > 10485760 || n2 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				// Elements are collected locally and appended to out1 only after all of them
				// decode, so out1 is untouched on failure; its existing contents are kept, not
				// cleared.
				ArrayList<VisitShortDetail> l1 = new ArrayList<VisitShortDetail>(n2);
				for (int n2i = 0; n2i < n2; ++n2i) {
					VisitShortDetail s3 = new VisitShortDetail();
					s3.unpackData(o);
					l1.add(s3);
				}
				out1.addAll(l1);
			}
			// Any values after the first two are skipped.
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

	public int getVisitShortDetails(long orgId, int type, long moment, long followId, int arg4, long sendPath, BooleanHolder out0, ArrayList<VisitShortDetail> out1) {
		return getVisitShortDetails(orgId, type, moment, followId, arg4, sendPath, out0, out1, 10000, true);
	}

	public int getVisitShortDetails(long orgId, int type, long moment, long followId, int arg4, long sendPath, BooleanHolder out0, ArrayList<VisitShortDetail> out1, int timeout, boolean selective) {
		// out1 grows with each call because results are appended, so callers reusing one list must
		// clear it themselves.
		ResponseNode responseNode = invoke("VisitSrv", "getVisitShortDetails", __packGetVisitShortDetails(orgId, type, moment, followId, arg4, sendPath), timeout, selective);
		return __unpackGetVisitShortDetails(responseNode, out0, out1);
	}

	public static byte[] __packSetVisitReceptionist(long orgId, ArrayList<VisitUserIdName> list) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += PackData.longSize(orgId);
		// A null list takes one byte, the 0 tag written below in place of the element count.
		if (list == null) {
			++size;
		} else {
			size += PackData.intSize(list.size());
			for (VisitUserIdName e4 : list) {
				// Null elements are sized and packed as a default VisitUserIdName, so the element
				// count written still matches the elements that follow.
				size += (e4 == null ? new VisitUserIdName() : e4).size();
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		// Count 2; orgId takes tag 2, and the list takes tag 4 plus element tag 6, hence the
		// starting size 4.
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (list == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(list.size());
			for (VisitUserIdName e5 : list) {
				(e5 == null ? new VisitUserIdName() : e5).packData(o);
			}
		}
		return ret;
	}

	public static int __unpackSetVisitReceptionist(ResponseNode responseNode) {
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
		// Only the service code comes back for this call.
		return retcode;
	}

	public int setVisitReceptionist(long orgId, ArrayList<VisitUserIdName> list) {
		return setVisitReceptionist(orgId, list, 10000, true);
	}

	public int setVisitReceptionist(long orgId, ArrayList<VisitUserIdName> list, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("VisitSrv", "setVisitReceptionist", __packSetVisitReceptionist(orgId, list), timeout, selective);
		return __unpackSetVisitReceptionist(responseNode);
	}

	public static byte[] __packAddVisitAddress(long orgId, String description) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(orgId);
		size += PackData.stringSize(description);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		// Count 2, tag 2 before orgId and tag 3 before the description, so size starts at 3.
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 3);
		o.writeString(description);
		return ret;
	}

	public static int __unpackAddVisitAddress(ResponseNode responseNode, LongHolder2 out0) {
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
			// One long value is expected in the reply.
			if (length < 1) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				// The long must carry tag 2 before it is read into out0; any other tag fails with
				// -90006 or the nonzero service code.
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out0.setValue(o.readLong());
			}
			// Skipping starts at 1 because one value was consumed.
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

	public int addVisitAddress(long orgId, String description, LongHolder2 out0) {
		return addVisitAddress(orgId, description, out0, 10000, true);
	}

	public int addVisitAddress(long orgId, String description, LongHolder2 out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("VisitSrv", "addVisitAddress", __packAddVisitAddress(orgId, description), timeout, selective);
		return __unpackAddVisitAddress(responseNode, out0);
	}

	public static byte[] __packEditVisitAddress(long orgId, long addressId, String description) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += PackData.longSize(orgId);
		size += PackData.longSize(addressId);
		size += PackData.stringSize(description);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		// Count 3, then tags 2, 2 and 3 before orgId, addressId and description, giving the
		// starting size 4.
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeLong(addressId);
		o.writeType((byte) 3);
		o.writeString(description);
		return ret;
	}

	public static int __unpackEditVisitAddress(ResponseNode responseNode) {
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
		// The service code is the only result.
		return retcode;
	}

	public int editVisitAddress(long orgId, long addressId, String description) {
		return editVisitAddress(orgId, addressId, description, 10000, true);
	}

	public int editVisitAddress(long orgId, long addressId, String description, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("VisitSrv", "editVisitAddress", __packEditVisitAddress(orgId, addressId, description), timeout, selective);
		return __unpackEditVisitAddress(responseNode);
	}

	public static byte[] __packDelVisitAddress(long orgId, long addressId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(orgId);
		size += PackData.longSize(addressId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		// Count 2 and a tag 2 before each long: size is 3 plus both long sizes.
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeLong(addressId);
		return ret;
	}

	public static int __unpackDelVisitAddress(ResponseNode responseNode) {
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

	public int delVisitAddress(long orgId, long addressId) {
		return delVisitAddress(orgId, addressId, 10000, true);
	}

	public int delVisitAddress(long orgId, long addressId, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("VisitSrv", "delVisitAddress", __packDelVisitAddress(orgId, addressId), timeout, selective);
		return __unpackDelVisitAddress(responseNode);
	}

	public static byte[] __packGetVisitAddressList(long orgId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.longSize(orgId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		return ret;
	}

	public static int __unpackGetVisitAddressList(ResponseNode responseNode, ArrayList<VisitAddress> out0) {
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
			// One list value is required.
			if (length < 1) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				// The list must carry tag 4; each element is then decoded by
				// VisitAddress.unpackData.
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n7 = o.readInt();
				// Counts outside 0..10485760 are rejected before allocation.
				if (n7 > 10485760 || n7 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				// Elements are appended to out0 only after all of them decode; earlier contents of
				// out0 stay in place.
				ArrayList<VisitAddress> l6 = new ArrayList<VisitAddress>(n7);
				for (int n7i = 0; n7i < n7; ++n7i) {
					VisitAddress s8 = new VisitAddress();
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

	public int getVisitAddressList(long orgId, ArrayList<VisitAddress> out0) {
		return getVisitAddressList(orgId, out0, 10000, true);
	}

	public int getVisitAddressList(long orgId, ArrayList<VisitAddress> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("VisitSrv", "getVisitAddressList", __packGetVisitAddressList(orgId), timeout, selective);
		return __unpackGetVisitAddressList(responseNode, out0);
	}

	public static byte[] __packAddVisitPurpose(long orgId, String description) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(orgId);
		size += PackData.stringSize(description);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		// Same layout as __packAddVisitAddress: count 2, tag 2 before the long and tag 3 before
		// the string.
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 3);
		o.writeString(description);
		return ret;
	}

	public static int __unpackAddVisitPurpose(ResponseNode responseNode, LongHolder2 out0) {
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
				// The new entry's long value must carry tag 2.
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

	public int addVisitPurpose(long orgId, String description, LongHolder2 out0) {
		return addVisitPurpose(orgId, description, out0, 10000, true);
	}

	public int addVisitPurpose(long orgId, String description, LongHolder2 out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("VisitSrv", "addVisitPurpose", __packAddVisitPurpose(orgId, description), timeout, selective);
		return __unpackAddVisitPurpose(responseNode, out0);
	}

	public static byte[] __packDelVisitPurpose(long orgId, long purposeId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(orgId);
		size += PackData.longSize(purposeId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		// Count 2 and a tag 2 before each long.
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeLong(purposeId);
		return ret;
	}

	public static int __unpackDelVisitPurpose(ResponseNode responseNode) {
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

	public int delVisitPurpose(long orgId, long purposeId) {
		return delVisitPurpose(orgId, purposeId, 10000, true);
	}

	public int delVisitPurpose(long orgId, long purposeId, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("VisitSrv", "delVisitPurpose", __packDelVisitPurpose(orgId, purposeId), timeout, selective);
		return __unpackDelVisitPurpose(responseNode);
	}

	public static byte[] __packGetVisitPurposeList(long orgId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.longSize(orgId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		return ret;
	}

	public static int __unpackGetVisitPurposeList(ResponseNode responseNode, ArrayList<VisitPurpose> out0) {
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
				// The list must carry tag 4; each element is decoded by VisitPurpose.unpackData.
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n10 = o.readInt();
				// Counts outside 0..10485760 are rejected before allocation.
				if (n10 > 10485760 || n10 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				// A failure part way through leaves out0 unchanged because the local list is only
				// merged at the end.
				ArrayList<VisitPurpose> l9 = new ArrayList<VisitPurpose>(n10);
				for (int n10i = 0; n10i < n10; ++n10i) {
					VisitPurpose s11 = new VisitPurpose();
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

	public int getVisitPurposeList(long orgId, ArrayList<VisitPurpose> out0) {
		return getVisitPurposeList(orgId, out0, 10000, true);
	}

	public int getVisitPurposeList(long orgId, ArrayList<VisitPurpose> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("VisitSrv", "getVisitPurposeList", __packGetVisitPurposeList(orgId), timeout, selective);
		return __unpackGetVisitPurposeList(responseNode, out0);
	}

	public static byte[] __packSetVisitNeedApprove(long orgId, boolean approve) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(orgId);
		// A boolean takes one byte, so 1 is added directly: size is 3 + longSize(orgId) + 1.
		size += 1;
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		// Tag 1 precedes the boolean, the same tag the unpack helpers check before readBoolean.
		o.writeType((byte) 1);
		o.writeBoolean(approve);
		return ret;
	}

	public static int __unpackSetVisitNeedApprove(ResponseNode responseNode) {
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

	public int setVisitNeedApprove(long orgId, boolean approve) {
		return setVisitNeedApprove(orgId, approve, 10000, true);
	}

	public int setVisitNeedApprove(long orgId, boolean approve, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("VisitSrv", "setVisitNeedApprove", __packSetVisitNeedApprove(orgId, approve), timeout, selective);
		return __unpackSetVisitNeedApprove(responseNode);
	}

	public static byte[] __packSetVistitVerifyMode(long orgId, int verifyMode) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(orgId);
		size += PackData.intSize(verifyMode);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		// verifyMode is written as an int but carries tag 2, the same tag as the long orgId.
		o.writeType((byte) 2);
		o.writeInt(verifyMode);
		return ret;
	}

	public static int __unpackSetVistitVerifyMode(ResponseNode responseNode) {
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

	public int setVistitVerifyMode(long orgId, int verifyMode) {
		return setVistitVerifyMode(orgId, verifyMode, 10000, true);
	}

	public int setVistitVerifyMode(long orgId, int verifyMode, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("VisitSrv", "setVistitVerifyMode", __packSetVistitVerifyMode(orgId, verifyMode), timeout, selective);
		return __unpackSetVistitVerifyMode(responseNode);
	}

	public static byte[] __packAddVisitEquInfo(long orgId, String typeIds, String brand, int factoryNo) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		size += PackData.longSize(orgId);
		size += PackData.stringSize(typeIds);
		size += PackData.stringSize(brand);
		size += PackData.intSize(factoryNo);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		// Four arguments: count 4 plus four tags gives the starting size 5, with tags 2, 3, 3 and
		// 2 in parameter order.
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 3);
		o.writeString(typeIds);
		o.writeType((byte) 3);
		o.writeString(brand);
		o.writeType((byte) 2);
		// factoryNo is the only int here and is sized with intSize to match.
		o.writeInt(factoryNo);
		return ret;
	}

	public static int __unpackAddVisitEquInfo(ResponseNode responseNode, LongHolder2 out0) {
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
				// The reply's single long must carry tag 2.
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

	public int addVisitEquInfo(long orgId, String typeIds, String brand, int factoryNo, LongHolder2 out0) {
		return addVisitEquInfo(orgId, typeIds, brand, factoryNo, out0, 10000, true);
	}

	public int addVisitEquInfo(long orgId, String typeIds, String brand, int factoryNo, LongHolder2 out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("VisitSrv", "addVisitEquInfo", __packAddVisitEquInfo(orgId, typeIds, brand, factoryNo), timeout, selective);
		return __unpackAddVisitEquInfo(responseNode, out0);
	}

	public static byte[] __packEditVisitEquInfo(long orgId, long equId, String typeIds, String brand) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		size += PackData.longSize(orgId);
		size += PackData.longSize(equId);
		size += PackData.stringSize(typeIds);
		size += PackData.stringSize(brand);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		// Count 4, then tags 2, 2, 3 and 3 before orgId, equId, typeIds and brand.
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeLong(equId);
		o.writeType((byte) 3);
		o.writeString(typeIds);
		o.writeType((byte) 3);
		o.writeString(brand);
		return ret;
	}

	public static int __unpackEditVisitEquInfo(ResponseNode responseNode) {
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
		// The service code is the only result.
		return retcode;
	}

	public int editVisitEquInfo(long orgId, long equId, String typeIds, String brand) {
		return editVisitEquInfo(orgId, equId, typeIds, brand, 10000, true);
	}

	public int editVisitEquInfo(long orgId, long equId, String typeIds, String brand, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("VisitSrv", "editVisitEquInfo", __packEditVisitEquInfo(orgId, equId, typeIds, brand), timeout, selective);
		return __unpackEditVisitEquInfo(responseNode);
	}

	public static byte[] __packDelVisitEquInfo(long orgId, long equId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(orgId);
		size += PackData.longSize(equId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		// Count 2 and a tag 2 before each long.
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeLong(equId);
		return ret;
	}

	public static int __unpackDelVisitEquInfo(ResponseNode responseNode) {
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

	public int delVisitEquInfo(long orgId, long equId) {
		return delVisitEquInfo(orgId, equId, 10000, true);
	}

	public int delVisitEquInfo(long orgId, long equId, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("VisitSrv", "delVisitEquInfo", __packDelVisitEquInfo(orgId, equId), timeout, selective);
		return __unpackDelVisitEquInfo(responseNode);
	}

	public static byte[] __packCheckFace(long orgId, long visitId, boolean pass) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += PackData.longSize(orgId);
		size += PackData.longSize(visitId);
		// The boolean pass takes one byte: size is 4 + two long sizes + 1.
		size += 1;
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		// Count 3, then tags 2, 2 and 1 before orgId, visitId and pass.
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeLong(visitId);
		o.writeType((byte) 1);
		o.writeBoolean(pass);
		return ret;
	}

	public static int __unpackCheckFace(ResponseNode responseNode) {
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
		// The service code is the only result.
		return retcode;
	}

	public int checkFace(long orgId, long visitId, boolean pass) {
		return checkFace(orgId, visitId, pass, 10000, true);
	}

	public int checkFace(long orgId, long visitId, boolean pass, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("VisitSrv", "checkFace", __packCheckFace(orgId, visitId, pass), timeout, selective);
		return __unpackCheckFace(responseNode);
	}

	public static byte[] __packGetVisitEquTypeInfoList(long orgId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.longSize(orgId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		return ret;
	}

	public static int __unpackGetVisitEquTypeInfoList(ResponseNode responseNode, ArrayList<VisitEquTypeInfo> out0) {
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
				// The list must carry tag 4; each element is decoded by
				// VisitEquTypeInfo.unpackData.
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n13 = o.readInt();
				// Counts outside 0..10485760 are rejected before allocation.
				if (n13 > 10485760 || n13 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				// Elements are appended to out0 only after all of them decode, keeping any earlier
				// contents.
				ArrayList<VisitEquTypeInfo> l12 = new ArrayList<VisitEquTypeInfo>(n13);
				for (int n13i = 0; n13i < n13; ++n13i) {
					VisitEquTypeInfo s14 = new VisitEquTypeInfo();
					s14.unpackData(o);
					l12.add(s14);
				}
				out0.addAll(l12);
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

	public int getVisitEquTypeInfoList(long orgId, ArrayList<VisitEquTypeInfo> out0) {
		return getVisitEquTypeInfoList(orgId, out0, 10000, true);
	}

	public int getVisitEquTypeInfoList(long orgId, ArrayList<VisitEquTypeInfo> out0, int timeout, boolean selective) {
		// As with the other list calls, results are appended to out0 rather than replacing its
		// contents.
		ResponseNode responseNode = invoke("VisitSrv", "getVisitEquTypeInfoList", __packGetVisitEquTypeInfoList(orgId), timeout, selective);
		return __unpackGetVisitEquTypeInfoList(responseNode, out0);
	}

}
