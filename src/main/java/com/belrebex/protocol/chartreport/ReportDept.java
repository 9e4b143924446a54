package com.belrebex.protocol.chartreport;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 * A department's kinds of report forms, by the kind's id (ReportMapper makes them the department's types).
 */
public class ReportDept implements Packable {
	protected TreeMap<Integer,String> reportTypes_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(1);
		name.add("reportTypes");
		return name;
	}

	public ReportDept() {

	}

	public TreeMap<Integer,String> getReportTypes() {
		return reportTypes_;
	}

	public void setReportTypes(TreeMap<Integer,String> value) {
		reportTypes_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 4;
		if (reportTypes_ == null) {
			++size;
		} else {
			size += PackData.intSize(reportTypes_.size());
			for (java.util.Map.Entry<Integer, String> m1 : reportTypes_.entrySet()) {
				size += PackData.intSize(m1.getKey());
				size += PackData.stringSize(m1.getValue());
			}
		}
		return size;
	}

	@Override
	public void packData(PackData o) {
		o.writeType((byte) 1);
		o.writeType((byte) 5);
		o.writeType((byte) 2);
		o.writeType((byte) 3);
		if (reportTypes_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(reportTypes_.size());
			for (java.util.Map.Entry<Integer, String> m2 : reportTypes_.entrySet()) {
				o.writeInt(m2.getKey());
				o.writeString(m2.getValue());
			}
		}
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		if (length < 1) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 5)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n4 = o.readInt();
			if (n4 > 10485760 || n4 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			TreeMap<Integer,String> m3 = new TreeMap<Integer,String>();
			for (int n4i = 0; n4i < n4; ++n4i) {
				int k5 = o.readInt();
				m3.put(k5, o.readString());
			}
			reportTypes_ = m3;
		}
		for (int i = 1; i < length; ++i) {
			o.skip();
		}
	}
}
