/*
 * Calls three methods of the remote SalaryNote service. Each call packs its arguments into an
 * exact-size byte array and sends it through invoke with the service and method names. It then
 * decodes the reply into an int code and any out parameter. One shared instance comes from get().
 * Codes come first from the transport retcode, then from the int at the head of the reply body,
 * and become -90006 when the body cannot be decoded and its code was 0.
 */
package com.belrebex.protocol.salarynote;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the SalaryNote service. Each call has a pack helper, an unpack helper, and the blocking and
 * async forms the app uses.
 */
public class SalaryNoteClient extends AaceCaller {
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	private static volatile SalaryNoteClient uniqInstance = null;

	/**
	 * Checks once without the lock and again under it, so at most one instance is built; the
	 * volatile field makes the built instance visible to threads that skip the lock.
	 */
	public static SalaryNoteClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new SalaryNoteClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	/**
	 * The array is sized first and then written through useBuffer, so the size must count every
	 * byte written. Example: 2 (count byte and one tag) plus longSize(orgId).
	 */
	public static byte[] __packList(long orgId) {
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

	/**
	 * A nonzero transport retcode is returned without reading the body. Otherwise the body's int
	 * code is read, then a one-field result whose list is decoded even when that code is nonzero.
	 */
	public static int __unpackList(ResponseNode responseNode, ArrayList<SalaryListCo> out0) {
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
				int n2 = o.readInt();
				if (n2 > 10485760 || n2 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<SalaryListCo> l1 = new ArrayList<SalaryListCo>(n2);
				for (int n2i = 0; n2i < n2; ++n2i) {
					SalaryListCo s3 = new SalaryListCo();
					s3.unpackData(o);
					l1.add(s3);
				}
				// Results are appended to what out0 already held, and only after the whole list
				// decodes, so a failure leaves out0 unchanged.
				out0.addAll(l1);
			}
			for (int i = 1; i < length; ++i) {
				o.skip();
			}
		} catch (PackException e) {
			// A nonzero body code wins over a decode failure; with a body code of 0 the failure
			// becomes -90006.
			if (retcode != 0)
				return retcode;
			return -90006;
		}
		return retcode;
	}

	public int list(long orgId, ArrayList<SalaryListCo> out0) {
		// Default timeout 10000 and selective true, passed straight to invoke.
		return list(orgId, out0, 10000, true);
	}

	public int list(long orgId, ArrayList<SalaryListCo> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("SalaryNote", "list", __packList(orgId), timeout, selective);
		return __unpackList(responseNode, out0);
	}

	public static byte[] __packGetDetail(long orgId, long id, boolean arg2) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += PackData.longSize(orgId);
		size += PackData.longSize(id);
		size += 1;
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeLong(id);
		o.writeType((byte) 1);
		o.writeBoolean(arg2);
		return ret;
	}

	public static int __unpackGetDetail(ResponseNode responseNode, SalaryDetailCo out0) {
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
				// Fields are written into out0 as they decode, so after a failure it may hold a
				// mix of old and new values.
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

	public int getDetail(long orgId, long id, boolean arg2, SalaryDetailCo out0) {
		return getDetail(orgId, id, arg2, out0, 10000, true);
	}

	public int getDetail(long orgId, long id, boolean arg2, SalaryDetailCo out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("SalaryNote", "getDetail", __packGetDetail(orgId, id, arg2), timeout, selective);
		return __unpackGetDetail(responseNode, out0);
	}

	public static byte[] __packDelSalaryRecord(long orgId, long ref) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(orgId);
		size += PackData.longSize(ref);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeLong(ref);
		return ret;
	}

	/**
	 * Only the body's int code is read; anything after it is ignored.
	 */
	public static int __unpackDelSalaryRecord(ResponseNode responseNode) {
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

	public int delSalaryRecord(long orgId, long ref) {
		return delSalaryRecord(orgId, ref, 10000, true);
	}

	public int delSalaryRecord(long orgId, long ref, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("SalaryNote", "delSalaryRecord", __packDelSalaryRecord(orgId, ref), timeout, selective);
		return __unpackDelSalaryRecord(responseNode);
	}

}
