/*
 * Wraps the four ChartReport calls getReportDept, getReportDataList, getReportDetail and
 * getTopicList behind one lazily made shared client. Each call packs its arguments into a byte
 * array of exact size and sends it with the inherited invoke under the service and method name. It
 * then decodes the ResponseNode into an int result and fills output objects the caller supplies.
 * Every response body has the same shape: the service's int retcode, a field-count byte, then two
 * outputs, the second always a ReportResult.
 */
package com.belrebex.protocol.chartreport;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the ChartReport service. Each call has a pack helper, an unpack helper, and the blocking and
 * async forms the app uses.
 */
public class ChartReportClient extends AaceCaller {
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	private static volatile ChartReportClient uniqInstance = null;

	/**
	 * Same double-checked singleton as the other clients: the inner test under uniqLock_ stops a
	 * racing thread from making a second instance.
	 */
	public static ChartReportClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new ChartReportClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	/**
	 * The size is 3 for the count byte and one tag each for orgId and type, plus their value
	 * sizes. The first writeType is that count, 2.
	 */
	public static byte[] __packGetReportDept(long orgId, int type) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(orgId);
		size += PackData.intSize(type);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeInt(type);
		return ret;
	}

	/**
	 * Fills out0 and out1 and returns the result code. A nonzero transport retcode skips decoding
	 * and leaves both outputs untouched, and an unreadable first int returns -90006.
	 */
	public static int __unpackGetReportDept(ResponseNode responseNode, ArrayList<ReportDept> out0, ReportResult out1) {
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
			// The outputs arrive as a struct whose field count must be at least 2. Fields past the
			// second are skipped by the loop at the end, so a longer struct still decodes.
			byte length = o.readLength();
			if (length < 2) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				// The element count is bounded to 0..10485760 before it sizes the ArrayList, so a
				// corrupt count throws instead of allocating a huge list.
				int n2 = o.readInt();
				if (n2 > 10485760 || n2 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<ReportDept> l1 = new ArrayList<ReportDept>(n2);
				for (int n2i = 0; n2i < n2; ++n2i) {
					ReportDept s3 = new ReportDept();
					s3.unpackData(o);
					l1.add(s3);
				}
				// Elements go into a local list first and reach out0 only once all n2 have
				// decoded, so a failure inside the list leaves out0 unchanged. out0 is appended
				// to, not cleared.
				out0.addAll(l1);
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 6)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out1.unpackData(o);
			}
			for (int i = 2; i < length; ++i) {
				o.skip();
			}
		} catch (PackException e) {
			// After a decode failure, a nonzero retcode read from the body is returned, and a zero
			// one becomes -90006. Outputs that were filled before the failure keep that data.
			if (retcode != 0)
				return retcode;
			return -90006;
		}
		return retcode;
	}

	public int getReportDept(long orgId, int type, ArrayList<ReportDept> out0, ReportResult out1) {
		return getReportDept(orgId, type, out0, out1, 10000, true);
	}

	/**
	 * Packs, invokes and decodes in that order. out0 and out1 must be non-null whenever the call
	 * succeeds, because the decoder calls methods on them directly.
	 */
	public int getReportDept(long orgId, int type, ArrayList<ReportDept> out0, ReportResult out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("ChartReport", "getReportDept", __packGetReportDept(orgId, type), timeout, selective);
		return __unpackGetReportDept(responseNode, out0, out1);
	}

	/**
	 * A null query is packed as a new ReportDataQuery, created separately for size() and for
	 * packData(). Both are fresh default objects, so the counted size matches the bytes written.
	 */
	public static byte[] __packGetReportDataList(ReportDataQuery query) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += (query == null ? new ReportDataQuery() : query).size();
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 6);
		(query == null ? new ReportDataQuery() : query).packData(o);
		return ret;
	}

	/**
	 * Same decoding as __unpackGetReportDept, except that out0 is a struct filled in place by
	 * unpackData. A failure in out1 therefore leaves out0 already overwritten.
	 */
	public static int __unpackGetReportDataList(ResponseNode responseNode, ReportDataList out0, ReportResult out1) {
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
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 6)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out0.unpackData(o);
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 6)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out1.unpackData(o);
			}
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

	public int getReportDataList(ReportDataQuery query, ReportDataList out0, ReportResult out1) {
		return getReportDataList(query, out0, out1, 10000, true);
	}

	public int getReportDataList(ReportDataQuery query, ReportDataList out0, ReportResult out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("ChartReport", "getReportDataList", __packGetReportDataList(query), timeout, selective);
		return __unpackGetReportDataList(responseNode, out0, out1);
	}

	/**
	 * Size 3 is the count byte plus two tags, and reportId then reportDate are written in that
	 * order.
	 */
	public static byte[] __packGetReportDetail(long reportId, long reportDate) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(reportId);
		size += PackData.longSize(reportDate);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(reportId);
		o.writeType((byte) 2);
		o.writeLong(reportDate);
		return ret;
	}

	public static int __unpackGetReportDetail(ResponseNode responseNode, ReportDetailMap out0, ReportResult out1) {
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
				// Each output must carry tag 6, the tag the pack side writes before a nested
				// struct. Any other tag throws the type-match error and falls to the retcode rule
				// in the catch.
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 6)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out0.unpackData(o);
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 6)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out1.unpackData(o);
			}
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

	public int getReportDetail(long reportId, long reportDate, ReportDetailMap out0, ReportResult out1) {
		return getReportDetail(reportId, reportDate, out0, out1, 10000, true);
	}

	public int getReportDetail(long reportId, long reportDate, ReportDetailMap out0, ReportResult out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("ChartReport", "getReportDetail", __packGetReportDetail(reportId, reportDate), timeout, selective);
		return __unpackGetReportDetail(responseNode, out0, out1);
	}

	/**
	 * Packs exactly as __packGetReportDataList does; only the method name passed to invoke
	 * differs.
	 */
	public static byte[] __packGetTopicList(ReportDataQuery query) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += (query == null ? new ReportDataQuery() : query).size();
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 6);
		(query == null ? new ReportDataQuery() : query).packData(o);
		return ret;
	}

	public static int __unpackGetTopicList(ResponseNode responseNode, ArrayList<TopicData> out0, ReportResult out1) {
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
				// Decoded like getReportDept's list: a bounded count, a local list, then one
				// addAll into out0.
				int n5 = o.readInt();
				if (n5 > 10485760 || n5 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<TopicData> l4 = new ArrayList<TopicData>(n5);
				for (int n5i = 0; n5i < n5; ++n5i) {
					TopicData s6 = new TopicData();
					s6.unpackData(o);
					l4.add(s6);
				}
				out0.addAll(l4);
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 6)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out1.unpackData(o);
			}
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

	public int getTopicList(ReportDataQuery query, ArrayList<TopicData> out0, ReportResult out1) {
		return getTopicList(query, out0, out1, 10000, true);
	}

	/**
	 * Results are appended to out0, so reusing one list across calls collects topics from every
	 * reply.
	 */
	public int getTopicList(ReportDataQuery query, ArrayList<TopicData> out0, ReportResult out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("ChartReport", "getTopicList", __packGetTopicList(query), timeout, selective);
		return __unpackGetTopicList(responseNode, out0, out1);
	}

}
