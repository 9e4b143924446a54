/*
 * Calls eight methods of the remote ScheduleShareSrv service. Each call packs its arguments into
 * an exact-size array and sends it with invoke under the service name and a method name. It then
 * decodes the reply into an int code and, for createScheduleShare and getScheduleSharedetail, an
 * out parameter. One instance is shared through get(). Codes come first from the transport
 * retcode, then from the int at the head of the reply body, and become -90006 only when the body
 * cannot be decoded and its code was 0.
 */
package com.belrebex.protocol.schedulesharesrv;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;
import com.zendarel.holder.LongHolder2;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the ScheduleShareSrv service. Each call has a pack helper, an unpack helper, and the blocking and
 * async forms the app uses.
 */
public class ScheduleShareSrvClient extends AaceCaller {
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	private static volatile ScheduleShareSrvClient uniqInstance = null;

	/**
	 * Checks once without the lock and again under it, so at most one instance is built; volatile
	 * makes it visible to threads that never take the lock.
	 */
	public static ScheduleShareSrvClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new ScheduleShareSrvClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	/**
	 * Four arguments (two strings, a long and a nested struct), written as a count byte and then a
	 * tag and value for each.
	 */
	public static byte[] __packCreateScheduleShare(String userName, long currentOrgId, String appId, ScheduleShareDetail detail) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		size += PackData.stringSize(userName);
		size += PackData.longSize(currentOrgId);
		size += PackData.stringSize(appId);
		// A null detail is replaced by a default ScheduleShareDetail both here and when packing
		// below, so the size counted matches the bytes written.
		size += (detail == null ? new ScheduleShareDetail() : detail).size();
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		// Argument count; the 5 above is this byte plus one tag per argument.
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		o.writeString(userName);
		o.writeType((byte) 2);
		o.writeLong(currentOrgId);
		o.writeType((byte) 3);
		o.writeString(appId);
		// Struct tag; the nested struct then writes its own field count and fields.
		o.writeType((byte) 6);
		(detail == null ? new ScheduleShareDetail() : detail).packData(o);
		return ret;
	}

	/**
	 * Returns a nonzero transport retcode without reading the body. Otherwise it reads the body's
	 * code, then a one-field result holding a long, which goes into out0 only if its tag matches
	 * and the read succeeds. Example: a body code of 0 and a result count of 0 throw code 3
	 * inside; that is caught and turned into -90006, with out0 untouched.
	 */
	public static int __unpackCreateScheduleShare(ResponseNode responseNode, LongHolder2 out0) {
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
			// A nonzero body code is returned in preference to the decode failure.
			if (retcode != 0)
				return retcode;
			return -90006;
		}
		return retcode;
	}

	public int createScheduleShare(String userName, long currentOrgId, String appId, ScheduleShareDetail detail, LongHolder2 out0) {
		// Default timeout 10000 and selective true, passed to invoke.
		return createScheduleShare(userName, currentOrgId, appId, detail, out0, 10000, true);
	}

	public int createScheduleShare(String userName, long currentOrgId, String appId, ScheduleShareDetail detail, LongHolder2 out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("ScheduleShareSrv", "createScheduleShare", __packCreateScheduleShare(userName, currentOrgId, appId, detail), timeout, selective);
		return __unpackCreateScheduleShare(responseNode, out0);
	}

	/**
	 * Count 3, then the id, the nested detail and the boolean. The base of 4 is the count byte
	 * plus three tags, and the added 1 is the boolean's value byte.
	 */
	public static byte[] __packModScheduleSharedetail(long id, ScheduleShareDetail detail, boolean arg2) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += PackData.longSize(id);
		size += (detail == null ? new ScheduleShareDetail() : detail).size();
		size += 1;
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(id);
		o.writeType((byte) 6);
		(detail == null ? new ScheduleShareDetail() : detail).packData(o);
		o.writeType((byte) 1);
		o.writeBoolean(arg2);
		return ret;
	}

	/**
	 * Only the body's int code is read and anything after it is ignored; if reading that int
	 * throws, -90006 is returned.
	 */
	public static int __unpackModScheduleSharedetail(ResponseNode responseNode) {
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

	public int modScheduleSharedetail(long id, ScheduleShareDetail detail, boolean arg2) {
		return modScheduleSharedetail(id, detail, arg2, 10000, true);
	}

	public int modScheduleSharedetail(long id, ScheduleShareDetail detail, boolean arg2, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("ScheduleShareSrv", "modScheduleSharedetail", __packModScheduleSharedetail(id, detail, arg2), timeout, selective);
		return __unpackModScheduleSharedetail(responseNode);
	}

	/**
	 * Cancel, delete, get, open and close all send the same bytes, a count of 1 and one tagged
	 * long, so only the method name passed to invoke tells them apart. Example size: 2 plus
	 * longSize(id).
	 */
	public static byte[] __packCancelScheduleShare(long id) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.longSize(id);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(id);
		return ret;
	}

	public static int __unpackCancelScheduleShare(ResponseNode responseNode) {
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

	public int cancelScheduleShare(long id) {
		return cancelScheduleShare(id, 10000, true);
	}

	public int cancelScheduleShare(long id, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("ScheduleShareSrv", "cancelScheduleShare", __packCancelScheduleShare(id), timeout, selective);
		return __unpackCancelScheduleShare(responseNode);
	}

	public static byte[] __packDelScheduleShare(long id) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.longSize(id);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(id);
		return ret;
	}

	public static int __unpackDelScheduleShare(ResponseNode responseNode) {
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

	public int delScheduleShare(long id) {
		return delScheduleShare(id, 10000, true);
	}

	public int delScheduleShare(long id, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("ScheduleShareSrv", "delScheduleShare", __packDelScheduleShare(id), timeout, selective);
		return __unpackDelScheduleShare(responseNode);
	}

	public static byte[] __packGetScheduleSharedetail(long id) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.longSize(id);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(id);
		return ret;
	}

	/**
	 * Same code order as the create reply, but the result is a nested struct decoded straight into
	 * out0.
	 */
	public static int __unpackGetScheduleSharedetail(ResponseNode responseNode, ScheduleShareInfo out0) {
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
				// out0's fields are overwritten as they decode, so a failure can leave it mixing
				// old and new values while the body code or -90006 is returned.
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

	public int getScheduleSharedetail(long id, ScheduleShareInfo out0) {
		return getScheduleSharedetail(id, out0, 10000, true);
	}

	public int getScheduleSharedetail(long id, ScheduleShareInfo out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("ScheduleShareSrv", "getScheduleSharedetail", __packGetScheduleSharedetail(id), timeout, selective);
		return __unpackGetScheduleSharedetail(responseNode, out0);
	}

	public static byte[] __packOpenScheduleShareWarn(long id) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.longSize(id);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(id);
		return ret;
	}

	public static int __unpackOpenScheduleShareWarn(ResponseNode responseNode) {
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

	public int openScheduleShareWarn(long id) {
		return openScheduleShareWarn(id, 10000, true);
	}

	public int openScheduleShareWarn(long id, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("ScheduleShareSrv", "openScheduleShareWarn", __packOpenScheduleShareWarn(id), timeout, selective);
		return __unpackOpenScheduleShareWarn(responseNode);
	}

	public static byte[] __packCloseScheduleShareWarn(long id) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.longSize(id);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(id);
		return ret;
	}

	public static int __unpackCloseScheduleShareWarn(ResponseNode responseNode) {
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

	public int closeScheduleShareWarn(long id) {
		return closeScheduleShareWarn(id, 10000, true);
	}

	public int closeScheduleShareWarn(long id, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("ScheduleShareSrv", "closeScheduleShareWarn", __packCloseScheduleShareWarn(id), timeout, selective);
		return __unpackCloseScheduleShareWarn(responseNode);
	}

	/**
	 * Count 2, then the tagged id and the tagged remark string; the base of 3 counts the count
	 * byte and both tags.
	 */
	public static byte[] __packWriteRemark(long id, String remark) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(id);
		size += PackData.stringSize(remark);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(id);
		o.writeType((byte) 3);
		o.writeString(remark);
		return ret;
	}

	public static int __unpackWriteRemark(ResponseNode responseNode) {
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

	public int writeRemark(long id, String remark) {
		return writeRemark(id, remark, 10000, true);
	}

	public int writeRemark(long id, String remark, int timeout, boolean selective) {
		// Same code handling as the other calls without a result: the transport retcode first,
		// then the body's int.
		ResponseNode responseNode = invoke("ScheduleShareSrv", "writeRemark", __packWriteRemark(id, remark), timeout, selective);
		return __unpackWriteRemark(responseNode);
	}

}
