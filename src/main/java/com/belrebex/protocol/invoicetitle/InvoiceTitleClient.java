/*
 * Sends InvoiceTitle requests through AaceCaller.invoke and turns each reply into a return code
 * plus output arguments. A public call packs its arguments into an exactly sized buffer, invokes
 * the named method, and hands the ResponseNode to the matching unpack helper. Every unpack helper
 * follows one rule. A non-zero transport retcode is returned as is. Otherwise the body's leading
 * int is the service retcode. -90006 marks a body that cannot be read. All callers share one
 * instance obtained from get().
 */
package com.belrebex.protocol.invoicetitle;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;
import com.zendarel.holder.LongHolder2;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the InvoiceTitle service: an organisation's invoice titles (InvoiceManager). Each call has a pack
 * helper, an unpack helper, and the blocking form the app uses.
 */
public class InvoiceTitleClient extends AaceCaller {
	/**
	 * Guards only the creation of the instance; once it exists, get() never takes the lock.
	 */
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	/**
	 * volatile, so the unlocked fast path in get() sees a fully constructed instance.
	 */
	private static volatile InvoiceTitleClient uniqInstance = null;

	/**
	 * Double-checked: the second check under the lock stops two threads that both passed the first
	 * check from creating two instances.
	 */
	public static InvoiceTitleClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new InvoiceTitleClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	public static byte[] __packGetInvoiceTitles(long orgId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.longSize(orgId);
		// The buffer holds exactly size bytes: 1 count byte, 1 tag, and longSize(orgId) for the
		// value.
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		// Argument count 1.
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		return ret;
	}

	public static int __unpackGetInvoiceTitles(ResponseNode responseNode, ArrayList<InvoiceTitleInfo> out0) {
		// A transport-level failure is reported directly, and the body is not read.
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		PackData o = new PackData();
		o.setData(responseNode.getRspdata());
		// Returned if even the leading int cannot be read.
		int retcode = -90006;
		try {
			retcode = o.readInt();
		} catch (PackException e) {
			return retcode;
		}
		// After the retcode comes a result tuple: its field count, then each result tagged.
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
				ArrayList<InvoiceTitleInfo> l1 = new ArrayList<InvoiceTitleInfo>(n2);
				for (int n2i = 0; n2i < n2; ++n2i) {
					InvoiceTitleInfo s3 = new InvoiceTitleInfo();
					s3.unpackData(o);
					l1.add(s3);
				}
				// Only reached once the whole list has parsed, so on failure out0 is untouched; on
				// success the titles are appended to whatever out0 already holds.
				out0.addAll(l1);
			}
			for (int i = 1; i < length; ++i) {
				o.skip();
			}
		} catch (PackException e) {
			// The service retcode wins over a parse error. For example, a body of retcode 5 with
			// no result tuple returns 5, while retcode 0 followed by a truncated list returns
			// -90006.
			if (retcode != 0)
				return retcode;
			return -90006;
		}
		return retcode;
	}

	public int getInvoiceTitles(long orgId, ArrayList<InvoiceTitleInfo> out0) {
		// Uses a timeout of 10000 and selective set to true.
		return getInvoiceTitles(orgId, out0, 10000, true);
	}

	public int getInvoiceTitles(long orgId, ArrayList<InvoiceTitleInfo> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("InvoiceTitle", "getInvoiceTitles", __packGetInvoiceTitles(orgId), timeout, selective);
		return __unpackGetInvoiceTitles(responseNode, out0);
	}

	/**
	 * Shared body for add and update, so the two requests differ only in the method name passed to
	 * invoke. 3 is 1 count byte plus two tags. A null title is sized and packed as a default
	 * InvoiceTitleInfo.
	 */
	private static byte[] packOrgAndTitle(long orgId, InvoiceTitleInfo title) {
		PackData o = new PackData();
		int size = 3;
		size += PackData.longSize(orgId);
		size += (title == null ? new InvoiceTitleInfo() : title).size();
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		// Struct tag; the title then writes its own count byte and fields.
		o.writeType((byte) 6);
		(title == null ? new InvoiceTitleInfo() : title).packData(o);
		return ret;
	}

	public static byte[] __packAddInvoiceTitle(long orgId, InvoiceTitleInfo title) {
		return packOrgAndTitle(orgId, title);
	}

	public static int __unpackAddInvoiceTitle(ResponseNode responseNode, LongHolder2 out0) {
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
				// out0 is set only when the tag matches; on any failure it keeps its prior value.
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

	/** Adds the title to the organisation's; out0 is its new id. */
	public int addInvoiceTitle(long orgId, InvoiceTitleInfo title, LongHolder2 out0) {
		return addInvoiceTitle(orgId, title, out0, 10000, true);
	}

	public int addInvoiceTitle(long orgId, InvoiceTitleInfo title, LongHolder2 out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("InvoiceTitle", "addInvoiceTitle", __packAddInvoiceTitle(orgId, title), timeout, selective);
		return __unpackAddInvoiceTitle(responseNode, out0);
	}

	public static byte[] __packUpdateInvoiceTitle(long orgId, InvoiceTitleInfo title) {
		return packOrgAndTitle(orgId, title);
	}

	/**
	 * Reads only the leading retcode and ignores anything after it, so there are no outputs to
	 * fill and no parse error past that point.
	 */
	private static int unpackRetcode(ResponseNode responseNode) {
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

	public static int __unpackUpdateInvoiceTitle(ResponseNode responseNode) {
		return unpackRetcode(responseNode);
	}

	/** Replaces the organisation's title of the same id. */
	public int updateInvoiceTitle(long orgId, InvoiceTitleInfo title) {
		return updateInvoiceTitle(orgId, title, 10000, true);
	}

	public int updateInvoiceTitle(long orgId, InvoiceTitleInfo title, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("InvoiceTitle", "updateInvoiceTitle", __packUpdateInvoiceTitle(orgId, title), timeout, selective);
		return __unpackUpdateInvoiceTitle(responseNode);
	}

	public static byte[] __packDelInvoiceTitle(long orgId, long id) {
		PackData o = new PackData();
		// 1 count byte plus two tags, followed by the two long values.
		int size = 3;
		size += PackData.longSize(orgId);
		size += PackData.longSize(id);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		// Argument count 2.
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeLong(id);
		return ret;
	}

	public static int __unpackDelInvoiceTitle(ResponseNode responseNode) {
		return unpackRetcode(responseNode);
	}

	public int delInvoiceTitle(long orgId, long id) {
		return delInvoiceTitle(orgId, id, 10000, true);
	}

	public int delInvoiceTitle(long orgId, long id, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("InvoiceTitle", "delInvoiceTitle", __packDelInvoiceTitle(orgId, id), timeout, selective);
		return __unpackDelInvoiceTitle(responseNode);
	}
}
