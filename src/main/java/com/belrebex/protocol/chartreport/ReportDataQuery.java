/*
 * Holds the paging query that getReportDataList and getTopicList send, and converts it to and from
 * the packed form. size() must equal the bytes packData() writes, because the caller allocates
 * exactly that many. packData writes seven fields in the fixed order that names() lists, and
 * unpackData reads them back in that order with a tag check on each field.
 */
package com.belrebex.protocol.chartreport;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class ReportDataQuery implements Packable {
	/**
	 * Declared alphabetically, but the wire order is the names() order, with orgId first and
	 * keyword last.
	 */
	protected long deptId_;
	protected String keyword_;
	protected long lastReportId_;
	protected long orgId_;
	protected int pageSize_;
	protected long reportDate_;
	protected int reportType_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(7);
		name.add("orgId");
		name.add("deptId");
		name.add("lastReportId");
		name.add("pageSize");
		name.add("reportDate");
		name.add("reportType");
		name.add("keyword");
		return name;
	}

	public ReportDataQuery() {

	}

	/**
	 * Plain accessors with no validation, so the ids and pageSize go on the wire as set. Numeric
	 * fields default to zero and keyword_ to null.
	 */
	public long getOrgId() {
		return orgId_;
	}

	public void setOrgId(long value) {
		orgId_ = value;
	}

	public long getDeptId() {
		return deptId_;
	}

	public void setDeptId(long value) {
		deptId_ = value;
	}

	public long getLastReportId() {
		return lastReportId_;
	}

	public void setLastReportId(long value) {
		lastReportId_ = value;
	}

	public int getPageSize() {
		return pageSize_;
	}

	public void setPageSize(int value) {
		pageSize_ = value;
	}

	public long getReportDate() {
		return reportDate_;
	}

	public void setReportDate(long value) {
		reportDate_ = value;
	}

	public int getReportType() {
		return reportType_;
	}

	public void setReportType(int value) {
		reportType_ = value;
	}

	public String getKeyword() {
		return keyword_;
	}

	public void setKeyword(String value) {
		keyword_ = value;
	}

	/**
	 * 8 is the count byte plus seven tags. A new field must add its tag here and its value size
	 * below, or the packed buffer ends too early.
	 */
	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 8;
		size += PackData.longSize(orgId_);
		size += PackData.longSize(deptId_);
		size += PackData.longSize(lastReportId_);
		size += PackData.intSize(pageSize_);
		size += PackData.longSize(reportDate_);
		size += PackData.intSize(reportType_);
		size += PackData.stringSize(keyword_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// 7 is the field count that unpackData checks. The six numeric fields carry tag 2 and
		// keyword carries tag 3.
		o.writeType((byte) 7);
		o.writeType((byte) 2);
		o.writeLong(orgId_);
		o.writeType((byte) 2);
		o.writeLong(deptId_);
		o.writeType((byte) 2);
		o.writeLong(lastReportId_);
		o.writeType((byte) 2);
		o.writeInt(pageSize_);
		o.writeType((byte) 2);
		o.writeLong(reportDate_);
		o.writeType((byte) 2);
		o.writeInt(reportType_);
		o.writeType((byte) 3);
		o.writeString(keyword_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		// Fewer than seven fields is rejected. Extra fields after keyword are skipped by the loop
		// at the end, so a longer struct still decodes.
		byte length = o.readLength();
		if (length < 7) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			orgId_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			deptId_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			lastReportId_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			pageSize_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			reportDate_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			reportType_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			keyword_ = o.readString();
		}
		for (int i = 7; i < length; ++i) {
			o.skip();
		}
	}
}
